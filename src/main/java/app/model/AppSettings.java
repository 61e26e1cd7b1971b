package app.model;

import org.json.JSONObject;

/**
 * The licence holder the licence reply fills (LicenceCallback) and the setup reads (as LicenceCheck).
 */
public final class AppSettings extends LicenceCheck {
    /** The stored serial; empty until a granted licence names its licensee. */
    public String serial = "";
    /** Told when a licence check has ended. */
    public Object listener;

    public void resetLicence() {
        licenceData = new JSONObject();
    }
}
