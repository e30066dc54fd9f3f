/*
 * Parcelable creator that rebuilds a DownloadRequest from a parcel through its Parcel constructor,
 * used when decoding binder transactions.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.download.bean.DownloadRequest;

public final class DownloadRequestCreator implements Parcelable.Creator {
	@Override
	public DownloadRequest createFromParcel(Parcel src) {
		return new DownloadRequest(src);
	}

	@Override
	public DownloadRequest[] newArray(int size) {
		return new DownloadRequest[size];
	}
}
