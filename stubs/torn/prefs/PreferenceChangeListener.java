// Stand-in for Torn's preferences (torn.prefs.PreferenceChangeListener).
package torn.prefs;

public interface PreferenceChangeListener {

	void preferenceChange(PreferenceChangeEvent evt);
}
