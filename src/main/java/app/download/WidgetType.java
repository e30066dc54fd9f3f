/*
 * Runtime-retained class annotation that gives the type name PluginBridge registers a widget
 * under.
 */
package app.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetType {
    String name();
}
