/*
 * Analytics event of type edit_shipping_address that keeps the edited Address2 and exposes it as
 * an org.json JSONObject built from the Gson text of an AddressPayloadWrapper.
 */
package coda.analytics.requests;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import coda.analytics.EventType;
import coda.core.payment.Address2;

public final class EditShippingAddressEvent extends AddressRequestEvent {
    public Address2 address;

    public EditShippingAddressEvent(Address2 address) {
        super(EventType.edit_shipping_address);
        this.address = address;
    }

    @Override
    public final JSONObject toJson() {
        Gson gson = new Gson();
        AddressPayloadWrapper wrapper = new AddressPayloadWrapper(this, address);
        JSONObject jsonAddress = null;
        // If the Gson text cannot be parsed, the stack trace is printed and a fallback object
        // holding an empty "address" object is returned instead.
        try {
            jsonAddress = new JSONObject(gson.toJson(wrapper));
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                jsonAddress = new JSONObject("{\"address\":{}}");
            } catch (JSONException ignored) {}
        }
        return jsonAddress;
    }
}
