/*
 * Builds each shopping-cart row from a CartItem. It inflates a row or reuses a recycled one,
 * keeping the child views in a CartItemViews tag, then fills in the title, thumbnail, rating icon,
 * options, subtotal, shipping cost and a quantity spinner. On every bind the remove button and the
 * spinner get new listeners that hold the adapter, and the remove listener also holds the item.
 */
package coda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import coda.R;
import coda.ResourceIcons;
import coda.model.CartItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import java.util.ArrayList;
import java.util.Map;

public final class CartItemAdapter extends ArrayAdapter<CartItem> {
    private LayoutInflater inflater;

    public CartItemAdapter(final Context context) {
        // Starts with an empty list; rows appear only after items are added through ArrayAdapter's
        // own methods.
        super(context, R.layout.cart_item, new ArrayList<CartItem>());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        CartItemViews views;

        // A null itemView means no row can be recycled, so the layout is inflated and its views
        // are looked up once. Recycled rows reuse the lookups stored in the tag.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.cart_item, parent, false);

            views = new CartItemViews();

            views.nameText = (TextView) itemView.findViewById(R.id.order_item_title);
            views.optionsText = (TextView) itemView.findViewById(R.id.order_item_price);
            views.subtotalText = (TextView) itemView.findViewById(R.id.order_item_subtotal);
            views.thumbnailImage = (ImageView) itemView.findViewById(R.id.order_item_image);
            views.ratingImage = (ImageView) itemView.findViewById(R.id.order_item_shipment_status_image);
            views.removeButton = (ImageView) itemView.findViewById(R.id.order_item_edit);
            views.quantitySpinner = (Spinner) itemView.findViewById(R.id.order_item_options);
            views.divider = itemView.findViewById(R.id.divider);
            views.shippingText = (TextView) itemView.findViewById(R.id.order_item_shipment_status_text);

            itemView.setTag(views);
        } else {
            views = (CartItemViews) itemView.getTag();
        }

        CartItem item = getItem(position);

        views.nameText.setText(item.title);

        Glide.with(getContext()).load(item.imageUrl)
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .placeholder(R.drawable.default_placeholder)
                .into(views.thumbnailImage);

        float rating = item.productRatingScore;
        // Rounds to the nearest half star, then integer division drops the half. For example, 3.7
        // gives round(7.4) = 7, then 3; 0.2 gives 0, which hides the icon below.
        int starRating = Math.round(rating * 2f) / 2;

        // Rating image from the shared map, with a fallback when the rating has no entry
        Map ratingImages = ResourceIcons.ratingImages;
        Integer ratingKey = starRating;
        Object defaultImage = R.drawable.ic_close;
        views.ratingImage.setImageResource((Integer) (ratingImages != null && ratingImages.containsKey(ratingKey) ? ratingImages.get(ratingKey) : defaultImage));
        // A rating that rounds to zero or below hides the icon completely.
        views.ratingImage.setVisibility(starRating > 0 ? View.VISIBLE : View.GONE);

        String selectedOptionsText = item.buildSelectedOptionsText();

        // Null or empty options text hides the line instead of leaving a blank gap.
        if (!TextUtils.isEmpty(selectedOptionsText)) {
            views.optionsText.setText(selectedOptionsText);
            views.optionsText.setVisibility(View.VISIBLE);
        } else {
            views.optionsText.setVisibility(View.GONE);
        }

        views.subtotalText.setText(getContext().getString(R.string.cart_line_item_subtotal) + ": " + item.orderTotalPrice);

        views.removeButton.setOnClickListener(new RemoveItemListener(this, item));

        // The spinner always offers quantities 1 to 5.
        Integer[] quantityValues = new Integer[5];

        for (int i = 0; i < 5; i++) {
            quantityValues[i] = i + 1;
        }

        // The spinner carries its item as its tag, because the selection listener is built with
        // only the adapter.
        views.quantitySpinner.setTag(item);
        views.quantitySpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_dropdown_item, quantityValues));
        // Turns a quantity into a zero-based index and caps it at the last entry. Quantity 3
        // selects index 2; quantity 8 selects index 4, which shows as 5.
        views.quantitySpinner.setSelection(item.quantity > 5 ? 4 : item.quantity - 1);
        views.quantitySpinner.setOnItemSelectedListener(new QuantityChangeListener(this));

        views.shippingText.setText("$" + item.shipmentCost);

        // The row's view id is set to its list position.
        itemView.setId(position);

        return itemView;
    }
}
