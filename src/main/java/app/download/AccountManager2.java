package app.download;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.activity.DuiBaActivity;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.account.duiba.DuiBaActionListener;

/**
 * Account facade of the app process, served as ConfigManager.getAccountManager() and
 * getSystemService("account_manager"). It wraps the AccountManager3 singleton and turns its
 * callbacks into "acc-act-*" events for the listeners added here (annotated with EventTag).
 * The getters return local copies and never touch the network.
 */
public class AccountManager2 implements UserAccountListener {

    private final AccountManager3 account;

    private final WeakEventBus<String> eventBus = new WeakEventBus<String>(Looper.getMainLooper());

    public AccountManager2(Application app, NamespacedPreferences prefs) {
        this.account = AccountManager3.getOrCreate(app, prefs);
        this.account.addListener(this);
    }

    public void addListener(Object listener) {
        eventBus.register(listener);
    }

    public void removeListener(Object listener) {
        eventBus.unregister(listener);
    }

    public LoginState getLoginState() {
        return account.getLoginState();
    }

    public UserData getUserData() {
        return account.getUserCopy();
    }

    /**
     * Like getUserData, but a known uid whose profile is not loaded yet starts a silent sync.
     */
    public UserData getCurrentUserData() {
        return account.getCurrentUserData();
    }

    public BaseUserData getBaseUserData() {
        return account.getLocalBaseUserData();
    }

    public BaseUserData getSession() {
        return account.getLocalBaseUserData();
    }

    /**
     * Server-synchronised clock in seconds, the "ts" of signed requests.
     */
    public long getServerTime() {
        return account.getServerTime();
    }

    public String makeSign(String uid, String token) {
        return account.requestToken(uid, token);
    }

    /**
     * Starts the QQ login (after the device account when there is none yet).
     */
    public void requestLogin() {
        account.refreshUser();
    }

    /**
     * Reloads the device (kuba) account and its token; listeners get "acc-act-2".
     */
    public void updateKubaToken() {
        account.refresh();
    }

    /**
     * Fetches a new user token; listeners get "acc-act-1".
     */
    public void updateUserToken() {
        account.handler.sendEmptyMessage(1881145351);
    }

    public void requestUserInfo(int counter) {
        account.setCounter(counter, 0L);
    }

    public void setNickName(String nickName) {
        account.setNickName(nickName);
    }

    public void uploadAvatar(String filePath) {
        account.executor.submit(new UploadPhotoTask(account.handler, filePath, account.getUserCopy(), account));
    }

    public void logout() {
        account.logout();
    }

    /**
     * Opens the DuiBa points mall; with no url, at the user's login-free mall address.
     */
    public static void openDuiBa(Context context, String url, DuiBaActionListener listener) {
        AccountManager3 account = AccountManager3.getInstance();
        UserData user = account == null ? null : account.getUserCopy();
        if (user == null || account.getLoginState() != LoginState.LOGIN) {
            Toast.makeText(context, R.string.account_not_login_in_duiba_page, Toast.LENGTH_SHORT).show();
            return;
        }
        if (url == null) {
            long ts = account.getServerTime();
            url = new UrlBuilder("http://account.service.example/duiba_login").addLongParam("uid", user.uid)
                    .addLongParam("ts", ts).addParam("sign", AccountApi.userSign(user, ts)).build();
        }
        DuiBaActivity.start(context, url);
    }

    @Override
    public void onUserInfo(UserData data) {
        eventBus.dispatch("acc-act-1", "acc-param-1", data);
    }

    @Override
    public void onUserLogin(BaseUserData userData) {
        eventBus.dispatch("acc-act-2", "acc-param-2", userData);
    }

    @Override
    public void onUserUpdated(long uid, UserData userData) {
        eventBus.dispatch("acc-act-3", "acc-param-3", uid, "acc-param-1", userData);
    }

    @Override
    public void onLoginStateChanged(LoginState oldState, LoginState newState) {
        eventBus.dispatch("acc-act-4", "acc-param-4", oldState, "acc-param-5", newState);
    }

    @Override
    public void onTokenReceived(ResultData<String> data) {
        eventBus.dispatch("acc-act-5", "acc-param-7", data);
    }

    @Override
    public void onError(int errorCode) {
        eventBus.dispatch("acc-act-6", "acc-param-6", errorCode);
    }

    @Override
    public void onStringResultAlt(ResultData<String> result) {
        eventBus.dispatch("acc-act-7", "acc-param-6", result);
    }

    @Override
    public void onUserDataLoaded(int requestCode, ResultData<UserData> result) {
        eventBus.dispatch("acc-act-8", "acc-param-8", result);
    }

    @Override
    public void onStringResult(ResultData<String> result) {
        eventBus.dispatch("acc-act-9", "acc-param-7", result);
    }

}
