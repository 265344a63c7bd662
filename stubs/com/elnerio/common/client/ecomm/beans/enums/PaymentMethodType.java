// Stand-in for the payment SDK's PaymentMethodType (com.elnerio, the part missing from the first commit), not the real
// library: a card, or a wallet reached with an access token.
package com.elnerio.common.client.ecomm.beans.enums;

public enum PaymentMethodType
{
	CreditCard,
	PayPal
}
