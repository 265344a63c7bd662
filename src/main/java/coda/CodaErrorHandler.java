/*
 * Turns every Retrofit failure into the Throwable handed back to the caller, and for some failure
 * kinds also posts an app event. handleError always tracks a network_error analytics event first.
 * It then checks connectivity, then interrupted I/O, then builds a text description and switches
 * on the failure kind. Events go through post, which queues an EventDispatchRunnable on one static
 * main-looper Handler. That way they reach the bus on the main thread whichever thread Retrofit
 * reports the failure on, and handleError returns before delivery happens.
 */
package coda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.error.ApiException;
import coda.event.AppEvent;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.error.ServerErrorEvent;
import coda.event.error.NetworkErrorEvent;
import coda.event.error.UnauthorizedEvent;
import coda.event.error.NetworkFailureEvent;
import coda.list.SearchException;

import java.io.InterruptedIOException;

import org.apache.http.HttpStatus;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class CodaErrorHandler implements ErrorHandler {

    /**
     * Static, so every instance shares the one Handler, created at class load and bound to the
     * main Looper.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    CodaEventBus messageBus;

    public static final String TAG = CodaErrorHandler.class.getSimpleName();

    public CodaErrorHandler(final Context context, final CodaEventBus messageBus) {
        // Keeps the application context rather than the one passed in, so a passed-in Activity is
        // not held by this handler.
        this.context = context.getApplicationContext();
        this.messageBus = messageBus;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {

        // The enum constant's name, for example "HTTP" or "NETWORK", becomes the event's Type
        // parameter.
        final String errorType = cause.getKind().name();

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.network_error);
        event.putParam("Type", errorType);
        EventTracker.track(event);

        // The offline check comes before kind-specific handling. With no connection, every kind,
        // NETWORK included, posts NetworkFailureEvent and returns ApiException.
        if (!Utils.isNetworkAvailable(context)) {
            post(new NetworkFailureEvent(cause.getUrl()));
            return new ApiException("Not active connections");
        }

        // Interrupted I/O, which includes socket timeouts since SocketTimeoutException extends
        // InterruptedIOException, returns a SearchException early. It skips the debug log, the
        // description and any bus event.
        if (cause.getCause() instanceof InterruptedIOException) {
            return new SearchException("Network Error in Retrofit : " + cause);
        }

        Log.d(TAG, "handling error ", cause);

        String errorDescription = null;

        // Builds text such as "Error: 404 @ <url> / <body text>", or "<no response object>" in
        // place of status and body when there is no response. Any exception while building it,
        // such as a body that is not a TypedByteArray, is caught, so a description always exists.
        try {
            errorDescription = "Error: " + ((cause.getResponse()  == null) ? "<no response object>" : cause.getResponse().getStatus())
                    + " @ " + cause.getUrl() + " / " +
                    (cause.getResponse()  == null ? "<no response object>" : new String(((TypedByteArray) cause.getResponse().getBody()).getBytes()));
        } catch (Exception ex) {
            errorDescription = "An exception occurred while extracting exception info: " + ex + ", which is on top of the exception that had actually happened: " + cause;
        }

        switch (cause.getKind()) {
            case NETWORK: {
                post(new NetworkErrorEvent(cause.getUrl()));
                return new SearchException("Network Error in Retrofit : " + cause);
            }
            case HTTP: {

                // Tracked for every HTTP status before the status switch, so 404 and 500 alike
                // produce an errorApiEvent.
                EventTracker.track(EventFactory.errorApiEvent());

                final String url = cause.getUrl();
                final int status = cause.getResponse().getStatus();
                // Only 500 posts ServerErrorEvent and only 401 posts UnauthorizedEvent. Other
                // statuses just return the exception.
                switch (status) {
                    case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
                        post(new ServerErrorEvent(url, status));
                        break;
                    }
                    case HttpStatus.SC_UNAUTHORIZED: {

                        EventTracker.track(new AnalyticsEvent(AnalyticsEventType.error_unauthorized));
                        post(new UnauthorizedEvent());
                        break;
                    }
                }
                // Only the HTTP branch uses errorDescription; the other branches embed the
                // RetrofitError itself in the message.
                return new SearchException("Http Error in Retrofit: " + errorDescription);
            }
            // An unexpected failure posts the same NetworkFailureEvent as the offline case, but
            // returns a SearchException instead of an ApiException.
            case UNEXPECTED: {
                EventTracker.track(EventFactory.errorApiEvent());
                post(new NetworkFailureEvent(cause.getUrl()));
                return new SearchException("Unexpected Error in Retrofit: " + cause);
            }
            // Reached by any kind not listed above, such as CONVERSION; it posts no event and
            // tracks nothing beyond the network_error event at the top.
            default: {
                return new SearchException("Default Error in Retrofit: " + cause);
            }
        }
    }

    // Bus events are dispatched on the main thread
    private void post(AppEvent event) {
        // Delivery is asynchronous: the runnable runs later on the main thread with this handler
        // and the event.
        handler.post(new EventDispatchRunnable(this, event));
    }
}
