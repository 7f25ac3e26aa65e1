// Stand-in for Torn's dynamic calls (torn.dynamic.StaticInvocation): calls a public static method by name.
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import torn.util.Function;

public class StaticInvocation implements Function {

	private final Class<?> type;
	private final String methodName;

	public StaticInvocation(Class<?> type, String methodName) {
		this.type = type;
		this.methodName = methodName;
	}

	public Object invoke(Object... arguments) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
					&& method.getParameterCount() == arguments.length) {
				try {
					return method.invoke(null, arguments);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				}
			}
		}
		throw new IllegalArgumentException("No static method " + type.getName() + "." + methodName
				+ " taking " + arguments.length + " arguments");
	}
}
