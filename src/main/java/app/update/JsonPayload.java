/*
 * A plain JSONObject parsed from a string that adds nothing of its own; malformed input throws
 * JSONException.
 */
package app.update;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload extends JSONObject {
    public JsonPayload(String jsonString) throws JSONException {
        super(jsonString);
    }
}
