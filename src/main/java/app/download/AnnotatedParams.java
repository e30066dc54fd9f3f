/*
 * Turns a bean's @JsonField-annotated fields into name/value string pairs by reflection. toPairs
 * walks the fields the bean's class declares and then those of each superclass, and reads every
 * annotated field. A pair is kept only when the value is non-null, the field type is one of the
 * handled simple types and the annotation name is non-empty. isSimpleType and isPrimitiveWrapper
 * decide which types pass the first type check.
 */
package app.download;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotatedParams {

	/**
	 * True for primitives, String, and any class isPrimitiveWrapper accepts; e.g. int and Long
	 * pass, a List field fails.
	 */
	public static boolean isSimpleType(Class<?> cls) {
		boolean simpleType = false;
		if (cls.isPrimitive() || String.class.isAssignableFrom(cls)) {
			simpleType = true;
		} else {
			simpleType = isPrimitiveWrapper(cls);
		}

		return simpleType;
	}

	/**
	 * Detects wrappers by reading a public static TYPE field and checking that it holds a
	 * primitive class, e.g. Integer.TYPE is int. Any failure leaves the result false: no such
	 * field, an instance field read with a null target, or a non-Class value. Void also passes,
	 * since Void.TYPE is void.class.
	 */
	public static boolean isPrimitiveWrapper(Class<?> cls) {
		boolean isPrimitiveWrapper = false;
		try {
			Class<?> type = (Class<?>) cls.getField("TYPE").get(null);
			isPrimitiveWrapper = type.isPrimitive();
		} catch (Exception e) {
		}

		return isPrimitiveWrapper;
	}

	public static List<NameValuePair> toPairs(Object bean) throws IllegalAccessException {

		return collectParams(bean);
	}

	private static List<NameValuePair> collectParams(Object bean)
			throws IllegalAccessException {
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

		// Order is the class's own fields, then each superclass's, with order inside a class as
		// getDeclaredFields returns it.
		List<Field> fields = getAllFields(bean.getClass());
		for (Field field : fields) {
			if (!Modifier.isPublic(field.getModifiers())) {
				// Needed so field.get can read private or package fields; without it get throws
				// IllegalAccessException out of toPairs.
				field.setAccessible(true);
			}
			JsonField annotation = field.getAnnotation(JsonField.class);
			if (annotation != null) {
				// Primitive fields come back boxed, which is why the int, float, double, boolean
				// and long branches below can cast to the wrapper types.
				Object value = field.get(bean);
				if (value != null) {
					String key = annotation.name();
					Class<?> fieldType = field.getType();
					NameValuePair pair = null;
					// Simple types with no branch below, such as char, short, byte and their
					// wrappers, pass this check but add no pair.
					if (isSimpleType(fieldType)) {
						if (Integer.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Integer) value)));
							// Pairs with a null or empty name are dropped, and a pair equal by
							// NameValuePair.equals to one already collected is not added again;
							// each branch below applies the same rule.
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (String.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((String) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (Double.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Double) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (Float.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Float) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (Boolean.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Boolean) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (Long.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Long) value).longValue()));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (int.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Integer) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (float.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Float) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (double.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Double) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (boolean.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Boolean) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						} else if (long.class.isAssignableFrom(fieldType)) {
							pair = new NameValuePair(key,
									String.valueOf(((Long) value)));
							if (!StringUtils.isNullOrEmpty(key)
									&& !urlParams.contains(pair)) {
								urlParams.add(pair);
							}
						}
					}
				}
			}
		}

		return urlParams;
	}

	private static List<Field> getAllFields(Class<?> clazz) {
		ArrayList<Field> ret = new ArrayList<Field>();
		Field[] declaredFields = clazz.getDeclaredFields();

		Collections.addAll(ret, declaredFields);
		addSuperclassFields(ret, clazz);

		return ret;
	}

	private static void addSuperclassFields(List<Field> fields, Class<?> clazz) {

		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null) {
			Field[] declaredFields = superClass.getDeclaredFields();
			// The walk goes on past superclasses that declare no fields.
			Collections.addAll(fields, declaredFields);
			addSuperclassFields(fields, superClass);
		}
	}

}
