package solvitix.project;

import palio.application.PalioConnection;

/**
 * A working session with a Palio server.
 */
public class Session {

	private final PalioConnection palio;

	public Session(PalioConnection palio) {
		this.palio = palio;
	}

	public PalioConnection palio() {
		return palio;
	}
}
