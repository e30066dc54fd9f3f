/*
 * Bean that maps its fields to database rows. Fields carrying both Expose and ColumnMeta are read
 * from a Cursor by column index and written to ContentValues under the column name. Both
 * directions reflect only over the runtime class's declared fields, match the same seven primitive
 * or boxed types, and skip any other type without error.
 */
package com.velvito.android.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import app.download.ColumnMeta;
import app.download.FieldFlag;
import app.download.IconLog;

import java.lang.reflect.Field;

public class DataBaseBean extends Bean {
	
	public void loadFromCursor(Cursor cursor) {
		fillFromCursor(cursor, this);
	}
	
	/**
	 * Requires the cursor to be on a row already. Columns are read by meta.index() and not looked
	 * up by name, so the index must match the query's projection order; a field is skipped when
	 * its name is empty or its index is negative.
	 */
	public static <T extends DataBaseBean> void fillFromCursor(Cursor cursor, T bean) {
		
		if(null == bean) throw new NullPointerException("bean is null");
		
		Field[] fields = bean.getClass().getDeclaredFields();
		
		if(null != fields && fields.length > 0) {
			
			for(Field field : fields) {
				if(null != field) {
					field.setAccessible(true);
					Class type = field.getType();
					if(null != type && null != field.getAnnotation(Expose.class)) {
						ColumnMeta meta = field.getAnnotation(ColumnMeta.class);
						if(null != meta && !TextUtils.isEmpty(meta.name())
								&& meta.index() >= 0) {
							try {
								if(type == int.class || type == Integer.class) {
									field.set(bean, cursor.getInt(meta.index()));
								} else if(type == float.class || type == Float.class) {
									field.set(bean, cursor.getFloat(meta.index()));
								} else if(type == String.class) {
									field.set(bean, cursor.getString(meta.index()));
								} else if(type == long.class || type == Long.class) {
									field.set(bean, cursor.getLong(meta.index()));
								} else if(type == boolean.class || type == Boolean.class) {
									// Only exactly 1 counts as true, so both 0 and 2 give false.
									field.set(bean, cursor.getInt(meta.index()) == 1);
								} else if(type == double.class || type == Double.class) {
									field.set(bean, cursor.getDouble(meta.index()));
								} else if(type == short.class || type == Short.class) {
									field.set(bean, cursor.getShort(meta.index()));
								}
								
							} catch(Exception e) {
								// A failing field is logged and the loop moves on, so one bad
								// column leaves that field unchanged while the rest still load.
								IconLog.error("test_bean", e);
							}
							
						}
					}
				}
			}
		}
		
	}
	
	public final ContentValues toContentValues() {
		
		// A fresh ContentValues is built on each call.
		ContentValues values = new ContentValues();
		
		putFields(values);
		
		return values;
	}
	
	
	/**
	 * Keys are meta.name(); unlike the cursor loader, this does not require a non-empty name or a
	 * non-negative index.
	 */
	private void putFields(ContentValues values) {
		
		Field[] fields = getClass().getDeclaredFields();
		
		if(null != fields && fields.length > 0) {
			
			for(Field field : fields) {
				if(null != field) {
					field.setAccessible(true);
					Class type = field.getType();
					if(null != type && null != field.getAnnotation(Expose.class)) {
						ColumnMeta meta = field.getAnnotation(ColumnMeta.class);
						if(null != meta) {
							try {
								final String key = meta.name();
								// Fields marked FieldFlag are left out of the values, though the
								// cursor loader still fills them.
								if(null != field.getAnnotation(FieldFlag.class)) {continue;}
								if(type == int.class || type == Integer.class) {
									values.put(key, (Integer)field.get(this));
								} else if(type == float.class || type == Float.class) {
									values.put(key, (Float)field.get(this));
								} else if(type == String.class) {
									values.put(key, (String)field.get(this));
								} else if(type == long.class || type == Long.class) {
									values.put(key, (Long)field.get(this));
								} else if(type == boolean.class || type == Boolean.class) {
									values.put(key, (Boolean)field.get(this));
								} else if(type == double.class || type == Double.class) {
									values.put(key, (Double)field.get(this));
								} else if(type == short.class || type == Short.class) {
									values.put(key, (Short)field.get(this));
								}
								
							} catch(Exception e) {
								// Any exception is logged and only that field is left out of the
								// values.
								IconLog.info("bean", e);
							}
						}
					}
				}
			}
		}
		
	}

}
