/*
 * A one-shot delay that counts one more retry on the task's PaymentInteractor, then runs
 * executeQuery again with the task's original bundle and helper.
 */
package app.payment.view;

import android.os.CountDownTimer;

/**
 * Waits five seconds, then retries the status query.
 */
public final class QueryTimer extends CountDownTimer {
    public final QueryTask queryTask;

    public QueryTimer(QueryTask queryTask) {
        // 5000 ms in total with 100 ms ticks. onTick does nothing, so only onFinish has an effect.
        super(5000, 100);
        this.queryTask = queryTask;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        PaymentInteractor interactor = queryTask.interactor;
        interactor.retryCount = interactor.retryCount + 1;
        interactor.executeQuery(queryTask.bundle, queryTask.helper);

    }
}
