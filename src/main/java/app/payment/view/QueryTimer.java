package app.payment.view;

import android.os.Bundle;
import android.os.CountDownTimer;


import state.LightboxState;

/**
 * Waits five seconds, then retries the status query.
 */
public final class QueryTimer extends CountDownTimer {
    public final LightboxState queryTask;

    public QueryTimer(LightboxState queryTask) {
        super(5000, 100);
        this.queryTask = queryTask;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        PaymentInteractor interactor = (PaymentInteractor) queryTask.interactor;
        interactor.retryCount = interactor.retryCount + 1;
        interactor.executeQuery((Bundle) queryTask.bundle, queryTask.helper);

    }
}
