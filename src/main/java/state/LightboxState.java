package state;

import android.os.Bundle;

import app.payment.view.PaymentInteractor;

import com.google.firebase.messaging.v_2;

/** The status query in flight: who asks, for which payment, and who ends the payment. */
public final class LightboxState {
    public final Object interactor;
    public final Object bundle;
    public final Object helper;

    public LightboxState(PaymentInteractor interactor, Bundle bundle, v_2 helper) {
        this.interactor = interactor;
        this.bundle = bundle;
        this.helper = helper;
    }
}
