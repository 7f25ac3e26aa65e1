package solvitix.modules.object;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contents of the Palio objects being edited, by object name.
 */
public class ObjectEditContext {

	private final Map<String, String> contents = new ConcurrentHashMap<>();

	public String getObjectContent(String object) {
		return contents.get(object);
	}

	public void setObjectContent(String object, String content) {
		contents.put(object, content);
	}
}
