/*
 * Supplies the two parts of a customer token request: buildTokenRequest makes the JSON body from
 * the signed-in user, and buildHeaders starts an OkHttp request that carries the response type and
 * the zoozParams identity headers. The static map is built once when the class loads and cannot be
 * changed afterwards, so every request sends the same identity.
 */
package coda;

import com.elnerio.api.internal.control.CommonParameters;
import com.elnerio.common.client.ecomm.beans.CustomerDetails;
import com.elnerio.common.client.ecomm.beans.RegisterDetails;
import com.elnerio.common.client.ecomm.beans.requests.GetTokenRequest;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import coda.model.User;

/**
 * Builds the customer token request that PaymentTokenTask posts to the payment server's
 * ZooZPaymentAPI, before the card is added through the payment SDK.
 */
final class ZooZRequests {

    /**
     * The app's identity at the payment provider, sent as a header on the token request and used
     * as the SDK's unique id. The app is known there by its package name.
     */
    static final Map<String, String> zoozParams;

    static {
        // LinkedHashMap keeps insertion order, so the headers are sent in the order they are put
        // here.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("ZooZUniqueId", "net.zalrario");
        zoozParams = Collections.unmodifiableMap(params);
    }

    private ZooZRequests() {
    }

    /**
     * The SDK's getToken request for a customer token, registering the signed-in user by e-mail:
     * {"command":"getToken","tokenType":"customerToken","registerDetails":{...},"customerDetails":{...}}.
     * Empty values are left out, as the SDK's Controller does.
     */
    static JSONObject buildTokenRequest() throws JSONException {
        // Requires a current user, because a null one would throw NullPointerException when its
        // e-mail is read on the next line.
        final User user = CodaApplication.getCurrentUser();
        final String email = user.email_address;
        // The e-mail fills both fields of RegisterDetails and the first two of CustomerDetails,
        // followed by the user's first and last names.
        GetTokenRequest request = new GetTokenRequest(
                new RegisterDetails(email, email),
                new CustomerDetails(email, email, user.first_name, user.last_name));
        ObjectMapper mapper = new ObjectMapper();
        // NON_EMPTY leaves null values and empty strings or collections out of the written JSON.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        try {
            // Jackson writes the bean to a string, and org.json then parses that string into the
            // JSONObject that callers receive.
            return new JSONObject(mapper.writeValueAsString(request));
        } catch (JsonProcessingException e) {
            // The Jackson failure is rethrown as JSONException, so callers handle only the checked
            // exception this method declares.
            throw new JSONException("Could not write the token request: " + e);
        }
    }

    /**
     * A request builder carrying the JSON response type header and one header per zoozParams
     * entry; the caller adds the URL and body.
     */
    static Request.Builder buildHeaders() {
        Request.Builder builder = new Request.Builder()
                .header(CommonParameters.ZOOZ_RESPONSE_TYPE, CommonParameters.JSON);
        // Each map entry becomes one header, and OkHttp's header replaces any earlier value that
        // has the same name.
        for (Map.Entry<String, String> param : zoozParams.entrySet()) {
            builder.header(param.getKey(), param.getValue());
        }
        return builder;
    }
}
