// Stand-in for the Palio server's object framework (torn.omea.framework.errors.OmeaException).
package torn.omea.framework.errors;

public class OmeaException extends Exception {

	public OmeaException(String message) {
		super(message);
	}
}
