/*
 * Creates a card payment token in the background and hands it to the event bus. doInBackground
 * calls requestToken, which first fetches a customer token from the app server. It then sends the
 * card fields from the given map and the current user's email through the payment library's
 * AddPaymentMethod, and every failure along that path is logged and becomes a null result.
 * onPostExecute runs on the main thread and posts PostTokenRequest with the token and billing
 * address, or PaymentMethodTokenCreationFailedEvent on null.
 */
package coda;

import android.os.AsyncTask;
import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.payment.CheckoutSubmitEvent;
import coda.event.payment.PaymentMethodTokenCreationFailedEvent;
import coda.event.payment.PostTokenRequest;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.elnerio.api.external.control.ControllerConfiguration;
import com.elnerio.api.external.requests.AddPaymentMethod;
import com.elnerio.api.internal.exceptions.ZoozException;
import com.elnerio.common.client.ecomm.beans.client.beans.ClientPaymentMethodDetails;
import com.elnerio.common.client.ecomm.beans.responses.AddPaymentMethodResponse;
import com.elnerio.common.client.ecomm.beans.responses.ZoozResponseObject;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentTokenTask extends AsyncTask {
    final DataManager host;
    /**
     * Only billingAddress is used, forwarded together with the new token.
     */
    final CheckoutSubmitEvent request;

    @SuppressWarnings( {
            "unchecked"
    } )
    @Override
    protected final Object doInBackground( Object[] o ) {
        // Only the first map of the varargs is read. It must hold the CREDIT_CARD_* keys used in
        // requestToken. A raw task gets an Object[], so the map is taken out of it.
        return requestToken( (HashMap<String, String>) o[0] );
    }

    @Override
    protected final void onPostExecute( Object result ) {
        ZoozResponseObject response = (ZoozResponseObject) result;
        if( null != response ) {
            // The cast assumes the response object from an add-payment call is an
            // AddPaymentMethodResponse.
            AddPaymentMethodResponse addPaymentMethodResponse = (AddPaymentMethodResponse) response;

            TrackingHelper.getInstance().setPaymentMethod( addPaymentMethodResponse.getSubtype() );

            int orderId = ShoppingCart.getInstance().cartId;
            AnalyticsEvent event = new AnalyticsEvent( AnalyticsEventType.payment_token_created );
            event.putParam( "Order ID", orderId );
            EventTracker.track( event );

            host.eventBus.post( new PostTokenRequest( addPaymentMethodResponse.getPaymentMethodToken(), request.billingAddress ) );
        } else {
            host.eventBus.post( new PaymentMethodTokenCreationFailedEvent() );
        }
    }

    private ZoozResponseObject requestToken( HashMap<String, String>... cardFieldMaps ) {
        HashMap<String, String> params = cardFieldMaps[0];

        // A fresh client is made for each task run.
        OkHttpClient client = new OkHttpClient();

        try {
            JSONObject json = ZooZRequests.buildTokenRequest();
            RequestBody body = RequestBody.create( MediaType.parse( "application/json; charset=utf-8" ),
                    json.toString() );

            // The server base is the zalrario.server system property or its built-in default. The
            // same lookup is repeated for the controller configuration below, so both calls go to
            // one host unless the property changes in between.
            Request request = ZooZRequests.buildHeaders()
                    .url( System.getProperty( "zalrario.server", "https://app.elnerio.com" ) + "/mobile/ZooZPaymentAPI" )
                    .post( body )
                    .build();

            try {
                Response serverResponse = client.newCall( request ).execute();

                if( serverResponse.code() == HttpStatus.SC_OK ) {
                    // string() reads the whole body; an IOException here falls to the inner catch
                    // and the method returns null.
                    String responseBody = serverResponse.body().string();

                    JSONObject jsonBody = new JSONObject( responseBody );
                    // A missing responseObject or customerToken throws JSONException, which only
                    // the outer catch handles, so the result is null.
                    JSONObject responseObject = jsonBody.getJSONObject( "responseObject" );
                    String customerToken = responseObject.get( "customerToken" ).toString();

                    ControllerConfiguration configuration = new ControllerConfiguration( System.getProperty( "zalrario.server", "https://app.elnerio.com" ), ZooZRequests.zoozParams.get( "ZooZUniqueId" ), customerToken, host.context );

                    // Keys absent from the map give null fields here rather than an immediate
                    // error.
                    ClientPaymentMethodDetails details = new ClientPaymentMethodDetails(
                            params.get( "CREDIT_CARD_HOLDER" ),
                            params.get( "CREDIT_CARD_EXPIRATION_MONTH" ), params.get( "CREDIT_CARD_EXPIRATION_YEAR" ),
                            params.get( "CREDIT_CARD_CVV" ),
                            params.get( "CREDIT_CARD_NUMBER" ) );

                    String email_address = CodaApplication.getCurrentUser().email_address;
                    AddPaymentMethod addPaymentMethod = new AddPaymentMethod( customerToken, email_address, null, details, true, configuration );

                    try {
                        ZoozServerResponse zoozResponse = addPaymentMethod.postToZooz();
                        // Any non-zero status skips the return below and ends in the final null
                        // return.
                        int responseStatus = zoozResponse.getResponseStatus();

                        // a status of 0 means the payment method was tokenised
                        if( responseStatus == 0 ) {
                            return zoozResponse.getResponseObject();
                        }
                    } catch( ZoozException e ) {
                        // Falls through to the null return, which onPostExecute reports as a failure.
                        Log.d( DataManager.logTag, "zooz Exception: " + e );
                    }
                } else {
                    // Any status other than 200 closes the body unread, which frees the
                    // connection, and the method returns null.
                    serverResponse.body().close();
                }
            } catch( IOException e ) {
                Log.d( DataManager.logTag, "ok exception" );
            }

        } catch( JSONException e ) {
            Log.d( DataManager.logTag, "json exception" );
        }

        return null;
    }

    PaymentTokenTask( DataManager host, CheckoutSubmitEvent eventRequest ) {
        this.host = host;
        this.request = eventRequest;
    }
}
