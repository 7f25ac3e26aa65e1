package solvitix.model.palio;

import java.util.ArrayList;
import java.util.List;

/**
 * Palio method invocation
 */
public class PalioModelMethod extends PalioModelExpression {
	
	private final String name;
	
	private final List<PalioModelExpression> parameteres = new ArrayList<>(2);
	
	/**
	 * Constructor
	 * 
	 * @param name the method name to use
	 */
	public PalioModelMethod(String name) {
		this.name = name;
	}
	
	public void addParameter(PalioModelExpression parameter) {
		parameteres.add(parameter);
	}

	@Override
	public Class getTypeOfResult() {
		return Object.class;
	}

}
