/*
 * Hosts two picker pages inside a PageLayout that cannot be swiped: a plugin picker in the local
 * container at page 0 and a widget picker in the system container at page 1. onCreate reads the
 * launcher and workspace ids from the intent, builds one LauncherDataManager and one PluginBridge,
 * and hands both, with the workspace id, to each picker. The title items switch pages and their
 * checked state. The page-change callback runs each picker's first-visit setup once, tracked in
 * pageSelectedMap, and later visits only resume it.
 */
package app.download;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.utils.view.OnPageChangedListener;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.BaseTitleView;
import com.velvito.android.view.PageLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @plugins与widgets选择的地方
 */
public class ChooseSourcePage extends InjectingPage implements OnPageChangedListener {
    //滑动的Layout
    @ViewAttribute(id = R.id.folder_layout)
    private PageLayout mPageLayout;
    //头部的title
    @ViewAttribute(id = R.id.plugin_tab_tile)
    private BaseTitleView mTitleView;
    @ViewAttribute(id = R.id.local_container)
    //插件的小控件的页面位置
    private FrameLayout mLocalContainer;

    @ViewAttribute(id = R.id.system_container)
    //系统的小控件的位置
    private FrameLayout mSystemContainer;
    @ViewAttribute(id = R.id.title_left_item)
    private CheckedTextView mLeftTitle;
    @ViewAttribute(id = R.id.title_right_item)
    private CheckedTextView mRightTitle;
    //插件的小控件界面
    private PluginPickerPage localPageController;
    //系统的小控件界面
    private WidgetPickerPage systemPageController;
    //luncherDataManager数据
    private LauncherDataManager launcherTask;
    //小控件的适配器
    private PluginBridge iconProvider;
    //当前工作空间ID
    private long workspaceId;
    //滑动页面选中从的状态
    private Map<Integer, Boolean> pageSelectedMap = new HashMap<Integer, Boolean>();

    /**
     * mPageLayout is used only after setContentView has loaded the layout. launcherTask is built
     * before PluginBridge because the bridge takes its config store. Either id is passed on
     * unchanged as -1 when its extra is missing from the intent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //加载布局资源首先领到intent里面的id和 workspaceId
        setContentView(R.layout.page_choose_source);
        Intent intent = getIntent();
        long launcherId = intent.getLongExtra("velvito_launcher_id",
                -1);
        workspaceId = intent.getLongExtra("velvito_workspace_id", -1);
        launcherTask = new LauncherDataManager(this, launcherId);
        iconProvider = new PluginBridge(this, launcherTask.getConfigStore(),
                "default");
        mPageLayout.setOnPageChangedListener(this);
        // With scrolling off, pages in this class change only through the setCurrentPage calls
        // made by the title items.
        mPageLayout.setCanScroll(false);

        //Api 19以上 加上状态条的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the content view is padded by the status bar height so the layout
            // starts below the bar.
            View contentView = getContentView();
            contentView.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        }
        // Both pickers get the same launcherTask, workspaceId and iconProvider instances.
        systemPageController = new WidgetPickerPage(this, mSystemContainer);
        localPageController = new PluginPickerPage(this, mLocalContainer);
        systemPageController.setDataSource(launcherTask);
        systemPageController.setWorkspaceId(workspaceId);
        systemPageController.setWorkspaceListener(iconProvider);
        localPageController.setSource(launcherTask);
        localPageController.setWorkspaceId(workspaceId);
        localPageController.setBridge(iconProvider);

        // Both pages start as not yet visited. OnPageChanged unboxes these entries, so both keys
        // must exist before the first page change or get() would yield null.
        pageSelectedMap.put(0, false);
        pageSelectedMap.put(1, false);
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_item:
                mPageLayout.setCurrentPage(0);
                mLeftTitle.setChecked(true);
                mRightTitle.setChecked(false);
                break;
            case R.id.title_right_item:
                // Below Jelly Bean the widget page is not shown. requestAddWidget(null) is called
                // on the widget picker instead, and the title check states stay as they were.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPageLayout.setCurrentPage(1);
                    mRightTitle.setChecked(true);
                    mLeftTitle.setChecked(false);
                } else {
                    systemPageController.requestAddWidget(null);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onVisibilityChanged(boolean switchToCurrent) {
    }

    /**
     * On the first visit to page 0 the plugin picker gets only onFinish. On the first visit to
     * page 1 the widget picker gets onFinish followed by onResumePage. Later visits to either page
     * call only onResumePage, and indexes other than 0 and 1 are ignored.
     */
    @Override
    public void OnPageChanged(View page, int index, int pageCount) {
        switch (index) {
            case 0:
                if (!pageSelectedMap.get(index)) {
                    localPageController.onFinish();
                    pageSelectedMap.put(index, true);
                } else {
                    localPageController.onResumePage();
                }
                break;
            case 1:
                if (!pageSelectedMap.get(index)) {
                    systemPageController.onFinish();
                    systemPageController.onResumePage();
                    pageSelectedMap.put(index, true);
                } else {
                    systemPageController.onResumePage();
                }
                break;
        }

    }

}
