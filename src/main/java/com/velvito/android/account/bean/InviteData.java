package com.velvito.android.account.bean;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

import java.io.File;

import app.download.InviteCache;
import app.download.UrlBuilder;

/**
 * Invite found on the device: the code it came with, whether it is a plain ("normal") share or an
 * invite, and whether the server has already taken it.
 */
public class InviteData extends Bean {

    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("type")
    @Expose
    public int type;

    @SerializedName("handled")
    @Expose
    public boolean handled;

    public InviteData() {
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(code);
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isNormal() {
        return type == 0;
    }

    public void appendParams(UrlBuilder request) {
        request.addParam("code", code);
        request.addIntParam("type", type);
    }

    /**
     * Reads the invite kept in the app's folders (internal, then external storage).
     */
    public static InviteData load(Application app) {
        InviteCache.clear();
        InviteCache.push(app.getFilesDir());
        File external = app.getExternalFilesDir(null);
        if (external != null) {
            InviteCache.push(external);
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            InviteCache.push(new File(Environment.getExternalStorageDirectory(), "velvito"));
        }
        return InviteCache.loadValidInvite();
    }

}
