// Stand-in for the Tencent QQ Open SDK (com.tencent.open.utils.HttpUtils), which no registry serves.
// The stand-in has no Open API client: request() fails, so callers take their own HTTP path.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static JSONObject request(QQToken token, Context context, String path, Bundle params, String method)
            throws IOException, JSONException, HttpStatusException {
        throw new HttpStatusException("no Open API client in the stand-in SDK");
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
