package app.payment.view;

import android.os.CountDownTimer;


import logging.AppLog;

/**
 * The payment time-out: when it runs out, the payment's outcome is asked of the gateway, whose
 * answer ends the payment.
 */
public final class PaymentTimeOutTimer extends CountDownTimer {
    public final HostInteractor hostInteractor;
    public final PaymentCoordinator coordinator;

    public PaymentTimeOutTimer(HostInteractor hostInteractor, long millis, PaymentCoordinator coordinator) {
        super(millis, 1000);
        this.hostInteractor = hostInteractor;
        this.coordinator = coordinator;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        AppLog.log("HostInteractor", "payment time-out ran out");
        coordinator.queryStatus();
    }
}
