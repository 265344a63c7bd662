/*
 * Handles each intent queued by a wakeful broadcast receiver: it unpacks the original receiver
 * intent and its extras, then either builds a heartbeat URL from tracking parameters and hands it
 * to Utils.pingUrl, or classifies the intent as a GCM message. For data messages that arrive while
 * the app is not in the foreground, it posts a notification whose tap fires a broadcast to
 * NotificationBroadcastReceiver, and it records a push_delivered analytics event. Every path past
 * the initial null check ends with completeWakefulIntent, which releases the receiver's wake lock.
 */
package coda;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import coda.core.NotificationBroadcastReceiver;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Locale;
import java.util.Map;

public class CodaIntentService extends IntentService {
	public static final String TAG = CodaIntentService.class.getSimpleName();

	public CodaIntentService() {
		super("GcmIntentService");
	}

	@Override protected void onHandleIntent(Intent intent) {
		// The receiver that starts this service wraps its own intent and extras under these two
		// keys; if either is missing, the method returns at once and nothing else runs.
		Intent wakefulIntent = intent.getParcelableExtra("ReceiverIntent");
		Bundle extras = intent.getBundleExtra("intentExtras");

		if (wakefulIntent == null || extras == null) {
			return;
		}

		// Any bundle that carries the isHeartbeat key takes this branch, whatever its value, and
		// no GCM message handling happens for it.
		if (extras.containsKey("isHeartbeat")) {
			final Map<String, String> trackingParams = Utils.getTrackingParams();

			// The server base comes from a system property with a default, and the heartbeat path
			// is appended after /v1/. Language, device name and each tracking value become query
			// parameters.
			final String url = Uri.parse(System.getProperty("zalrario.server", "https://service.example") + "/v1/")
					.buildUpon().appendPath("heartbeat")
					.appendQueryParameter("lang", Locale.getDefault().getLanguage())
					.appendQueryParameter("fingerprint", trackingParams.get("fingerprint"))
					.appendQueryParameter("appVer", trackingParams.get("appVer"))
					.appendQueryParameter("package", trackingParams.get("package"))
					.appendQueryParameter("source", trackingParams.get("source"))
					.appendQueryParameter("campaign", trackingParams.get("campaign"))
					.appendQueryParameter("deviceAgent", Utils.getDeviceName())
					.build()
					.toString();

			Utils.pingUrl(url);
		} else {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// A null message type or an empty extras bundle skips all handling but still reaches
			// the wake-lock release below.
			String messageType = gcm.getMessageType(wakefulIntent);
			if (!extras.isEmpty() && messageType != null) {
				// filter messages by type first
				switch(messageType) {
					// Error and deleted-message notices are dropped without a notification or an
					// analytics event.
					case "send_error":
					case "deleted_messages":
						break;
					case "gcm":
						/**
						 * Process the received extras.
						 */
						boolean inForeground = CodaApplication.inForeground;
						AppVisibility targetState = AppVisibility.parse(extras.getString("targetState"));

						// Taken with the inner test, a notification is only shown when inForeground
						// is false and targetState is anything other than foreground.
						if (!inForeground || (targetState == AppVisibility.background)) {
							if (!inForeground && (targetState != AppVisibility.foreground)) {
								NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

								String routeName = extras.getString("routeName");
								String msg = extras.getString("text");
								String title = extras.getString("title");

								Bundle params = new Bundle();
								params.putString("notificationId", extras.getString("notification_id"));
								params.putString("notificationRoute", extras.getString("routeName"));
								Intent resultIntent = new Intent(this, NotificationBroadcastReceiver.class);
								resultIntent.setAction(routeName);
								resultIntent.putExtras(params);

								// A second notification for the same route reuses the existing
								// PendingIntent, with its extras replaced by this one's.
								PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), 948594584 /*arbitrary request code*/,
										resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

								Log.d(TAG, "In foreground? " + inForeground + ", Target state = " + targetState + " ==> showing background notification...");
								/**
								 * Show a notification to the user
								 */
								Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								NotificationCompat.Builder mBuilder =
										new NotificationCompat.Builder(this)
												.setSmallIcon(R.drawable.ic_substitled)
												.setContentText(msg)
												.setContentTitle(title);
								// check if device supports custom colored notifs
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
									mBuilder.setColor(getResources().getColor(R.color.vapaus_brand_color));
									mBuilder.setSmallIcon(R.drawable.vapaus_notification_icon);
								}

								String notificationType = extras.getString("notificationType");
								Log.d(TAG, "notificationType is: " + notificationType + " (bundle was: " + extras + ")");
								if("image".equals(notificationType)) {
									String imageURL = extras.getString("imageURL");
									// The download runs synchronously on the IntentService worker
									// thread. If it yields null, the notification is posted
									// without any expanded style.
									Bitmap image = Utils.downloadBitmap(imageURL);
									if (image != null) {
										Log.d(TAG, "setting big image style");
										NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(image);
										mBuilder.setStyle(bigPictureStyle);
									}
								}
								else {
									Log.d(TAG, "setting big text style");
									mBuilder.setStyle(new NotificationCompat.BigTextStyle()
											.bigText(msg));
								}

								mBuilder.setSound(alarmSound);
								mBuilder.setAutoCancel(true);
								mBuilder.setContentIntent(broadcast);
								mNotificationManager.notify(1 /*the code should be the same in order to replace the notif*/, mBuilder.build());

								// Defaulting to the string "null" keeps the analytics parameter
								// non-null when the payload has no notification_id.
								String notificationId = extras.getString("notification_id", "null");
								AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.push_delivered);
								event.putParam("Notification ID", notificationId);
								EventTracker.track(event);
							}
							else {
								Log.d(TAG, "In foreground? " + inForeground + ", Target state = " + targetState + " ==> not displaying notification at all!");
							}
						}
						break;
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		CodaBroadcastReceiver.completeWakefulIntent(intent);
	}
}
