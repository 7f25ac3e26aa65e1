// Stand-in for the connection to the Palio server: its object context, held in memory.
package palio.application;

import torn.omea.framework.core.OmeaObjectContext;

public class PalioConnection {

	private final OmeaObjectContext context = new OmeaObjectContext();

	public OmeaObjectContext context() {
		return context;
	}
}
