/*
 * Parcelable creator that rebuilds Phenomenon objects from a parcel through their two-argument
 * constructor, passing null as the second argument, with typed helpers that spare callers a cast.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.weather.bean.Phenomenon;

public final class PhenomenonCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createPhenomenon(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newPhenomenonArray(size);
	}

	public Phenomenon createPhenomenon(Parcel parcel) {
		return new Phenomenon(parcel, null);
	}

	public Phenomenon[] newPhenomenonArray(int size) {
		return new Phenomenon[size];
	}
}
