/*
 * Glide request listener for a product card image. On either outcome it hides the card's progress
 * bar; on failure it also makes the image visible with the default placeholder. Both methods
 * return false, so Glide still carries out its normal handling of the target.
 */
package coda.adapter;

import android.view.View;

import coda.R;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener {
    final ProductListAdapter owner;
    final ProductViewHolder holder;

    ImageLoadListener(ProductListAdapter owner, ProductViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageResource(R.drawable.default_placeholder);
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
