/*
 * Glide listener for one gallery page. Whether the image loads or fails, it hides the page's
 * progress view and reveals the photo view. On failure it puts a placeholder drawable in place of
 * the image.
 */
package coda.screens;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import coda.R;
import uk.co.senab.photoview.PhotoView;

final class ImageLoadListener implements RequestListener {
  final ImagePagerAdapter adapter;
  final PhotoView photoView;
  final View progressView;

  ImageLoadListener(ImagePagerAdapter pager, PhotoView photoView, View progressView) {
    adapter = pager;
    this.photoView = photoView;
    this.progressView = progressView;
  }

  @Override public final boolean onException(Exception exception, Object model, Target target,
      boolean isFirstResource) {
    photoView.setImageResource(R.drawable.img_placeholder);
    showImage();

    // Returning false lets Glide carry on with its default handling, so the target still gets its
    // result or error drawable.
    return false;
  }

  @Override public final boolean onResourceReady(Object resource, Object model, Target target,
      boolean isFromMemoryCache, boolean isFirstResource) {
    showImage();
    return false;
  }

  /**
   * Show the {@link PhotoView} .
   */
  private void showImage() {
    progressView.setVisibility(View.GONE);
    photoView.setVisibility(View.VISIBLE);
    // Each revealed image starts at scale 1.3, whether it is the loaded picture or the
    // placeholder.
    photoView.setScale(1.3f);
  }
}
