/*
 * A cart event carrying a submitted promo code and the Coupon returned for it.
 */
package coda.event.cart;

import coda.analytics.EventType;
import coda.model.Coupon;

public final class PromoCodeEvent extends CartEvent {

	/**
	 * The response to the promo code.
	 */
	private Coupon promoResponse;

	/**
	 * Stored as given, including null or empty.
	 */
	public String promoCode;

	public PromoCodeEvent(String promoCode, Coupon promoResponse) {
		super(EventType.promo_code_submitted);
		this.promoCode = promoCode;
		this.promoResponse = promoResponse;
	}

}
