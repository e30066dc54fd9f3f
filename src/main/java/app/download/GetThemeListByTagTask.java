/*
 * Fetches one page of themes for a list type and posts it to the handler together with the tag,
 * type and page index that produced it. fetchThemes builds a signed URL and has
 * ThemeListByTagParser turn the response into a ResultData. It substitutes an empty ResultData
 * when nothing comes back.
 */
package app.download;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.util.List;

public class GetThemeListByTagTask extends HandlerTask {


    private final BaseUserData user;


    private String tag = "";

    private int pageIndex;

    private long timestamp;

    private int type;


    public GetThemeListByTagTask(Handler target,BaseUserData userData,String tag,int type,int page, long timestamp) {
        // Example: tag "art" and page 2 give the task name "get-theme-list-ByTag-task-art-2".
        super(target, (new StringBuilder())
                .append("get-theme-list-ByTag-task-").append(tag)
                .append("-").append(page)
                .toString());
        this.tag = tag;
        this.user = (BaseUserData)userData.clone();
        this.pageIndex = page;
        this.timestamp = timestamp;
        this.type = type;
    }

    @Override
    public void run() {
        // fetch themes from server
        ResultData<List<OnlineThemeData>> result = fetchThemes();

        // post response
        RecycledInfo message = RecycledInfo.obtain(); // obtain a message from message pool
        // The handler reads objectArg1 to objectArg4 as tag, type, page index and result, so this
        // order must match the receiving code.
        message.objectArg1 = tag;
        message.objectArg2 = type;
        message.objectArg3 = pageIndex;
        message.objectArg4 = result;

        getHandler().obtainMessage(
                1879114010, message)
                .sendToTarget();
    }
    @NonNull
    private ResultData<List<OnlineThemeData>> fetchThemes() {
        final long currentTimestamp = timestamp;

        // The signature hashes kubaId, a fixed string, kubaToken and timestamp in that order; the
        // same timestamp is sent as ts.
        String sign = Digests.md5Hex(
                user.kubaId + "SIGN_SECRET_PLACEHOLDER"
                        + user.kubaToken + currentTimestamp);

        // The page index goes into the path. Example: page 3 requests .../intime/3.json?. The tag
        // is not part of the request and appears only in the task name and the posted message.
        String url = "http://json.theme.example/lc_lt/intime/"+this.pageIndex+".json?";

        UrlBuilder request = new UrlBuilder(url);
        request.addParam("kbid", user.kubaId);
        request.addParam("sign", sign);
        request.addLongParam("ts", currentTimestamp);
        // A type of 0 leaves the type parameter out of the request entirely.
        if(this.type != 0){
            request.addIntParam("type",this.type);
        }

        // send request
        ResultData<List<OnlineThemeData>> result =
                (ResultData<List<OnlineThemeData>>) request.fetchProcessed(
                        new ThemeListByTagParser(this));
        // A null result is replaced so the method keeps its @NonNull contract.
        if (result == null) {
            result = new ResultData<List<OnlineThemeData>>();
        }

        return result;
    }
}
