/*
 * Binds each cart item from the FilterableListAdapter's list into a CartItemViewHolder built from
 * the cart item layout. Each row shows the title, a Glide thumbnail, a block of chosen options,
 * the total, the quantity and the shipping cost. The thumbnail request reports to a
 * ThumbnailLoadListener, which puts the placeholder back when loading fails. Every row's click
 * goes to a CartButtonListener, which uses the popup held here.
 */
package coda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import coda.R;
import coda.model.CartItem;
import coda.model.ProductOption;

/**
 * Adapter for the cart popup
 */
public final class CartAdapter extends FilterableListAdapter {

    /**
     * May be null: CartButtonListener checks it before dismissing, so the adapter also works
     * outside a popup.
     */
    PopupWindow popup;

    public CartAdapter(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CartItemViewHolder holder = (CartItemViewHolder) viewHolder;

        final Context context = holder.itemView.getContext();
        CartItem model = (CartItem) getItem(position);

        holder.titleView.setText(model.title);

        // With no URL, any pending Glide request on this recycled view is cleared first, so a late
        // image from the row's previous item cannot land over the placeholder.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(model.imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_coda)
                    .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                    .listener(new ThumbnailLoadListener(this, holder))
                    .into(holder.imageView);
        } else {
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.placeholder_coda);
        }

        // Selections are applied before the selected options are read below, so the text reflects
        // them.
        model.applySelections();

        String displayOptions = "";
        // An option prints only when its selected value is neither empty nor the literal "null". A
        // newline is added only before such an option, and only when text already exists, so there
        // are no leading or blank lines; e.g. Size=M, Color="null", Fit=Slim gives "Size: M\nFit:
        // Slim".
        if (!model.ensureSelectedOptions().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ProductOption option : model.selectedOptions) {
                if (builder.length() > 0 && !TextUtils.isEmpty(option.selectedOption) && !"null".equals(option.selectedOption)) {
                    builder.append("\n");
                }
                if (!TextUtils.isEmpty(option.selectedOption) && !"null".equals(option.selectedOption)) {
                    builder.append(option.getName() + ": " + option.selectedOption);
                }
            }
            displayOptions = builder.toString();
        }

        holder.optionsView.setText(displayOptions);

        holder.priceView.setText(context.getString(R.string.total) + ": " + model.orderTotalPrice);
        holder.quantityView.setText("Quantity: " + model.quantity);
        holder.shippingView.setText("Shipping: $" + model.shipmentCost);

        // Every row gets the same action whatever its position, so the listener carries no item
        // data.
        holder.itemView.setOnClickListener(new CartButtonListener(this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.cart_item_layout, parent, false);
        return new CartItemViewHolder(itemView);
    }
}
