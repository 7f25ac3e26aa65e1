package solvitix.model.engine;

/**
 * Listener that is notified when the model generation has been completed or cancelled.
 */
public interface ModelGeneratorListener<IM, PM> {

	/**
	 * Invoked when a model generation has been cancelled
	 * 
	 * @param generator
	 *            the generator cancelling its task
	 */
	void generationCancelled(ModelGenerator<IM, PM> generator);

	/**
	 * Invoked when a model generation has been completed
	 * 
	 * @param generator
	 *            the generator completing its task
	 */
	void generationCompleted(ModelGenerator<IM, PM> generator);
}
