package com.example.tealive_ph;

import android.content.Intent;
import android.net.Uri;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.RecordingResult;

/**
 * The README's start command: MyApplication starts, MainActivity is launched with a deep link, the
 * Dart side asks for it, and a later link arrives. Prints what the Dart side received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        String link = System.getProperty("deeplink", "https://example.test/promo?id=1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        dart.setDartSide((channel, call, result) ->
                System.out.println("Dart received " + call.method + " on " + channel + ": " + call.arguments));

        RecordingResult reply = new RecordingResult();
        dart.send("com.tealive.my/adjust", new MethodCall("getFirstDeepLink", null), reply);
        System.out.println("Dart received the reply to getFirstDeepLink: " + reply.replies);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link + "&later=1")));
        controller.pause().stop().destroy();
    }
}
