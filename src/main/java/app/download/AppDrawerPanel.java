/*
 * A full-screen list of app entries that can be launched, selected and then unhidden or
 * uninstalled. onEnter must run first, because it inflates the views, creates the adapter and
 * selection bar, and registers for package and icon-cache events. attachTo adds the panel to a
 * container, and onDetach removes those registrations. A long press enters edit mode. The
 * selection bar's buttons reach shouldDismiss, which either runs a DelAppTask in the background or
 * queues one uninstall message per selected entry. Both paths come back through handleMessage on
 * the main looper, where the list, dialog and bar are updated.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CheckBox;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppDrawerPanel extends PageLifecycle implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        IconActionListener, ClickDismissFilter, PackageListener, 
        CacheListener<ComponentName, Drawable>, MessageCallback
{
    IconActionPanel selectionBar;
    /**
     * Entries the user has ticked in edit mode. It is cleared on leaving edit mode, on show2 and
     * after a delete pass.
     */
    List<IconEntryInfoBean> selectedIcons = new ArrayList<IconEntryInfoBean>();
    boolean editMode = false;
    Activity activity;
    NativeAppIconCache iconManager;
    /**
     * Row holders keyed by component, used by onEntryLoaded to put a late-loaded icon on the row
     * still showing it.
     */
    Map<ComponentName, ViewHolder> componentViews = new HashMap<ComponentName, ViewHolder>();

    private ViewGroup rootView;
    private ListView listView;
    private IconSelectAdapter adapter;
    private TitleView titleView;
    private ImageButton closeButton;
    private ImageButton moreButton;
    private ViewVisibilityAnimator panel;
    /**
     * Bound to the main looper, so handleMessage and the posted runnables from DelAppTask run on
     * the UI thread and may touch the adapter and its lists.
     */
    private MessageDispatcher messenger = HandlerFactory.createOnLooper(this, Looper.getMainLooper());
    private List<IconEntryInfoBean> icons = new ArrayList<IconEntryInfoBean>();
    /**
     * Set when a DelAppTask is started and cleared by show2.
     */
    private boolean deleteRunning;
    boolean selectionChanged;
    /**
     * Entry removed by the last onPackageRemoved, kept so onPackageAdded can restore its hide
     * record if the same package comes back.
     */
    private IconEntryInfoBean pendingBean;
    private String pendingKey = "";
    private WaitDialog progressDialog;
    private RefreshListener listener;
    private boolean shown;
    /**
     * Scroll position captured on each item click, restored after a delete pass so the list does
     * not jump to the top.
     */
    private int firstVisiblePos;
    private Lock lock = new ReentrantLock();

    public AppDrawerPanel(Activity context) {
        activity = context;

    }

    public void setIcons(List<IconEntryInfoBean> icons) {
        // Copies into a new list so later removals by this panel do not change the caller's list.
        // onEnter must have run, since adapter and listView are created there.
        this.icons = new ArrayList<IconEntryInfoBean>();
        for (IconEntryInfoBean icon : icons) {
            this.icons.add(icon);
        }
        adapter.setItems(this.icons);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Every view reference below depends on this inflate. Calling hide, show2, attachTo or
        // setIcons before onEnter would hit null fields.
        rootView = (ViewGroup) View.inflate(activity, R.layout.ilop_activity_drawer_select, null);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        titleView = (TitleView) rootView.findViewById(R.id.id_title_view);
        closeButton = (ImageButton) rootView.findViewById(R.id.id_close);
        moreButton = (ImageButton) rootView.findViewById(R.id.id_more);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        panel = new ViewVisibilityAnimator(rootView);
        panel.setOutAnimationRes(R.anim.ilop_slide_out_bottom);
        panel.setInAnimationRes(R.anim.ilop_slide_in_bottom);
        listView.setOnItemClickListener(this);        
        listView.setOnItemLongClickListener(this);
        adapter = new IconSelectAdapter(this, activity);
        adapter.setItems(icons);
        listView.setAdapter(adapter);
        final PackageEventNotifier notifier = PackageEventNotifier.getInstance();
        notifier.addListener(this);        
        iconManager = NativeAppIconCache.getInstance(getApplication());
        iconManager.addListener(this);
        selectionBar = new IconActionPanel(activity);
        // The bar is resumed and attached here but starts hidden. Later show and hide calls toggle
        // it without re-attaching.
        selectionBar.onResume();
        selectionBar.attachTo(rootView);
        // The bar receives this panel both as click filter, through shouldDismiss, and as
        // listener, through onShown and onHidden.
        selectionBar.setCount(R.string.menu_list_cancel_hide);
        selectionBar.setClickFilter(this);
        selectionBar.setListener(this);
        progressDialog = new WaitDialog(activity);
    }

    /**
     * Runs while the selection bar is shown. It hides the title controls and adds 15 dp of top
     * padding to the list; showTitleBar undoes both. The null checks make both calls do nothing
     * before onEnter.
     */
    private void hideTitleBar() {
        if (titleView != null && listView != null) {
            titleView.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            listView.setPadding(0, (int) (AppUtils.dpToPx(15, activity)), 0, 0);
        }
    }

    private void showTitleBar() {
        if (titleView != null && listView != null) {
            titleView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            listView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onLeave() {
        super.onLeave();
    }

    @Override
    protected void onDetach() {
        // Undoes the two listener registrations from onEnter, so the singleton notifier and cache
        // stop calling back into a detached panel.
        final PackageEventNotifier notifier = PackageEventNotifier.getInstance();
        notifier.removeListener(this);
        iconManager.removeListener(this);
        super.onDetach();
    }

    private Application getApplication() {
        return activity.getApplication();
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void exitEditMode() {
        editMode = false;
        adapter.notifyDataSetChanged();
    }

    public void attachTo(ViewGroup rootContainer) {
        // From KitKat on, the root view is padded by the status bar height, and by the navigation
        // bar height when needed, so content clears the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ViewUtils.getStatusBarHeight();
            int fitnavHeight = 0;
            if (ViewUtils.needFitNavigationBar()) {
                fitnavHeight = ViewUtils.getNavigationBarHeight();
            }
            rootView.setPadding(0, statusBarHeight, 0, fitnavHeight);
        }
        ViewGroup.LayoutParams layoutParams = ViewUtils.generateDefaultLayoutParams(rootContainer);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // rootView comes from onEnter, so attachTo must follow it.
        rootContainer.addView(rootView, layoutParams);
    }

    public void hide() {
        panel.hide();
        onStop();
        shown = false;
        if (selectionBar.isShowing()) {
            selectionBar.hide();
        }
    }

    /**
     * Resets the per-showing state, namely the delete flag and the selection, and makes the list
     * focusable in touch mode.
     */
    public void show2() {
        shown = true;
        deleteRunning = false;
        onPause();
        panel.show();
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        selectedIcons.clear();
    }

    public boolean isDeleting() {
        return deleteRunning;
    }

    /**
     * Opens the icon settings dialog when a PIN hash is stored; otherwise it opens the PIN lock
     * dialog.
     */
    public void showDeleteConfirm() {
        final ConfigManager cfgMgr = getConfigManager();
        if (cfgMgr.hasPinHash()) {
            final IconSettingsDialog dialog = new IconSettingsDialog(this, activity);
            dialog.show();
        } else {
            new PinLockDialog(activity, cfgMgr,
                    R.style.Theme_Dialog).show();
        }
    }


    public void setListener(final RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // sent by DelAppTask once the selected entries are removed
            case 1879113975:
                // Completion path of a delete pass. Edit mode always ends, but the list refresh,
                // scroll restore and toast happen only while the panel is shown. The dialog and
                // bar are closed in either case.
                editMode = false;
                if (isShown()) {
                    adapter.notifyDataSetChanged();
                    listView.setSelection(firstVisiblePos);
                    Toast.makeText(activity, activity.getResources().getString(R.string.ilop_theme_delete_app_complete),
                            Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                selectionBar.hide();
                // If the pass removed every entry, the listener is asked to refresh, just as the
                // close button does.
                if (icons.size() == 0) {
                    if (listener != null) {
                        listener.onRefresh2();
                    }
                }
                break;
            // uninstall request for one selected app; arg1 == 1 for non-system apps
            case 1879113974:
                IconEntryInfoBean item = (IconEntryInfoBean) msg.obj;
                // arg1 stays 0 for system apps and for packages that could not be looked up, so
                // only entries confirmed as non-system start the system uninstall screen.
                if (msg.arg1 == 1) {
                    // The lock is held only while the uninstall activity is being started.
                    lock.lock();
                    Intent intent = new Intent(Intent.ACTION_DELETE,
                            Uri.parse("package:" + item.getPackageName()));
                    activity.startActivity(intent);
                    lock.unlock();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_close: {
                // Both buttons hand off: close only asks the listener to refresh, and more opens
                // the PIN or settings dialog.
                if (listener != null) {
                    listener.onRefresh2();
                }
                break;
            }
            case R.id.id_more: {
                showDeleteConfirm();
                break;
            }            
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long itemId) {
        // Recorded before branching, so a later delete pass can restore this scroll position.
        firstVisiblePos = listView.getFirstVisiblePosition();
        if (editMode == false) {
            IconEntryInfoBean item = (IconEntryInfoBean) adapter.getItem(position);
            LauncherUtils.launchApp(activity, item);
        } else {
            // In edit mode a tap only flips the row's checkbox and marks the selection as changed;
            // selectedIcons is not touched here.
            selectionChanged = true;
            ((CheckBox) view.findViewById(R.id.selectBox))
                    .setChecked(!((CheckBox) view
                            .findViewById(R.id.selectBox)).isChecked());
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                   final int position, final long itemId) {
        // Turns on edit mode and shows the bar, then reuses onItemClick. Because editMode is now
        // true, the pressed row's checkbox is toggled. Returning true consumes the press so no
        // plain click follows.
        editMode = true;
        adapter.notifyDataSetChanged();
        selectionBar.show();
        selectionChanged = true;
        onItemClick(parent, view, position, itemId);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(int key, KeyEvent keyEvent) {
        // While editing, MENU toggles the selection bar and BACK leaves edit mode and drops the
        // selection. Returning false in every other case leaves the key to the caller.
        if (key == KeyEvent.KEYCODE_MENU && editMode) {
            if (selectionBar.isShowing()) {
                selectionBar.hide();
            } else {
                selectionBar.show();
            }
            return true;
        } else if (key == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            selectedIcons.clear();
            adapter.notifyDataSetChanged();
            if (selectionBar.isShowing()) {
                selectionBar.hide();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onEntryLoaded(final ComponentName key, final Drawable value) {
        // Icons arrive asynchronously from the cache. Only a row still registered for that
        // component is updated; otherwise the drawable is dropped.
        ViewHolder holder = componentViews.get(key);
        if (holder != null) {
            holder.icon.setImageDrawable(value);
        }
    }

    @Override
    public boolean shouldDismiss(final View view) {
        // Returns true for the hide and delete buttons and false for back or any other view.
        switch (view.getId()) {            
            case R.id.list_menu_back: {
                if (editMode) {
                    editMode = false;
                    selectedIcons.clear();
                    adapter.notifyDataSetChanged();
                    if (selectionBar.isShowing()) {
                        selectionBar.hide();
                    }
                }
                break;
            }
            case R.id.list_menu_hide: {
                // With a selection, the background task removes the hide records and the result
                // returns as a message to handleMessage. With nothing selected, edit mode just
                // ends.
                if (selectedIcons.size() > 0) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    deleteRunning = true;
                    // The panel's full list goes in the second argument and the selection in the
                    // third; DelAppTask's run works through the third.
                    DelAppTask task = new DelAppTask(this, icons, selectedIcons, messenger);
                    TaskExecutor.getInstance().execute(task);
                } else {
                    adapter.notifyDataSetChanged();
                    editMode = false;
                    selectionBar.hide();
                }
                return true;
            }
            case R.id.list_menu_del: {
                String systemAppNames = "";
                boolean hasSystemApp = false;
                PackageManager packageManager = activity.getPackageManager();
                // One message per selected entry is queued. Because they run on the main looper,
                // the uninstall screens start only after this method has returned and cleared the
                // selection.
                for (IconEntryInfoBean selectedIcon : selectedIcons) {
                    ApplicationInfo appInfo = null;
                    // arg1 starts at 0, so an entry whose package lookup throws
                    // NameNotFoundException is still sent but never uninstalled.
                    Message msg = messenger.copy().obtainMessage();
                    msg.what = 1879113974;
                    msg.obj = selectedIcon;
                    msg.arg1 = 0;
                    try {
                        appInfo = packageManager.getApplicationInfo(selectedIcon.packageName, PackageManager.GET_META_DATA);
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            hasSystemApp = true;
                            msg.arg1 = 0;
                            // systemAppNames collects system app labels, each followed by "、", for
                            // the toast below.
                            systemAppNames += selectedIcon.getLabel() + "、";
                        } else {
                            msg.arg1 = 1;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    messenger.copy().sendMessage(msg);
                }

                // Drops the trailing separator: labels "Mail" and "Clock" give "Mail、Clock、",
                // which becomes "Mail、Clock".
                if (systemAppNames.length() > 1) {
                    systemAppNames = systemAppNames.substring(0, systemAppNames.length() - 1);
                }

                if (hasSystemApp) {
                    Toast.makeText(
                            activity,
                            systemAppNames + " " + activity.getResources().getString(
                                    R.string.ilop_theme_delete_system_app),
                            Toast.LENGTH_SHORT).show();
                }
                // The selection is cleared right away. The queued messages carry their own entries
                // in msg.obj, so they do not depend on this list.
                selectedIcons.clear();
                editMode = false;
                selectionBar.hide();
                adapter.notifyDataSetChanged();
                // Records an analytics event for every press of the delete button, whatever was
                // selected.
                UmengAnalytics.onEvent(activity, "delete_app");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Restores the hide record only when the re-added package matches the last removed one.
        // Any other added package also clears the pending pair, so only the most recent removal
        // can be restored.
        if (packageName.equals(pendingKey) && pendingBean != null && icons != null && adapter != null) {
            ContentValues values = new ContentValues();
            values.put("appkey", pendingBean.getKey());
            activity.getContentResolver().insert(LauncherUris.HIDEAPP_URI, values);
        }
        pendingBean = null;
        pendingKey = "";
    }

    @Override
    public void onPackageReplaced(String packageName) {

    }

    @Override
    public void onPackageRemoved(String packageName, boolean replacing) {
        // Nothing is done before onEnter has created the adapter.
        if (icons == null || adapter == null) {
            return;
        }
        for (IconEntryInfoBean bean : icons) {
            if (bean.getPackageName().equals(packageName)) {
                // Only the first entry with this package is handled, because of the break below.
                // Its hide record is deleted and the entry is kept as pending for onPackageAdded.
                // The replacing flag is not consulted.
                activity.getContentResolver().delete(LauncherUris.HIDEAPP_URI, "appkey = ? ",
                        new String[]{bean.getKey()

                        });
                removeIcon(icons, bean);
                adapter.notifyDataSetChanged();
                pendingKey = packageName;
                pendingBean = bean;
                // If that removal empties the list, the listener is asked to refresh.
                if (icons.size() == 0) {
                    if (listener != null) {
                        listener.onRefresh2();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onComponentsChanged(String packageName, String[] components) {

    }

    public void removeIcon(List<IconEntryInfoBean> list, IconEntryInfoBean bean) {
        // Matches by key rather than by identity and scans from the end. With duplicates, only the
        // last match is removed: for keys [a, b, a] and key a, index 2 goes and the list becomes
        // [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getKey().equals(bean.getKey())) {
                list.remove(i);
                break;
            }
        }
    }

    @Override
    public void onShown() {
        // Called through IconActionListener, because onEnter registers this panel as the selection
        // bar's listener.
        hideTitleBar();
    }

    @Override
    public void onHidden() {
        showTitleBar();
    }

    final ConfigManager getConfigManager() {
        // Looked up through a custom system-service name on the activity. The cast assumes that
        // service returns a ConfigManager.
        return (ConfigManager) activity.getSystemService("configure_manager");
    }
}
