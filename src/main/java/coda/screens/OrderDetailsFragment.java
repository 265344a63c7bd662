/*
 * Displays one past order. onCreate reads the PastOrder from the "order" argument, and
 * onCreateView fills the date, number and address fields, then inflates one row per order item
 * into a container, loading each item image with Glide. The contact-support button hands this
 * fragment to ContactSupportListener, which reads the same order field. createAnalyticsEvent
 * reports the order's date, counts, status, ID, destination and prices under the view_order_screen
 * type.
 */
package coda.screens;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import coda.R;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.model.CartItem;
import coda.model.PastOrder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class OrderDetailsFragment extends BaseFragment {

    PastOrder order;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a PastOrder under "order"; every view and analytics step later
        // dereferences this field.
        order = (PastOrder) getArguments().get("order");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_order_details, container, false);

        // Full month name, two-digit day and four-digit year, with month names taken from the
        // device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        String orderDate = dateFormat.format(order.createdDate);
        TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        dateTextView.setText(getString(R.string.order_date) + ": " + orderDate);

        // The resource prefix fills the first slot and the ID the second, so a prefix P and id 42
        // give "P #: 42".
        String orderNumberText = String.format("%s #: %s", getString(R.string.order_no), order.id);
        TextView orderNumber = (TextView) view.findViewById(R.id.orderNumber);
        orderNumber.setText(String.format(orderNumberText));

        TextView address = (TextView) view.findViewById(R.id.shipping_address);
        address.setText(order.shippingAddress);

        ViewGroup itemsContainer = (ViewGroup) view.findViewById(R.id.items_container);

        for (CartItem orderItem : order.orderItems) {
            // Inflated against itemsContainer for its layout params but with attachToRoot false,
            // so the row is added explicitly at the end of the loop.
            View orderEntry = inflater.inflate(R.layout.fragment_screen_order_details_entry, itemsContainer, false);

            TextView orderEntryTitle = (TextView) orderEntry.findViewById(R.id.textView);
            TextView productQty = (TextView) orderEntry.findViewById(R.id.textView2);
            productQty.setText(String.format("%s", orderItem.quantity));
            orderEntryTitle.setText(orderItem.title);

            ImageView imageView = (ImageView) orderEntry.findViewById(R.id.img);

            // The image is decoded as a bitmap, and cached copies are encoded as PNG; PNG is
            // lossless, so the quality of 100 has no effect on it.
            Glide.with(getActivity())
                    .load(orderItem.imageUrl)
                    .asBitmap()
                    .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                    .into(imageView);

            TextView status = ((TextView) orderEntry.findViewById(R.id.textView4));
            status.setText(orderItem.status);

            TextView statusDesc = ((TextView) orderEntry.findViewById(R.id.textView5));
            // statusDesc takes priority over orderItemMessage, and an empty string counts as
            // absent. If both are null or empty, the view keeps the text and visibility set by its
            // layout.
            if (orderItem.statusDesc != null && !orderItem.statusDesc.equals("")) {
                statusDesc.setText(orderItem.statusDesc);
                statusDesc.setVisibility(View.VISIBLE);
            } else if (orderItem.orderItemMessage != null && !orderItem.orderItemMessage.equals("")) {
                statusDesc.setText(orderItem.orderItemMessage);
                statusDesc.setVisibility(View.VISIBLE);
            }

            itemsContainer.addView(orderEntry);
        }

        Button button = (Button) view.findViewById(R.id.button3);
        button.setOnClickListener(new ContactSupportListener(this));

        return view;
    }

    @Override
    public final String getPageTag() {
        return null;
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        PastOrder pastOrder = this.order;
        // Same parameters as ContactSupportListener's event, with only the event type differing,
        // so changes to one list should be mirrored in the other.
        String navigatedFrom = getTitleOrNull();
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_order_screen);
        event.putParam("Order date", TrackingHelper.getInstance().formatDate(pastOrder.createdDate));
        event.putParam("Product count", pastOrder.orderItems.size());
        event.putParam("Order quantity", TrackingHelper.getTotalQuantity(pastOrder.orderItems));
        event.putParam("Order status", TrackingHelper.getOrderStatus(pastOrder.orderItems));
        event.putParam("Order ID", pastOrder.id);
        event.putParam("Destination", pastOrder.shippingAddress);
        event.putParam("Order price", pastOrder.priceAmount);
        event.putParam("Shipping price", pastOrder.shipmentCost);
        event.putParam("Navigated from", navigatedFrom);
        return event;
    }

    @Override
    public final String getAnalyticsName() {
        return "Order details screen";
    }

}
