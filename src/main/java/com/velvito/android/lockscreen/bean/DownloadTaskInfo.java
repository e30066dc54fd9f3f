/*
 * Holds the resume state of one download: how far it has got, the expected length, the temporary
 * and final file names and the DownloadRequest it serves, all serialized by Gson under short keys.
 */
package com.velvito.android.lockscreen.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class DownloadTaskInfo extends Bean {

    @Expose
    @SerializedName("o")
    public long offset;// 下载偏移量

    @Expose
    @SerializedName("len")
    public long length;// 下载长度

    @Expose
    @SerializedName("tn")
    public String tmpname;// 下载临时文件名

    @Expose
    @SerializedName("req")
    public DownloadRequest request;

    @Expose
    @SerializedName("fn")
    public String formalname;// 下载文件名

    /**
     * Copies field by field, and request is assigned by reference, so both objects then share one
     * DownloadRequest.
     */
    public final void copyFrom(DownloadTaskInfo src) {
        offset = src.offset;
        length = src.length;
        tmpname = src.tmpname;
        request = src.request;
        formalname = src.formalname;
    }

}
