/*
 * Receives four lifecycle notifications, each carrying the page that raised it, marked non-null.
 */
package app.download;

import android.support.annotation.NonNull;

/**
 * Receives lifecycle notifications of a page.
 */
public interface PageListener2 {

    void onPageCreated(@NonNull PageCallbacks page);

    void onPageStarted(@NonNull PageCallbacks page);

    void onPageShown(@NonNull PageCallbacks page);

    void onPageDestroyed(@NonNull PageCallbacks page);

}
