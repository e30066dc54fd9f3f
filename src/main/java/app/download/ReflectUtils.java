package app.download;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers; each answers null when the member is missing or the call fails.
 */
public final class ReflectUtils {

	private ReflectUtils() {
	}

	public static Object getField(Object target, String fieldName) {
		try {
			Field field = findField(target.getClass(), fieldName);
			return field != null ? field.get(target) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static Object getFieldValue(Object target, String fieldName) {
		return getField(target, fieldName);
	}

	/**
	 * Calls the method whose parameter types are the classes of args.
	 */
	public static Object invokeMethod(Object target, String methodName, Object[] args) {
		Class<?>[] types = new Class<?>[args != null ? args.length : 0];
		for (int i = 0; i < types.length; i++) {
			types[i] = args[i].getClass();
		}
		return call(target, methodName, types, args);
	}

	/**
	 * typeValuePairs alternates a parameter Class and its value.
	 */
	public static Object invoke(Object target, String methodName, Object... typeValuePairs) {
		int pairCount = typeValuePairs.length / 2;
		Class<?>[] types = new Class<?>[pairCount];
		Object[] args = new Object[pairCount];
		for (int i = 0; i < pairCount; i++) {
			types[i] = (Class<?>) typeValuePairs[i * 2];
			args[i] = typeValuePairs[i * 2 + 1];
		}
		return call(target, methodName, types, args);
	}

	private static Object call(Object target, String methodName, Class<?>[] types, Object[] args) {
		try {
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(methodName, types);
					method.setAccessible(true);
					return method.invoke(target, args);
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static Field findField(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
