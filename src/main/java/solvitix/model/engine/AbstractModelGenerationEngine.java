package solvitix.model.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of a model generation engine
 */
public abstract class AbstractModelGenerationEngine<K, IM, PM> implements ModelGenerationEngine<K, IM, PM> {

	private final List<ModelGenerationEngineListener<K, IM, PM>> listeners = new ArrayList<>();

	@Override
	public void addModelGenerationEngineListener(ModelGenerationEngineListener<K, IM, PM> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeModelGenerationEngineListener(ModelGenerationEngineListener<K, IM, PM> listener) {
		listeners.remove(listener);
	}

	/**
	 * Notifies the listeners that the generation has been completed
	 * 
	 * @param object
	 *            for which the generation has been completed
	 */
	protected void fireGenerationCompleted(K object) {
		for (ModelGenerationEngineListener<K, IM, PM> listener : listeners) {
			listener.generationCompleted(this, object);
		}
	}

	/**
	 * Notifies the listeners that the generation has been cancelled
	 * 
	 * @param object
	 *            for which the generation has been cancelled
	 */
	protected void fireGenerationCancelled(K object) {
		for (ModelGenerationEngineListener<K, IM, PM> listener : listeners) {
			listener.generationCancelled(this, object);
		}
	}
}
