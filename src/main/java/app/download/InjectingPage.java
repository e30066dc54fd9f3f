/*
 * A page base class that binds annotated view fields and click handlers through ViewUtils each
 * time its content view is set.
 */
package app.download;

import android.view.View;

import com.velvito.android.utils.view.ViewUtils;

/**
 * 通过注解方式，自动注入View Id.
 */
public abstract class InjectingPage extends Page2 {

    @Override
    public void setContentView(View view) {
        // The super call must come first so that getContentView returns the view just set before
        // injection runs.
        super.setContentView(view);
        ViewUtils.initInjectedView(this, getContentView());
        ViewUtils.injectOnClickEvents(this, getContentView());
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        ViewUtils.initInjectedView(this, this.getContentView());
        ViewUtils.injectOnClickEvents(this, getContentView());
    }

}
