package coda.screens;

import reactive.functions.Function2;

final class PromoCodeValidator implements Function2 {
    final CartFragment fragment;

    PromoCodeValidator(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call(Object promoCode) {
        return !((String) promoCode).trim().equals("");
    }
}
