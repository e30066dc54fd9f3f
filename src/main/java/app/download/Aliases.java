/*
 * Annotation for types, kept at runtime, that carries a list of alternative string names in
 * values.
 */
package app.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Aliases {
    String[] values();
}
