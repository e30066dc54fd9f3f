package com.velvito.android.lockscreen.bean;

import unnamed.Serialized;
import unnamed.SerializedKey;
import unnamed.BaseBean;

/**
 * Persisted state of one download: where it stopped, the temporary and final file names, and its
 * request.
 */
public class DownloadTaskInfo extends BaseBean {

    @Serialized
    @SerializedKey(key = "o")
    public long offset;// 下载偏移量

    @Serialized
    @SerializedKey(key = "len")
    public long length;// 下载长度

    @Serialized
    @SerializedKey(key = "tn")
    public String tmpname;// 下载临时文件名

    @Serialized
    @SerializedKey(key = "req")
    public DownloadRequest request;

    @Serialized
    @SerializedKey(key = "fn")
    public String formalname;// 下载文件名

    /**
     * Copies field by field. The request reference is shared with src, not duplicated.
     */
    public final void copyFrom(DownloadTaskInfo src) {
        offset = src.offset;
        length = src.length;
        tmpname = src.tmpname;
        request = src.request;
        formalname = src.formalname;
    }

}
