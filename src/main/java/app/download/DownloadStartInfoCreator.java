/*
 * Parcelable creator that rebuilds a DownloadStartInfo from a parcel through its Parcel
 * constructor, used when decoding binder transactions.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.download.bean.DownloadStartInfo;

public final class DownloadStartInfoCreator implements Parcelable.Creator {
	@Override
	public DownloadStartInfo createFromParcel(Parcel src) {
		return new DownloadStartInfo(src);
	}

	@Override
	public DownloadStartInfo[] newArray(int size) {
		return new DownloadStartInfo[size];
	}
}
