/*
 * Keeps one process-wide helper that holds a login-check listener and reacts to login-state
 * events. getInstance creates it lazily; every later call returns the same object and ignores its
 * argument. Setting a listener and an event reporting LoginState.LOGIN both lead to
 * onAccountChanged.
 */
package app.download;

import android.app.Application;

import com.velvito.android.account.LoginState;

public class AccountHelper{
    
    private final Application app;
    private AccountManager2 listener;

    private AccountHelper(Application app) {
        super();
        this.app = app;
    }

	private static AccountHelper instance;
	
	/**
	 * Synchronized so two threads cannot each create an instance. The app argument is used only on
	 * the first call.
	 */
	public static synchronized AccountHelper getInstance(Application app) {
		if(instance == null) {
			instance = new AccountHelper(app);
		}
		return instance;
	}
	
    public static void initialize(Application app) {}
    
    public static void reset(Application app) {}

    public void release() {
    }

    public static void prepare(final Application app) {

    }

    /**
     * 设置登录校验监听者
     *
     * @param listener 登录校验监听者
     */
    public void setLoginListener(AccountManager2 listener) {
        this.listener = listener;
        // Runs the account handling at once, so the new listener is applied to the current account
        // without waiting for a login event.
        onAccountChanged();
    }

    /**
     * Only a transition whose new state is LOGIN triggers onAccountChanged. The old state is
     * ignored.
     */
    @EventTag("acc-act-4")
    private void onLoginStateChanged(@EventParam("acc-param-4") LoginState oldState,
                                     @EventParam("acc-param-5") LoginState state) {
        if (state == LoginState.LOGIN) {
            onAccountChanged();
        }
    }

    private void onAccountChanged() {

    }

}
