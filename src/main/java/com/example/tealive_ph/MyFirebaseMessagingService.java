/*
 * Passes Firebase messaging callbacks on to the SmartPush singleton. Each received message's data
 * map is handed over as its toString() text, and each new token is registered as the device push
 * token.
 */
package com.example.tealive_ph;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pritanor.android.smartechpush.SmartPush;

import java.lang.ref.WeakReference;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        SmartPush.Companion.getInstance(new WeakReference<>(getApplicationContext())).handlePushNotification(message.getData().toString());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SmartPush.Companion.getInstance(new WeakReference<>(getApplicationContext())).setDevicePushToken(token);
    }
}
