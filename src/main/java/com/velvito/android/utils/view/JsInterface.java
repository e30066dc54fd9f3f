/*
 * Runtime-retained method marker; a blank value makes JsFunction use the Java method name.
 */
package com.velvito.android.utils.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterface {
	String value() default "";
}
