package app.download;

import android.app.Application;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.InviteData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.bean.Bean;

/**
 * Keeps the account records as JSON in the "account" group of the preferences. The invite is
 * written to the invite folders (InviteCache) and then marked as checked.
 */
class AccountStore {

    private final Application app;
    private final NamespacedPreferences prefs;

    AccountStore(Application app, NamespacedPreferences prefs) {
        this.app = app;
        this.prefs = prefs;
    }

    UserData loadUser() {
        return Bean.fromJSON(prefs.getString("account", "user", null), UserData.class);
    }

    BaseUserData loadBaseUser() {
        return Bean.fromJSON(prefs.getString("account", "base_user", null), BaseUserData.class);
    }

    void saveUser(UserData user) {
        prefs.putString("account", "user", user == null ? null : user.toJSONString());
    }

    void saveBaseUser(BaseUserData user) {
        prefs.putString("account", "base_user", user == null ? null : user.toJSONString());
    }

    boolean isInviteChecked() {
        return "true".equals(prefs.getString("account", "invite_checked", null));
    }

    void save(InviteData invite) {
        InviteCache.save(invite);
        prefs.putString("account", "invite_checked", "true");
    }
}
