package app.payment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.obsaria.sdk.payment.PaymentActivity;

/**
 * The payment coordinator that the payment screen's helpers share: the activity, its extras, the
 * PaymentInteractor and the HostInteractor.
 */
public final class PaymentCoordinator {
    public final PaymentActivity activity;
    public final Bundle extras;
    public final PaymentInteractor interactor;
    public final HostInteractor hostInteractor;

    public PaymentCoordinator(PaymentActivity activity, Context context, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
        this.interactor = new PaymentInteractor(activity, extras);
        this.hostInteractor = new HostInteractor(context, extras);
    }

    /**
     * Ends the payment with this result. With triggerReturnUrl the page is not stopped, so the
     * merchant's return URL still loads.
     */
    public void finishPayment(int code, Intent result, boolean triggerReturnUrl) {
        activity.isCompleted = true;
        activity.finishWithResult(code, result, triggerReturnUrl);
    }

    /** The merchant's approval or unapproval page: its result form is read. */
    public void readResultForm(WebView view) {
        activity.injectScripts(view);
    }

    /** The outcome is unknown: the gateway is asked for the payment's status. */
    public void queryStatus() {
        interactor.executeQuery(extras, this);
    }
}
