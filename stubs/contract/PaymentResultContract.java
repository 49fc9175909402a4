/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;


import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import wallet.TaskResult;

/** From a wallet task to its result; a task that is already complete gives its result at once. */
public final class PaymentResultContract extends ActivityResultContract<Task<?>, TaskResult> {
    @Override
    public Intent createIntent(Context context, Task<?> task) {
        throw new IllegalStateException("The wallet stand-in's tasks are complete when they are launched");
    }

    @Override
    public SynchronousResult<TaskResult> getSynchronousResult(Context context, Task<?> task) {
        if (!task.isComplete()) {
            return null;
        }
        if (task.isSuccessful()) {
            return new SynchronousResult<>(new TaskResult(task.getResult(), new TaskResult.Status(0, null)));
        }
        Exception error = task.getException();
        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            return new SynchronousResult<>(new TaskResult(null, new TaskResult.Status(apiError.getStatusCode(), apiError.getStatus().getStatusMessage())));
        }
        return new SynchronousResult<>(new TaskResult(null, new TaskResult.Status(8, String.valueOf(error))));
    }

    @Override
    public TaskResult parseResult(int resultCode, Intent intent) {
        return new TaskResult(null, new TaskResult.Status(resultCode, null));
    }
}
