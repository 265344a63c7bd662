/*
 * Shows the shared shopping cart's items in a focusable popup with checkout, cancel and close
 * actions. The constructor inflates the panel, wires the click listeners and list, registers an
 * observer that toggles views by item count, and subscribes to the cart, whose change and loading
 * callbacks each rebuild the adapter through refresh. A view-cart analytics event is sent at most
 * once, either right away or, if the cart has requests in flight, when loading finishes. Dismissal
 * unsubscribes from the cart and notifies the caller's RefreshListener.
 */
package coda.customviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import coda.ShoppingCart;
import coda.adapter.CartAdapter;
import coda.adapter.CartItemDivider;
import coda.callback.LoadListener;
import coda.callback.RefreshListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.Utils;
import coda.navigation.Router;

import net.zalrario.R;

@SuppressWarnings("deprecation")
public final class CartPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener,
        LoadListener {
    private Context context;
    private View contentView;

    RecyclerView itemList;
    TextView emptyText;
    View checkoutView, cancelView;

    private View loadingView;
    private TextView countText;
    CartAdapter adapter;

    private RefreshListener dismissListener;
    /**
     * Cleared by the first onLoadingFinished whether or not a title was available, so later loads
     * never resend the event.
     */
    private boolean pendingLog = false;

    ShoppingCart cart;

    public CartPopupWindow(Context context, RefreshListener dismissListener) {
        super(context);

        this.context = context;
        this.dismissListener = dismissListener;
        this.cart = ShoppingCart.getInstance();
        contentView = LayoutInflater.from(context).inflate(R.layout.cart_panel, null);

        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        // A non-null background lets the popup respond to outside touches and the back key on
        // older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);

        contentView.findViewById(R.id.cart_panel_close).setOnClickListener(new CloseClickListener(this));

        checkoutView = contentView.findViewById(R.id.cart_panel_checkout);
        cancelView = contentView.findViewById(R.id.cart_panel_cancel);
        checkoutView.setOnClickListener(new CheckoutClickListener(this, context));
        cancelView.setOnClickListener(new CancelClickListener(this));

        itemList = (RecyclerView) contentView.findViewById(R.id.items_list);
        emptyText = (TextView) contentView.findViewById(R.id.empty_list);
        countText = (TextView) contentView.findViewById(R.id.header_num_items_text);
        loadingView = contentView.findViewById(R.id.cart_progress_bar);
        itemList.setHasFixedSize(true);
        itemList.setLayoutManager(new LinearLayoutManager(context));
        // The assignment inside the call stores the adapter in the field that the observer and
        // refresh read.
        itemList.setAdapter(adapter = new CartAdapter(this));
        CartItemDivider divider = new CartItemDivider(context);
        divider.divider = context.getResources().getDrawable(R.drawable.divider);
        // Both insets are 50 dp converted to pixels for this device's density.
        divider.rightPadding = divider.leftPadding = (int) Utils.dpToPx(context, 50);
        itemList.addItemDecoration(divider);

        // Registered before the first refresh below, so any change notification that refresh
        // raises already reaches the observer.
        adapter.registerAdapterDataObserver(new AdapterUpdateObserver(this));

        // The subscription lasts until onDismiss removes this popup as a listener.
        cart.addListener(this);
        if (cart.hasPendingRequests()) {
            // The view-cart event waits in pendingLog and is sent from onLoadingFinished.
            pendingLog = true;
            loadingView.setVisibility(View.VISIBLE);
            // With an empty cart the list is left unfilled here; onLoadingFinished refreshes it
            // later.
            if (cart.getItems().size() > 0) {
                refresh();
            }
        }
        else {
            loadingView.setVisibility(View.INVISIBLE);
            refresh();

            String previousViewTitle = Router.getInstance().getCurrentTitle();
            // The event is skipped when the router has no title or the literal string "NULL".
            if (!TextUtils.isEmpty(previousViewTitle) && !"NULL".equals(previousViewTitle)) {
                EventTracker.getInstance()
                        .enqueue(EventFactory.viewCartPopupEvent(cart, previousViewTitle));
            }
        }

        TrackingHelper.setCartSource(true);
    }

    /**
     * Rebuilds the adapter from the cart's current items, then sets the header to the item-count
     * string formatted with the cart's size, or to the empty-cart text when the adapter holds
     * nothing.
     */
    private void refresh() {
        adapter.clear();
        adapter.addAll(cart.getItems());

        countText.setText(adapter.getItemCount() > 0
                ? String.format(context.getString(R.string.num_items), cart.getItems().size())
                : context.getString(R.string.txt_empty_cart));
    }

    @Override
    public void onCartChanged() {
        refresh();
    }

    @Override
    public void onLoadingStarted() {
        loadingView.setVisibility(View.VISIBLE);
        refresh();
    }

    @Override
    public void onLoadingFinished() {
        // GONE here, unlike INVISIBLE in the constructor, so the bar stops taking up space.
        loadingView.setVisibility(View.GONE);
        refresh();

        if (pendingLog) {
            String previousViewTitle = Router.getInstance().getCurrentTitle();
            if (!TextUtils.isEmpty(previousViewTitle) && !"NULL".equals(previousViewTitle)) {
                EventTracker.getInstance()
                        .enqueue(EventFactory.viewCartPopupEvent(cart, previousViewTitle));
            }
            pendingLog = false;
        }
    }

    @Override
    public void onDismiss() {
        // Unsubscribes first so no cart callback reaches the closed popup, then tells the caller,
        // if one was given.
        cart.removeListener(this);

        if (dismissListener != null) {
            dismissListener.onRefreshFinished();
        }
    }
}
