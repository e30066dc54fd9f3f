/*
 * Parcelable creator that rebuilds ScrollView.SavedState from a Parcel and allocates arrays of it;
 * the untyped interface methods delegate to the typed createState and newStateArray.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.view.ScrollView;

public final class ScrollViewSavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}

	public ScrollView.SavedState createState(Parcel source) {
		return new ScrollView.SavedState(source);
	}

	public ScrollView.SavedState[] newStateArray(int size) {
		return new ScrollView.SavedState[size];
	}

}
