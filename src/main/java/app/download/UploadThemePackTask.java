/*
 * Uploads a theme pack and its preview image as a multipart form, together with signed JSON info,
 * and reports back through the sink. run sums both file sizes so that one progress listener covers
 * both parts; the listener calls postProgress with percentages. When the request ends, a result
 * message carries the server's error code in arg1 and a RecycledInfo that holds the info and both
 * files.
 */
package app.download;

import android.app.Application;
import android.os.Message;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.lockscreen.bean.UploadLauncherInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadThemePackTask extends CallbackTask {
	private final Application app;
	private final File packFile;
	private final File previewFile;
	private final UploadLauncherInfo info;
	private final AccountManager2 accountManager;

	public UploadThemePackTask(MessageDispatcher messenger, Application app,
			UploadLauncherInfo info, File packFile, File previewFile) {
		super(messenger, "UploadThemePackTask@" + packFile.getAbsolutePath());
		this.packFile = packFile;
		this.info = info;
		this.app = app;
		this.previewFile = previewFile;
		// The account manager comes from the application's system services under
		// "account_manager"; it supplies the user data and the request signature.
		this.accountManager = (AccountManager2) app
				.getSystemService("account_manager");
	}

	@Override
	public void run() {
		long maxLen = packFile.length() + previewFile.length();
		int code = uploadFiles(info, packFile, previewFile,
				new UploadProgressListener(this, maxLen));
		// The obj is a RecycledInfo, which WeakMessageHandler recycles after dispatch, so
		// receivers must not keep it.
		Message msg = getSink().obtainMessageWhat(1879113896);
		if (msg != null) {
			RecycledInfo rec = RecycledInfo.obtain();
			rec.objectArg1 = info;
			rec.objectArg2 = packFile;
			rec.objectArg3 = previewFile;
			msg.arg1 = code;
			msg.obj = rec;
			msg.sendToTarget();
		}
	}

	public int uploadFiles(UploadLauncherInfo info, File pack, File preview,
			ProgressListener2 listener) {
		// -100 is returned when there is no response, when the response is unsuccessful, when the
		// body has no "error" field, or when reading fails before that field.
		int ret = -100;

		MultipartBody.Builder mb = new MultipartBody.Builder();
		mb.setType(MultipartBody.FORM);
		UserData ud = accountManager.getUserData();
		// Without user data, the request is still signed with uid -1 and a null token.
		long uid = -1L;
		String token = null;
		if (ud != null) {
			uid = ud.uid;
			token = ud.token;
		}

		String sign = accountManager.makeSign(String.valueOf(uid), token);

		// Writes uid and sign into the caller's info object, which the result message then
		// carries.
		info.uid = uid;
		info.sign = sign;
		String json = info.toJSONString();
		// The JSON passes through Base64Utils.decodeUtf8Text before it is sent as text/json.
		json = Base64Utils.decodeUtf8Text(json);
		RequestBody rb = RequestBody.create(MediaType.parse("text/json"),
				json);

		mb.addPart(HttpUtils2.formFieldPart("info"), rb);

		rb = ProgressRequestBody.create(MediaType
				.parse("application/zip+wzzt"), pack, listener);

		mb.addPart(HttpUtils2.formFieldPart("pack"), rb);

		rb = ProgressRequestBody.create(MediaType.parse("image/png"), preview,
				listener);
		mb.addPart(HttpUtils2.formFieldPart("preview"), rb);

		String url = "http://upload.theme.example/theme";

		Response hr = HttpUtils2.executeRequestWithHost(url,
				app.getPackageName(), mb.build());

		// Only the integer "error" field of the top-level JSON object is read; all other fields
		// are skipped.
		if (hr != null && hr.isSuccessful()) {// post 成功
			try {
				JsonReader jr = new JsonReader(hr.body()
						.charStream());
				jr.beginObject();
				while (jr.hasNext()) {
					switch (jr.nextName()) {
					case "error":
						ret = jr.nextInt();
						break;

					default:
						jr.skipValue();
						break;
					}
				}
				jr.endObject();
				jr.close();
			} catch (IOException e) {
				IconLog.info("test_theme_upload",
						new Object[] { "erro:" + e });
			} finally {
				// The response is closed after parsing, whether parsing succeeds or fails.
				hr.close();
			}
		} else if (hr != null) {
			hr.close();
		}
		return ret;
	}

	/**
	 * Sends the percentage in arg1; if no message can be obtained, the update is dropped.
	 */
	final void postProgress(int p) {
		Message msg = getSink().obtainMessageWhat(1879113858);
		if (msg != null) {
			msg.arg1 = p;
			msg.sendToTarget();
		}
	}
}
