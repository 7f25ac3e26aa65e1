package solvitix.model.engine;

/**
 * A model generator
 */
public interface ModelGenerator<IM, PM> {

	/**
	 * Provides the internal model
	 * 
	 * @return the internal model
	 */
	IM getInternalModel();

	/**
	 * Provides the public model
	 * 
	 * @return the public model
	 */
	PM getPublicModel();

	/**
	 * Cancels the generation.
	 */
	void cancelGeneration();

	/**
	 * Adds a listener
	 * 
	 * @param listener
	 *            the listener to add
	 */
	void addModelGeneratorListener(ModelGeneratorListener<IM, PM> listener);

	/**
	 * Removes a listener
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	void removeModelGeneratorListener(ModelGeneratorListener<IM, PM> listener);
}
