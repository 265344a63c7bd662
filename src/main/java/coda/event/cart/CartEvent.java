package coda.event.cart;

import android.text.TextUtils;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Base class of events that concern shopping cart operations,
 * such as adding an item to the cart, removing an item from the cart
 * or applying a promo code.
 */
public class CartEvent extends AppEvent{

    public String label;
    /**
     * -1 means no code has been set. Subclasses that take a code overwrite it.
     */
    public int code = -1;

    public CartEvent(EventType type) {
        super(type);

    }

    public final String getLabel() {
        // A null or empty label is reported as the text "NULL".
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return "NULL";
    }
}
