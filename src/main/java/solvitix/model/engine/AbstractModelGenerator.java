package solvitix.model.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract model generator
 */
public abstract class AbstractModelGenerator<IM, PM> implements ModelGenerator<IM, PM> {

	private final List<ModelGeneratorListener<IM, PM>> listeners = new ArrayList<>();

	@Override
	public void addModelGeneratorListener(ModelGeneratorListener<IM, PM> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeModelGeneratorListener(ModelGeneratorListener<IM, PM> listener) {
		listeners.remove(listener);
	}

	/**
	 * Notifies the listeners that the model generation has been completed
	 */
	protected void fireGenerationCompleted() {
		for (ModelGeneratorListener<IM, PM> listener : listeners) {
			listener.generationCompleted(this);
		}
	}

	/**
	 * Notifies the listeners that the model generation has been cancelled
	 */
	protected void fireGenerationCancelled() {
		for (ModelGeneratorListener<IM, PM> listener : listeners) {
			listener.generationCancelled(this);
		}
	}
}
