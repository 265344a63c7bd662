package coda.callback;

import android.graphics.Bitmap;

/**
 * Interface for tracking when an image is loaded.
 */
public interface ImageLoadListener {

    /**
     * Receives the bitmap once the image has loaded.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
