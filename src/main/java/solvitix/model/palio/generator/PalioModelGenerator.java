package solvitix.model.palio.generator;

import solvitix.model.engine.AbstractModelGenerator;
import solvitix.model.palio.PalioInternalModel;
import solvitix.model.palio.PalioPublicModel;

/**
 * A palio model generator
 */
public class PalioModelGenerator extends AbstractModelGenerator<PalioInternalModel, PalioPublicModel> {

	public PalioModelGenerator(String objectContent) {
		
	}

	@Override
	public PalioInternalModel getInternalModel() {
		return null;
	}

	@Override
	public PalioPublicModel getPublicModel() {
		return null;
	}

	@Override
	public void cancelGeneration() {

	}
}
