/*
 * Wraps one annotated Java method so a web page can call it through a JavaScript prompt bridge.
 * The constructor picks the exposed name and maps the return and parameter classes to short type
 * tags such as "integer" or "[bean". An unsupported type throws at once. toJsScript writes a
 * JavaScript stub that passes this function's id and return tag to VelvitoJsBridge.syncInvokeJava.
 * invokeJava converts the string arguments of a call by their tags through parseParam, invokes the
 * method reflectively and confirms the JsPromptResult with a JSON-encoded JsResultData.
 */
package com.velvito.android.utils.view;

import android.text.TextUtils;
import android.webkit.JsPromptResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Every field is final and set once in the constructor, so one instance serves any number of
 * calls.
 */
public class JsFunction {

	private final Object receiver;
	private final Method javaMethod;
	private final String name;
	private final int id;
	/**
	 * Type tag of the return value, or null for a void method; the same tag is written into the
	 * generated script.
	 */
	private final String returnType;
	/**
	 * True for array return types, which invokeJava serialises with Gson instead of
	 * String.valueOf.
	 */
	private final boolean isReturnTypeArray;
	/**
	 * paramTypes, paramTypeClasses and paramsCount are index-aligned: tag i and class i both
	 * describe the method's parameter i.
	 */
	private final String[] paramTypes;
	private final Class<?>[] paramTypeClasses;
	private final int paramsCount;


	/**
	 * Every type tag is computed here, so an unsupported return or parameter type throws
	 * VelvitoRuntimeException when the function is built, not when the page calls it.
	 */
	public JsFunction(int id, Object receiver, Method method, JsInterface jsInterface) {
		this.javaMethod = method;
		this.id = id;
		this.receiver = receiver;

		String name = jsInterface.value();
		// A null, empty or all-whitespace annotation value falls back to the Java method name; for
		// example @JsInterface(" ") on add() exposes add.
		if(name == null || TextUtils.isEmpty(name.trim())) {
			name = method.getName();
		}
		this.name = name;

		Class<?> returnType = method.getReturnType();
		if(returnType == null || returnType == void.class) {
			this.returnType = null;
			isReturnTypeArray = false;
		} else {
			this.returnType = getTypeName(returnType);
			isReturnTypeArray = returnType.isArray();
		}

		Class<?>[] paramTypeClasses = method.getParameterTypes();
		String[] paramTypes;
		// A method without parameters gets empty arrays, which makes paramsCount 0.
		if(paramTypeClasses==null || paramTypeClasses.length == 0) {
			paramTypes = new String[0];
			this.paramTypeClasses = new Class<?>[0];
		} else {
			paramTypes = getTypeNames(paramTypeClasses);
			this.paramTypeClasses = paramTypeClasses;
		}
		this.paramTypes = paramTypes;
		paramsCount = paramTypes.length;
	}

	/**
	 * params must not be null. Extra arguments beyond the method's arity are dropped, and missing
	 * ones are parsed from null, which gives that type's fallback. For example, a two-int method
	 * called with ["5"] gets 5 and 0, because Integer.valueOf(null) throws and parseParam returns
	 * 0.
	 */
	public void invokeJava(String[] params, JsPromptResult result) {
		int paramLen = params.length;
		if(paramLen > paramsCount) paramLen = paramsCount;
		Object[] invokeParams = new Object[paramsCount];

		int i = 0;
		for(; i < paramLen; i++) {
			invokeParams[i] = parseParam(params[i], paramTypes[i], paramTypeClasses[i]);
		}
		for(; i < paramsCount; i++) {
			invokeParams[i] = parseParam(null, paramTypes[i], paramTypeClasses[i]);
		}

		Object invokeResult = null;
		// Any exception from the reflective call leaves invokeResult null, so it is reported to
		// the page as a null result.
		try {
			invokeResult = javaMethod.invoke(receiver, invokeParams);
		} catch (Exception e) {

		}
		// The Bean check comes before the array check, so a Bean is always encoded with its own
		// toJSONString. Other arrays go through Gson and anything else through String.valueOf; for
		// example, Integer 7 becomes "7".
		JsResultData data = new JsResultData();
		data.isNull = (invokeResult == null);
		if(invokeResult == null) {
			data.result = null;
		} else if(invokeResult instanceof  Bean) {
			data.result = ((Bean)invokeResult).toJSONString();
		} else if(isReturnTypeArray) {
			data.result = Bean.gson().toJson(invokeResult);
		} else {
			data.result = String.valueOf(invokeResult);
		}

		// The whole JsResultData is serialised to JSON and given as the prompt's answer, which
		// completes the pending prompt.
		result.confirm(data.toJSONString());
	}

	/**
	 * Example: name add, id 3, returnType integer gives add=function(){return
	 * VelvitoJsBridge.syncInvokeJava(3,'integer',arguments);}.
	 */
	public StringBuilder toJsScript(StringBuilder script) {
		// The stub forwards its arguments object whole, and invokeJava trims or pads it to the
		// method's arity. For a void method the null tag is appended as the text null, giving
		// 'null' in the script. No separator follows the closing brace.
		return script.append(name).append('=')
				.append("function(){return VelvitoJsBridge.syncInvokeJava(")
				.append(id).append(",")
				.append('\'').append(returnType).append('\'')
				.append(",arguments);").append("}");
	}

	/**
	 * A leading '[' in a tag marks an array. Subclasses of Bean match the first branch. Arrays of
	 * them match "[bean" because Java arrays are covariant. Any class not listed, such as char or
	 * List, throws.
	 */
	static private String getTypeName(Class<?> clazz) {
		String typeName = null;
		if(Bean.class.isAssignableFrom(clazz)) {
			typeName = "bean";
		} else if(Bean[].class.isAssignableFrom(clazz)) {
			typeName = "[bean";
		} else if(clazz == int.class || clazz == Integer.class) {
			typeName = "integer";
		} else if(clazz == float.class || clazz == Float.class) {
			typeName = "float";
		} else if(clazz == Double.class || clazz == double.class) {
			typeName = "double";
		} else if(clazz == String.class) {
			typeName = "string";
		} else if(clazz == long.class || clazz == Long.class) {
			typeName = "long";
		} else if(clazz == boolean.class || clazz == Boolean.class) {
			typeName = "boolean";
		} else if(clazz == int[].class || clazz == Integer[].class) {
			typeName = "[integer";
		} else if(clazz == float[].class || clazz == Float[].class) {
			typeName = "[float";
		} else if(clazz == Double[].class || clazz == double[].class) {
			typeName = "[double";
		} else if(clazz == String[].class) {
			typeName = "[string";
		} else if(clazz == long[].class || clazz == Long[].class) {
			typeName = "[long";
		} else if(clazz == boolean[].class || clazz == Boolean[].class) {
			typeName = "[boolean";
		}

		if(typeName == null) {
			throw new VelvitoRuntimeException("Js interface DO NOT support type: " + clazz.getName());
		}
		return typeName;
	}

	/**
	 * paramClass must be an array class, which holds because parseParam calls this only for array
	 * tags. For a primitive parameter array the input is returned unchanged. For a boxed one, each
	 * element is copied and boxed by Array.get; for example int[]{1,2} with Integer[] becomes
	 * Integer[]{1,2}.
	 */
	static private Object toParamArray(Object array, Class<?> paramClass) {
		Class<?> componentType = paramClass.getComponentType();
		if(componentType.isPrimitive()) return array;
		int len = Array.getLength(array);
		Object boxed = Array.newInstance(componentType, len);
		for(int i=0; i<len; i++) {
			Array.set(boxed, i, Array.get(array, i));
		}
		return boxed;
	}

	/**
	 * Throws on the first unsupported class, through getTypeName.
	 */
	static private String[] getTypeNames(Class<?>[] classes) {
		String[] strs = new String[classes.length];
		for(int i=0,len=strs.length; i<len; i++) {
			strs[i] = getTypeName(classes[i]);
		}
		return strs;
	}

	/**
	 * Converts one string argument to the Java value for its tag. Numbers and booleans fall back
	 * to 0 or false on null or unparsable text, and strings pass through unchanged, null included.
	 * Beans and arrays use Bean's JSON helpers, and input that is not a JSON array gives null. An
	 * array element that Gson cannot convert throws out of this method.
	 */
	static private Object parseParam(String jsonParam, String paramType, Class<?> paramClass) {
		switch (paramType) {
			case "bean":
				// asSubclass makes the declared parameter class the target Bean type.
				return Bean.fromJSON(jsonParam, paramClass.asSubclass(Bean.class));
			case "[bean": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					Class<?> componentType = paramClass.getComponentType();
					JsonArray arr = element.getAsJsonArray();
					// Array.newInstance builds an array of the declared component type, such as a
					// subclass array, so the Bean[] cast holds and the value fits the parameter
					// exactly.
					Bean[] beans = (Bean[]) Array.newInstance(componentType, arr.size());
					for(int i=0, len=beans.length; i<len; i++) {
						beans[i] = Bean.fromJSON(arr.get(i), componentType.asSubclass(Bean.class));
					}
					return beans;
				} else {
					return null;
				}
			}
			case "integer":
				try {
					// Integer.valueOf throws on null or on text such as "1.5", so both become 0.
					return Integer.valueOf(jsonParam);
				} catch (Exception e) {
					return 0;
				}
			case "float":
				try {
					return Float.valueOf(jsonParam);
				} catch (Exception e) {
					return 0f;
				}
			case "double":
				try {
					return Double.valueOf(jsonParam);
				} catch (Exception e) {
					return 0d;
				}
			case "string":
				return jsonParam;
			case "long":
				try {
					return Long.valueOf(jsonParam);
				} catch (Exception e) {
					return 0L;
				}
			case "boolean": {
				try {
					// Boolean.valueOf does not throw; it gives true only for "true" in any letter
					// case, so null also yields false.
					return Boolean.valueOf(jsonParam);
				} catch (Exception e) {
					return false;
				}
			}
			case "[integer": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					int[] result = new int[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsInt();
					}
					// The int[] is kept for an int[] parameter or boxed for an Integer[] one.
					return toParamArray(result, paramClass);
				} else {
					return null;
				}
			}
			case "[float": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					float[] result = new float[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsFloat();
					}
					return toParamArray(result, paramClass);
				} else {
					return null;
				}
			}
			case "[double": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					double[] result = new double[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsDouble();
					}
					return toParamArray(result, paramClass);
				} else {
					return null;
				}
			}
			case "[string": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					String[] result = new String[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsString();
					}
					// A String[] needs no boxing, so it is returned directly.
					return result;
				} else {
					return null;
				}
			}
			case "[long": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					long[] result = new long[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsLong();
					}
					return toParamArray(result, paramClass);
				} else {
					return null;
				}
			}
			case "[boolean": {
				JsonElement element = Bean.parseJson(jsonParam);
				if(element != null && element.isJsonArray()) {
					JsonArray arr = element.getAsJsonArray();
					int len = arr.size();
					boolean[] result = new boolean[len];
					for(int i=0; i<len; i++) {
						result[i] = arr.get(i).getAsBoolean();
					}
					return toParamArray(result, paramClass);
				} else {
					return null;
				}
			}

		}

		// Reached only by a tag that getTypeName never produces, since each of its tags has a case
		// above.
		return null;
	}
}
