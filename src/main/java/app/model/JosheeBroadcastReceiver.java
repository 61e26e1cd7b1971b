/*
 * Receives broadcasts with behaviour fixed by the mode passed at construction. In mode 0 the
 * driver_id action stores the intent's "driver" extra in the shared preferences, and the ftp
 * action changes nothing. Any other mode handles only intents that carry both "uuid" and "package"
 * extras. The package must be listed in the "moduleUuids" JSON map in preferences with exactly
 * that UUID. A submit action in "ftp" mode then has each Uri in its "urilist" extra copied by the
 * application into the files directory's "submit" folder.
 */
package app.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import de.velvitro.joshee.JosheeApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JosheeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0 handles driver updates, and every other value handles
     * module submissions.
     */
    public final int mode;

    public JosheeBroadcastReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                SharedPreferences preferences = JosheeApplication.preferences;
                String action = intent.getAction();
                switch (action) {
                    // This action is matched but has no handling, so it leaves everything
                    // unchanged.
                    case "de.velvitro.joshee.ftp":
                        break;
                    case "de.velvitro.joshee.driver_id":
                        String driver = intent.getExtras().getString("driver");
                        preferences.edit().putString("driver", driver).apply();
                        break;
                }
                break;
            default:
                Log.d("EDR", "Incoming BC " + intent.toString());
                if (intent.hasExtra("uuid") && intent.hasExtra("package")) {
                    String uuid = intent.getStringExtra("uuid");
                    String packageName = intent.getStringExtra("package");
                    SharedPreferences preferences1 = JosheeApplication.preferences;
                    JosheeApplication application = (JosheeApplication) context.getApplicationContext();

                    Log.d("EDR", "UUID received");
                    Log.d("EDR", "PACK " + packageName);
                    try {
                        // A missing map defaults to "{}", so while nothing is registered every
                        // submission is dropped at the package check below.
                        JSONObject modules = new JSONObject(preferences1.getString("moduleUuids", "{}"));
                        Log.d("EDR", "JSON " + modules.length() + " modules");
                        String action1 = intent.getAction();
                        if (action1.equals("de.velvitro.joshee.intent.action.submit")) {
                            Log.d("EDR", "ACTION de.velvitro.joshee.intent.action.submit");
                            // Both key and value must match. With {"pkg.a":"abc"}, package pkg.a
                            // with uuid "abc" passes, while uuid "xyz" or package pkg.b is ignored
                            // without any message.
                            if (modules.has(packageName) && modules.getString(packageName).equals(uuid)) {
                                Log.d("EDR", "Pack & uuid matched");
                                if (intent.hasExtra("mode") && intent.getStringExtra("mode").equals("ftp")) {
                                    Log.d("EDR", "MODE FTP");
                                    if (intent.hasExtra("urilist")) {
                                        ArrayList<Uri> files = (ArrayList<Uri>) intent.getExtras().get("urilist");
                                        Log.d("EDR", "URILIST " + files.size());
                                        for (Uri uri : files) {
                                            Log.d("MZ", "Back " + uri.toString());
                                            // Each Uri is handed to the application in list order,
                                            // always with the same target folder.
                                            application.copyUriToDirectory(uri, context.getFilesDir().getPath() + "/submit");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A stored map that is not valid JSON becomes an unchecked exception, so
                        // it escapes onReceive instead of being logged.
                        throw new RuntimeException(e);
                    }
                }
                break;
        }
    }
}
