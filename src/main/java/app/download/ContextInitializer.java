package app.download;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application for static helpers that are called without a Context.
 */
public final class ContextInitializer {

    private static Application application;

    private ContextInitializer() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
