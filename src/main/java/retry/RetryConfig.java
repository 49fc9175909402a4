package retry;

import com.android.volley.DefaultRetryPolicy;

/** Volley's default time-out, with this many retries. */
public final class RetryConfig extends DefaultRetryPolicy {
    public RetryConfig(int maxNumRetries) {
        super(DEFAULT_TIMEOUT_MS, maxNumRetries, DEFAULT_BACKOFF_MULT);
    }
}
