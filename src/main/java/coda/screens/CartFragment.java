/*
 * Shows the shopping cart: an item list whose footer holds the subtotal, coupon, shipping and
 * total rows and a promo-code form, plus an empty-cart panel, a progress view and a checkout bar.
 * Views are looked up in onViewCreated and wired in onActivityCreated. onResume registers the
 * fragment on the event bus and as the cart's LoadListener, and onPause undoes both. refreshCart
 * redraws everything from the shared ShoppingCart; it runs on resume and on each loading start and
 * finish. The view-cart analytics event goes out once per resume, either at once or, when a
 * request is pending, from onLoadingFinished.
 */
package coda.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observable;

import coda.CodaEventBus;
import coda.R;
import coda.ShoppingCart;
import coda.adapter.CartItemAdapter;
import coda.analytics2.TextViewBinding;
import coda.analytics2.ViewBindings;
import coda.callback.LoadListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.Trackable;
import coda.event.cart.PromoCodeEvent;
import coda.model.CartItem;
import coda.model.Coupon;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Displays the shopping cart page.
 */
public class CartFragment extends BaseFragment implements LoadListener {
	private static final String TAG = CartFragment.class.getSimpleName();

	public static BaseFragment newInstance() {
		return new CartFragment();
	}

	/**
	 * The ShoppingCart taken in onCreate; it is package-private so CartCheckoutClickListener and
	 * CartPromoClickListener can read it.
	 */
	ShoppingCart cart;
	private CodaEventBus eventBus;
    /**
     * Two-decimal money pattern, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    private View cartContentView;
    private View emptyCartView;
	private TextView headerTotalText;
	private Button checkoutButton;
	private ListView cartList;
	private CartItemAdapter cartAdapter;
	private TextView emptyCartTitle;
	private TextView emptyCartLink;
	private ImageView emptyCartImage;
	private View loadingView;
    private ViewGroup checkoutBar;
	/**
	 * Package-private so CartPromoClickListener can read the code to submit; its text changes also
	 * drive PromoCodeValidator.
	 */
	EditText promoCodeInput;
	private Button applyPromoButton;
    /**
     * Set when onResume treats a load as pending. onLoadingFinished then sends the view-cart event once
     * and clears the flag.
     */
    private boolean cartChangedPending = false;

	private View footerView;
	private View couponRow;
	private View noCouponRow;
	private TextView subtotalText;
	private TextView discountText;
	private TextView couponLabelText;
	private TextView shippingText;
	private TextView totalText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cart = ShoppingCart.getInstance();
		eventBus = CodaEventBus.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View screenView = inflater.inflate(R.layout.screen_cart, container, false);

		cartList = (ListView) screenView.findViewById(R.id.lv_cart_items);

        // Inflated with no parent and added as a non-selectable footer. It is added here, before
        // onActivityCreated calls setAdapter, which is the order older ListView versions require
        // for footers.
        footerView = inflater.inflate(R.layout.view_cart_footer_row, null);
        cartList.addFooterView(footerView, null, false);
		return screenView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cartContentView = view.findViewById(R.id.sv_cart_content);

        emptyCartView = view.findViewById(R.id.rl_cart_empty);
        emptyCartImage = (ImageView) view.findViewById(R.id.iv_cart_empty);
        emptyCartTitle = (TextView) view.findViewById(R.id.tv_cart_empty_title);
        emptyCartLink = (TextView) view.findViewById(R.id.tv_cart_empty_link);
        loadingView = view.findViewById(R.id.pb_loading);
        headerTotalText = (TextView) view.findViewById(R.id.tv_cart_item_count);
        checkoutButton = (Button) view.findViewById(R.id.ib_btn_checkout);
        checkoutBar = (ViewGroup) view.findViewById(R.id.ll_cart_checkout_bar);

        // Footer rows are found through footerView, not the screen view, because the footer is not
        // part of the inflated screen layout.
        couponRow = footerView.findViewById(R.id.ll_cart_discount_coupon);
        noCouponRow = footerView.findViewById(R.id.ll_cart_discount_nocoupon);
        subtotalText = (TextView) footerView.findViewById(R.id.tv_cart_subtotal);
        couponLabelText = (TextView) footerView.findViewById(R.id.tv_cart_discount_coupon);
        discountText = (TextView) footerView.findViewById(R.id.tv_cart_discount_value);
        shippingText = (TextView) footerView.findViewById(R.id.tv_cart_shipping);
        totalText = (TextView) footerView.findViewById(R.id.tv_cart_total);

        promoCodeInput = (EditText) footerView.findViewById(R.id.et_cart_code);
        applyPromoButton = (Button) footerView.findViewById(R.id.rl_cart_codeapply);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The footer stays hidden until the first refreshCart, which makes it visible.
        footerView.setVisibility(View.GONE);
        emptyCartImage.setImageResource(R.drawable.fx_activity_heart);
        emptyCartTitle.setText(R.string.promo_label_cart_empty);
        emptyCartLink.setText(R.string.promo_label_cart_startshop);
        emptyCartLink.setOnClickListener(new CartHomeClickListener(this));
        cartAdapter = new CartItemAdapter(getActivity());
        cartList.setAdapter(cartAdapter);
        int itemCount = cartAdapter.getCount();
        // The checkout bar is hidden while the new adapter holds no rows; refreshCart later sets
        // it from the cart's item count instead.
        checkoutBar.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
        headerTotalText.setText(cart.price);
        checkoutButton.setOnClickListener(new CartCheckoutClickListener(this));
        cart.getItems().size();

        // Promo code observable setup
        Observable<String> promoCodeObservable = TextViewBinding.textChanges(promoCodeInput);
        applyPromoButton.setOnClickListener(new CartPromoClickListener(this));
        // Each text change of the promo field is mapped by PromoCodeValidator to true only for
        // non-blank text, and that flag goes to ViewBindings.clickableAction for the apply button;
        // e.g. "  " maps to false.
        promoCodeObservable
                .map(new PromoCodeValidator(this))
                .subscribe(ViewBindings.clickableAction(applyPromoButton));

		TrackingHelper.setCartSource(false);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[] {};
    }

	@Override
	public void onResume() {
		super.onResume();
        // These registrations pair with the removals in onPause, so bus events and cart loading
        // callbacks reach the fragment only while it is resumed.
        eventBus.register(this);
        cart.addListener(this);
        // While a cart request is pending, the progress view shows and
        // the view-cart event waits for onLoadingFinished. Otherwise the cart is drawn and tracked
        // immediately.
        if (cart.hasPendingRequests()) {
            cartChangedPending = true;
            loadingView.setVisibility(View.VISIBLE);
            // With a request pending and no items, nothing is redrawn here; the first redraw then
            // comes from onLoadingStarted or onLoadingFinished.
            if (cart.getItems().size() > 0) {
                refreshCart();
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            refreshCart();
            Trackable analyticsEvent = EventFactory.viewCartEvent(cart, getTitleOrNull());
            EventTracker.getInstance().enqueue(analyticsEvent);
        }
	}

    @Override
    public void onPause() {
        super.onPause();
        cart.removeListener(this);
        eventBus.unregister(this);
    }

    @Override
    public final void onCartChanged() {
    }

    @Override
    public final void onLoadingStarted() {
        // Shows progress and redraws with whatever items the cart holds at this moment.
        loadingView.setVisibility(View.VISIBLE);
        refreshCart();
    }

    @Override
    public final void onLoadingFinished() {
        // Hides progress and redraws, then sends the view-cart event that onResume deferred.
        // Clearing the flag stops later loads during the same resume from sending it again.
        loadingView.setVisibility(View.GONE);
        refreshCart();
        if (cartChangedPending) {
            Trackable analyticsEvent = EventFactory.viewCartEvent(cart, getTitleOrNull());
            EventTracker.getInstance().enqueue(analyticsEvent);
            cartChangedPending = false;
        }
    }

    @Subscribe
    public void onPromoCodeSubmittedEvent(PromoCodeEvent event) {
        switch (event.promoCode) {
            case "OK":
                break;
            case "COUPON_USED":
                break;
            case "NO_SUCH_OBJECT":
                break;
        }
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.tag_cart);
    }
	
	/**
	 * Redraws the whole screen from cart. The empty panel and checkout bar follow the item count,
	 * the header and total come from cart.price, and the footer rows are filled in one of two ways
	 * depending on priceWithShipment. The adapter contents are then replaced, and finally the
	 * footer is shown.
	 */
	private void refreshCart() {
		Log.d(TAG, "CartChangedListener - onCartDataChange called");

        // With zero items the empty panel is VISIBLE and the checkout bar GONE; with one or more
        // the panel is INVISIBLE and the bar VISIBLE.
        emptyCartView.setVisibility(cart.getItems().size() == 0 ? View.VISIBLE : View.INVISIBLE);
        headerTotalText.setText(cart.price);
        checkoutBar.setVisibility(cart.getItems().size() == 0? View.GONE : View.VISIBLE);

        // When priceWithShipment is empty, the subtotal is computed here from the items and
        // shipping is built from the raw cost.
        ShoppingCart localCart = cart;
        // Server-provided totals are used when present
        if (TextUtils.isEmpty(localCart.priceWithShipment)) {
            // Need to calculate here
            float subtotal = 0f;
            // The subtotal sums price times quantity, e.g. 2.50 x 3 plus 1.25 x 2 gives 10.0,
            // shown as "$10.00".
            for (CartItem item : localCart.getItems()) {
                subtotal += item.priceAmount * item.quantity;
            }
            // The float sum is rounded half-up to two places before formatting, so a sum such as
            // 19.996 shows as "$20.00".
            BigDecimal bd = new BigDecimal(subtotal).setScale(2, BigDecimal.ROUND_HALF_UP);
            subtotalText.setText("$" + priceFormat.format(bd.floatValue()));
            bindCoupon(localCart.coupon);
            totalText.setText(localCart.price);
            // Any shipment cost above zero is shown as "$" followed by the raw number; zero or
            // less shows "Free".
            shippingText.setText(localCart.shipmentCost > 0 ? "$" + localCart.shipmentCost : "Free");
        } else {
            // Can use shopping cart data
            subtotalText.setText("$" + localCart.itemTotal);
            bindCoupon(localCart.coupon);
            totalText.setText(localCart.price);
            shippingText.setText(localCart.shipmentCost > 0 ? localCart.shipmentCostFormatted : "Free");
        }
        // Clearing before addAll makes the list match the cart's current items after every redraw
        // instead of adding to the earlier rows.
        cartAdapter.clear(); // clear previous list objects
        cartAdapter.addAll(this.cart.getItems());
        footerView.setVisibility(View.VISIBLE);
	}

    /**
     * Exactly one of the coupon and no-coupon rows is visible; the coupon row shows only for a
     * non-null coupon with a non-zero value. A coupon whose value is zero still gets its label and
     * discount filled, but its row stays hidden.
     */
    private void bindCoupon(Coupon coupon) {
        couponRow.setVisibility(coupon != null && coupon.couponValue != 0 ? View.VISIBLE : View.GONE);
        noCouponRow.setVisibility(coupon == null || coupon.couponValue == 0 ? View.VISIBLE : View.GONE);
        if (coupon != null) {
            // Coupon types starting with "price" are shown as a dollar amount; any other type is
            // shown as a percentage.
            boolean amountIsPrice = coupon.getType().startsWith("price");
            // Whole-number percentages drop their decimals, e.g. 10.0 becomes "10%" while 7.5
            // becomes "7.50%". Price coupons always use two decimals, e.g. 5.0 becomes "$5.00".
            String couponValue;
            // Check if couponValue doesn't have decimal digits and display as integer value
            if (coupon.couponValue % 1 == 0 && !amountIsPrice) {
                couponValue = String.valueOf((int) coupon.couponValue);
            } else {
                couponValue = priceFormat.format(coupon.couponValue);
            }
            couponValue= (amountIsPrice ? "$" + couponValue : couponValue + "%");
            couponLabelText.setText(String.format(getString(R.string.promo_label_cart_couponrate), couponValue) );
            // The discount line shows couponDiscountAmount, not couponValue; e.g. an amount of 4.5
            // shows as "-$4.50".
            discountText.setText("-$" + priceFormat.format(coupon.couponDiscountAmount));
        }
    }

    @Override
    public final String getAnalyticsName() {
        return "Shopping cart screen";
    }
}
