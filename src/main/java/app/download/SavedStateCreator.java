/*
 * Parcelable creator for the panel SavedState. Reading delegates to SavedState.fromParcel, and
 * arrays are allocated at the requested size.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvito.android.context.AppWindow.PanelFeatureState.SavedState;

public final class SavedStateCreator implements
        Parcelable.Creator<SavedState> {
    @Override
    public SavedState createFromParcel(Parcel in) {
        return SavedState.fromParcel(in);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
