package solvitix.model.engine;

/**
 * Generation engine generating internal and public models
 */
public interface ModelGenerationEngine<K, IM, PM> {

	/**
	 * Returns the internal model
	 * 
	 * @param key
	 *            the model key
	 * @return the internal model associated with the key
	 */
	IM getInternalModel(K key);

	/**
	 * Returns the public model
	 * 
	 * @param key
	 *            the model key
	 * @return the public model associated with the key
	 */
	PM getPublicModel(K key);

	/**
	 * Schedules a generation for a model
	 * 
	 * @param key
	 *            the model key
	 */
	void scheduleGeneration(K key);

	/**
	 * Cancels a generation for a model
	 * 
	 * @param key
	 *            the model key
	 */
	void cancelGeneration(K key);

	/**
	 * Adds a listener
	 * 
	 * @param listener
	 *            the listener to add
	 */
	void addModelGenerationEngineListener(ModelGenerationEngineListener<K, IM, PM> listener);

	/**
	 * Removes a listener
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	void removeModelGenerationEngineListener(ModelGenerationEngineListener<K, IM, PM> listener);
}
