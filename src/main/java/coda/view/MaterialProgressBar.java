/*
 * Each constructor forces indeterminate mode after the superclass has read any attributes.
 * onSaveInstanceState wraps the superclass state in a MaterialProgressStateSaver with the current
 * visibility. onRestoreInstanceState unwraps it and applies that visibility again. Any other kind
 * of state goes through the plain restore.
 */
package coda.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The root screen's indeterminate progress view. Unlike a plain ProgressBar it keeps whether it
 * is shown across a saved and restored state, so a screen restored mid-load still shows it.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        MaterialProgressStateSaver state = new MaterialProgressStateSaver(super.onSaveInstanceState());
        // Stored as the raw View constant: VISIBLE, INVISIBLE or GONE.
        state.visibility = getVisibility();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not write goes to the superclass unchanged, with no cast.
        if (!(state instanceof MaterialProgressStateSaver)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MaterialProgressStateSaver saver = (MaterialProgressStateSaver) state;
        super.onRestoreInstanceState(saver.getSuperState());
        // Applied after the superclass restore, so the saved visibility wins over anything that
        // restore set.
        setVisibility(saver.visibility);
    }

    /**
     * The progress bar's own state plus its visibility.
     */
    static class MaterialProgressStateSaver extends View.BaseSavedState {
        /**
         * Parcelable needs this public static CREATOR field to rebuild the saver from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new MaterialProgressStateSaverCreator();

        int visibility;

        MaterialProgressStateSaver(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: the superclass state first, then the
         * visibility.
         */
        MaterialProgressStateSaver(Parcel in) {
            super(in);
            visibility = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(visibility);
        }
    }
}
