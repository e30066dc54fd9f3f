/*
 * Holds one comment message as parsed by Gson, with id, author, receiver, text, time and avatar
 * URL. Several fields have initial values that survive when their JSON key is absent, because Gson
 * builds objects through the explicit no-arg constructor. Those values are messageId -1, fid 0,
 * type 0, an empty message and empty receiver and icon strings. Every field except fid has a
 * getter and a setter.
 */
package com.velvito.android.theme.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class CommentInfo extends Bean {
    @Expose
    @SerializedName("id")
    private long messageId = -1;
    @Expose
    @SerializedName("f_id")
    private long fid = 0;
    @Expose
    @SerializedName("tid")
    private long tid;
    @Expose
    @SerializedName("user_id")
    private long uid;
    @Expose
    @SerializedName("receiver_id")
    private long toUid;
    @Expose
    @SerializedName("author_id")
    private long authorId;
    @Expose
    @SerializedName("type")
    private int type = 0;
    @Expose
    @SerializedName("msg")
    private String message = "";
    @Expose
    @SerializedName("author_name")
    private String fromUserName = "   ";
    @Expose
    @SerializedName("receiver_name")
    private String toUserName = "";
    @Expose
    @SerializedName("intime")
    private long timestamp;
    @Expose
    @SerializedName("author_pic")
    private String userIconUrl = "";

    /**
     * Because this constructor exists, Gson uses it, so the field initializers above apply to
     * parsed objects.
     */
    public CommentInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }
}
