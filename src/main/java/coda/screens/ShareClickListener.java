/*
 * Shares the shown product: a throttled click builds a send intent with the product title, then
 * loads the product image asynchronously and passes the intent to ShareImageCallback to finish.
 */
package coda.screens;

import android.content.Intent;
import android.view.View;

import coda.R;
import coda.Utils;
import coda.view.ThrottledClickListener;

final class ShareClickListener extends ThrottledClickListener {
  final ProductFragment fragment;

  ShareClickListener(ProductFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onThrottledClick(View v) {
    // Before product data has loaded the click does nothing.
    if (this.fragment.product != null) {
      Intent shareIntent = new Intent();
      shareIntent.setAction("android.intent.action.SEND");
      // The text is the localized share phrase, a colon and the product title.
      String shareText = String.format(this.fragment.getString(R.string.share_product_text) + ": %s", this.fragment.product.title);
      shareIntent.putExtra("android.intent.extra.TEXT", shareText);
      Utils.loadBitmap(this.fragment.getActivity(), this.fragment.product.imageUrl, new ShareImageCallback(this, shareIntent));
    }
  }
}
