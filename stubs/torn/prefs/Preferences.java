// Stand-in for Torn's preferences (torn.prefs.Preferences): in-memory nodes by path; a put tells the
// node's listeners.
package torn.prefs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Preferences {

	private static final Preferences globalInstance = new Preferences();

	private final Map<String, Preferences> nodes = new ConcurrentHashMap<String, Preferences>();
	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
	private final List<PreferenceChangeListener> listeners = new CopyOnWriteArrayList<PreferenceChangeListener>();

	public static Preferences getGlobalInstance() {
		return globalInstance;
	}

	/** The same node for the same path. */
	public Preferences node(String path) {
		return nodes.computeIfAbsent(path, p -> new Preferences());
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public void putBoolean(String key, boolean value) {
		put(key, value);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		values.put(key, value);
		PreferenceChangeEvent event = new PreferenceChangeEvent(this);
		for (PreferenceChangeListener listener : listeners)
			listener.preferenceChange(event);
	}

	public void addPreferenceChangeListener(PreferenceChangeListener listener) {
		listeners.add(listener);
	}

	public void removePreferenceChangeListener(PreferenceChangeListener listener) {
		listeners.remove(listener);
	}
}
