/*
 * Supplies the Context and the Application object to code that needs them.
 */
package app.download;

import android.app.Application;
import android.content.Context;

public interface AppContextProvider {
    Context getContext();
    Application getApplication();
}
