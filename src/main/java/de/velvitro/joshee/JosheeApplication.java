package de.velvitro.joshee;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import J0.Fingerprinter;

import app.model.AppSettings;
import app.model.DeviceIdCallback;
import app.model.LicenceCheck;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import login.SessionManager;

public class JosheeApplication extends Application {
    public static SharedPreferences preferences;
    public static JosheeApplication instance;
    public static LicenceCheck licenceCheck;
    public static AppSettings licenceChecker;
    public static String serialNumber = "";
    /** The licence check's message; empty while the licence is fine. */
    public static String empty = "";

    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SessionManager.preferences = preferences;
        SessionManager.instance = new SessionManager();
        // the queue Volley.newRequestQueue builds, without its pre-Gingerbread HttpClient branch
        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork((BaseHttpStack) new HurlStack()));
        requestQueue.start();
        licenceChecker = new AppSettings();
        licenceChecker.serial = preferences.getString("serial", "");
        licenceCheck = licenceChecker;
        new Fingerprinter(this).getDeviceId(new DeviceIdCallback());
        // Broadcasts of the modules: mode 0 the driver id, mode 1 files to submit
        android.content.IntentFilter driverFilter = new android.content.IntentFilter("de.velvitro.joshee.driver_id");
        driverFilter.addAction("de.velvitro.joshee.ftp");
        android.content.IntentFilter submitFilter = new android.content.IntentFilter("de.velvitro.joshee.intent.action.submit");
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new app.model.JosheeBroadcastReceiver(0), driverFilter, RECEIVER_EXPORTED);
            registerReceiver(new app.model.JosheeBroadcastReceiver(1), submitFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(new app.model.JosheeBroadcastReceiver(0), driverFilter);
            registerReceiver(new app.model.JosheeBroadcastReceiver(1), submitFilter);
        }
        // Uploads the files waiting in files/submit whenever a network is there
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new android.app.job.JobInfo.Builder(1, new android.content.ComponentName(this,
                de.velvitro.joshee.service.UploadService.class))
                .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(15 * 60 * 1000L).build());
    }

    public static <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /** Copies the uri's bytes into dir, under the uri's last path segment. */
    public void copyUriToDirectory(Uri uri, String dir) {
        File target = new File(dir, uri.getLastPathSegment());
        target.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("JOSHEE", "copy failed: " + uri, e);
        }
    }
}
