/*
 * Submits the promo field's text, untrimmed, to the fragment's cart with the cart screen's name as
 * the source, and then hides the keyboard.
 */
package coda.screens;

import android.view.View;

import coda.Utils;

final class CartPromoClickListener implements View.OnClickListener {

    final CartFragment fragment;

    CartPromoClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.cart.submitPromoCode(fragment.promoCodeInput.getText().toString(), "Shopping cart screen");
        Utils.hideKeyboard(view);
    }
}
