/*
 * Handles the server's wish list reply. On success it records A/B tests and, when the owner has a
 * context and the response has a product list, starts a fresh thread running
 * ReplaceWishlistRunnable with that list. A null context or a null list skips the replacement
 * silently. A failure only logs.
 */
package coda;

import android.content.Context;
import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.list.ReplaceWishlistRunnable;
import coda.model.Product;
import coda.model.ProductListResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Hands the server wish list to ReplaceWishlistRunnable on a new thread, keeping that work off the
 * callback thread.
 */
final class WishListLoadCallback implements Callback {
    final DataManager owner;
    WishListLoadCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        ProductListResponse productListResponse = (ProductListResponse) obj;

        EventTracker.getInstance().recordAbTests(productListResponse);

        // The owner's context is read when the reply arrives and checked for null before any
        // thread is started.
        Context context = owner.context;
        List<Product> wishList = productListResponse.getResponse();
        if(context != null && wishList != null) {
            // A new Thread is started for each successful reply.
            new Thread(new ReplaceWishlistRunnable(context, wishList)).start();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        Log.e(DataManager.logTag, "Failed to load wish list from server", error);
    }
}
