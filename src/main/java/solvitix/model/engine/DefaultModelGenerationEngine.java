package solvitix.model.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default engine implementation
 */
public abstract class DefaultModelGenerationEngine<K, IM, PM> extends AbstractModelGenerationEngine<K, IM, PM> {

	private final Map<K, AbstractModelGenerator<IM, PM>> generators = new ConcurrentHashMap<>();

	/** The models of the last completed generation of each key */
	protected final Map<K, IM> internalModels = new ConcurrentHashMap<>();

	protected final Map<K, PM> publicModels = new ConcurrentHashMap<>();

	@Override
	public void scheduleGeneration(final K key) {
		AbstractModelGenerator<IM, PM> generator = getModelGenerator(key);
		generator.addModelGeneratorListener(new ModelGeneratorListener<IM, PM>() {

			@Override
			public void generationCompleted(ModelGenerator<IM, PM> completed) {
				generators.remove(key, completed);
				internalModels.put(key, completed.getInternalModel());
				publicModels.put(key, completed.getPublicModel());
				fireGenerationCompleted(key);
			}

			@Override
			public void generationCancelled(ModelGenerator<IM, PM> cancelled) {
				generators.remove(key, cancelled);
				fireGenerationCancelled(key);
			}
		});
		generators.put(key, generator);
		// the generator builds its models when they are first asked for
		Thread thread = new Thread(generator::getInternalModel, "model-generation");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void cancelGeneration(K key) {
		AbstractModelGenerator<IM, PM> generator = generators.get(key);
		if (generator != null) {
			generator.cancelGeneration();
		}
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
