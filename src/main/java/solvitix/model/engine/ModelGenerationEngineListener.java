package solvitix.model.engine;

/**
 * Listener that is notified when the model generation has been completed or cancelled.
 */
public interface ModelGenerationEngineListener<K, IM, PM> {

	/**
	 * Invoked when a model generation has been completed
	 * 
	 * @param engine
	 *            the engine completing its task
	 * @param key
	 *            the key for which the generation has been completed
	 */
	void generationCompleted(AbstractModelGenerationEngine<K, IM, PM> engine, K key);

	/**
	 * Invoked when a model generation has been cancelled
	 * 
	 * @param engine
	 *            the engine cancelling its task
	 * @param key
	 *            the key for which the generation has been cancelled
	 */
	void generationCancelled(AbstractModelGenerationEngine<K, IM, PM> engine, K key);
}
