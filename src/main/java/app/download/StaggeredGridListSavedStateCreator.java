/*
 * Parcelable creator that restores StaggeredGridView.GridListSavedState from a Parcel and
 * allocates arrays of it; the untyped Parcelable.Creator methods delegate to the typed createState
 * and newStateArray, which callers can also use directly.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.view.StaggeredGridView;

public final class StaggeredGridListSavedStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}

	public StaggeredGridView.GridListSavedState createState(Parcel source) {
		return new StaggeredGridView.GridListSavedState(source);
	}

	public StaggeredGridView.GridListSavedState[] newStateArray(int size) {
		return new StaggeredGridView.GridListSavedState[size];
	}
}
