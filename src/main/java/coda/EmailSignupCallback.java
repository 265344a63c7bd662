/*
 * Handles the server's answer to the email signup request sent by DataManager.onDoSignUp. The
 * response is queued for analytics and the variant is set to "Signup" before errid is checked. On
 * "OK" it records the register date and saves the user. It stores the device auth token under both
 * "userToken" and "deviceId", saves any payment method, and refreshes last-seen. It then re-posts
 * a stored push id and pending conversion data before posting a SignupCompletedEvent with the
 * token. Any other errid yields a SignupCompletedEvent carrying that errid.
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
import coda.analytics.responses.SignupCompletedEvent;
import coda.model.LoginResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class EmailSignupCallback implements Callback {

    final DataManager handler;

    EmailSignupCallback(final DataManager handler) {
        this.handler = handler;
    }

    @Override
    public final void success(final Object apiResponse, final Response response) {
        final LoginResponse authResponse = (LoginResponse) apiResponse;
        EventTracker.getInstance().enqueue(authResponse);
        TrackingHelper.getInstance().setLoginSignupVariant("Signup");

        switch (authResponse.errid) {
        case "OK":
            // The register date is recorded only by the signup callbacks, and it is set before the
            // user is saved.
            TrackingHelper.getInstance().setRegisterDate();
            CodaApplication.saveUser(authResponse.response.user);

            final String deviceAuthToken = authResponse.response.deviceAuthToken;
            final SharedPreferences prefs = CodaApplication.getPreferences();
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userToken", deviceAuthToken);
            editor.putString("deviceId", deviceAuthToken);
            editor.commit();

            if (authResponse.response.user.getPaymentMethod() != null) {
                PaymentManager.getInstance().savePayment(authResponse.response.user.getPaymentMethod());
            }

            TrackingHelper.getInstance().updateLastSeen();

            final String pushRegistrationId = prefs.getString("pushRegistrationId", null);
            // An empty or missing stored push id skips re-registration, since TextUtils.isEmpty
            // covers both null and "".
            if (!TextUtils.isEmpty(pushRegistrationId)) {
                handler.eventBus.post(new GcmDeviceRegisteredEvent(pushRegistrationId));
            }

            if (ConversionTracker.hasConversionData()) {
                final Map<String, String> data = ConversionTracker.getConversionData();
                CodaEventBus.getInstance().postOnMainThread(new UpdateUserSourceEvent(data));
                ConversionTracker.clearConversionData();
            }

            TrackingHelper.getInstance().setLoginMethod("Email");

            EventTracker.getInstance().track(EventFactory.signupLoginCompletedEvent("Signup"));
            // On success this callback posts with post, whereas the other sign-in callbacks post
            // their success event with postOnMainThread.
            handler.eventBus.post(new SignupCompletedEvent(authResponse.response.deviceAuthToken));

            break;
        default:
            handler.eventBus.post(new SignupCompletedEvent(authResponse.errid, (byte) 0));

            break;
        }
    }

    @Override
    public final void failure(final RetrofitError error) {
        // The whole RetrofitError goes into the event here, whereas the social signup callbacks
        // pass only its kind name.
        handler.eventBus.post(new SignupCompletedEvent(error));
    }
}
