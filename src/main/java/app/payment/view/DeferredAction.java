package app.payment.view;

import android.webkit.WebSettings;

import logging.AppLog;

import com.pritanor.android.Smartech;

/// <summary>
/// Action run later on the UI thread: kind 0 sets multiple-window support
/// on the payment WebView, any other kind passes the flag on to Smartech.
/// </summary>
public final class DeferredAction implements Runnable {
    public final boolean flag;
    public final int kind;
    public final Object target;

    public DeferredAction(Object target, boolean support, int kind) {
        this.kind = kind;
        this.target = target;
        flag = support;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                WebSettings settings = ((PaymentJsBridge) this.target).activity.webView.getSettings();
                settings.setSupportMultipleWindows(this.flag);

                AppLog.log("PaymentActivity", "closeSupportMultipleWindow: " + this.flag);
                return;
            }
            default: {
                Smartech.h((Smartech) this.target, this.flag);
                return;
            }
        }

    }
}
