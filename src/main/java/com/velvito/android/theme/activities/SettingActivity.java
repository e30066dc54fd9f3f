/*
 * Hosts the theme settings pages as a page stack and routes incoming intents to the right page. On
 * a first launch with no stored launcher it shows the welcome page; otherwise routeStartup picks
 * the push comment page, the launcher preview or the theme picker. onNewIntentReceived maps the
 * "velvito_guid_type" extra to an image editor, a background image save, the comment page or a
 * widget edit page. For the save, handleMessage later shows the preview page and closes the wait
 * dialog.
 */
package com.velvito.android.theme.activities;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velvito.android.bean.Bean;
import com.velvito.android.context.StackViewActivity;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.bean.PushMsgInfo;

import app.download.AppUtils;
import app.download.CommentPage;
import app.download.DialogFactory;
import app.download.EditPageActivity;
import app.download.HandlerFactory;
import app.download.IconImageEditPage;
import app.download.IconLog;
import app.download.LauncherDao;
import app.download.LauncherPreviewActivity;
import app.download.MessageCallback;
import app.download.MessageDispatcher;
import app.download.NoOpResultCallback;
import app.download.PicturePreviewPage;
import app.download.PushRegistrar;
import app.download.SaveImageTask;
import app.download.SessionManager;
import app.download.TaskExecutor;
import app.download.TaskKeyProvider;
import app.download.ThemeApplyCallback;
import app.download.ThemePickerActivity;
import app.download.ThemeResultCallback;
import app.download.ThemeWelcomePage;
import app.download.UpdateInfo;
import app.download.WaitDialog;

public class SettingActivity extends StackViewActivity implements TaskKeyProvider, MessageCallback {
    /**
     * Per-instance key built from hashCode and returned by injectViews.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();
    /**
     * Static flag shared across instances. Intent extras set it to true and nothing in this class
     * resets it; routeStartup reads it to choose the launcher preview over the theme picker.
     */
    public static boolean setAsDefaultLauncher = false;
    private WaitDialog loadingDialog;
    private Dialog updateDialog;   //版本升级的dialog
    private MessageDispatcher uiMessenger = HandlerFactory.createOnMainLooper(this);

    /**
     * Static accessors let other classes reach an instance's update dialog and open it.
     */
    public static Dialog getUpdateDialog(SettingActivity settingActivity) {
        return settingActivity.updateDialog;
    }


    public static void showUpdate(SettingActivity settingActivity, UpdateInfo updateInfo, boolean isNecessary) {
        settingActivity.showUpdateDialog(updateInfo, isNecessary);
    }


    @Override
    public String injectViews() {
        return taskKey;
    }


    /**
     * Pushes the welcome page only on a first launch with zero stored launchers; otherwise
     * routeStartup decides. Session and push registration run in both cases, after any page is
     * pushed.
     */
    @Override
    protected void onStackRestored(boolean firstTime) {
        super.onStackRestored(firstTime);
        if (getConfigManager().isFirstLaunch() && LauncherDao.getInstance(getContext()).getLauncherCount() == 0) {//如果是第一次进入
            Intent intent = new Intent(getContext(), ThemeWelcomePage.class);
            pushPage(intent, false);
        } else {
            routeStartup(firstTime);
        }
        SessionManager.getInstance().initialize(this, "YOUR_APP_ID", getApplication().getPackageName(), AppUtils.getMetaData("UMENG_CHANNEL"), new NoOpResultCallback(this));
        PushRegistrar.getInstance().register(SettingActivity.this, "YOUR_APP_ID", getApplication().getPackageName(), new ThemeResultCallback(this));
    }

    /**
     * Builds the message from an optional forced-update notice followed by the update content. For
     * example, isNecessary true with empty content gives just the notice line. Back and outside
     * touches cannot cancel the dialog, so the user must press a button handled by
     * ThemeApplyCallback.
     */
    private void showUpdateDialog(UpdateInfo info, boolean isNecessary) {
        ThemeApplyCallback listener = new ThemeApplyCallback(this, isNecessary, info);
        String msg = "";
        if (isNecessary) {
            msg += "亲，您的客户端版本过低，无法正常使用，请及时更新到最新版本。\n";
        }
        if (!TextUtils.isEmpty(info.content)) {
            msg += "更新内容：\n" + info.content;
        }
        updateDialog = DialogFactory.createConfirmDialog(SettingActivity.this, "新版本更新提醒", msg, "取消", "确定", true, listener);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Records the default-launcher extra first, then maps the "velvito_guid_type" string to a
     * numeric case. An unknown or missing value leaves type at -1, and nothing further happens.
     */
    @Override
    protected void onNewIntentReceived(Intent intent) {
        super.onNewIntentReceived(intent);
        if (intent.getBooleanExtra("is_set_default_luancher", false)) {//whether setting as default launcher
            setAsDefaultLauncher = true;
        }
        final String scheme = intent.getStringExtra("velvito_guid_type");

        if (scheme != null) {
            int type = -1;
            switch (scheme) {
                case "is_from_bind_widget":
                    type = 2;
                    break;
                case "is_from_choose_widget":
                    type = 3;
                    break;
                case "is_choose_img_back":
                    type = 0;
                    break;
                case "velvito_from_push_niti":
                    type = 1;
                    break;
                case "is_from_config_widget":
                    type = 4;
                    break;
                default:
            }
            switch (type) {
                //选择图片后的返回
                case 0:
                    String imgPath = intent.getStringExtra("choose_img_path");
                    // The value stored under flag key 4096 decides what happens to a picked image.
                    // 4099 and 4100 open the icon editor, 4103 launches it, 4102 saves in the
                    // background behind a wait dialog, and any other value ignores the image.
                    int flag = getConfigManager().getFlagStore().getFlag(4096);
                    switch (flag) {
                        case 4099:
                        case 4100:
                            openImageEditor(imgPath, flag);
                            break;
                        case 4103:
                            launchImageEditor(imgPath);
                            break;
                        case 4102:
                            loadingDialog = new WaitDialog(this);
                            loadingDialog.show();
                            // The task gets a copy of uiMessenger and the intent; handleMessage's
                            // 1879113953 case later dismisses the dialog created here.
                            TaskExecutor.getInstance().execute(new SaveImageTask(uiMessenger.copy(), SettingActivity.this, intent));
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    handlePushIntent(intent);
                    return;
                case 2:
                case 3:
                    // Bind and choose cases send the scheme as the action, the widget id (default
                    // -1) and the add-new flag to EditPageActivity, with
                    // intent_flag_add_widget_res fixed at -1.
                    boolean isBindWidget = intent.getBooleanExtra("key_is_add_new_widget", false);
                    int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    Intent widgetEditIntent = new Intent(getContext(), EditPageActivity.class);
                    widgetEditIntent.setAction(scheme);
                    widgetEditIntent.putExtra("key_is_add_new_widget", isBindWidget);
                    widgetEditIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    widgetEditIntent.putExtra("intent_flag_add_widget_res", -1);
                    pushPage(widgetEditIntent, false);
                    return;
                case 4:
                    // Configuring a widget forwards its id and provider component to
                    // EditPageActivity under the same scheme action.
                    int configWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    ComponentName componentName = intent.getParcelableExtra("appWidget_provider");
                    Intent configWidgetIntent = new Intent(getContext(), EditPageActivity.class);
                    configWidgetIntent.setAction(scheme);
                    configWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configWidgetId);
                    configWidgetIntent.putExtra("appWidget_provider", componentName);
                    pushPage(configWidgetIntent, false);
                    return;
                default:
            }
        }
    }

    /**
     * Static path that handleMessage reads when the background save completes; nothing in this
     * class writes it.
     */
    public static String pendingImagePath;//待编辑的照片文件路径

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        getWindow().addFlags(1073741824);
    }

    /**
     * Back is swallowed while the welcome page is anywhere on the page stack, so back cannot leave
     * it; other keys go to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasWelcomePage = getPageStack().hasPage(ThemeWelcomePage.class);
        if ((KeyEvent.KEYCODE_BACK == keyCode) && hasWelcomePage) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every finish plays a fixed exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130968587, 2130968620);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Pushes IconImageEditPage with the path under "choose_img_path".
     */
    private void launchImageEditor(final String imagePath) {
        Intent intent = new Intent(this, IconImageEditPage.class);
        intent.putExtra("choose_img_path", imagePath);
        pushPage(intent, false);
    }

    @Override
    protected boolean needsConfigure() {
        return false;
    }

    /**
     * Opens the picture preview for pendingImagePath and closes the wait dialog created in the
     * 4102 branch of onNewIntentReceived.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113953:
                String filePath = pendingImagePath;
                Intent intent = new Intent(SettingActivity.this, PicturePreviewPage.class);
                intent.putExtra("choose_img_path", filePath);
                pushPage(intent, false);
                loadingDialog.dismiss();
                break;
            default:
        }
    }

    /**
     * Parses the "velvito_comemnt_data" JSON into PushMsgInfo. On success it copies the theme
     * author id, name and picture into an OnlineThemeData and pushes CommentPage with notice type
     * 3. A failed parse pushes nothing.
     */
    private void handlePushIntent(Intent intent) {
        String jsonString = intent.getStringExtra("velvito_comemnt_data");
        PushMsgInfo msgInfo = Bean.fromJSON(jsonString, PushMsgInfo.class);
        IconLog.debug("test_push", "========UmengPush=======", msgInfo);
        Intent commentIntent = new Intent(getApplication(), CommentPage.class);
        if (msgInfo != null) {
            OnlineThemeData data = new OnlineThemeData();
            data.setAuthorId(msgInfo.getThemeUid());
            data.setAuthorName(msgInfo.getThemeUname());
            data.setAuthorPic(msgInfo.getThemeLogo());
            commentIntent.putExtra("velvito_online_theme", data.toJSONString());
            commentIntent.putExtra("velvito_comemnt_notice", 3);
            pushPage(commentIntent, true);
        }
    }


    /**
     * 启动时，根据intent的信息判断启动的子页面
     */
    private void routeStartup(boolean firstTime) {
        // A launch from a push notification goes to the comment page. Otherwise the
        // default-launcher extra may set the static flag, and a page is pushed only when firstTime
        // is false: the launcher preview if the flag is set, else the theme picker.
        final Intent intent = getIntent();
        if ("velvito_from_push_niti".equals(intent.getStringExtra("velvito_guid_type"))) {
            handlePushIntent(intent);
        } else {
            boolean setAsDefault = intent.getBooleanExtra("is_set_default_luancher", false);
            if (setAsDefault) {
                setAsDefaultLauncher = true;
            }
            if (!firstTime) {
                Intent i = new Intent(SettingActivity.this, ThemePickerActivity.class);
                pushPage((setAsDefaultLauncher ? new Intent(SettingActivity.this, LauncherPreviewActivity.class) : i), true);
            }
        }
    }

    /**
     * 启动对应的图像编辑页
     */
    private void openImageEditor(final String imagePath, final int flag) {
        // Pushes IconImageEditPage with the path under "choose_img_path", the same extra
        // launchImageEditor uses.
        Intent intent = new Intent(this, IconImageEditPage.class);
        intent.putExtra("choose_img_path", imagePath);
        pushPage(intent, false);
    }
}
