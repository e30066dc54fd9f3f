/*
 * Fetches a user's invite link from the account service, shortens it and posts the result to the
 * handler. In run, requestInviteCode first sends a request signed with the user and the clock's
 * server time. A retryable error code leads to at most one token refresh and one repeat of the
 * request. Only a result with error code 0 has its data passed through shortenUrl. The final
 * ResultData is posted to the handler whether it succeeded or failed.
 */
package app.download;

import android.os.Handler;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.utils.FileUtils;
import okhttp3.FormBody;
import okhttp3.Response;

public class InviteCodeTask extends HandlerTask {
    private final UserData user;
    private final PeriodicTask clock;

    public InviteCodeTask(Handler handler, UserData user, PeriodicTask clock) {
        super(handler, "get-invite-code-task");
        this.user = user;
        this.clock = clock;
    }

    private ResultData<String> requestInviteCode() {
        // The time is read only once, so the value that is signed and the ts parameter sent are
        // the same number.
        long ts = this.clock.getServerTime();
        String sign = AccountApi.userSign(this.user, ts);
        UrlBuilder urlBuilder = new UrlBuilder("https://account.inviteapp.example/get_invite_code");
        urlBuilder.addLongParam("uid", this.user.uid);
        urlBuilder.addParam("sign", sign);
        urlBuilder.addLongParam("ts", ts);
        return urlBuilder.fetchProcessed(new InviteCodeParser(this, true));
    }

    // Asks the short-link service for a "tinyurl"; falls back to the given link.
    private static String shortenUrl(String url) {
        Response response = HttpUtils2.executeRequest("http://dwz.cn/create.php", new FormBody.Builder().add("url", url).build());
        // If an exception is thrown after tinyurl has been read, for example in endObject, the
        // catch still returns the shortened value that was stored.
        String result = url;
        if (response != null) {
            if (response.isSuccessful()) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(response.body().charStream());
                    reader.beginObject();
                    // Every key other than tinyurl is skipped. If tinyurl appears twice, the last
                    // value wins.
                    while (reader.hasNext()) {
                        if ("tinyurl".equals(reader.nextName())) {
                            result = reader.nextString();
                            continue;
                        }
                        reader.skipValue();
                    }
                    reader.endObject();
                } catch (Exception e) {
                    return result;
                } finally {
                    FileUtils.closeQuietly(reader);
                }
            } else {
                // A failed response is closed here. On the success path, closing the reader in
                // finally closes the body's stream.
                response.close();
            }
        }
        return result;
    }

    @Override
    public void run() {
        ResultData result = requestInviteCode();
        // On such an error code, fetch a new token and ask once more.
        if (AccountApi.isRetryableError(result.errorCode)) {
            String token = AccountApi.fetchToken(this.user, getHandler(), this.clock, true);
            // If no token comes back, the first result is kept and posted unchanged.
            if (token != null) {
                // The token is stored on the shared user object before the second request, which
                // signs with that same object.
                this.user.token = token;
                result = requestInviteCode();
            }
        }
        // result.data is cast to String, so on error code 0 it must hold the link.
        if (result.errorCode == 0) {
            result.data = shortenUrl((String) result.data);
        }
        getHandler().obtainMessage(1881145361, result).sendToTarget();
    }
}
