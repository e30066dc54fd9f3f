/*
 * Uploads a user photo as a multipart form and posts the outcome to the handler. run checks the
 * file and calls uploadPhoto. On a retryable error code it fetches a new token once and uploads
 * again. uploadPhoto signs the request with the uid, the time from getServerTime and the current
 * token, then reads url, error and msg from a Base64InputStream-wrapped reply.
 */
package app.download;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import org.apache.commons.codec.binary.Base64InputStream;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadPhotoTask extends HandlerTask {

    private final String filePath;
    private final UserData userData;
    private final PeriodicTask timeSource;

    public UploadPhotoTask(Handler handler, String filePath, UserData userData, PeriodicTask timeSource) {
        super(handler, "upload-user-photo-task");
        this.filePath = filePath;
        // The refreshed token in run is written to the object kept here, which is the one
        // uploadPhoto signs with.
        this.userData = (UserData) userData.clone();
        this.timeSource = timeSource;
    }

    @Override
    public void run() {
        ResultData result;
        if (filePath!=null) {
            File photoFile = new File(filePath);
            if (FileUtils.exists(photoFile)) {
                result = uploadPhoto(photoFile);
                // fetchToken with asynchronously true also posts its own token message; a null
                // token skips the retry and keeps the first result.
                if (result!=null && AccountApi.isRetryableError(result.errorCode)) {
                    String tk = AccountApi.fetchToken(userData, getHandler(), timeSource, true);
                    if (tk!=null) {
                        userData.token = tk;
                        result = uploadPhoto(photoFile);
                    }
                }
            } else {
                // A missing file or a null path gives a ResultData with only message set.
                result = new ResultData<String>();
                result.message = "photo file not exists";
            }
        } else {
            result = new ResultData<String>();
            result.message = "photo file not exists";
        }
        // The result is posted in every case, failures included.
        getHandler().obtainMessage(1881145360, result).sendToTarget();
    }

    private ResultData<String> uploadPhoto(File photoFile) {
        ResultData<String> resultData = new ResultData<String>();
        // The time from getServerTime, not the device clock, goes into both the ts field and the
        // sign.
        final long ts = timeSource.getServerTime();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The file is sent as image/png under field photo with the fixed name photo.png, whatever
        // its real type.
        RequestBody photo = RequestBody.create(MediaType.parse("image/png") , photoFile);
        builder.addPart(HttpUtils2.formDataPart("photo", "photo.png"), photo);

        JsonObject info = new JsonObject();
        info.addProperty("uid", userData.uid);
        info.addProperty("ts", ts);
        info.addProperty("sign", AccountApi.userSign(userData, ts));

        // The info JSON text with uid, ts and sign is passed through Base64Utils.decodeUtf8Text
        // and sent as the text/json info part.
        RequestBody requestInfo = RequestBody.create(MediaType.parse("text/json"), Base64Utils.decodeUtf8Text(info.toString()));
        builder.addPart(HttpUtils2.formDataPart("info", null) , requestInfo);

        Response network = HttpUtils2.executeRequestWithHost(
                "http://fs.account.service.example/upload/photo",
                null,
                builder.build());
        // A null response returns the empty ResultData.
        if (network != null) {
            ResponseBody body = network.body();
            JsonReader reader = null;
            try {
                // Only data.url is kept from the data object.
                InputStream input = body.byteStream();
                reader = new JsonReader(new InputStreamReader(new Base64InputStream(input)));
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "data":
                            reader.beginObject();
                            while (reader.hasNext()) {
                                switch (reader.nextName()) {
                                    case "url":
                                        resultData.data = reader.nextString();
                                        break;
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }
                            reader.endObject();
                            break;
                        case "error":
                            resultData.errorCode = reader.nextInt();
                            break;
                        case "msg":
                            resultData.message = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (Exception e) {
                // keep whatever was parsed so far
            } finally {
                FileUtils.closeQuietly(reader);
            }
        }
        return resultData;
    }

}
