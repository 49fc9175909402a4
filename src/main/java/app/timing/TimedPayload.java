/*
 * Immutable record that ties a response payload to a long timestamp and an int index, all assigned
 * once in the constructor.
 */
package app.timing;

import app.model.ResponseData;

public final class TimedPayload {
    public final long   timestamp;
    public final int    index;
    public final ResponseData payload;
    public TimedPayload( final long time,
                         final int ix,
                         ResponseData responseData) {
        timestamp = time;
        payload = responseData;
        index = ix;
    }
}
