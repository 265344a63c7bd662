/*
 * Base RecyclerView adapter for product cards, extended here by the main and saved-products
 * adapters. onCreateViewHolder inflates a card and caches two price colours in fields that
 * onBindViewHolder reads, so binding depends on a holder having been created first. Each bind
 * loads the image, shows the wishlist state from wishlistIds, and attaches three click listeners
 * that call the abstract openProduct, onAddToCart and onWishlistToggle with the bound position.
 * The price is either shown plainly or as a struck-through original price next to a sale price.
 */
package coda.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import coda.R;
import coda.Utils;
import coda.callback.ProductClickListener;
import coda.list.SelectionDialog;
import coda.model.Product;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class ProductListAdapter extends FilterableListAdapter implements ProductClickListener {
    /**
     * Ids of wishlisted products. Subclasses add and remove ids on each toggle, and setWishlistIds
     * replaces the whole set.
     */
    protected Set<Integer> wishlistIds = new HashSet<>();
    /**
     * Subclasses pass this to the wishlist save and remove queries; this class never assigns it.
     */
    public ContentObserver wishlistObserver;
    private static final String TAG = ProductListAdapter.class.getSimpleName();

    private int originalPriceColor;
    private int salePriceColor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;

        final Product product = (Product) getItem(position);

        if (!TextUtils.isEmpty(product.imageUrl)) {
            // The progress bar stays visible until ImageLoadListener hides it, on success or on
            // failure.
            holder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(holder.itemView.getContext()).load(product.imageUrl)
                    .asBitmap()
                    .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                    .listener(new ImageLoadListener(this, holder))
                    .into(holder.image);
        } else {
            // Cancels a load still running from the holder's previous product.
            Glide.clear(holder.image);
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.default_placeholder);
        }

        // The state is read again on each bind, so a recycled holder does not keep its previous
        // product's wishlist label or icon.
        boolean selected = wishlistIds.contains(product.id);
        holder.wishlistLabel.setText(selected ? R.string.saved : R.string.save);
        holder.wishlistIcon.setImageResource(selected ? R.drawable.ic_wishlist_remove : R.drawable.ic_wishlist_add);

        // Each listener keeps the position from bind time, and the subclass looks the product up
        // again by that position when the card is clicked.
        holder.productCard.setOnClickListener(new OpenProductListener(this, holder, position));
        holder.addToCartButton.setOnClickListener(new AddToCartListener(this, holder, position));
        holder.wishlistButton.setOnClickListener(new WishlistToggleListener(this, holder, position));

        // A deal with no end date counts as expired.
        boolean isDealExpired = product.dealEndDateTime == null || System.currentTimeMillis() > product.dealEndDateTime.getTime();

        // If there is no running deal, or the saved percentage is not above zero, the card shows
        // one bold price. The badge is hidden but still takes up its space.
        if (isDealExpired || !(product.dealSavedPercentile > 0)) {
            holder.discountBadge.setVisibility(View.INVISIBLE);

            String priceText = Utils.formatCurrency(product.priceAmount, product.currency);
            holder.price.setText(priceText);
            holder.price.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // DecimalFormat("#") rounds to a whole number, so 23.6 shows as "-24%".
            holder.discountBadge.setText("-" + new DecimalFormat("#").format(product.dealSavedPercentile) + "%");
            holder.discountBadge.setVisibility(View.VISIBLE);

            TextView priceView = holder.price;

            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
            String originalText = Utils.formatCurrency(product.dealOriginalPriceAmount, product.currency);
            String salePriceText = Utils.formatCurrency(product.priceAmount, product.currency);

            // The original price gets its colour and a strike-through. Two spaces follow, then the
            // sale price in bold and its own colour.
            SpannableString originalPriceSpan = new SpannableString(originalText);
            originalPriceSpan.setSpan(new ForegroundColorSpan(originalPriceColor), 0, originalPriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPriceSpan.setSpan(new StrikethroughSpan(), 0, originalPriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString salePriceSpan = new SpannableString(salePriceText);
            salePriceSpan.setSpan(new ForegroundColorSpan(salePriceColor), 0, salePriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            salePriceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, salePriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceBuilder.append(originalPriceSpan);
            priceBuilder.append("  ");
            priceBuilder.append(salePriceSpan);

            priceView.setText(priceBuilder);
            // Uses the plain typeface because the bold comes only from the sale span, and a
            // recycled view may still be bold from the plain-price branch.
            priceView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The colours are read again on every create and kept in fields for onBindViewHolder.
        originalPriceColor = context.getResources().getColor(R.color.original_price);
        salePriceColor = context.getResources().getColor(R.color.sale_price);

        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false));
    }

    /**
     * Sets the IDs of the items which should be marked as selected.
     *
     * @param newWishlistIds the IDs to select. Pass `null` to deselect all items.
     */
    public final void setWishlistIds(Set<Integer> newWishlistIds) {
        // The given set is stored as it is, not copied, so later changes the caller makes to it
        // show up here. Null gives a new empty set.
        wishlistIds = (newWishlistIds == null) ? new HashSet<Integer>() : newWishlistIds;
    }

    /**
     * Processes a click of the product card
     *
     * @param position Click position
     */
    public abstract void openProduct(int position);

    /**
     * Processes a click of the add to cart button
     *
     * @param holder   The view holder of the clicked view
     * @param position Click position
     */
    protected abstract void onAddToCart(ProductViewHolder holder, int position);

    /**
     * Processes a click of the wishlist toggle
     *
     * @param holder   The view holder of the clicked view
     * @param position Click position
     */
    protected abstract void onWishlistToggle(ProductViewHolder holder, int position);

    protected final Dialog createQuickViewDialog(Context context, Product product) {
        // The dialog gets this adapter as its ProductClickListener.
        return new SelectionDialog(context, product, this);
    }
}
