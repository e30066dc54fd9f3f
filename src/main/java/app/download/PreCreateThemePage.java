/*
 * Shows the create-theme page and immediately opens WallpaperSelectPage with is_new_theme set to
 * true. The start button opens it again. The back key calls setWindowFlags(1) and consumes the
 * event.
 */
package app.download;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.TitleView;

/**
 * @生成新的主题
 */
@PageName(name = "PreCreateThemePage")
public class PreCreateThemePage extends InjectingPage {
    //整个页面的头部TitleView
    @ViewAttribute(id = R.id.title_view)
    private TitleView mTitleView;

    @Override
    public void onCreate() {
        //加载页面布局xml
        setContentView(R.layout.page_create_theme);
        //为状态栏设置头部上边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.addTopStatusBarMargin(mTitleView);
        }
        openCreateTheme();
    }

    @Override
    public void onVisibilityChanged(boolean switchToCurrent) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setWindowFlags(1);
        return true;
    }

    @Override
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {
            //开始创建主题
            case R.id.start_make_theme_btn:
                openCreateTheme();
                break;
        }
    }

    /**
     * Shared by onCreate's automatic open and the start button. Each call starts
     * WallpaperSelectPage for a result.
     */
    public void openCreateTheme() {
        Intent intent = new Intent(PreCreateThemePage.this,
                WallpaperSelectPage.class);
        intent.putExtra("is_new_theme",true);
        startPageForResult(intent, true);
    }
}
