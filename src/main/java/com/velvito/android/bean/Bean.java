/*
 * Base for data objects that travel as JSON, XML and Parcel, where only fields marked Expose are
 * serialized. The shared Gson instances are built once in the static block: GSON gives compact
 * output and PRETTY_GSON gives indented output, which toString uses. XML output walks the runtime
 * class's declared fields by reflection, writes one tagged element per SerializedName key and
 * recurses into Bean-typed fields. clone copies Expose fields by reflection and falls back to a
 * JSON round trip, and writeToParcel writes the class name followed by the JSON text.
 */
package com.velvito.android.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.download.BeanCreator;
import app.download.IconLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Bean implements Parcelable, Cloneable {
	
	private static final Gson GSON;
	private static final Gson PRETTY_GSON;
	private static final JsonParser JSON_PARSER;
	
	static {
		// One builder makes both instances: GSON is created before setPrettyPrinting, so it stays
		// compact, while PRETTY_GSON adds indentation, and both ignore fields that lack Expose.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		GSON =  builder.create();
		builder.setPrettyPrinting();
		PRETTY_GSON = builder.create();
		JSON_PARSER = new JsonParser();
		
	}
	
	public static Gson gson() {
		return GSON;
	}
	
	public static Gson prettyGson() {
		return PRETTY_GSON;
	}
	
	public static void writeToXml(XmlSerializer serializer, Bean bean, Class<? extends Bean> cls) throws IOException {
		// For a null bean only attributes are written, the declared class name and value @null.
		// Attributes go onto whatever tag the caller has open, so this call must come right after
		// startTag.
		if(null == bean) {
			serializer.attribute("http://www.velvito.com/apk/res/android", "class", cls.getName());
			serializer.attribute("http://www.velvito.com/apk/res/android", "value", "@null");
		} else {
			bean.writeToXml(serializer);
		}
	}
	
	private void writeToXml(XmlSerializer serializer) throws IOException {
		
		// Concatenating this calls toString, which builds the full pretty JSON just for this log
		// line.
		IconLog.debug("config", "======writeToXml:1" + this);
		
		Class cls = getClass();
		final String ns =  "http://www.velvito.com/apk/res/android";
		
		serializer.attribute(ns, "class", cls.getName());
		
		// Uses getDeclaredFields of the runtime class, so fields inherited from a parent Bean
		// subclass are not visited.
		Field[] fields = cls.getDeclaredFields();
		
		if(null != fields && fields.length > 0) {
			
			for(Field field : fields) {
				
				if(null != field) {
					field.setAccessible(true);
					Class type = field.getType();
					// A field is written only if it carries both Expose and SerializedName, and
					// the SerializedName value becomes the key attribute.
					if(null != type && null != field.getAnnotation(Expose.class)) {
						SerializedName serializedName = field.getAnnotation(SerializedName.class);
						if(null != serializedName) {
							final String key = serializedName.value();
							if(null == key) continue;
							Object v;
							try {
								v  = field.get(this);
							} catch(IllegalAccessException e) {
								continue;
							}
							String value = null;
							String nodeName = null;
							// A Bean-typed field becomes a nested bean element carrying its key
							// and declared type. The child's own writeToXml then fills that
							// element, and a null child gets value @null instead.
							if(Bean.class.isAssignableFrom(type)) {
								nodeName = "bean";
								serializer.startTag(null, nodeName);
								serializer.attribute(ns, "key", key);
								serializer.attribute(ns, "class", type.getName());
								if(null != v) {
									((Bean)v).writeToXml(serializer);
								} else {
									serializer.attribute(ns, "value", "@null");
								}
								serializer.endTag(null, nodeName);
								
								continue;
								
							} else if(type == int.class || type == Integer.class) {
								// Null boxed values are written as the type's zero or false, so a
								// null Integer comes out as 0 and not as missing; only String
								// keeps null, written as @null.
								nodeName = "integer";
								value = v != null ? Integer.toString((Integer)v) : "0";
							} else if(type == float.class || type == Float.class) {
								nodeName = "float";
								value = v != null ? Float.toString((Float)v) : "0.0";
							} else if(type == double.class || type == Double.class) {
								nodeName = "double";
								value = v != null ? Double.toString((Double)v) : "0.0";
							} else if(type == String.class) {
								nodeName = "string";
								value = v != null ? (String)v : "@null";
							} else if(type == long.class || type == Long.class) {
								nodeName = "long";
								value = v != null ? Long.toString((Long)v) : "0";
							} else if(type == boolean.class || type == Boolean.class) {
								nodeName = "boolean";
								value = v != null ? Boolean.toString((Boolean)v) : "false";
							}
							// Fields of any other type, such as lists or enums, leave nodeName
							// null and are skipped without error.
							if(null != nodeName && value != null) {
								serializer.startTag(null, nodeName);
								serializer.attribute(ns, "key", key);
								serializer.attribute(ns, "value", value);
								serializer.endTag(null, nodeName);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 返回自身的为json对象
	 * @return
	 */
	public final JsonElement toJSON() {
		return GSON.toJsonTree(this);
	}
	
	/**
	 * 将自身对象转化为 json 字符串
	 * @return
	 */
	public final String toJSONString() {
		return toJSONString(GSON, this);
	}
	/**
	 * 将自身对象转化为 json 字符串
	 * @return
	 */
	public final String toPrettyJSONString() {
		return toJSONString(PRETTY_GSON, this);
	}
	
	/**
	 * 将自身对象写到json流writer
	 * @param writer
	 */
	public final void writeToJSON(JsonWriter writer) {
		
		// Takes a round trip through a string: it serializes with GSON, reparses, then writes the
		// tree into the stream. A serialization failure yields {}, and a parse failure writes
		// nothing.
		JsonElement element = parseJson(toJSONString());
		
		if(null != element) {
			
			GSON.toJson(element, writer);
			
		}
		
	}
	
	/**
	 * 将自身对象列表写到json流writer
	 * @param writer
	 */
	public static void writeToJson(List<? extends Bean> beans, JsonWriter writer) throws IOException {
		
		writer.beginArray();	//开始一组json对象
		
		// Null entries are dropped, so the array can be shorter than the list, and a null list
		// throws.
		for(Bean bean : beans) {		
			if(null == bean) continue;
			bean.writeToJSON(writer);
		}
		
		writer.endArray();	//结束这组json对象
		
	}
	
	/**
	 * 创建Bean对象
	 * @param <T> 范型参数
	 * @param reader json流. 参见{@link com.google.gson.stream.JsonReader}
	 * @param cls bean的类
	 * @return 创建的bean
	 */
	public static <T extends Bean> T readFromJSON(JsonReader reader, Class<T> cls) {
		// Unlike fromJSON(String), this lets exceptions from Gson reach the caller.
		return GSON.fromJson(reader, cls);
	}
	
	/**
	 * 创建Bean对象列表
	 * @param <T> 范型参数
	 * @param reader json流. 参见{@link com.google.gson.stream.JsonReader}
	 * @param cls bean的类
	 * @return 创建的bean
	 */
	public static <T extends Bean> List<T> readListFromJSON(JsonReader reader, Class<T> cls) throws IOException {
		// The reader must be positioned at the start of a JSON array, and each element is parsed
		// as one bean of cls.
		List<T> beans = new ArrayList<T>();
		
		reader.beginArray();
		
		while (reader.hasNext()) {
			beans.add(readFromJSON(reader, cls));
		}
		
		reader.endArray();
		
		return beans;
	}
	
	/**
	 * 创建Bean对象
	 * @param <T> 范型参数
	 * @param json json字符串
	 * @param cls bean的类
	 * @return 创建的bean
	 */
	public static <T extends Bean> T fromJSON(String json, Class<T> cls) {
		T bean = null;
		try {
			// Returns null for a null json or class and for any parse failure, so callers cannot
			// tell bad input from missing input.
			bean = null != json && null != cls ? GSON.fromJson(json, cls) : null;
		} catch(Exception e) { /*null*/ }
		return bean;
	}
	/**
	 * 创建Bean对象
	 * @param <T> 范型参数
	 * @param intent Intent
	 * @param key intent.getStringExtra(key)提取json字符串的key
	 * @param cls bean的类
	 * @return 创建的bean
	 */
	public static <T extends Bean> T fromJSON(Intent intent, String key, Class<T> cls) {
		// A missing extra gives a null string and so a null bean.
		return fromJSON(intent.getStringExtra(key), cls);
	}
	/**
	 * 创建Bean对象
	 * @param <T> 范型参数
	 * @param element JsonElement
	 * @param cls bean的类
	 * @return 创建的bean
	 */
	public static <T extends Bean> T fromJSON(JsonElement element, Class<T> cls) {
		return GSON.fromJson(element, cls);
	}
	
	/**
	 * 从{@link JsonArray}集合创建bean对象列表
	 * @param <T>
	 * @param array JSON数组集合
	 * @param cls
	 * @return bean对象列表
	 */
	public static <T extends Bean> List<T> fromJSONArray(com.google.gson.JsonArray array, Class<T> cls) {
		
		int size = array.size();
		List<T> beans = new ArrayList<T>(size);
		for(int i=0; i<size; ++i) {
			// Each element goes through the overload that throws, so one bad element aborts the
			// whole list.
			beans.add(fromJSON(array.get(i), cls));
		}
		
		return beans;
	}
	
	@Override
	public String toString() {
		return toPrettyJSONString();		
	}
	
	@Override
	public Bean clone() {
		// The copy covers only Expose fields declared on the runtime class. Non-Bean fields are
		// copied by reference, so mutable values such as lists end up shared with the original,
		// while Bean fields are cloned recursively.
		Bean bean = null;
		try {
			// Needs an accessible no-argument constructor; without one newInstance throws, the
			// partial copy is discarded and the JSON fallback below runs.
			bean = (Bean)getClass().newInstance();
			Field[] fields = getClass().getDeclaredFields();
			if(null != fields) {
				for(Field field : fields) {
					if(null != field && null != field.getAnnotation(Expose.class)) {
						boolean accessible = field.isAccessible();
						if(!accessible) field.setAccessible(true);
						
						if(Bean.class.isAssignableFrom(field.getType())) {
							Bean bean_ = (Bean)field.get(this);
							field.set(bean, null!=bean_?bean_.clone():null);
						} else {
							field.set(bean, field.get(this));
						}
						
						if(accessible != field.isAccessible()) field.setAccessible(accessible);
					}
				}
			}
			
		} catch (Exception e) {
			bean = null;
		}
		// The fallback serializes to a tree and parses it back into the same class, which rebuilds
		// every Expose field, nested ones included.
		return bean != null ? bean : fromJSON(toJSON(), getClass());
	}
	

	private static String toJSONString(Gson gson, Object value) {
		// Starts from {} so that a serialization failure returns an empty object and not null.
		String json = "{}";
		try {
			json = gson.toJson(value);
		} catch(Exception e) {
			/*null*/
		}
		return json;
	}

	public static JsonElement parseJson(String json) {
		// All three parseJson overloads return null instead of throwing when the input is not
		// valid JSON.
		JsonElement element = null;
		try {
			element = JSON_PARSER.parse(json);
		} catch(Exception e) {
			/**null*/
		}
		return element;
	}
	/**
	 * 将一个json字符输入流读取json树
	 * @param reader 字符流 @see {@link Reader}
	 * @return json树。 nullable
	 */
	public static JsonElement parseJson(Reader reader) {
		JsonElement element = null;
		try {
			element = JSON_PARSER.parse(reader);
		} catch(Exception e) {
			/**null*/
		}
		return element;
	}
	/**
	 * 将一个json字符输入流读取json树
	 * @param reader 字符流 @see {@link com.google.gson.stream.JsonReader}
	 * @return json树。 nullable
	 */
	public static JsonElement parseJson(JsonReader reader) {
		JsonElement element = null;
		try {
			element = JSON_PARSER.parse(reader);
		} catch(Exception e) {
			/**null*/
		}
		return element;
	}
	
	/**
	 * 将一个json树写入字符流{@link Writer}
	 * @param element JsonElement json树
	 * @param writer 字符输出流
	 * @return 操作是否成功
	 */
	public static boolean writeJson(JsonElement element, Writer writer) {
		// Returns true only if Gson finished writing without throwing; output already written is
		// not undone.
		boolean result = false;
		try {
			GSON.toJson(element, writer);
			result = true;
		} catch(Exception e) {
			/**null*/
		}
		return result;
	}
	
	/**
	 * 将json树写入成json格式的字符串
	 * @param element JsonElement json树
	 * @return json格式的字符串。 nullable
	 */
	public static String toJsonString(JsonElement element) {
		return toJsonString(element, false);
	}
	
	/**
	 * 将json树写入成格式化后json格式的字符串
	 * @param element JsonElement json树
	 * @return json格式的字符串。 nullable
	 */
	public static String toPrettyJsonString(JsonElement element) {
		return toJsonString(element, true);
	}
	
	private static String toJsonString(JsonElement element, boolean pretty) {
		
		String result = null;
		
		try {
			StringWriter sw = new StringWriter();
			JsonWriter writer = new JsonWriter(sw);
			// Lenient mode lets NaN and infinite numbers through instead of throwing, and
			// two-space indentation applies only when pretty is set. Any failure returns null.
			writer.setLenient(true);
			if(pretty) writer.setIndent("  ");
			Streams.write(element, writer);
			result = sw.toString();
		} catch(Exception e) {
			/**null*/
		}
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes two strings in order, the runtime class name and then the compact JSON, and
		// whatever reads the parcel must take them back in the same order.
		dest.writeString(getClass().getName());
		dest.writeString(toJSONString());
	}
	
	public static final Parcelable.Creator<Bean> CREATOR = new BeanCreator(null);
}
