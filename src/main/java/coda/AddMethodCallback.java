/*
 * Handles the server reply to a request that stores a new payment token. When the reply carries a
 * token, it is tracked as payment_method_added with its sub type. The user is then fetched again
 * and UserInfoCallback takes over, reading host and params through this object. A null token or a
 * transport failure posts PaymentMethodTokenCreationFailedEvent instead.
 */
package coda;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.payment.PaymentMethodTokenCreationFailedEvent;
import coda.event.payment.PostTokenRequest;
import coda.model.PaymentMethodToken;
import coda.model.PaymentTokenResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AddMethodCallback implements Callback {
    final DataManager host;
    final PostTokenRequest params;

    @Override
    public final void success( Object o, Response response ) {
        PaymentTokenResponse paymentTokenResponse = (PaymentTokenResponse) o;
        EventTracker.getInstance().recordAbTests( paymentTokenResponse );
        PaymentMethodToken paymentMethod = paymentTokenResponse.response;
        if( paymentMethod != null ) {
            String sub_type = paymentMethod.sub_type;
            AnalyticsEvent event = new AnalyticsEvent( AnalyticsEventType.payment_method_added );
            event.putParam( "Method", sub_type );
            EventTracker.track( event );
            // The device id, guid, package and app version are all read from the same
            // PostTokenRequest. Passing this lets UserInfoCallback later match the new token
            // against the reloaded payments.
            host.api.getUser( coda.analytics.AnalyticsEvent.currentLanguage(), this.params.getParam( "deviceId" ), this.params.getParam( "guid" ), this.params.getParam( "package" ), this.params.getParam( "appVer" ), new UserInfoCallback( this ) );
        } else {
            this.host.eventBus.post( new PaymentMethodTokenCreationFailedEvent() );
        }
    }

    @Override
    public final void failure( RetrofitError retrofitError ) {
        this.host.eventBus.post( new PaymentMethodTokenCreationFailedEvent() );
    }

    AddMethodCallback( DataManager host, PostTokenRequest event ) {
        this.host = host;
        this.params = event;
    }
}
