/*
 * Holds the process-wide account session as a singleton. It loads the saved full user and base
 * user from AccountStore, derives a login state from them, and forwards every account callback to
 * the registered UserAccountListeners. Most actions either post a numbered message to the
 * AccountHandler built around this instance or submit a request task to the shared TaskExecutor;
 * each task gets the handler, this manager and usually a clone of the user. setUser and
 * setBaseUser persist a new value, recompute the state and notify listeners. Session fields are
 * guarded by the manager's monitor, and the listener list by its own lock.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.R;
import com.velvito.android.account.activity.LoginActivity;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.InviteData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class AccountManager3 extends PeriodicTask implements UserAccountListener{
    /**
     * AccountHandler bound to this manager; the message code posted to it selects the work, and
     * request tasks are given it as well.
     */
    final Handler handler;
    /**
     * Persists both users and the invite-checked flag; it is created before initialize reads from
     * it.
     */
    final AccountStore store;
    final Application app;
    /**
     * Created lazily by getOrCreate, so getInstance returns null until then.
     */
    private static AccountManager3 instance;
    final TaskExecutor executor;
    private final IUiListener loginListener;
    private final IUiListener shareListener;
    final com.tencent.tauth.Tencent tencent;
    boolean requestPending;
    boolean syncing;
    /**
     * Guarded by its own lock rather than the manager's, so adding a listener does not wait on the
     * session lock.
     */
    private final List<UserAccountListener> listeners;
    private UserData user;
    private BaseUserData baseUser;
    /**
     * Current state, which may be the transient LOADING.
     */
    LoginState loginState;
    /**
     * Last state other than LOADING; setLoginState compares against this, not against loginState.
     */
    private LoginState lastLoginState;
    /**
     * baseTime (wall clock) and baseClock (elapsed clock) are both captured at construction, in
     * seconds. getServerTime adds the elapsed time since then to baseTime.
     */
    long baseTime;
    long baseClock;
    /**
     * Set by refreshUser and consumed by the next change to LOGIN or NOT_LOGIN, which shows one
     * result toast.
     */
    private boolean toastPending;
    /**
     * Set by startQqLogin and read through isLoginRequested.
     */
    private boolean loginInProgress;

    static {
        instance = null;
    }

    /**
     * Private, so the only way in is getOrCreate. Every field is assigned before initialize, which
     * reads the store and posts to the handler.
     */
    private AccountManager3(Application app, NamespacedPreferences prefs) {
        super();
        this.handler = new AccountHandler(this);
        this.executor = TaskExecutor.getInstance();
        this.loginListener = new LoginListener(this);
        this.shareListener = new QqAuthCallback(this);
        this.requestPending = false;
        this.syncing = false;
        this.listeners = new ArrayList();
        this.user = null;
        this.baseUser = null;
        this.loginState = LoginState.UNKNOWN;
        this.lastLoginState = LoginState.UNKNOWN;
        this.baseTime = TimeUtils.currentSeconds();
        this.baseClock = TimeUtils.elapsedSeconds();
        this.toastPending = false;
        this.loginInProgress = false;
        this.app = app;
        this.store = new AccountStore(app, prefs);
        this.tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this.app);
        this.initialize();
    }

    /**
     * Class-synchronized so concurrent first calls build one manager; later calls ignore their
     * arguments and return the first instance.
     */
    public static synchronized AccountManager3 getOrCreate(Application app, NamespacedPreferences prefs) {
        if(AccountManager3.instance == null) {
            AccountManager3.instance = new AccountManager3(app, prefs);
        }

        return AccountManager3.instance;
    }

    public static synchronized AccountManager3 getInstance() {
        return AccountManager3.instance;
    }

    /**
     * Posts a startup message, restores both saved users, and only then derives the login state,
     * because updateLoginState reads both fields. It ends by posting the refresh message.
     */
    private void initialize() {
        ThreadManager.init();
        this.handler.sendEmptyMessage(1881145363);
        this.user = this.store.loadUser();
        this.baseUser = this.store.loadBaseUser();
        this.updateLoginState();
        this.scheduleRefresh();
    }

    /**
     * LOGIN needs a base user with a kubaId and a full user whose uid is not negative. For
     * example, with a kubaId set, uid -1 gives NOT_LOGIN and uid 0 gives LOGIN. Every other case,
     * including a null base user, is NOT_LOGIN, and this method never yields LOADING.
     */
    final synchronized void updateLoginState() {
        LoginState state = LoginState.NOT_LOGIN;
        if(this.baseUser != null && this.baseUser.kubaId != null) {
            state = LoginState.LOGIN;
            if(this.user == null || this.user.uid < 0L) {
                state = LoginState.NOT_LOGIN;
            }
        }

        this.setLoginState(state);
    }

    /**
     * Listeners are notified only when the new state differs from the last non-LOADING state. The
     * callbacks run while the manager lock is held.
     */
    synchronized void setLoginState(LoginState state) {
        this.loginState = state;
        LoginState lastState = this.lastLoginState;
        // LOADING is not remembered. After LOGIN, then LOADING, then LOGIN, the final LOGIN counts
        // as no change, so it fires neither listeners nor a toast.
        if(state != LoginState.LOADING) {
            this.lastLoginState = state;
        }

        if(lastState != this.loginState) {
            // A pending toast survives a change to LOADING and is shown only on the first change
            // to a settled state. A success toast also starts the invite check.
            if((this.loginState == LoginState.LOGIN || this.loginState == LoginState.NOT_LOGIN) && this.toastPending) {
                this.toastPending = false;
                switch(this.loginState) {
                    case LOGIN:
                        Toast.makeText(this.app, R.string.account_login_success, Toast.LENGTH_SHORT).show();
                        this.checkInvite();
                        break;
                    case NOT_LOGIN:
                        Toast.makeText(this.app, R.string.account_login_fail, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            this.onLoginStateChanged(lastState, this.loginState);
        }

    }

    @Override
    public synchronized UserData getCurrentUserData() {
        // A user with a positive uid whose details are not loaded posts a silent refresh. The
        // caller still gets the unloaded clone now, and uid 0 never triggers the refresh.
        if(this.user != null && this.user.uid > 0L && !this.user.isLoaded()) {
            this.refreshSilently();
        }

        return this.user == null?null:(UserData)this.user.clone();
    }

    /**
     * The order matters: save, then recompute the state (which may notify state listeners), then
     * send listeners a fresh clone of the new user.
     */
    synchronized void setUser(UserData user) {
        this.user = user;
        this.store.saveUser(this.user);
        this.updateLoginState();
        this.onUserInfo(this.getUserCopy());
    }

    /**
     * Unlike setUser, listeners receive the very object now held in baseUser, not a clone.
     */
    synchronized void setBaseUser(BaseUserData userData) {
        this.baseUser = userData;
        this.store.saveBaseUser(userData);
        this.updateLoginState();
        this.onUserLogin(userData);
    }

    final synchronized BaseUserData getBaseUserCopy() {
        return this.baseUser == null?null:(BaseUserData)this.baseUser.clone();
    }

    @Override
    public synchronized BaseUserData getLocalBaseUserData() {
        return this.baseUser == null?null:(BaseUserData)this.baseUser.clone();
    }

    /**
     * The toast flag is armed under the lock before the message is posted, so the state change
     * that follows the refresh shows its result.
     */
    @Override
    public void refreshUser() {
        synchronized(this) {
            this.toastPending = true;
        }

        this.handler.sendEmptyMessage(1881145348);
    }

    @Override
    public void logout() {
        this.handler.sendEmptyMessage(1881145349);
    }

    /**
     * Reads the field without taking the manager lock.
     */
    @Override
    public LoginState getLoginState() {
        return this.loginState;
    }

    @Override
    public void login() {
        this.refreshAll();
    }

    @Override
    public void refresh() {
        this.handler.sendEmptyMessage(1881145352);
    }

    /**
     * Returns null when no user is held. Otherwise the copy gets a token from
     * AccountApi.fetchToken, which receives a second copy, the handler and this manager.
     */
    @Override
    public UserData getUserData() {
        UserData data = this.getUserCopy();
        if(data != null) {
            data.token = AccountApi.fetchToken(this.getUserCopy(), this.handler, this, true);
        }

        return data;
    }

    @Override
    public BaseUserData getBaseUserData() {
        // The kubaToken is fetched by the copy's kubaId.
        BaseUserData data = this.getBaseUserCopy();
        if(data != null) {
            data.kubaToken = AccountApi.fetchKubaToken(data.kubaId, this.handler, this, true);
        }

        return data;
    }

    @Override
    public String requestToken(String data, String signKey) {
        return AccountApi.signString(data, signKey);
    }

    /**
     * With baseTime 1000 and baseClock 50 captured at construction and elapsedSeconds now 80, the
     * result is 1000 + (80 - 50) = 1030.
     */
    @Override
    public synchronized long getServerTime() {
        return this.baseTime + (TimeUtils.elapsedSeconds() - this.baseClock);
    }

    /**
     * Each setter below captures the user state at submit time, so later changes to the held user
     * do not reach an already queued task.
     */
    @Override
    public void setUserId(long userId) {
        this.executor.submit(new UserInfoRequestTask(this.handler, userId, this.getLocalBaseUserData(), this));
    }

    @Override
    public void setToken(String token) {
        this.executor.submit(new SetTokenTask(this.handler, this.getUserCopy(), token, this));
    }

    @Override
    public void setNickName(String nickName) {
        this.executor.submit(new SetNickNameTask(this.handler, nickName, this.getUserCopy(), this));
    }

    @Override
    public void setLoginType(int type) {
        this.executor.submit(new SetLoginTypeTask(this.handler, type, this.getUserCopy(), this));
    }

    /**
     * Boxes the counter into a message sent after during milliseconds, the unit sendMessageDelayed
     * uses.
     */
    @Override
    public void setCounter(int counter, long during) {
        Message msg = this.handler.obtainMessage(1881145369, Integer.valueOf(counter));
        this.handler.sendMessageDelayed(msg, during);
    }

    /**
     * Submits an InviteCodeTask for the current user copy; no local store is touched here.
     */
    @Override
    public void clearCache() {
        this.executor.submit(new InviteCodeTask(this.handler, this.getUserCopy(), this));
    }

    @Override
    public void addListener(UserAccountListener listener) {
        // Null is ignored and duplicates are kept, so a listener added twice is called twice.
        // removeListener drops one occurrence per call.
        if(listener != null) {
            synchronized(this.listeners) {
                this.listeners.add(listener);
            }
        }

    }

    void removeListener(UserAccountListener listener) {
        if(listener != null) {
            synchronized(this.listeners) {
                this.listeners.remove(listener);
            }
        }

    }

    @Override
    public void onUserInfo(UserData result) {
        // Each forwarding method loops under the list lock and drops a RemoteException from one
        // listener, so the rest are still called. A callback must not add or remove listeners,
        // because the loop iterates the list directly.
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onUserInfo(result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onUserLogin(BaseUserData data) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onUserLogin(data);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onLoginStateChanged(LoginState oldState, LoginState state) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onLoginStateChanged(oldState, state);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onUserUpdated(long userId, UserData user) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onUserUpdated(userId, user);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onError(errorCode);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onStringResultAlt(ResultData<String> result) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onStringResultAlt(result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onUserDataLoaded(int type, ResultData<UserData> result) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onUserDataLoaded(type, result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onTokenReceived(ResultData<String> result) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onTokenReceived(result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void onStringResult(ResultData<String> result) {
        synchronized(this.listeners) {
            for (UserAccountListener listener : this.listeners) {
                try {
                    listener.onStringResult(result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IconLog.info("test_account", new Object[]{"Mgr onActivityResult: ", data});
        // Only request code 11101, which the log line calls REQUEST_API, is handed to
        // Tencent.handleResultData with the share listener. Other codes are just logged.
        if(requestCode == 11101) {
            IconLog.info("test_account", new Object[]{"Mgr onActivityResult: requestCode == Constants.REQUEST_API"});
            Tencent.handleResultData(data, this.shareListener);
        }

    }

    public final void loginWithActivity(Activity activity) {
        // Ends any existing Tencent session first, so each login starts without a previous one;
        // loginListener receives the outcome.
        this.tencent.logout(activity);
        this.tencent.login(activity, "", this.loginListener);
    }

    final void scheduleRefresh() {
        this.handler.sendEmptyMessage(1881145354);
    }

    /**
     * Marks a login as requested, shows a long waiting toast and launches LoginActivity with the
     * application context.
     */
    final void startQqLogin() {
        this.setLoginInProgress(true);
        Toast.makeText(this.app, R.string.account_login_waiting_qq_toast, Toast.LENGTH_LONG).show();
        LoginActivity.start(this.app);
    }

    synchronized void setLoginInProgress(boolean progress) {
        this.loginInProgress = progress;
    }

    public synchronized boolean isLoginRequested() {
        return this.loginInProgress;
    }

    /**
     * Also requires kubaToken, which updateLoginState ignores, so the login state can say LOGIN
     * while this returns true.
     */
    final synchronized boolean isLoggedOut() {
        return this.baseUser == null || this.baseUser.kubaId == null || this.baseUser.kubaToken == null;
    }

    final void refreshAll() {
        this.handler.sendEmptyMessage(1881145350);
    }

    /**
     * Uses a different message code from refreshAll; getCurrentUserData uses this one for unloaded
     * users.
     */
    private void refreshSilently() {
        this.handler.sendEmptyMessage(1881145351);
    }

    final synchronized UserData getUserCopy() {
        return this.user == null?null:(UserData)this.user.clone();
    }

    /**
     * Skipped once the store reports the invite as checked. A valid invite that is already handled
     * goes straight to the handler as a ResultData with error code 0; otherwise EnsureInviteTask
     * is submitted. Any exception is swallowed, so it cannot escape setLoginState.
     */
    private void checkInvite() {
        try {
            if(!this.store.isInviteChecked()) {
                InviteData invite = InviteData.load(this.app);
                if(invite != null && invite.isValid()) {
                    if(invite.isHandled()) {
                        ResultData result = new ResultData();
                        result.errorCode = 0;
                        result.data = invite;
                        this.handler.obtainMessage(1881145362, result).sendToTarget();
                    } else {
                        this.executor.submit(new EnsureInviteTask(this.handler, this, this.getUserCopy(), invite));
                    }
                }
            }
        } catch (Exception e) {
            ;
        }
    }
}
