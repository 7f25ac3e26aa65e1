// Stand-in for Torn's dynamic calls (torn.dynamic.Dynamic).
package torn.dynamic;

import torn.util.Function;

public final class Dynamic {

	private Dynamic() {
	}

	/** Binds the leading arguments of function. */
	public static Function curry(Function function, Object[] leadingArguments) {
		return arguments -> {
			Object[] all = new Object[leadingArguments.length + arguments.length];
			System.arraycopy(leadingArguments, 0, all, 0, leadingArguments.length);
			System.arraycopy(arguments, 0, all, leadingArguments.length, arguments.length);
			return function.invoke(all);
		};
	}
}
