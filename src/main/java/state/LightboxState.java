package state;

import android.os.Bundle;

import app.payment.view.PaymentInteractor;

import app.payment.view.PaymentCoordinator;

/** The status query in flight: who asks, for which payment, and who ends the payment. */
public final class LightboxState {
    public final Object interactor;
    public final Object bundle;
    public final PaymentCoordinator helper;

    public LightboxState(PaymentInteractor interactor, Bundle bundle, PaymentCoordinator helper) {
        this.interactor = interactor;
        this.bundle = bundle;
        this.helper = helper;
    }
}
