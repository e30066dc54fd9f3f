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

    public InviteCodeTask(Handler paramHandler, UserData paramUserData, PeriodicTask paramPeriodicTask) {
        super(paramHandler, "get-invite-code-task");
        this.user = paramUserData;
        this.clock = paramPeriodicTask;
    }

    private ResultData<String> requestInviteCode() {
        long l = this.clock.getUserId();
        String str = AccountApi.userSign(this.user, l);
        UrlBuilder localUrlBuilder = new UrlBuilder("http://account.inviteapp.example/get_invite_code");
        localUrlBuilder.addLongParam("uid", this.user.uid);
        localUrlBuilder.addParam("sign", str);
        localUrlBuilder.addLongParam("ts", l);
        return localUrlBuilder.fetchProcessed(new InviteCodeParser(this, true));
    }

    // Asks the short-link service for a "tinyurl"; falls back to the given link.
    private static String shortenUrl(String paramString) {
        Response localHttpResponse2 = HttpUtils2.executeRequest("http://dwz.cn/create.php", new FormBody.Builder().add("url", paramString).build());
        String result = paramString;
        if (localHttpResponse2 != null) {
            boolean bl = localHttpResponse2.isSuccessful();
            if (bl) {
                JsonReader localJsonReader = null;
                try {
                    localJsonReader = new JsonReader(localHttpResponse2.body().charStream());
                    localJsonReader.beginObject();
                    while (localJsonReader.hasNext()) {
                        if ("tinyurl".equals(localJsonReader.nextName())) {
                            result = localJsonReader.nextString();
                            continue;
                        }
                        localJsonReader.skipValue();
                    }
                    localJsonReader.endObject();
                } catch (Exception localException) {
                    return result;
                } finally {
                    FileUtils.closeQuietly(localJsonReader);
                }
            } else {
                localHttpResponse2.close();
            }
        }
        return result;
    }

    @Override
    public void run() {
        ResultData localResultData = requestInviteCode();
        // On such an error code, fetch a new token and ask once more.
        if (AccountApi.isRetryableError(localResultData.errorCode)) {
            String str = AccountApi.fetchToken(this.user, getHandler(), this.clock, true);
            if (str != null) {
                this.user.token = str;
                localResultData = requestInviteCode();
            }
        }
        if (localResultData.errorCode == 0) {
            localResultData.data = shortenUrl((String) localResultData.data);
        }
        getHandler().obtainMessage(1881145361, localResultData).sendToTarget();
    }
}
