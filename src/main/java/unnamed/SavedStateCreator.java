/*
 * Parcelable creator that rebuilds CoverAbsSpinner.SavedState objects. createFromParcel and
 * newArray pass to internal methods: one builds a state from the parcel with null as the second
 * argument, the other allocates a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.MapTag.SysTag.ProTag.CoverAbsSpinner;

public final class SavedStateCreator implements Parcelable.Creator<CoverAbsSpinner.SavedState> {
    public CoverAbsSpinner.SavedState createFromParcelInternal(Parcel source) {
        return new CoverAbsSpinner.SavedState(source, null);
    }

    public CoverAbsSpinner.SavedState[] newArrayInternal(int size) {
        return new CoverAbsSpinner.SavedState[size];
    }

    @Override
    public CoverAbsSpinner.SavedState createFromParcel(Parcel source) {
        return createFromParcelInternal(source);
    }

    @Override
    public CoverAbsSpinner.SavedState[] newArray(int size) {
        return newArrayInternal(size);
    }
}
