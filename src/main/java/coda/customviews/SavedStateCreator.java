/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState from a parcel and allocates
 * typed arrays of it for unparcelling.
 */
package coda.customviews;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PagerSlidingTabStrip.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
