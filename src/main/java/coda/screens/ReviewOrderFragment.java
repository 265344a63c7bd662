/*
 * Shows the order review: cart totals, a coupon row, the shipping address, the payment method and
 * the billing address, with rows that route to edit screens and a place-order button. bindCart
 * fills the money fields from the shared ShoppingCart, and updateSummary fills the address and
 * payment text from PaymentManager. While resumed, the fragment is registered on the event bus and
 * as a cart listener, so promo results, coupon removal, payment failure and cart loading each
 * redraw part of the screen. The click listeners in this package hold a reference back to it and
 * use its package-private cart, promo field and place-order button.
 */
package coda.screens;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import coda.CodaEventBus;
import coda.R;
import coda.ShoppingCart;
import coda.analytics2.TextViewBinding;
import coda.analytics2.ViewBindings;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.event.cart.PromoCodeEvent;
import coda.event.payment.CouponRemovedEvent;
import coda.event.payment.PaymentFailureEvent;
import coda.callback.LoadListener;
import coda.model.CartItem;
import coda.model.Coupon;
import coda.model.PaymentMethodToken;
import coda.navigation.Router;
import coda.view.BackAwareEditText;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

public class ReviewOrderFragment extends BaseFragment implements LoadListener {

    private static final String TAG = ReviewOrderFragment.class.getSimpleName();

    /**
     * The singleton cart is captured once when the fragment is created and is reused by every
     * bindCart call.
     */
    ShoppingCart cart = ShoppingCart.getInstance();
    /**
     * Always shows two decimals: 3.5 becomes 3.50 and 12 becomes 12.00.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private CodaEventBus eventBus;

    /**
     * Package-private so PlaceOrderClickListener can disable it; onPaymentFailure enables it
     * again.
     */
    Button placeOrderButton;
    private TextView subtotalText;
    private TextView shippingText;
    private TextView discountText;
    private TextView shippingAddressText;
    private TextView paymentMethodText;
    private TextView billingAddressText;
    private TextView termsText;
    private LinearLayout couponContainer;
    /**
     * Package-private because the listeners clear its focus before routing or on back press.
     */
    BackAwareEditText promoCodeEdit;
    private View promoApplyView;
    private View shippingRow;
    private View paymentRow;
    private View billingRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = CodaEventBus.getInstance();
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.screen_review_order);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_review_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subtotalText = (TextView) view.findViewById(R.id.sum);
        shippingText = (TextView) view.findViewById(R.id.sum_shipping);
        discountText = (TextView) view.findViewById(R.id.discount);
        shippingAddressText = (TextView) view.findViewById(R.id.shipping_address);
        paymentMethodText = (TextView) view.findViewById(R.id.payment_method);
        billingAddressText = (TextView) view.findViewById(R.id.billing_address);
        termsText = (TextView) view.findViewById(R.id.terms);
        placeOrderButton = (Button) view.findViewById(R.id.place_order);
        couponContainer = (LinearLayout) view.findViewById(R.id.coupon_container);
        promoCodeEdit = (BackAwareEditText) view.findViewById(R.id.promo_code);
        promoApplyView = view.findViewById(R.id.apply);
        shippingRow = view.findViewById(R.id.shipping_row);
        paymentRow = view.findViewById(R.id.payment_row);
        billingRow = view.findViewById(R.id.billing_row);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Totals are bound before the listeners are attached, and onResume binds them again with
        // current data.
        bindCart(cart);

        promoCodeEdit.setBackPressedListener(new ReviewOrderBackListener(this));
        shippingRow.setOnClickListener(new ChangeAddressClickListener(this));
        paymentRow.setOnClickListener(new PaymentDetailsClickListener(this));
        billingRow.setOnClickListener(new BillingAddressClickListener(this));
        promoApplyView.setOnClickListener(new PromoApplyClickListener(this));
        termsText.setOnClickListener(new TermsClickListener(this));
        placeOrderButton.setOnClickListener(new PlaceOrderClickListener(this));

        // the apply button is only enabled while the promo code is not blank
        TextViewBinding.textChanges(promoCodeEdit)
                .map(new PromoNotEmptyPredicate(this))
                .subscribe(ViewBindings.clickableAction(promoApplyView));
    }

    @Override
    public final void applyViewState() {
        super.applyViewState();

        // Each view-state pass refreshes the address and payment text.
        updateSummary();
    }

    /**
     * With PayPal selected, the billing line repeats the shipping address. Otherwise the default
     * saved card supplies the card label and its own billing address. The shipping line shows the
     * shipping address in both cases.
     */
    private void updateSummary() {
        PaymentManager.getInstance();
        SavedPaymentMethod payment = PaymentManager.getInstance().getDefaultPayment();
        PaymentManager.getInstance();
        Address2 shippingAddress = PaymentManager.loadShippingAddress();

        if (PaymentManager.isPayPalSelected()) {
            paymentMethodText.setText("PayPal");
            billingAddressText.setText(formatAddress(shippingAddress));
        } else {
            PaymentMethodToken card = payment.card;

            // The card line formats sub_type and last_four_digits through the address_card_format
            // resource.
            paymentMethodText.setText(String.format(getString(R.string.address_card_format), card.sub_type, card.last_four_digits));
            billingAddressText.setText(formatAddress(payment.billingAddress));
        }

        shippingAddressText.setText(formatAddress(shippingAddress));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so bus and cart callbacks arrive only while the
        // screen is resumed.
        eventBus.register(this);
        cart.addListener(this);
        // Cart data may have changed while the screen was paused, so totals and the summary are
        // redrawn.
        bindCart(cart);

        updateSummary();
    }

    @Override
    public void onPause() {
        super.onPause();

        eventBus.unregister(this);
        cart.removeListener(this);
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        ShoppingCart cart = ShoppingCart.getInstance();

        // Carries item count, total quantity, order price, shipping price and cart id as params.
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_order_review_screen);
        event.putParam("Product count", cart.getItemCount());
        event.putParam("Order quantity", cart.getTotalQuantity());
        event.putParam("Order price", cart.priceAmount);
        event.putParam("Shipping price", cart.shipmentCost);
        event.putParam("Order ID", cart.cartId);

        return event;
    }

    @Override
    public final String getAnalyticsName() {
        return "Review order screen";
    }

    @Subscribe
    public void onPromoCodeSubmittedEvent(PromoCodeEvent event) {
        // The field is emptied and unfocused for every result, whether or not it succeeded.
        if (promoCodeEdit != null) {
            promoCodeEdit.setText("");
            promoCodeEdit.clearFocus();
        }

        // Only OK shows the applied message; COUPON_USED, NO_SUCH_OBJECT and any other code show
        // the invalid-code message.
        switch(event.promoCode) {
            case "OK": Toast.makeText(getActivity(), R.string.promo_code_applied, Toast.LENGTH_SHORT).show(); break;
            case "COUPON_USED": Toast.makeText(getActivity(), R.string.invalid_promo_code, Toast.LENGTH_SHORT).show(); break;
            case "NO_SUCH_OBJECT": Toast.makeText(getActivity(), R.string.invalid_promo_code, Toast.LENGTH_SHORT).show(); break;
            default: Toast.makeText(getActivity(), R.string.invalid_promo_code, Toast.LENGTH_SHORT).show(); break;
        }
    }

    @Subscribe
    public void onPaymentFailure(PaymentFailureEvent event) {
        placeOrderButton.setEnabled(true);
    }

    @Subscribe
    public void onRemoveCouponFinished(CouponRemovedEvent event) {
        Toast.makeText(getActivity(), "Coupon removed", Toast.LENGTH_SHORT).show();

        // createCouponView tags each coupon row with its code, so the removed coupon's row is
        // found by tag; with no match, the container is left as it is.
        View view = couponContainer.findViewWithTag(event.couponCode);

        if (view != null) {
            couponContainer.removeView(view);
        }
    }

    @Override
    public final void onCartChanged() {}

    @Override
    public final void onLoadingStarted() {
        // Rebinds when loading starts as well as when it ends, so the totals follow the cart
        // through the load.
        bindCart(cart);
    }

    @Override
    public final void onLoadingFinished() {
        // Skips binding once the fragment is detached, because there is no activity then.
        if (getActivity() == null) {
            return;
        }

        bindCart(cart);
    }

    private static String formatAddress(Address2 address) {
        StringBuilder b = new StringBuilder();

        if (address == null) {
            return b.toString();
        }

        String part = address.getFirstName();
        b.append(part);
        part = address.getLastName();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(" ");
        b.append(part);
        part = address.getAddressLine1();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);
        part = address.getTownCity();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);
        part = address.getCountryId();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);
        part = address.getStateProvince();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);
        part = address.getPostalCode();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);
        part = address.getPhoneNumber();
        if (b.length() > 0 && !TextUtils.isEmpty(part)) b.append(", ");
        b.append(part);

        return b.toString();
    }

    @Override
    public final boolean collapseActionViewIfExpanded() {
        // Clears any pending fragments from the router and always returns true.
        Router.getInstance().removePendingFragments(getActivity().getSupportFragmentManager());

        return true;
    }

    private void bindCart(ShoppingCart cart) {
        // When priceWithShipment is empty, the subtotal is summed locally from each item's price
        // times its quantity. Otherwise the cart's itemTotal is shown as given.
        if (TextUtils.isEmpty(cart.priceWithShipment)) {
            float total = 0;
            Collection<CartItem> productItems = cart.getItems();

            for (CartItem item : productItems) {
                total += item.priceAmount * item.quantity;
            }

            // The float sum is rounded half up to two places: items of 9.99 x 2 and 5.00 x 1 give
            // 24.98, shown as $24.98.
            BigDecimal sum = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP);
            subtotalText.setText("$" + priceFormat.format(sum.floatValue()));
            // The coupon row is shown only for a coupon with a non-zero value. Whenever a coupon
            // exists, the row is rebuilt after the old one is removed, so rows never pile up.
            couponContainer.setVisibility(cart.coupon != null && cart.coupon.couponValue != 0 ? View.VISIBLE : View.GONE);
            if (cart.coupon != null) {
                couponContainer.removeAllViews();
                couponContainer.addView(createCouponView(cart.coupon));
            }
            discountText.setText(cart.price);
            // A shipping cost of zero or less shows Free; otherwise the raw cost is shown after a
            // dollar sign.
            shippingText.setText(cart.shipmentCost > 0 ? "$" + cart.shipmentCost : "Free");
        } else {
            subtotalText.setText("$" + cart.itemTotal);
            couponContainer.setVisibility(cart.coupon == null || cart.coupon.couponValue == 0 ? View.GONE : View.VISIBLE);
            if (cart.coupon != null) {
                couponContainer.removeAllViews();
                couponContainer.addView(createCouponView(cart.coupon));
            }
            discountText.setText(cart.price);
            // This branch shows the cart's preformatted shipping cost instead.
            shippingText.setText(cart.shipmentCost > 0 ? cart.shipmentCostFormatted : "Free");
        }
    }

    private View createCouponView(Coupon coupon) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; bindCart adds it to the coupon container.
        View root = inflater.inflate(R.layout.row_coupon, null);

        if (coupon != null) {
            String type = coupon.getType();
            // Any type that does not start with price is treated as a percentage.
            boolean isPercent = !type.startsWith("price");
            // Whole percentages drop their decimals: 15.0 gives 15%, 12.5 gives 12.50%, and a
            // price coupon of 5 gives $5.00.
            String discount = coupon.couponValue % 1 == 0 && isPercent ? String.valueOf((int) coupon.couponValue) : priceFormat.format(coupon.couponValue);

            if (isPercent) {
                discount += "%";
            } else {
                discount = "$" + discount;
            }

            ((TextView) root.findViewById(R.id.coupon_code_text)).setText(String.format(getString(R.string.coupon_label_format), discount));
            ((TextView) root.findViewById(R.id.coupon_price)).setText("-" + "$" + priceFormat.format(coupon.couponDiscountAmount));
            TextView removeCouponView = (TextView) root.findViewById(R.id.coupon_remove);
            removeCouponView.setPaintFlags(removeCouponView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            removeCouponView.setOnClickListener(new RemoveCouponClickListener(this, coupon));
            // The code tag lets onRemoveCouponFinished find this row after the coupon is removed.
            root.setTag(coupon.code);
        }

        return root;
    }
}
