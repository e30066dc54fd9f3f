/*
 * Fetches the list of theme tags with a signed request and posts the parsed ResultData to the
 * handler under a fixed what code. The request carries kbid, the MD5 sign and ts.
 * ThemeTagListParser reads the data array into LauncherListTag objects.
 */
package app.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.LauncherListTag;

import java.util.List;

public class GetThemeListTagTask extends HandlerTask {

    private final BaseUserData user;
    private final long timestamp;

    public GetThemeListTagTask(Handler handler, BaseUserData userData, long timestamp) {
        super(handler, "GetThemeListTagTask");
        // Cloning the user keeps later changes to the caller's object from altering the id and
        // token used in run.
        user = (BaseUserData) userData.clone();
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ResultData<List<LauncherListTag>> result = fetchTagList();

        RecycledInfo message = RecycledInfo.obtain();
        // objectArg1 is the only field set; the handler reads the tag list result from it.
        message.objectArg1 = result;

        getHandler().obtainMessage(
                1879114011, message)
                .sendToTarget();
    }

    @NonNull
    private ResultData<List<LauncherListTag>> fetchTagList() {
        final long currentTimestamp = timestamp;

        // The signature hashes kubaId, a fixed string, kubaToken and timestamp in that order, and
        // the same timestamp is sent as ts.
        String sign = Digests.md5Hex(
                user.kubaId + "SIGN_SECRET_PLACEHOLDER"
                        + user.kubaToken + currentTimestamp);

        String url = "http://json.theme.example/lc_get_theme_type?";

        UrlBuilder request = new UrlBuilder(url);
        request.addParam("kbid", user.kubaId);
        request.addParam("sign", sign);
        request.addLongParam("ts", currentTimestamp);

        // send request
        ResultData<List<LauncherListTag>> result =
                (ResultData<List<LauncherListTag>>) request.fetchProcessed(
                        new ThemeTagListParser(this, true));

        return result;
    }

}
