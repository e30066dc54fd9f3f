package app.download;

import android.app.Application;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.bean.Bean;

/**
 * Loads the anonymous device (kuba) account: registers the device when there is no kubaId yet, then
 * fetches a fresh kuba token. Replies to the handler with the resulting base user.
 */
public class BaseUserDataTask extends HandlerTask {

    private final BaseUserData userData;
    private final TimeSource timeSource;
    private final Application application;

    public BaseUserDataTask(Handler handler, BaseUserData userData, TimeSource timeSource, Application application) {
        super(handler, "get-base-user-data");
        this.userData = userData == null ? new BaseUserData() : (BaseUserData) userData.clone();
        this.timeSource = timeSource;
        this.application = application;
    }

    @Override
    public void run() {
        if (userData.kubaId == null) {
            BaseUserData registered = register();
            if (registered != null && registered.kubaId != null) {
                userData.kubaId = registered.kubaId;
                userData.kubaToken = registered.kubaToken;
            }
        }
        if (userData.kubaId != null) {
            String token = AccountApi.fetchKubaToken(userData.kubaId, getHandler(), timeSource, false);
            if (token != null) {
                userData.kubaToken = token;
            }
        }
        getHandler().obtainMessage(1881145357, userData).sendToTarget();
    }

    /**
     * The sign covers the device id and the decimal string of ts, as for gettoken.
     */
    private BaseUserData register() {
        String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        long ts = timeSource.now();
        UrlBuilder builder = new UrlBuilder("http://account.service.example/getkbid");
        builder.addParam("did", deviceId);
        builder.addParam("pkg", application.getPackageName());
        builder.addLongParam("ts", ts);
        builder.addParam("sign", AccountApi.signString(deviceId, String.valueOf(ts)));
        ResultData<BaseUserData> resultData = builder.fetchProcessed(new ResultParser<BaseUserData>(true) {
            @Override
            protected BaseUserData parseData(JsonReader reader) {
                return Bean.readFromJSON(reader, BaseUserData.class);
            }
        });
        return resultData.data;
    }
}
