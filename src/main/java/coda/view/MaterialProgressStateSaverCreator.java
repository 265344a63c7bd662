/*
 * Parcelable creator that rebuilds a MaterialProgressBar.MaterialProgressStateSaver from a Parcel
 * and allocates arrays of it, using raw Object signatures.
 */
package coda.view;

import android.os.Parcel;
import android.os.Parcelable;

final class MaterialProgressStateSaverCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel (Parcel in) {
        return new MaterialProgressBar.MaterialProgressStateSaver(in);
    }

    @Override
    public final Object[] newArray (int size) {
        return new MaterialProgressBar.MaterialProgressStateSaver[size];
    }
}
