/*
 * Handles the server's answer to the email login request sent by DataManager.onDoLogin. Before
 * errid is examined, the response is queued for analytics and the login/signup variant is set to
 * "Login". On "OK" the user is saved and the device auth token is stored under both "userToken"
 * and "deviceId". Any payment method is saved, last-seen is refreshed, and a stored push id and
 * pending conversion data are posted back as request events. A LoginEvent with the token then goes
 * out on the main thread. Any other errid, and any transport failure, produces a LoginEvent that
 * carries an error string instead.
 */
package coda;

import android.content.SharedPreferences;
import android.text.TextUtils;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.core.payment.PaymentManager;
import coda.analytics.requests.GcmDeviceRegisteredEvent;
import coda.analytics.requests.UpdateUserSourceEvent;
import coda.analytics.responses.LoginEvent;
import coda.model.LoginResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class EmailLoginCallback implements Callback {

    final DataManager handler;

    EmailLoginCallback(final DataManager handler) {
        this.handler = handler;
    }

    @Override
    public final void success(final Object response, final Response r) {
        final LoginResponse loginResponse = (LoginResponse) response;
        EventTracker.getInstance().enqueue(loginResponse);
        TrackingHelper.getInstance().setLoginSignupVariant("Login");

        switch (loginResponse.errid) {
        case "OK":
            CodaApplication.saveUser(loginResponse.response.user);

            final String deviceAuthToken = loginResponse.response.deviceAuthToken;
            final SharedPreferences prefs = CodaApplication.getPreferences();
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userToken", deviceAuthToken);
            editor.putString("deviceId", deviceAuthToken);
            // commit() writes both keys synchronously before the remaining success steps run.
            editor.commit();

            if (loginResponse.response.user.getPaymentMethod() != null) {
                PaymentManager.getInstance().savePayment(loginResponse.response.user.getPaymentMethod());
            }

            TrackingHelper.getInstance().updateLastSeen();

            final String pushRegistrationId = prefs.getString("pushRegistrationId", null);
            if (!TextUtils.isEmpty(pushRegistrationId)) {
                // Posting GcmDeviceRegisteredEvent makes DataManager.onGCMDeviceRegistration send
                // the stored push id again, now that a user has been saved.
                handler.eventBus.post(new GcmDeviceRegisteredEvent(pushRegistrationId));
            }

            if (ConversionTracker.hasConversionData()) {
                final Map<String, String> data = ConversionTracker.getConversionData();
                CodaEventBus.getInstance().postOnMainThread(new UpdateUserSourceEvent(data));
                // Cleared right after posting, so the same conversion data is forwarded once.
                ConversionTracker.clearConversionData();
            }

            TrackingHelper.getInstance().setLoginMethod("Email");

            EventTracker.getInstance().track(EventFactory.signupLoginCompletedEvent("Login"));
            handler.eventBus.postOnMainThread(new LoginEvent(loginResponse.response.deviceAuthToken));

            break;
        // The three named error ids fall through to the same LoginEvent as the default branch;
        // only the errid string in the event tells them apart.
        case "EMAIL_REQUIRED": // pass
        case "PASSWORD_REQUIRED": // pass
        case "AUTH_FAILED": // pass
            handler.eventBus.post(new LoginEvent(loginResponse.errid, (byte) 0));

            break;
        default:
            handler.eventBus.post(new LoginEvent(loginResponse.errid, (byte) 0));

            break;
        }
    }

    @Override
    public final void failure(final RetrofitError error) {
        // Transport and conversion failures are reported with the RetrofitError kind name, such as
        // NETWORK, in place of an errid.
        handler.eventBus.post(new LoginEvent(error.getKind().name(), (byte) 0));
    }
}
