/*
 * Fetches a QQ account's simple user info and its m_me data through the QQ open SDK, returning
 * each as a JSONObject or null on any failure. Both go through requestPathWithVersion. It first
 * tries the SDK's HttpUtils.request and, if that throws, repeats the call as a direct OkHttp GET
 * built from the same parameters. encodeParams turns the parameter Bundle into that GET's query
 * string.
 */
package app.download;

import android.app.Application;
import android.os.Bundle;

import com.velvito.android.commons.codec.EncoderException;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.ServerSetting;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUserInfoApi extends BaseApi {

    private final Application application;

    public QQUserInfoApi(Application application, QQToken token) {
        super(token);
        this.application = application;
    }

    public JSONObject getUserInfo() {
        JSONObject object;

        try {
            // Any exception, including the fallback's HTTP status error, is logged and turned into
            // null.
            object  = requestPath("user/get_simple_userinfo");
        } catch (Exception e) {
            IconLog.info("test_account", "getUserInfo: ", e);
            object = null;
        }

        return object;
    }

    public JSONObject getMeInfo() {
        JSONObject object;

        try {
            object  = requestPath("oauth2.0/m_me");
        } catch (Exception e) {
            IconLog.info("test_account", "getMeInfo: ", e);
            object = null;
        }

        return object;
    }

    private JSONObject requestPath(String path) throws EncoderException, HttpUtils.HttpStatusException, IOException, JSONException {
        return requestPathWithVersion(path, null);
    }

    /**
     * Parameters start as a copy of composeCGIParams, or an empty Bundle when that is null, so
     * later changes stay off the SDK's bundle.
     */
    private JSONObject requestPathWithVersion(String path, String protocolVersion) throws EncoderException, HttpUtils.HttpStatusException, IOException, JSONException {
        Bundle cgiParams = composeCGIParams();
        Bundle params;
        if (cgiParams != null) {
            params = new Bundle(cgiParams);
        } else {
            params = new Bundle();
        }
        // ver is added only when a version is given; requestPath always passes null.
        if (protocolVersion != null) {
            params.putString("ver", protocolVersion);
        }
        // Success returns at once; the params Bundle built above is reused by the fallback.
        try {
            return HttpUtils.request(mToken, application, path, params, "GET");
        } catch (Throwable e) {
            // fall back to a direct request below
        }

        String url = "";
        // A relative path is appended to the base URL that ServerSetting.getEnvUrl returns for
        // this application.
        if (!path.toLowerCase().startsWith("http")) {
            ServerSetting setting = ServerSetting.getInstance();
            url = setting.getEnvUrl(application, "https://openmobile.qq.com/");
            url += path;
        }

        // Removed only from the query string of the fallback; the key stays in the copied Bundle.
        params.remove("appid_for_getting_config");

        String qString = encodeParams(params);

        // Joins with & when the base already has a query and with ? otherwise.
        url = (url.contains("?") ? url + "&" : url + "?") + qString;

        Request.Builder request = new Request.Builder();
        request.get();
        request.addHeader("User-Agent", "AndroidSDK_" + android.os.Build.VERSION.SDK_INT + "_" + android.os.Build.DEVICE + "_" + android.os.Build.VERSION.RELEASE);
        request.addHeader("Accept-Encoding", "gzip");
        request.url(url);

        Response response = HttpUtils2.getClient().newCall(request.build()).execute();

        // A 2xx reply has its whole body parsed as one JSON object, and a JSONException propagates
        // to the public callers.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            return new JSONObject(body.string());
        }

        if (response == null) {
            throw new HttpUtils.HttpStatusException("unknown status error: response is null");
        }
        // The failed response is closed before throwing so its connection is released.
        response.close();
        throw new HttpUtils.HttpStatusException("http status code error:" + response.code());
    }

    /**
     * Builds key=value pairs joined by &, in keySet order, from String and String[] values only;
     * other types are skipped without a separator. Array items are joined by commas, each comma
     * encoded together with the next item: k=["a","b"] gives k=a followed by the encoding of ",b".
     * A null bundle yields an empty string.
     */
    private static String encodeParams(Bundle bundle) throws EncoderException {
        if (bundle != null) {
            StringBuilder sb = new StringBuilder();

            boolean firstParam = true;

            for (String key : bundle.keySet()) {
                Object parameter = bundle.get(key);
                if (!(parameter instanceof String) && !(parameter instanceof String[])) {
                    continue;
                }

                if (parameter instanceof String[]) {
                    if (firstParam) {
                        firstParam = false;
                    } else {
                        sb.append("&");
                    }

                    sb.append(HttpUtils2.UTF8.encode(key)).append("=");

                    String[] valueArray = bundle.getStringArray(key);
                    if (valueArray != null) {
                        for (int i = 0; i < valueArray.length; i++) {
                            if (i == 0) {
                                sb.append(HttpUtils2.UTF8.encode(valueArray[i]));
                            } else {
                                sb.append(HttpUtils2.UTF8.encode("," + valueArray[i]));
                            }
                        }
                    }
                } else {
                    if (firstParam) {
                        firstParam = false;
                    } else {
                        sb.append("&");
                    }

                    sb.append(HttpUtils2.UTF8.encode(key)).append("=").append(HttpUtils2.UTF8.encode(bundle.getString(key)));
                }
            }

            return sb.toString();
        }

        return "";
    }

}
