/*
 * Submits the promo field's text to the shopping cart as typed, untrimmed, tagged with the
 * review-order screen name, then hides the keyboard.
 */
package coda.screens;

import android.view.View;

import coda.ShoppingCart;
import coda.Utils;

final class PromoApplyClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;

    PromoApplyClickListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onClick(View view) {
        ShoppingCart.getInstance().submitPromoCode(reviewOrder.promoCodeEdit.getText().toString(), "Review order screen");
        Utils.hideKeyboard(view);
    }
}
