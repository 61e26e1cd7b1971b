/*
 * Posts a JSON body through Volley's JsonRequest and turns the reply bytes into one JSON object
 * whose subclass is picked by the kind given at construction. The listener receives that object; a
 * decoding or JSON failure reaches the error listener as a ParseError instead.
 */
package requests;

import app.update.DataJson;
import app.update.JsonPayload;
import app.update.LicenceJson;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one JSON request: posts a JSON body and parses the reply by kind
 * (2 JsonPayload, 3 DataJson, 4 LicenceJson, else a plain JSONObject).
 */
public class Request extends JsonRequest<Object> {
    /**
     * Passed by the licence check, so its reply is parsed as a LicenceJson.
     */
    public static final int KIND_LICENCE = 4;

    public final int kind;

    public Request(int method, String url, String body, Response.Listener<Object> listener,
                   Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, and with UTF-8 when the
            // header names none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject json = switch (kind) {
                case 2 -> new JsonPayload(text);
                case 3 -> new DataJson(text);
                case KIND_LICENCE -> new LicenceJson(text);
                default -> new JSONObject(text);
            };
            // The cache headers of the reply are kept with the result, so Volley's cache can store
            // the entry.
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
