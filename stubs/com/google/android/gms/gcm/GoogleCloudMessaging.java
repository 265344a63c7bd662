// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm), not the real library.
// register() gives this app's registration id, REGISTRATION_ID_PREFIX + package name + ":" + a random part made once
// per process (the same id on every call); getMessageType is null for anything but a RECEIVE intent, else the
// intent's "message_type" extra, else "gcm".
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String REGISTRATION_ID_PREFIX = "gcm-reg:";

    private static GoogleCloudMessaging instance;

    private final String packageName;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // Made locally with no network call and the same for any sender ids, where the real
        // register asks the GCM servers.
        if (registrationId == null) {
            registrationId = REGISTRATION_ID_PREFIX + packageName + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }

    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
