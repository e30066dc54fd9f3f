/*
 * Fetches one page of a given author's themes and posts the ResultData, author and page to the
 * handler under 1879113790. There PageMessageHandler either delivers them by author uid or queues
 * an AuthorRetryTask. fetchUserThemes never returns null, so run can log data.data without
 * checking the result first.
 */
package app.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.util.List;

class UserThemeTask extends HandlerTask {
    private final BaseUserData user;
    private final int page;
    private final long timestamp;
    private final OnlineThemeAuthorInfo author;
    final OnlineThemeListManager owner;

    public UserThemeTask(OnlineThemeListManager owner, Handler handler, BaseUserData user, OnlineThemeAuthorInfo author, int page, long timestamp) {
        // The task name includes the author uid and the page, so each author page gets its own
        // name.
        super(handler, "get-user-theme-task-" + author.getUid() + "-" + page);
        this.owner = owner;
        this.user = (BaseUserData) user.clone();
        this.page = page;
        this.author = author;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ResultData<List<OnlineThemeData>> data = fetchUserThemes();
        Logger.verbose("test_theme_list", "GetUserThemeTask: %s, %s, %s, %d", new Object[]{this.author, data, data.data, Integer.valueOf(this.page)});

        RecycledInfo msg = RecycledInfo.obtain();
        msg.objectArg1 = data;
        msg.objectArg2 = this.author;
        msg.intArg1 = this.page;
        getHandler().obtainMessage(1879113790, msg).sendToTarget();

    }

    @NonNull
    private ResultData<List<OnlineThemeData>> fetchUserThemes() {
        // The timestamp comes from the constructor, so a task that runs later still signs with the
        // time it was given.
        long ts = this.timestamp;
        String sign = Digests.md5Hex(this.user.kubaId + "YOUR_SIGN_SALT" + this.user.kubaToken + ts);
        UrlBuilder request = new UrlBuilder("http://json.theme.example/lc_get_user_theme?");
        request.addParam("kbid", this.user.kubaId);
        request.addLongParam("uid", this.author.getUid());
        request.addIntParam("page", this.page);
        request.addParam("sign", sign);
        request.addLongParam("ts", ts);
        // The request sends kbid, uid, page, sign and ts. Only kubaId, kubaToken and ts go into
        // the signature, not the author uid or page.
        ResultData<List<OnlineThemeData>> result = (ResultData<List<OnlineThemeData>>) request.fetchStream(new ThemeListParser(this.owner));
        return result == null ? new ResultData<List<OnlineThemeData>>() : result;
    }

}
