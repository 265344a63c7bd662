/*
 * Adapts a Glide bitmap load to a single ImageLoadListener callback: a finished load hands over
 * the decoded Bitmap, and a failed load hands over null.
 */
package coda;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import coda.callback.ImageLoadListener;

final class BitmapTarget extends SimpleTarget {
    final ImageLoadListener listener;

    BitmapTarget(ImageLoadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation animation) {
        Bitmap bmp = (Bitmap) resource;
        listener.onBitmapLoaded(bmp);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // Runs after the default failure handling, and null is the listener's only sign that the
        // load failed.
        listener.onBitmapLoaded(null);
    }
}
