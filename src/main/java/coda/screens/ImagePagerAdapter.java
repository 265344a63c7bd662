/*
 * Pages through a product's large image URLs in the full-screen gallery. The constructor reads the
 * product from the dialog's arguments and collects each non-empty large URL. instantiateItem
 * inflates a page and starts a Glide bitmap load into its photo view; an ImageLoadListener swaps
 * the progress view for the image, and the page is added to the container. The page view is itself
 * the key object: destroyItem removes it and isViewFromObject compares by identity.
 */
package coda.screens;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import coda.R;
import coda.model.Product;
import uk.co.senab.photoview.PhotoView;

final class ImagePagerAdapter extends PagerAdapter {
  private List<String> imageUrls;
  final ProductImageDialog dialog;

  @Override public final Object instantiateItem(ViewGroup container, int position) {
    // The page is inflated without a parent, so root layout params from the XML are not applied;
    // the addView call below supplies match-parent sizes instead.
    View imageLayout =
        LayoutInflater.from(container.getContext())
            .inflate(R.layout.common_item_view_pager, null);

    PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.imageView);
    View progressView = imageLayout.findViewById(R.id.progress);

    // The encoder sets how the decoded bitmap is written to Glide's cache: PNG at quality 100.
    Glide.with(container.getContext())
        .load(imageUrls.get(position))
        .asBitmap()
        .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
        .listener(new ImageLoadListener(this, photoView, progressView))
        .into(photoView);

    container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    return imageLayout;
  }

  public ImagePagerAdapter(ProductImageDialog imageFragment) {
    super();
    dialog = imageFragment;

    // With no arguments or no product key, product stays null and the pager gets zero pages.
    Product product = null;
    if (imageFragment.getArguments() != null) {
      product = (Product) imageFragment.getArguments().getSerializable("product");
    }

    List<String> imageUrls = new ArrayList<>();
    // Images are used only when the product reports all of them valid; otherwise the list stays
    // empty. Entries with a missing or empty large URL are skipped, so pages can shift. For
    // example, images with large URLs a, empty, c give pages a and c, with c at position 1.
    if (product != null && product.allImagesValid()) {
      for (HashMap<String, String> map : product.productImages) {
        String url = map.get("large");
        if (!TextUtils.isEmpty(url)) {
          imageUrls.add(url);
        }
      }
    }

    this.imageUrls = imageUrls;
  }

  @Override public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public final int getCount() {
    return imageUrls.size();
  }

  @Override public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

}
