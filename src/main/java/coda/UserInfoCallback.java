/*
 * Finishes adding a payment method by reloading the user after AddMethodCallback. A returned user
 * is posted as UserLoadedEvent and its payments are loaded into PaymentManager. The saved method
 * whose card token matches the new token becomes the default, and PaymentMethodTokenEvent is
 * posted. A request failure posts PaymentMethodTokenCreationFailedEvent.
 */
package coda;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.payment.HideProgressBarEvent;
import coda.event.payment.PaymentMethodTokenCreationFailedEvent;
import coda.event.payment.PaymentMethodTokenEvent;
import coda.event.success.UserLoadedEvent;
import coda.model.User;
import coda.model.UserResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserInfoCallback implements Callback {
    /**
     * Gives access to the host's event bus and to the PostTokenRequest whose token is matched
     * below.
     */
    final AddMethodCallback parent;

    @Override
    public final void success( Object o, Response response ) {
        UserResponse userResponse = (UserResponse) o;
        EventTracker.getInstance().recordAbTests( userResponse );

        // With a null user only HideProgressBarEvent is posted, so the card screen stops waiting.
        if( userResponse.response != null ) {
            User user = userResponse.response;
            this.parent.host.eventBus.post( new UserLoadedEvent( user ) );

            PaymentManager.getInstance().loadPayments( user );
            EventTracker.track( EventFactory.loadedUserDataEvent() );
            // make the newly added card the default payment method
            for( SavedPaymentMethod m : PaymentManager.getInstance().payments ) {
                // Only the first match is used. If none matches, the default stays as it was and
                // PaymentMethodTokenEvent is still posted.
                if( this.parent.params.token.equals( m.card.token ) ) {
                    PaymentManager.getInstance().setDefaultPaymentId( m.paymentId );
                    break;
                }
            }

            this.parent.host.eventBus.post( new PaymentMethodTokenEvent() );
        } else {
            this.parent.host.eventBus.post( new HideProgressBarEvent() );
        }
    }

    @Override
    public final void failure( RetrofitError retrofitError ) {
        this.parent.host.eventBus.post( new PaymentMethodTokenCreationFailedEvent() );
    }

    UserInfoCallback( AddMethodCallback parent ) {
        this.parent = parent;
    }
}
