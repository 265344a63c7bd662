/*
 * Maps promo field text to a Boolean that is true only when the trimmed text is non-empty; e.g. "
 * ab " gives true and "   " gives false.
 */
package coda.screens;

import rx.functions.Func1;

final class PromoCodeValidator implements Func1 {
    final CartFragment fragment;

    PromoCodeValidator(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call(Object promoCode) {
        return !((String) promoCode).trim().equals("");
    }
}
