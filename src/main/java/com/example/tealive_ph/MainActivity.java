package com.example.tealive_ph;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterActivity {
    public MethodChannel channel;
    public final String channelName = "com.tealive.my/adjust";
    public String firstDeepLink;

    /**
     * getFirstDeepLink is answered with the stored link, or null; any other method is not
     * implemented.
     */
    public static final void onMethodCall(MainActivity mainActivity, MethodCall call, MethodChannel.Result result) {
        if ("getFirstDeepLink".equals(call.method)) {
            String link = mainActivity.firstDeepLink;
            // The link is handed out once and then cleared, so later calls are answered null.
            if (link != null) {
                result.success(link);
                mainActivity.firstDeepLink = null;
            } else {
                result.success(null);
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        this.channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.channelName);
        this.channel.setMethodCallHandler((call, result) -> onMethodCall(this, call, result));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // Without a Uri there is no first link, and this field stays null.
        this.firstDeepLink = data != null ? data.toString() : null;
        AdjustDeeplink adjustDeeplink = new AdjustDeeplink(data);
        Adjust.processDeeplink(adjustDeeplink, getApplicationContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        // channel stays null until configureFlutterEngine runs; before that, or with no link, the
        // intent goes only to Adjust.
        if (this.channel != null && data != null) {
            this.channel.invokeMethod("adjustDeepLink", String.valueOf(data));
        }
        AdjustDeeplink adjustDeeplink = new AdjustDeeplink(data);
        Adjust.processDeeplink(adjustDeeplink, getApplicationContext());
    }
}
