/*
 * Finishes a product share once the image has loaded: the bitmap is saved as a JPEG in the app's
 * external files, attached to the send intent, the share is tracked with the fragment's product
 * and review count, and the system chooser opens. If any step throws, the chooser is not shown; an
 * error-dialog event goes on the shared bus and an error analytics event is queued.
 */
package coda.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import coda.CodaEventBus;
import coda.ShareStatus;
import coda.callback.ImageLoadListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.error.ShowErrorDialogEvent;
import coda.model.Product;

import java.io.File;
import java.io.FileOutputStream;

final class ShareImageCallback implements ImageLoadListener {
  final ShareClickListener host;
  final Intent shareIntent;

  ShareImageCallback(ShareClickListener host, Intent shareIntent) {
    super();
    this.host = host;
    this.shareIntent = shareIntent;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bmp) {
    // With no bitmap nothing happens: no chooser, no error dialog and no analytics event.
    if (bmp != null) {
      try {
        // The same file name is reused, so each share overwrites the previous image in the
        // "productImages" folder.
        File imageFile = new File(this.host.fragment.getActivity().getExternalFilesDir("productImages"), "shared.jpg");
        FileOutputStream out = new FileOutputStream(imageFile);
        // Compressed as JPEG at quality 70 out of 100 before the stream is closed and the file URI
        // attached.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
        out.close();
        this.shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
        this.shareIntent.setType("image/*");
        Product product = this.host.fragment.product;
        int reviewCount = this.host.fragment.reviewCount;
        String pageLabel = this.host.fragment.getTitleOrNull();
        AnalyticsEvent shareEvent = new AnalyticsEvent(AnalyticsEventType.share_product);
        shareEvent.putParam("Category", TrackingHelper.getCategoryLabel(product));
        shareEvent.putParam("Product ID", product.id);
        shareEvent.putParam("Price", product.priceAmount);
        shareEvent.putParam("Reviews count", reviewCount);
        shareEvent.putParam("Merchant", product.merchantId);
        shareEvent.putParam("Badge", TrackingHelper.getBadgeLabel(product));
        shareEvent.putParam("Done on", pageLabel);
        ProductFragment.trackAnalytics(shareEvent);
        this.host.fragment.startActivity(Intent.createChooser(this.shareIntent, "Share On:"));
      } catch (Exception e) {
        e.printStackTrace();
        CodaEventBus.getInstance().post(new ShowErrorDialogEvent(ShareStatus.PREPARE_TO_SHARE_FAILED));
        String errorTitle = "Share product";
        ProductFragment.trackAnalytics(EventFactory.showErrorDialogEvent(errorTitle));
      }
    }
  }
}
