/*
 * Casts the received object, copies its field a into the application-wide static serial number and
 * logs that value; the method always returns null.
 */
package app.model;

import J0.a_2;

import android.util.Log;

import de.velvitro.joshee.JosheeApplication;

import z2.l_2;

public final class DeviceIdCallback implements l_2 {
    @Override
    public Object e(Object object) {
        a_2 deviceIdResponse = (a_2) object;
        AppSettings appSettings = JosheeApplication.licenceChecker;
        JosheeApplication.serialNumber = deviceIdResponse.a;
        Log.i("APP", "Builded Device ID: " + JosheeApplication.serialNumber);
        return null;
    }
}
