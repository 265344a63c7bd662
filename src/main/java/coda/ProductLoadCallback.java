package coda;

import android.util.Log;

import coda.analytics.responses.ProductDataLoadedEvent;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.model.ProductResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts ProductDataLoadedEvent with the loaded product. The request's product id is not kept
 * here, so receivers match the event by the product's own id.
 */
final class ProductLoadCallback implements Callback {
    final DataManager owner;

    ProductLoadCallback(DataManager owner) {
        this.owner = owner;
    }

    @Override public final void success(Object obj, Response response) {
        ProductResponse productResponse = (ProductResponse) obj;

        EventTracker.getInstance().recordAbTests(productResponse);

        ProductDataLoadedEvent loadedEvent = new ProductDataLoadedEvent(productResponse);
        owner.eventBus.post(loadedEvent);

        if (loadedEvent.product != null) {
            AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.loaded_product_data);
            event.putParam("Product ID", loadedEvent.product.id);
            EventTracker.track(event);
        }
    }

    /**
     * Failure is only logged, and no event is posted.
     */
    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "failed to load product data", error);
    }
}
