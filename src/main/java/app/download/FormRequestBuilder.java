/*
 * Builds the URL query and the OkHttp request body for a RequestModel. Parameters come from the
 * model's @JsonField fields through AnnotatedParams and are appended to the inherited params list.
 * appendQuery, getQueryParams and the form branch of buildRequestBody all add to and read that
 * list. buildRequestBody chooses a JSON body or form fields by model.enabled, and a multipart or
 * plain body by whether model.files is non-empty.
 */
package app.download;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.quatetix.library.okhttpapi.RequestModel;

public class FormRequestBuilder extends BaseRequest {

	public FormRequestBuilder(TaskKeyProvider queue,
			RequestModel model) {
		super(queue, model);
	}

	/**
	 * Adds '?' only when the URL has none and there are params, or '&' when a query exists and
	 * does not already end in '?' or '&'; e.g. "p?a=1" with b=2, c=3 becomes "p?a=1&b=2&c=3".
	 */
	@Override
	public String appendQuery(String url) {
		List<NameValuePair> params = getQueryParams();
		boolean isEncoded = isEncoded();
		StringBuffer buf = new StringBuffer();
		buf.append(url);
		if (buf.indexOf("?", 0) < 0) {
			if (params.size() > 0) {
				buf.append("?");
			}
		} else if (params.size() > 0 && buf.charAt(buf.length() - 1) != '?'
				&& buf.charAt(buf.length() - 1) != '&') {
			buf.append("&");
		}
		int volatileCount = 0;
		for (NameValuePair pair : params) {
			String key = pair.getName();
			String value = pair.getValue();
			// URLEncoder form-encodes, so a space becomes '+' and '&' becomes %26.
			if (isEncoded) {
				try {
					key = URLEncoder.encode(key, "UTF-8");
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			buf.append(key).append("=").append(value);
			volatileCount++;
			// The count keeps '&' off the last pair.
			if (volatileCount != params.size()) {
				buf.append("&");
			}
		}

		return buf.toString();
	}

	@Override
	public List<NameValuePair> getQueryParams() {
		// Each call adds the model's pairs to this.params again rather than replacing them. A
		// reflection failure is printed and leaves params null, so only the pairs already in
		// this.params are returned.
		List<NameValuePair> params = null;
		try {
			params = AnnotatedParams.toPairs(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (params != null) {
			this.params.addAll(params);
		}

		return this.params;
	}

	@Override
	protected RequestBody buildRequestBody() {
		RequestBody requestBody = null;
		// In JSON mode the whole model is serialized; in form mode only the annotated fields are
		// sent.
		if (model.enabled) {
			StringBuilder report = null;
			String json = null;
			try {
				json = JsonSerializer.toJson(model);
				report = new StringBuilder(">>>>原始request数据>>>");
				report.append(json);
				LogUtil.log("", report.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (model.files != null && !model.files.isEmpty()) {
				// prepareFileParts has to run before the loop, because the loop reads fileParts
				// right after it; entries with no FilePart are skipped.
				prepareFileParts(model.mediaType, model.files);
				MultipartBody.Builder builder = new MultipartBody.Builder();
				builder.setType(MultipartBody.FORM);
				// The JSON travels as a text part named by model.responseFormat, next to the file
				// parts.
				builder.addFormDataPart(model.responseFormat, json);
				for (NameValuePair item : fileParts) {
					String name = item.getName();
					FilePart part = item.getFilePart();
					if (part != null) {
						String fileName = part.getFileName();
						RequestBody body = RequestBody.create(part.getMediaType(),
								part.getContent());
						builder.addFormDataPart(name, fileName, body);
					}
				}
				requestBody = builder.build();
			} else {
				String jsonString = json;
				MediaType mediaType = MediaType
						.parse("application/json; charset=utf-8");
				requestBody = RequestBody.create(mediaType, jsonString);
			}
		} else {
			List<NameValuePair> reqParams = null;
			try {
				reqParams = AnnotatedParams.toPairs(model);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (reqParams != null) {
				this.params.addAll(reqParams);
			}
			if (model.files != null && !model.files.isEmpty()) {
				prepareFileParts(model.mediaType, model.files);
				MultipartBody.Builder builder = new MultipartBody.Builder();
				builder.setType(MultipartBody.FORM);
				for (NameValuePair item : fileParts) {
					String name = item.getName();
					FilePart part = item.getFilePart();
					if (part != null) {
						String fileName = part.getFileName();
						RequestBody body = RequestBody.create(part.getMediaType(),
								part.getContent());
						builder.addFormDataPart(name, fileName, body);
					}
				}
				StringBuilder report = new StringBuilder("");
				for (NameValuePair pair : this.params) {
					String name = pair.getName();
					String value = pair.getValue();
					builder.addFormDataPart(name, value);
					report.append(name).append(":").append(value).append("; ");
				}
				requestBody = builder.build();
				LogUtil.log("", ">>>>原始request数据>>>" + report.toString());
			} else {
				FormBody.Builder builder = new FormBody.Builder();
				StringBuilder report = new StringBuilder("");
				for (NameValuePair pair : this.params) {
					String name = pair.getName();
					String value = pair.getValue();
					builder.add(name, value);
					report.append(name).append(":").append(value).append("  ");
				}
				requestBody = builder.build();
				LogUtil.log("", ">>>>原始request数据>>>" + report.toString());
			}
		}

		return requestBody;
	}

}
