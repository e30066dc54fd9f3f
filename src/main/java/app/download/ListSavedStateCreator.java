/*
 * Parcelable creator for ExtendableListView.ListSavedState: the raw Creator methods delegate to
 * typed helpers, one rebuilding a state from a Parcel and one allocating an array of the requested
 * length whose slots start null.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.view.ExtendableListView;

public final class ListSavedStateCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel source) {
        return readState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }

    // returns a state instance {@code ListSavedState}
    public ExtendableListView.ListSavedState readState(Parcel p) {
        return new ExtendableListView.ListSavedState(p);
    }

    // returns a state array {@code ListSavedState[]}
    public ExtendableListView.ListSavedState[] newStateArray(int n) {
        return new ExtendableListView.ListSavedState[n];
    }
}
