package coda.screens;

import android.text.TextUtils;
import android.view.View;

import coda.ShoppingCart;
import coda.event.cart.CartEvent;
import coda.event.payment.CouponRemoveRequest;
import coda.model.Coupon;

final class RemoveCouponClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;
    final Coupon coupon;

    RemoveCouponClickListener(ReviewOrderFragment reviewOrder, Coupon coupon) {
        this.reviewOrder = reviewOrder;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View view) {
        ShoppingCart cart = ShoppingCart.getInstance();
        Coupon coupon = this.coupon;

        // With a null coupon or an empty code, nothing is sent. Otherwise a CouponRemoveRequest
        // carrying the code, type and value is tracked on the cart's listener hub.
        if (coupon != null && !TextUtils.isEmpty(coupon.code)) {
            CartEvent request = new CouponRemoveRequest(coupon.code, coupon.getType(), coupon.couponValue);
            request.label = "Review order screen";
            cart.listenerHub.track(request);
        }
    }
}
