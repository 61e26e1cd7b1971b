/*
 * Parses a JSON response and returns the "licence" object from inside its "data" object. It
 * returns an empty object when either one is missing or is not an object.
 */
package app.update;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenceJson extends JSONObject {
    public LicenceJson(String jsonString) throws JSONException {
        super(jsonString);
    }

    public final JSONObject getLicence() {
        JSONObject obj;
        try {
            obj = this.getJSONObject("data");
            if (obj.has("licence")) {
                return obj.getJSONObject("licence");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return (new JSONObject());
    }
}
