/*
 * Theme wrapper that hands out a layout inflater produced by an AppLayoutFactory and forwards
 * every other service name to the base context. The factory is built once, on first request, from
 * the base context's inflater.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.velvito.android.res.AppLayoutFactory;

public class ThemedContext extends ContextThemeWrapper {

    private LayoutInflater inflater;
    private AppLayoutFactory layoutFactory;

    public ThemedContext() {
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }

    @Override
    public Object getSystemService(String name) {
        // Checked only when assertions are enabled; otherwise a null name fails in the String
        // switch with NullPointerException.
        assert name != null;
        Object savedValue;
        switch (name) {
            case Context.LAYOUT_INFLATER_SERVICE:
                // Built lazily and cached together with its inflater, so every request after the
                // first returns the same inflater. The factory receives this wrapper as its
                // context, not the base context.
                if(layoutFactory == null){
                    layoutFactory = AppLayoutFactory.obtain(
                            this, LayoutInflater.from(getBaseContext()));
                    inflater = layoutFactory.getLayoutInflater();
                }
                savedValue = inflater;
                break;
            default:
                savedValue = getBaseContext().getSystemService(name);
        }
        return savedValue;
    }
}
