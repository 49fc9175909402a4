package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.payment.view.HostInteractor;
import app.payment.view.PaymentInteractor;

import com.obsaria.sdk.payment.PaymentActivity;

/**
 * The payment coordinator that the payment screen's helpers share: b is the activity, c the
 * extras, d the PaymentInteractor and e the HostInteractor.
 */
public final class v_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public v_2(int kind, boolean flag) {
    }

    public v_2(PaymentActivity activity, Context context, Bundle extras) {
        this.b = activity;
        this.c = extras;
        this.d = new PaymentInteractor(activity, extras);
        this.e = new HostInteractor(context, extras);
    }

    /**
     * Ends the payment with this result. With triggerReturnUrl the page is not stopped, so the
     * merchant's return URL still loads.
     */
    public void v(int code, Intent result, boolean triggerReturnUrl) {
        PaymentActivity activity = (PaymentActivity) b;
        activity.isCompleted = true;
        activity.finishWithResult(code, result, triggerReturnUrl);
    }

    /** The merchant's approval or unapproval page: its result form is read. */
    public void x(WebView view) {
        ((PaymentActivity) b).injectScripts(view);
    }

    /** The outcome is unknown: the gateway is asked for the payment's status. */
    public void y() {
        ((PaymentInteractor) d).executeQuery((Bundle) c, this);
    }
}
