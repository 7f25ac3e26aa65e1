// Stand-in for Torn's utilities (torn.util.Function): a call that takes its arguments as an array.
package torn.util;

public interface Function {

	Object invoke(Object... arguments);
}
