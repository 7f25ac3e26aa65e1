package solvitix.model.palio;

import solvitix.model.AbstractModelElement;

/**
 * A Palio expression
 */
public abstract class PalioModelExpression extends AbstractModelElement {

	/**
	 * @return the class of the expression's result
	 */
	public abstract Class getTypeOfResult();
}
