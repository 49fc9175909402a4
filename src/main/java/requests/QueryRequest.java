package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** A GET to the gateway whose answer is text. */
public final class QueryRequest extends StringRequest {
    public QueryRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
