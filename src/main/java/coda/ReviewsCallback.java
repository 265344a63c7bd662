/*
 * Handles the product reviews response requested by DataManager.onLoadProductReviews. On success
 * it records A/B tests from the response and posts the review list. On failure it still posts an
 * empty ProductReviewsLoadedEvent.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.analytics.responses.ProductReviewsLoadedEvent;
import coda.model.ProductReview;
import coda.model.ReviewListResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReviewsCallback implements Callback {

    final DataManager handler;

    ReviewsCallback(final DataManager handler) {
        this.handler = handler;
    }

    @Override
    public final void success(final Object response, final Response r) {
        final ReviewListResponse reviewsResponse = (ReviewListResponse) response;
        EventTracker.getInstance().recordAbTests(reviewsResponse);
        final ArrayList<ProductReview> reviews = reviewsResponse.response;
        // The list size is formatted through %s, so a count of 3 logs "loaded 3 reviews".
        Log.d(DataManager.logTag, String.format("loaded %s reviews", reviews.size()));
        handler.eventBus.post(new ProductReviewsLoadedEvent(reviews));
    }

    @Override
    public final void failure(final RetrofitError error) {
        Log.d(DataManager.logTag, "failed to load product reviews", error);
        // The no-argument event still gives subscribers a reply when loading fails.
        handler.eventBus.post(new ProductReviewsLoadedEvent());
    }
}
