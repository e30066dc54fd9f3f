/*
 * Background loader for page lists. run picks a request by type, fetches it through UrlBuilder
 * with ThemeListParser, and posts the ResultData with the type and page to the handler under code
 * 1879113785. There PageMessageHandler chooses between delivery and retry. The "intime" and "fine"
 * lists use BaseUserData and share one request form, while "mine" uses UserData and its own
 * request. Each request is signed with an MD5 of the user id, a fixed string, the token and the
 * server time.
 */
package app.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.util.Collections;
import java.util.List;

class ThemeListLoadTask extends Task {
    private final int page;
    final OnlineThemeListManager owner;
    private BaseUserData baseUser;
    private Handler handler;
    private UserData userData;
    private String type;

    /**
     * Constructor for the intime and fine lists; baseUser must be non-null by the time run reaches
     * fetchThemeList.
     */
    public ThemeListLoadTask(OnlineThemeListManager owner, Handler handler, BaseUserData baseUser, String type, int page) {
        super("OnlineLauncherPage.loadOnlineThemeTask.other.", false);
        this.owner = owner;
        this.handler = handler;
        this.type = type;
        this.baseUser = baseUser;
        this.page = page;
    }

    /**
     * Constructor for the user's own list: the type is fixed to "mine" and the task name includes
     * the page.
     */
    public ThemeListLoadTask(OnlineThemeListManager owner, Handler handler, UserData userData, int page) {
        super("OnlineLauncherPage.loadOnlineThemeTask.mine." + page);
        this.owner = owner;
        this.handler = handler;
        this.page = page;
        this.userData = userData;
        this.type = "mine";
    }

    @Override
    public void run() {
        switch (this.type) {
            case "intime":
                loadGoodThemeList();
                return;
            case "fine":
                loadGoodThemeList();
                return;
            case "mine":
                loadMineThemeList();
                return;
            // Any other type returns without posting, so the handler receives no message for it.
            default:
        }
    }

    void loadGoodThemeList() {
        Logger.debug("test_onlineTheme", "---loadGoodThemeList---:");
        ResultData<List<OnlineThemeData>> list = fetchThemeList();
        RecycledInfo msg = RecycledInfo.obtain();
        msg.objectArg1 = this.type;
        msg.objectArg2 = list;
        msg.intArg1 = this.page;
        this.handler.obtainMessage(1879113785, msg).sendToTarget();
    }

    void loadMineThemeList() {
        Logger.debug("test_onlineTheme", "---loadMineThemeList---:");
        long ts = this.owner.userManager.getServerTime();
        // ts is part of the signature and is also sent as its own parameter.
        String sign = Digests.md5Hex(this.userData.uid + "YOUR_SIGN_SALT" + this.userData.token + ts);
        UrlBuilder request = new UrlBuilder("http://json.theme.example/lc_mytheme?");
        request.addLongParam("uid", this.userData.uid);
        request.addParam("sign", sign);
        request.addLongParam("ts", ts);
        request.addIntParam("page", this.page);
        ResultData<List<OnlineThemeData>> list = (ResultData<List<OnlineThemeData>>) request.fetchStream(new ThemeListParser(this.owner));
        // A missing response becomes an empty ResultData, so the handler always receives an
        // object.
        if (list == null) {
            list = new ResultData<>();
        }
        List<OnlineThemeData> themes = list.data;
        if (themes == null || themes.size() <= 0) {
            // An empty or absent list is replaced by the shared empty list, so the posted data is
            // never null.
            list.data = Collections.EMPTY_LIST;
        } else {
            String name = this.userData.nickName;
            for (OnlineThemeData data : themes) {
                if (data != null) {
                    // Each non-null item takes this UserData's nickName as its author name.
                    data.setAuthorName(name);
                }
            }
        }
        RecycledInfo msg = RecycledInfo.obtain();
        msg.objectArg1 = this.type;
        msg.objectArg2 = list;
        msg.intArg1 = this.page;
        this.handler.obtainMessage(1879113785, msg).sendToTarget();
    }

    @NonNull
    private ResultData<List<OnlineThemeData>> fetchThemeList() {
        long ts = this.owner.userManager.getServerTime();
        String sign = Digests.md5Hex(this.baseUser.kubaId + "YOUR_SIGN_SALT" + this.baseUser.kubaToken + ts);
        // The list type and page form the path segments, followed by .json.
        UrlBuilder request = new UrlBuilder("http://json.theme.example/lc_lt/" + this.type + "/" + this.page + ".json?");
        request.addParam("kbid", this.baseUser.kubaId);
        request.addParam("sign", sign);
        request.addLongParam("ts", ts);
        ResultData<List<OnlineThemeData>> list = (ResultData<List<OnlineThemeData>>) request.fetchStream(new ThemeListParser(this.owner));
        // Both branches leave data non-null, which keeps the @NonNull return.
        if (list == null) {
            list = new ResultData<>();
            list.data = Collections.EMPTY_LIST;
        } else {
            if (list.data == null) {
                list.data = Collections.EMPTY_LIST;
            }
        }
        return list;
    }
}
