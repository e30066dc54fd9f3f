package app.download;

import android.app.Application;
import android.app.Service;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.aidl.BaseStub;
import com.velvito.android.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The account part of the configure service ("account_manager_service"): the binder side of
 * AccountManagerProxy. Calls go to the process-wide AccountManager3; remote listeners are kept
 * until their process dies.
 */
public class AccountListenerRegistry extends AidlCallbackBase implements ServiceHost {

    final List<BinderDeathWatcher> deathWatchers = new ArrayList<BinderDeathWatcher>();

    final Listeners listeners = new Listeners();

    private Application application;

    private ServiceManager manager;

    public AccountListenerRegistry() {
        super("com.velvito.android.account.ACCOUNT_MANAGER");
    }

    /**
     * Created on first use with the store of the values part.
     */
    final AccountManager3 getAccount() {
        AccountManager3 account = AccountManager3.getInstance();
        if (account == null) {
            ServiceHost values = manager.findService(ConfigManager.VALUES_SERVICE);
            NamespacedPreferences prefs = values instanceof ConfigSource
                    ? ((ConfigSource) values).getConfig() : null;
            account = AccountManager3.getOrCreate(application, prefs);
        }
        return account;
    }

    final void registerListener(IBinder binder) {
        if (binder == null) {
            return;
        }
        UserAccountListener listener = new AccountListenerProxy(binder);
        BinderDeathWatcher watcher = new BinderDeathWatcher(this, listener, binder);
        try {
            binder.linkToDeath(watcher, 0);
        } catch (RemoteException e) {
            return;
        }
        synchronized (deathWatchers) {
            deathWatchers.add(watcher);
        }
        listeners.register(listener);
    }

    @Override
    public boolean onTransact(BaseStub stub, int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 1: {
                stub.enforceDescriptor(data);
                UserData user = getAccount().getCurrentUserData();
                reply.writeNoException();
                reply.writeString(user != null ? user.toJSONString() : null);
                return true;
            }
            case 2: {
                stub.enforceDescriptor(data);
                BaseUserData user = getAccount().getLocalBaseUserData();
                reply.writeNoException();
                reply.writeString(user != null ? user.toJSONString() : null);
                return true;
            }
            case 3:
                stub.enforceDescriptor(data);
                getAccount().refreshUser();
                reply.writeNoException();
                return true;
            case 4:
                stub.enforceDescriptor(data);
                getAccount().logout();
                reply.writeNoException();
                return true;
            case 5:
                stub.enforceDescriptor(data);
                getAccount().login();
                reply.writeNoException();
                return true;
            case 6:
                stub.enforceDescriptor(data);
                getAccount().refresh();
                reply.writeNoException();
                return true;
            case 7:
                stub.enforceDescriptor(data);
                registerListener(data.readStrongBinder());
                reply.writeNoException();
                return true;
            case 8: {
                stub.enforceDescriptor(data);
                String app = data.readString();
                String ex = data.readString();
                String token = getAccount().requestToken(app, ex);
                reply.writeNoException();
                reply.writeString(token);
                return true;
            }
            case 9:
                stub.enforceDescriptor(data);
                int state = getAccount().getLoginState().ordinal();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case 10:
                stub.enforceDescriptor(data);
                long serverTime = getAccount().getServerTime();
                reply.writeNoException();
                reply.writeLong(serverTime);
                return true;
            case 11:
                stub.enforceDescriptor(data);
                getAccount().setUserId(data.readLong());
                reply.writeNoException();
                return true;
            case 12:
                stub.enforceDescriptor(data);
                getAccount().setToken(data.readString());
                reply.writeNoException();
                return true;
            case 13:
                stub.enforceDescriptor(data);
                getAccount().setNickName(data.readString());
                reply.writeNoException();
                return true;
            case 14:
                stub.enforceDescriptor(data);
                getAccount().setLoginType(data.readInt());
                reply.writeNoException();
                return true;
            case 15: {
                stub.enforceDescriptor(data);
                UserData user = getAccount().getUserData();
                reply.writeNoException();
                reply.writeString(user != null ? user.toJSONString() : null);
                return true;
            }
            case 16: {
                stub.enforceDescriptor(data);
                BaseUserData user = getAccount().getBaseUserData();
                reply.writeNoException();
                reply.writeString(user != null ? user.toJSONString() : null);
                return true;
            }
            case 17:
                stub.enforceDescriptor(data);
                getAccount().clearCache();
                reply.writeNoException();
                return true;
            case 18: {
                stub.enforceDescriptor(data);
                int counter = data.readInt();
                long size = data.readLong();
                getAccount().setCounter(counter, size);
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void attach(Service service, ServiceManager mgr) {
        application = service.getApplication();
        manager = mgr;
    }

    @Override
    public void detach() {
    }

    @Override
    public void release() {
    }

    /**
     * The remote listeners, added to and removed from the account.
     */
    final class Listeners {

        void register(UserAccountListener listener) {
            getAccount().addListener(listener);
        }

        void unregister(UserAccountListener listener) {
            AccountManager3 account = AccountManager3.getInstance();
            if (account != null) {
                account.removeListener(listener);
            }
        }
    }
}
