/*
 * Handles the answer to a Facebook signup request from DataManager.onDoFacebookSignup. The
 * response is queued for analytics and the variant is set to "Signup". On "OK" it records the
 * register date, saves the user, and stores the token under both "userToken" and "deviceId". It
 * also saves any payment method and refreshes last-seen. A stored push id and pending conversion
 * data are then re-posted as request events, and a SignupCompletedEvent with the token is posted
 * on the main thread. Other errids and transport failures produce a SignupCompletedEvent carrying
 * the errid or the RetrofitError kind name.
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

final class FacebookSignupCallback implements Callback {

    final DataManager handler;

    FacebookSignupCallback(final DataManager handler) {
        this.handler = handler;
    }

    @Override
    public final void success(final Object response, final Response r) {
        final LoginResponse authResponse = (LoginResponse) response;
        EventTracker.getInstance().enqueue(authResponse);
        TrackingHelper.getInstance().setLoginSignupVariant("Signup");

        switch (authResponse.errid) {
        case "OK":
            // Register date is set only in the signup callbacks; the Facebook login callback skips
            // this step.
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
            if (!TextUtils.isEmpty(pushRegistrationId)) {
                handler.eventBus.post(new GcmDeviceRegisteredEvent(pushRegistrationId));
            }

            if (ConversionTracker.hasConversionData()) {
                final Map<String, String> data = ConversionTracker.getConversionData();
                CodaEventBus.getInstance().postOnMainThread(new UpdateUserSourceEvent(data));
                // Clearing after the UpdateUserSourceEvent is posted keeps the same conversion
                // data from being forwarded by a later sign-in.
                ConversionTracker.clearConversionData();
            }

            // The login method is recorded as "Facebook", and the completion analytics event is
            // labelled "Signup".
            TrackingHelper.getInstance().setLoginMethod("Facebook");

            EventTracker.getInstance().track(EventFactory.signupLoginCompletedEvent("Signup"));
            handler.eventBus.postOnMainThread(new SignupCompletedEvent(authResponse.response.deviceAuthToken));

            break;
        default:
            handler.eventBus.post(new SignupCompletedEvent(authResponse.errid, (byte) 0));

            break;
        }
    }

    @Override
    public final void failure(final RetrofitError error) {
        // A transport failure passes only the RetrofitError kind name, such as NETWORK, to the
        // SignupCompletedEvent.
        handler.eventBus.post(new SignupCompletedEvent(error.getKind().name(), (byte) 0));
    }
}
