package app.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener method that an event bus ({@link WeakEventBus}) calls when one of the named
 * events is dispatched. Its parameters are filled by the names given with {@link EventParam}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventTag {

	String[] value();
}
