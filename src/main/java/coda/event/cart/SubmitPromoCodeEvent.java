package coda.event.cart;

import coda.analytics.EventType;

/**
 * Use to track Apply Promo request
 */
public final class SubmitPromoCodeEvent extends CartEvent {

    public String promoCode;

    /**
     * Use to track Apply Promo request
     *
     * @param promoCode Enter Promo code
     */
    public SubmitPromoCodeEvent(String promoCode) {
        // Tagged apply_promo_code. The code is stored as entered, without trimming.
        super(EventType.apply_promo_code);
        this.promoCode = promoCode;
    }
}
