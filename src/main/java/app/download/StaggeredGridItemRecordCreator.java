/*
 * Parcelable creator that rebuilds StaggeredGridView.GridItemRecord from a Parcel, passing null as
 * the second constructor argument, and allocates record arrays; the untyped interface methods
 * delegate to createRecord and newRecordArray.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.view.StaggeredGridView;

public final class StaggeredGridItemRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createRecord(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newRecordArray(size);
	}

	public StaggeredGridView.GridItemRecord createRecord(Parcel source) {
		return new StaggeredGridView.GridItemRecord(source, null);
	}

	public StaggeredGridView.GridItemRecord[] newRecordArray(int size) {
		return new StaggeredGridView.GridItemRecord[size];
	}

}
