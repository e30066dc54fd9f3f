package app.download;

import android.os.IBinder;
import android.os.RemoteException;

import com.velvito.android.configure.ISwitchCallback;
import com.velvito.android.configure.SwitchImpl;

/**
 * A switch callback registered under a name; the entry is dropped when the callback's process
 * dies.
 */
public class SwitchDeathRecipient implements IBinder.DeathRecipient {

    private final SwitchImpl owner;

    private final String name;

    private final ISwitchCallback callback;

    private final IBinder binder;

    public SwitchDeathRecipient(SwitchImpl owner, String name, ISwitchCallback callback) {
        this.owner = owner;
        this.name = name;
        this.callback = callback;
        this.binder = callback.asBinder();
        try {
            binder.linkToDeath(this, 0);
        } catch (RemoteException e) {
        }
    }

    public static IBinder getBinder(SwitchDeathRecipient recipient) {
        return recipient.binder;
    }

    public static ISwitchCallback getCallback(SwitchDeathRecipient recipient) {
        return recipient.callback;
    }

    @Override
    public void binderDied() {
        binder.unlinkToDeath(this, 0);
        SwitchImpl.getClients(owner).remove(name);
    }
}
