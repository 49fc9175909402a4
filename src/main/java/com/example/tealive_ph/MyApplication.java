/*
 * Sets up the push SDKs when the application starts. The Smartech singleton is fetched three
 * times, each time with a new WeakReference to the application context, to initialize, to set
 * debug level 9 and to track installs or updates. Then the base plugin is initialized and four
 * HSLLogLevel levels are enabled.
 */
package com.example.tealive_ph;

import com.pritanor.android.Smartech;
import com.pritanor.smartech_base.SmartechBasePlugin;

import io.flutter.app.FlutterApplication;
import io.hansel.core.logger.HSLLogLevel;

import java.lang.ref.WeakReference;

public final class MyApplication extends FlutterApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).initializeSdk(this);
        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).setDebugLevel(9);
        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).trackAppInstallUpdateBySmartech();
        SmartechBasePlugin.instance.initialize(this);
        HSLLogLevel.min.setEnabled(true);
        HSLLogLevel.all.setEnabled(true);
        HSLLogLevel.mid.setEnabled(true);
        HSLLogLevel.debug.setEnabled(true);
    }
}
