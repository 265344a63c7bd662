/*
 * Follows a push from broadcast to notification, and on to the screen a tap opens. receive sends
 * the push to the app's package and expects CodaBroadcastReceiver to have started
 * CodaIntentService; handle then runs that service on the test thread. One test taps a cart
 * notification and follows the launcher through the splash to the cart. Another opens a
 * notification deep link, which starts the same service, and checks the picture notification is
 * held back while the activity is resumed. The last checks that heartbeat and registration pushes
 * post nothing and let go of the receiver's wake lock.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import coda.screens.CartFragment;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/** A push message through CodaBroadcastReceiver and CodaIntentService, and a tap on its notification. */
public class PushMessageTest extends AppTestBase {

    /**
     * Read per test instance, after Robolectric has created the application for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push the way GCM does and returns the service intent the receiver started. */
    private Intent receive(Intent push) {
        // setPackage keeps delivery to this app's receivers.
        app.sendOrderedBroadcast(push.setPackage(app.getPackageName()), null);
        // Idling runs the receiver, which is what starts the service checked next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("CodaBroadcastReceiver started no service", service);
        assertEquals(CodaIntentService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    private static void handle(Intent service) {
        // handleIntent runs the service's work at once on this thread, so any notification exists
        // when it returns.
        Robolectric.buildIntentService(CodaIntentService.class, service).create().handleIntent();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushBecomesANotificationWhoseTapOpensItsRoute() throws Exception {
        server.addUser("pia@example.com", "secret", "Pia", "Push");
        TestUsers.signIn(server, "pia@example.com");

        handle(receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("routeName", "cart")
                .putExtra("title", "Your cart").putExtra("text", "Deals end soon").putExtra("notification_id", "n-1")));
        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Your cart", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is read from the big-text extra, so the notification shows the full text
        // expanded.
        assertEquals("Deals end soon", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Sending the PendingIntent and idling records the activity the tap starts, which the next
        // line takes.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap started nothing", tap);
        // The launcher is built from the tap's own intent, so whatever route it carries reaches
        // the splash.
        ZalraRioActivity splash = Robolectric.buildActivity(ZalraRioActivity.class, tap).setup().get();
        waitFor("the splash to hand over", splash::isFinishing);
        RootActivity root = follow(splash, RootActivity.class);
        waitFor("the cart", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CartFragment);
    }

    @Test
    public void notificationRouteRebroadcastsAPictureShownOnlyOutsideTheApp() {
        String image = server.baseUrl() + "/images/product-1.png";
        // Uri.encode keeps the image URL's own ':' and '/' inside the single imageURL parameter.
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("zalrario://notification?routeName=wish_list&title=Sale&text=Half+price&notificationType=image&imageURL="
                        + Uri.encode(image)))).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the notification route broadcast nothing", service);
        assertEquals(CodaIntentService.class.getName(), service.getComponent().getClassName());

        handle(service);
        // The same service intent is handled twice: once while RootActivity is resumed, when
        // nothing may be posted.
        assertEquals("shown while the app is in the foreground", 0, notifications().size());

        // Pausing takes the app out of the foreground, so the second run posts the notification.
        controller.pause();
        handle(service);
        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        // A picture extra means the image was loaded from the server and shown in the big-picture
        // style.
        assertNotNull("no picture", notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void heartbeatPushAndRegistrationShowNoNotification() {
        int before = server.heartbeatCount();
        handle(receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("isHeartbeat", "1")));
        waitFor("the heartbeat", () -> server.heartbeatCount() > before);
        // The receiver took a wake lock for the push, and once the service has handled it the
        // latest lock must be released.
        assertFalse("the receiver's wake lock is still held", ShadowPowerManager.getLatestWakeLock().isHeld());
        handle(receive(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "r-1")));
        // Both pushes were handled and the manager is still empty.
        assertEquals(0, notifications().size());
    }
}
