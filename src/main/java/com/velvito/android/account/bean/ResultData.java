package com.velvito.android.account.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * Envelope of a server reply: {"error":int,"msg":str,"data":...}. errorCode starts at -1, so a
 * reply that never arrived is not taken for success (0).
 */
public class ResultData<T> extends Bean {

    @SerializedName("error")
    @Expose
    public int errorCode = -1;

    @SerializedName("msg")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public T data;

    public ResultData() {
    }

}
