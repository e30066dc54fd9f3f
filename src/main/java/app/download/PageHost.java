/*
 * Extends the page contract with a layer count and a lookup of pages by class.
 */
package app.download;

public interface PageHost extends PageCallbacks {

    int getLayerCount();

    boolean hasPage(Class<? extends PageCallbacks> clazz);

    default boolean isTop(Class<? extends PageCallbacks> clazz) {
        return hasPage(clazz);
    }
}
