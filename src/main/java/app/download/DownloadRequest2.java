/*
 * Carries the inputs for one download run: the Context, the prepared HTTP request, the full save
 * path including the file name, and whether to resume from an existing file.
 */
package app.download;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;

public class DownloadRequest2 {
    public Context context = null;
    public HttpUriRequest request = null;
    public String savePath = null; // 保存路径，全路径（包含文件名）
    public boolean resume = false; // 是否支持断点续传

    public DownloadRequest2(Context context, HttpUriRequest request, String savePath, boolean resume) {
        this.context = context;
        this.request = request;
        this.savePath = savePath;
        this.resume = resume;
    }
}
