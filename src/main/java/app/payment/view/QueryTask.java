package app.payment.view;

import android.os.Bundle;

/** The status query in flight: who asks, for which payment, and who ends the payment. */
public final class QueryTask {
    public final PaymentInteractor interactor;
    public final Bundle bundle;
    public final PaymentCoordinator helper;

    public QueryTask(PaymentInteractor interactor, Bundle bundle, PaymentCoordinator helper) {
        this.interactor = interactor;
        this.bundle = bundle;
        this.helper = helper;
    }
}
