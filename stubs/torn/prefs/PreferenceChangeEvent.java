// Stand-in for Torn's preferences (torn.prefs.PreferenceChangeEvent): a value of the source node was put.
package torn.prefs;

import java.util.EventObject;

public class PreferenceChangeEvent extends EventObject {

	public PreferenceChangeEvent(Preferences node) {
		super(node);
	}
}
