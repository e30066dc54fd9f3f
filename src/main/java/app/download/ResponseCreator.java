/*
 * Parcelable creator that rebuilds a DownloadResponse from a parcel and allocates typed arrays, so
 * responses can be passed through the service's binder calls.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.download.DownloadTask.DownloadResponse;

public final class ResponseCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel in) {
		return readResponse(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newResponseArray(size);
	}
	
	
	public DownloadResponse readResponse(Parcel in) {
		return new DownloadResponse(in);
	}
	
	public DownloadResponse[] newResponseArray(int size) {
		return new DownloadResponse[size];
	}
}
