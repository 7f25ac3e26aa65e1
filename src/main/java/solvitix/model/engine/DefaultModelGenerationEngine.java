package solvitix.model.engine;

/**
 * Default engine implementation
 */
public abstract class DefaultModelGenerationEngine<K, IM, PM> extends AbstractModelGenerationEngine<K, IM, PM> {

	@Override
	public void scheduleGeneration(K key) {

	}

	@Override
	public void cancelGeneration(K key) {

	}

	/**
	 * Returns the generator for the passed key
	 * 
	 * @param key
	 *            the generation key
	 * @return the generator created for the given key
	 */
	public abstract AbstractModelGenerator<IM, PM> getModelGenerator(K key);
}
