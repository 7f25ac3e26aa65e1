// Stand-in for Torn's utilities (torn.util.Disposable).
package torn.util;

public interface Disposable {

	void dispose();
}
