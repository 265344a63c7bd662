/*
 * Plain holder of view references for one cart row, including a quantity spinner, a rating image,
 * a remove button and a divider view; it has no methods and callers assign its fields directly.
 */
package coda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Cached inflated views of a cart row
 */
final class CartItemViews {

    ImageView thumbnailImage;

    TextView shippingText;
    TextView optionsText;
    TextView nameText;
    TextView subtotalText;

    Spinner quantitySpinner;
    ImageView ratingImage;
    ImageView removeButton;

    View divider;
}
