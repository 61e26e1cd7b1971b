package app.model;

import app.camera.CameraExecutorTask;
import app.update.LicenceJson;

import android.util.Log;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import org.json.JSONException;

public final class LicenceCallback implements H0.n_2, H0.m_2 {
    public final AppSettings owner;

    public LicenceCallback(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object response) {
        LicenceJson licenceJson = (LicenceJson) response;
        AppSettings owner = this.owner;

        Log.d("APPLICATION", "LICENCE: " + licenceJson.toString());
        String resp;
        try {
            resp = licenceJson.getString("status");
        } catch (JSONException e) {
            resp = "failure";
        }
        switch (resp) {
            case "success" -> {
                JosheeApplication.empty = "";
                JosheeApplication.preferences.edit().putString("licence", licenceJson.getLicence().toString()).apply();
                owner.licence = licenceJson.getLicence();
                if (owner.serial.equals("")) {
                    try {
                        String licensee = licenceJson.getLicence().getString("licensee");
                        JosheeApplication.preferences.edit().putString("serial", licensee).apply();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            case "failure" -> {
                JosheeApplication.empty = JosheeApplication.instance.getString(R.string.config_strLicenceFailure);
                owner.resetLicence();
            }
            case "error" -> {
                try {
                    resp = licenceJson.getString("message");
                } catch (JSONException e) {
                    resp = "";
                }
                JosheeApplication.empty = resp;
                owner.resetLicence();
            }
        }
        if (owner.listener != null)
            ((CameraExecutorTask) owner.listener).onLicenceChecked();
    }

    @Override
    public void b(H0.p_2 error) {
        AppSettings owner = this.owner;
        Log.e("JOSHEE", "LICENCE RESPONSE ERROR: " + error.getMessage());
        JosheeApplication.empty = JosheeApplication.instance.getString(R.string.config_error_strErrorNetwork);
        H0.i_2 response = error.b;
        if (response != null) {
            JosheeApplication.empty = String.format(JosheeApplication.empty + "(%d)", response.a);
        }
        owner.resetLicence();
        if (owner.listener != null)
            ((CameraExecutorTask) owner.listener).onLicenceChecked();
    }
}
