/*
 * Themed context for BaseDialog that reads the Page enter-animation attribute whenever a theme
 * resource is applied and stores it on the dialog.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.velvito.android.context.R;

class DialogThemeContext extends ThemedContext {
    final BaseDialog dialog;

    public DialogThemeContext(BaseDialog dialog, Context base, int themeres) {
        super(base, themeres);
        this.dialog = dialog;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid,
            boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        final TypedArray a = theme.obtainStyledAttributes(R.styleable.Page);
        // If the attribute is missing, getResourceId returns the default passed in, so the dialog
        // keeps its current enterAnimation value.
        if (a != null) {
            dialog.enterAnimation = a.getResourceId(
                    R.styleable.Page_pageEnterAnimation,
                    dialog.enterAnimation);
            a.recycle();
        }
    }
}
