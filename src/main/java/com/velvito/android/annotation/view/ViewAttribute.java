/*
 * Marks a view field with its resource id plus optional visibility and listener bindings, kept at
 * runtime so reflection can read them.
 */
package com.velvito.android.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将此注解绑定到View成员变量.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewAttribute {
	
	static final int NONE  = 0;
	static final int VISIBLE  = 1;
	static final int INVISIBLE  = 2;
	static final int GONE  = 3;

	int id();					// = R.id.*;
	
	// Takes one of the four constants above; NONE (0) is the default.
	int visibility() default NONE;
	
	boolean click() default false;						// onClick()回调方法绑定
	
	String itemClick() default "";			// onItemClick()回调方法绑定, 非空字符为绑定方法名称
	
	boolean longClick() default false;					// onLongClick()回调方法绑定
	
	String itemLongClick() default "";		// OnItemLongClick回调方法绑定, 非空字符为绑定方法名称
	
	
}
