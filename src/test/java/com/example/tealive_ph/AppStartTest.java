/*
 * Checks the app's start-up wiring under Robolectric. The Application must initialise Smartech,
 * SmartechBasePlugin and every Hansel log level. MainActivity must answer deep-link calls on the
 * com.tealive.my/adjust method channel, push later links to Dart, and store each link as Adjust's
 * deep-link URL. The Firebase messaging service must hand message data and new tokens to
 * SmartPush.
 */
package com.example.tealive_ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.SharedPreferencesManager;
import com.google.firebase.messaging.RemoteMessage;
import com.pritanor.android.Smartech;
import com.pritanor.android.smartechpush.SmartPush;
import com.pritanor.smartech_base.SmartechBasePlugin;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.hansel.core.logger.HSLLogLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric creates the manifest's Application before each test, so this is the instance
     * that start-up has already configured.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartInitializesTheSdks() {
        // Only the last three recorded calls are compared, so calls made earlier do not matter,
        // but these three must come in this order.
        List<String> calls = Smartech.Companion.getInstance(new WeakReference<>(context)).getCalls();
        assertEquals(Arrays.asList("initializeSdk", "setDebugLevel 9", "trackAppInstallUpdateBySmartech"),
                calls.subList(calls.size() - 3, calls.size()));
        assertSame(context, Smartech.Companion.getInstance(new WeakReference<>(context)).getApplication());
        assertSame(context, SmartechBasePlugin.instance.context);
        // Every HSLLogLevel must be on after start-up; each one is checked with its name as the
        // failure message.
        for (HSLLogLevel level : HSLLogLevel.values()) {
            assertTrue(level.name(), level.isEnabled());
        }
    }

    @Test
    public void firstDeepLinkIsHandedOutOnceAndGoesToAdjust() {
        String link = "https://example.test/promo?id=1";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

        RecordingResult result = new RecordingResult();
        // The same call is sent twice on the same channel: the first reply is the link and the
        // second is null, because the first link is handed out only once.
        dart.send("com.tealive.my/adjust", new MethodCall("getFirstDeepLink", null), result);
        dart.send("com.tealive.my/adjust", new MethodCall("getFirstDeepLink", null), result);

        assertEquals(Arrays.asList(link, null), result.replies);
        // The link is also stored as Adjust's deep-link URL.
        assertEquals(link, SharedPreferencesManager.getDefaultInstance(context).getDeeplinkUrl());
    }

    @Test
    public void laterDeepLinkReachesDartAndAdjust() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        List<String> received = new ArrayList<>();
        // Replaces the Dart side with a recorder, so calls sent from Java are captured as channel,
        // method and arguments.
        controller.get().getFlutterEngine().getDartExecutor().setDartSide(
                (channel, call, result) -> received.add(channel + " " + call.method + " " + call.arguments));

        String link = "https://example.test/later";
        // A link delivered to the running activity as a new intent is pushed to Dart as
        // adjustDeepLink, with the link as its argument.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals(Arrays.asList("com.tealive.my/adjust adjustDeepLink " + link), received);
        assertEquals(link, SharedPreferencesManager.getDefaultInstance(context).getDeeplinkUrl());
    }

    @Test
    public void pushMessageAndTokenReachSmartPush() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        SmartPush push = SmartPush.Companion.getInstance(new WeakReference<>(context));

        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", "Hi").build());
        service.onNewToken("tok-1");

        // The message's data map reaches SmartPush and is stored in its toString form, {title=Hi}.
        assertEquals("{title=Hi}", push.getLastNotification());
        assertEquals("tok-1", push.getPushToken());
    }
}
