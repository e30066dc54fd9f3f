package app.download;

import android.app.Application;
import android.os.IBinder;

/**
 * Publishes the binder of the account service part to the clients of this process.
 */
public class AccountServiceRegistrar {

    private static volatile IBinder accountService;

    private final Application app;

    public AccountServiceRegistrar(Application app) {
        this.app = app;
    }

    public void register(IBinder binder) {
        accountService = binder;
        IconLog.info("login", "account service registered in %s", app.getPackageName());
    }

    public static IBinder getAccountService() {
        return accountService;
    }
}
