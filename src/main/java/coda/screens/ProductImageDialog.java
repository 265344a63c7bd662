/*
 * Full-screen gallery dialog for a product's images. newInstance packs the product and the
 * starting position into arguments, and onCreate reads the position back and applies the platform
 * Theme style. onCreateView finds the pager, and onViewCreated builds an ImagePagerAdapter from
 * the same arguments and moves to the starting page. The page indicator is shown only when there
 * is more than one image.
 */
package coda.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import coda.R;
import coda.model.Product;

public class ProductImageDialog extends DialogFragment {
  private static final String TAG = ProductImageDialog.class.getSimpleName();
  private ViewPager imagePager;
  /**
   * Starting page; stays 0 when the arguments are absent or lack the key.
   */
  private int selectedItem = 0;

  public static DialogFragment newInstance(Product p, int position) {
    DialogFragment dialogFragment = new ProductImageDialog();
    Bundle args = new Bundle();
    // A null product leaves the key absent, so the adapter finds no product and shows no pages.
    if (p != null) {
      args.putSerializable("product", p);
    }
    args.putInt("item_selected", position);
    dialogFragment.setArguments(args);

    return dialogFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      selectedItem = getArguments().getInt("item_selected", 0);
    }
    setStyle(STYLE_NORMAL, android.R.style.Theme);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(STYLE_NO_TITLE);
    return dialog;
  }

  @Override public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_gallery, container, false);
    imagePager = (ViewPager) view.findViewById(R.id.imagePager);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this);
    imagePager.setAdapter(imagePagerAdapter);

    // Check whether to show the view pager control
    if (imagePagerAdapter.getCount() > 1) {
      CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
      indicator.setViewPager(imagePager);
      indicator.setVisibility(View.VISIBLE);
      indicator.setCurrentItem(selectedItem);
    }
    // This runs even with one page or none; ViewPager clamps a start position past the last page
    // to the pages it has.
    imagePager.setCurrentItem(selectedItem);
  }
}
