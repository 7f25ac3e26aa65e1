package solvitix.model.palio;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Public model of a palio interaction
 */
public class PalioPublicModel {
	
	/** The parameters to the interaction */
	private final LinkedHashMap<String, Class> parameters = new LinkedHashMap<>(7);
	
	public void addParameter(String parameterName, Class parameterClass) {
		parameters.put(parameterName, parameterClass);
	}
	
	public Collection<String> getParameters() {
		return parameters.keySet();
	}
	
	public Class getParameterClass(String parameter) {
		return parameters.get(parameter);
	}

}
