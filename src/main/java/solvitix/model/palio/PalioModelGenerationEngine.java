/*
 * Palio model engine keyed by an object string: it looks up internal and public models in tables
 * inherited from the base engine and builds generators from content read through the edit context.
 */
package solvitix.model.palio;

import solvitix.model.engine.AbstractModelGenerator;
import solvitix.model.engine.DefaultModelGenerationEngine;
import solvitix.model.palio.generator.PalioModelGenerator;
import solvitix.modules.object.ObjectEditContext;

/**
 * Palio generation engine
 */
public class PalioModelGenerationEngine extends DefaultModelGenerationEngine<String, PalioInternalModel, PalioPublicModel> {

	private final ObjectEditContext editContext;

	/**
	 * Constructor
	 * 
	 * @param editContext
	 *            the edit context to use
	 */
	public PalioModelGenerationEngine(ObjectEditContext editContext) {
		this.editContext = editContext;
	}

	@Override
	public PalioInternalModel getInternalModel(String object) {
		return internalModels.get(object);
	}

	@Override
	public PalioPublicModel getPublicModel(String object) {
		return publicModels.get(object);
	}

	@Override
	public AbstractModelGenerator<PalioInternalModel, PalioPublicModel> getModelGenerator(String object) {
		// Each call builds a new generator from the content the edit context returns at that
		// moment, so later edits reach only generators created afterwards.
		return new PalioModelGenerator(getObjectContent(object));
	}

	private String getObjectContent(String object) {
		return editContext.getObjectContent(object);
	}

}
