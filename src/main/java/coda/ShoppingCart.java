/*
 * Singleton cart that mirrors the server cart. Edits and reloads are sent as request events
 * through the RequestTracker, and completion events come back through the Otto subscriptions. A
 * completed edit triggers a full cart reload. Each loaded order replaces the local fields and
 * reschedules deal-expiry alarms. LoadListeners hear onCartChanged from here and loading start and
 * stop from CartListenerBridge.
 */
package coda;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import coda.callback.LoadListener;
import coda.core.ExpireDealReceiver;
import coda.core.RequestTracker;
import coda.event.cart.AddItemEvent;
import coda.event.cart.AddToCartCompletedEvent;
import coda.event.cart.CartEvent;
import coda.event.cart.CartLoadedEvent;
import coda.event.cart.CartResetEvent;
import coda.event.cart.PromoCodeEvent;
import coda.event.cart.RemoveFromCartCompletedEvent;
import coda.event.cart.RemoveItemEvent;
import coda.event.cart.RequestFailedEvent;
import coda.event.cart.SubmitPromoCodeEvent;
import coda.event.payment.CouponRemovedEvent;
import coda.analytics.requests.LoadWishListEvent;
import coda.model.CartItem;
import coda.model.Coupon;
import coda.model.Order;
import coda.model.Product;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingCart {

    public static String screenName = "Shopping Cart Screen";
    /**
     * Created lazily by getInstance; the constructor both subscribes the cart to the bus and may
     * start a load.
     */
    private static transient ShoppingCart instance;
    private static final String logTag = ShoppingCart.class.getSimpleName();
    public int cartId;
    public String currency;
    public String price;
    public String itemTotal;
    private String checkoutPromotionText;
    private long createdDate;
    private long updatedDate;
    public float priceAmount;
    public List<CartItem> items = new ArrayList<CartItem>();
    /**
     * Transient, like the other non-data fields, so toString's Gson output holds only the cart
     * data.
     */
    transient ArrayList<LoadListener> listeners = new ArrayList<LoadListener>();
    /**
     * Tracks in-flight cart requests; hasPendingRequests reads its pending list, and the bridge
     * turns tracking start and stop into listener callbacks.
     */
    public transient RequestTracker listenerHub;
    public Coupon coupon;
    private transient Gson gson;
    public String priceWithShipment;
    private float priceAmountWithShipment;
    public String shipmentCostFormatted;
    public float shipmentCost;
    public transient CodaEventBus eventBus;

    /**
     * Registers on the bus during construction, so the first getInstance call starts receiving
     * cart events, and loads for a user already present.
     */
    private ShoppingCart() {
        // The tracker is built before registering, so any event delivered during registration or
        // the initial load already finds listenerHub set.
        listenerHub = new CartListenerBridge(this);
        gson = new Gson();
        eventBus = CodaEventBus.getInstance();
        eventBus.register(this);
        loadForCurrentUser();
    }

    /**
     * With a user present, requests a cart reload and a wish-list load.
     */
    public final void loadForCurrentUser() {
        // With no user logged in, nothing is requested; call this again after login to fill the
        // cart.
        if ( CodaApplication.getCurrentUser() != null ) {
            listenerHub.track(new CartResetEvent());
            eventBus.post(new LoadWishListEvent());
        }
    }

    public static ShoppingCart getInstance() {
        if (instance == null) {
            instance = new ShoppingCart();
        }
        return instance;
    }

    /**
     * Cancels the expiry alarms of the items about to be replaced, then copies the order into the
     * cart and sets alarms for the new items.
     */
    private void applyCartResponse(Order o) {
        Context context = CodaApplication.getInstance();
        if (context == null) {
            Log.wtf(logTag, "Application can't execute when not started");
        } else {
            // Each alarm is keyed by the item id in both action and data, so this intent matches
            // the one scheduleDealExpiry used and cancel removes that item's alarm.
            for (CartItem current : getItems()) {
                if (current.dealEndDateTime != null && System.currentTimeMillis() < current.dealEndDateTime.getTime()) {
                    Intent intent = new Intent(context, ExpireDealReceiver.class);
                    intent.setData(Uri.parse("dealhubexpire://" + current.id));
                    intent.setAction(String.valueOf(current.id));

                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                    alarm.cancel(pendingIntent);
                }
            }
        }

        cartId = o.id;
        createdDate = o.createdDate;
        updatedDate = o.updatedDate;
        itemTotal = o.itemTotal;
        price = o.price;
        priceWithShipment = o.priceWithShipment;
        shipmentCostFormatted = o.shipmentCostFormatted;
        priceAmount = o.priceAmount;
        priceAmountWithShipment = o.priceAmountWithShipment;
        shipmentCost = o.shipmentCost;
        currency = o.currency;
        priceAmount = o.priceAmount;
        // A null item list from the server becomes an empty list, so later loops never see null.
        items = o.orderItems == null ? new ArrayList<CartItem>() : o.orderItems;
        checkoutPromotionText = o.checkoutPromotionText;
        coupon = o.coupon;

        // Alarms are scheduled only after items is replaced, so every item in the new list that
        // has not expired has one.
        scheduleDealExpiry(items);
    }

    /**
     * For each item whose deal has not yet ended, sets an RTC_WAKEUP alarm that wakes
     * ExpireDealReceiver at the deal's end time; already expired or undated items are skipped.
     */
    private static void scheduleDealExpiry(List<CartItem> items) {
        Context context = CodaApplication.getInstance();
        if (context == null) {
            Log.wtf(logTag, "Application can't execute when not started");
        } else {
            for (CartItem current : items) {
                if (current.dealEndDateTime != null && System.currentTimeMillis() < current.dealEndDateTime.getTime()) {
                    Intent intent = new Intent(context, ExpireDealReceiver.class);
                    intent.setData(Uri.parse("dealhubexpire://" + current.id));
                    intent.setAction(String.valueOf(current.id));

                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                    // Setting an alarm with a matching PendingIntent replaces any earlier one for
                    // the same item.
                    alarm.set(AlarmManager.RTC_WAKEUP, current.dealEndDateTime.getTime(), pendingIntent);
                }
            }
        }
    }

    public final void addItem(Product product, int quantity) {
        CartItem item = new CartItem(product, quantity);
        boolean skipAdding = false;
        // Duplicates are decided by CartItem.equals; a duplicate is not inserted locally, but the
        // add request is still sent below.
        for (CartItem existing : items) {
            if (existing.equals(item)) {
                skipAdding = true;
                break;
            }
        }
        if (!skipAdding) {
            // New items go to the front, so the newest appears first until the server reload
            // replaces the list.
            items.add(0, item);
        }
        // The server response arrives later as AddToCartCompletedEvent, which triggers a full
        // reload.
        AddItemEvent cartEventRq = new AddItemEvent(item, item.productId);
        listenerHub.track(cartEventRq);
        notifyListeners();
    }

    public final void removeItem(CartItem item) {
        if (items != null && item != null) {
            // Nothing is removed locally; the item disappears once the
            // RemoveFromCartCompletedEvent reload replaces the list.
            RemoveItemEvent cartEventRq = new RemoveItemEvent(item.id, 0);
            listenerHub.track(cartEventRq);
            notifyListeners();
        }
    }

    public final List<CartItem> getItems() {
        // Callers get an empty list when items is null, so counts and loops below yield 0 instead
        // of throwing.
        return items == null ? new ArrayList<CartItem>() : items;
    }

    public final int getItemCount() {
        return getItems().size();
    }

    public final int getTotalQuantity() {
        int totalQuantity = 0;
        for (CartItem i : getItems()) {
            // Sums quantities, not entries: items with quantities 2 and 3 give 5 while
            // getItemCount gives 2.
            totalQuantity += i.quantity;
        }
        return totalQuantity;
    }

    public final String getCouponDiscountType() {
        String discountType = "None";
        if (coupon != null) {
            if ("percent_discount".equals(coupon.getType())) {
                discountType = "Percent";
            } else if ("price_discount".equals(coupon.getType())) {
                discountType = "Fixed";
            }
        }
        return discountType;
    }


    public final void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    public final float getCouponDiscountAmount() {
        // -1 marks no coupon, since a real discount amount could be 0.
        return coupon != null ? coupon.couponDiscountAmount : -1f;
    }

    public final String getFirstCategoryId() {
        String categoryId = null;
        // Sorts items in place, so the cart's order changes; e.g. prices 5, 20, 12 become 20, 12,
        // 5, and the result is the first category of the priciest item that has one.
        Collections.sort(items, new CartPriceComparator(this));
        for (CartItem i : items) {
            if (i.categoryIds != null && i.categoryIds.length > 0) {
                categoryId = i.categoryIds[0];
                break;
            }
        }
        return categoryId;
    }

    public final void submitPromoCode(String code, String label) {
        // An empty or null code sends no request and gives no feedback.
        if (!TextUtils.isEmpty(code)) {
            final CartEvent cartEvent = new SubmitPromoCodeEvent(code);
            cartEvent.label = label;
            listenerHub.track(cartEvent);
        }
    }

    public final boolean hasPendingRequests() {
        // Reads the tracker's pending list directly; true while any cart request has not been
        // untracked.
        return !(listenerHub.pendingRequests.size() == 0);
    }

    @Subscribe
    public void onAddtoCartCompletedEvent(AddToCartCompletedEvent cartEvent) {
        handleCartEvent(cartEvent);
    }

    @Subscribe
    public void onRemoveFromCartCompletedEvent(RemoveFromCartCompletedEvent cartEvent) {
        handleCartEvent(cartEvent);
    }

    @Subscribe
    public void onPromoCodeSubmittedEvent(PromoCodeEvent cartEvent) {
        handleCartEvent(cartEvent);
    }

    @Subscribe
    public void onRemoveCouponFinishedEvent(CouponRemovedEvent payment) {
        handleCartEvent(payment);
    }

    private void handleCartEvent(CartEvent cartEvent) {
        // The reload is tracked before the finished request is untracked, so the next request is
        // registered before the finished one leaves the tracker.
        listenerHub.track(new CartResetEvent());
        listenerHub.untrack(cartEvent);
    }

    @Subscribe
    public void onCartLoadedEvent(CartLoadedEvent cartResponse) {
        // A null cart leaves the current fields unchanged, but listeners are still told so views
        // can refresh; the method returns before untracking.
        if (cartResponse.cart == null) {
            Log.d(logTag, "event.getData is null. This should not happen:  " + cartResponse);
            notifyListeners();
            return;
        }
        applyCartResponse(cartResponse.cart);
        notifyListeners();
        // Untracked after the new data is applied and listeners are notified, so listeners already
        // see the new cart by the time loading is reported as finished.
        listenerHub.untrack(cartResponse);
    }

    @Subscribe
    public void onRequestFailed(RequestFailedEvent event) {
        // The failed request is dropped from the tracker and listeners are notified, with the cart
        // data left as it was.
        listenerHub.untrack(event);
        notifyListeners();
    }

    /**
     * Gson writes every non-transient field, including the item list and coupon.
     */
    @Override
    public String toString() {
        return gson.toJson(this);
    }

    public final void clear() {
        // Clears items locally without any server request; the next cart load will replace them
        // again.
        items = new ArrayList<CartItem>(0);
        notifyListeners();
    }

    /**
     * Only onCartChanged fires here. Loading start and end callbacks come from CartListenerBridge.
     */
    private void notifyListeners() {
        for (LoadListener listener : listeners) {
            listener.onCartChanged();
        }
    }
}
