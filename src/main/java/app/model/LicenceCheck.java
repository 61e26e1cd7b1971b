package app.model;

import org.json.JSONObject;

/**
 * The licence the server granted this installation: an empty licence until a licence reply
 * brings one, and again after every refusal or failed check.
 */
public class LicenceCheck {
    public Object licenceData = new JSONObject();

    /** True when a licence is held that names its licensee and state. */
    public boolean isValid() {
        if (!(licenceData instanceof JSONObject)) {
            return false;
        }
        JSONObject licence = (JSONObject) licenceData;
        return !licence.optString("licensee").isEmpty() && !licence.optString("state").isEmpty();
    }
}
