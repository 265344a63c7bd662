/*
 * Glide request listener for cart thumbnails. On a failed load it puts the placeholder drawable
 * into the holder's image view. Both callbacks return false, so Glide still goes on with its own
 * handling of the result.
 */
package coda.adapter;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import coda.R;

final class ThumbnailLoadListener implements RequestListener {

    final CartAdapter owner;

    final CartItemViewHolder holder;

    ThumbnailLoadListener(CartAdapter owner, CartItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // Restores the same placeholder that CartAdapter sets when an item has no URL.
        holder.imageView.setImageResource(R.drawable.placeholder_coda);
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false leaves it to Glide to set the bitmap into the image view.
        return false;
    }
}
