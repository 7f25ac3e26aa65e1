/*
 * Keeps Palio expressions in insertion order; the getter returns the live list itself, so callers
 * can change it directly.
 */
package solvitix.model.palio;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal model holding the expressions of Palio
 */
public class PalioInternalModel {

	private final List<PalioModelExpression> expressions = new ArrayList<>();

	public List<PalioModelExpression> getExpressions() {
		return expressions;
	}

	public void addExpression(PalioModelExpression expression) {
		expressions.add(expression);
	}
}
