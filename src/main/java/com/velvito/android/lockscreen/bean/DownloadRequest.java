/*
 * Describes one file to download (its URL, MD5 and SHA-1 digests and a download path) as a
 * Gson-mapped bean that can also be passed as a Parcelable. Identity rests on the URL alone:
 * equals and hashCode ignore the digests and the path, so two requests for the same URL count as
 * one in sets and maps.
 */
package com.velvito.android.lockscreen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadRequestCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class DownloadRequest extends Bean implements Parcelable {

    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("md5")
    public String md5;
    @Expose
    @SerializedName("sha1")
    private String sha1;
    @Expose
    @SerializedName("dp")
    private String downloadPath;

    @Override
    public int hashCode() {
        // A null URL hashes to 0, which matches equals treating two null-URL requests as equal.
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        DownloadRequest o2 = (DownloadRequest) o;
        if (url == null)
            return url == o2.url;
        return url.equals(o2.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, md5, sha1 and downloadPath in that order, and the Parcel constructor reads
        // them back in the same order, so a field added to one must take the same position in the
        // other.
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeString(sha1);
        dest.writeString(downloadPath);
    }

    public static final Creator CREATOR = new DownloadRequestCreator();

    // Used by the creator, which cannot reach the private constructor
    public DownloadRequest(Parcel source, byte ignored) {
        this(source);
    }

    private DownloadRequest(Parcel source) {
        url = source.readString();
        md5 = source.readString();
        sha1 = source.readString();
        downloadPath = source.readString();
    }

    public DownloadRequest() {
    }

}
