/*
 * Lets a registered app hand over files for submission. The caller must pass its package name and
 * a uuid matching that package's entry in the moduleUuids JSON preference, plus mode "ftp". Each
 * URI in "urilist" is then copied into files/submit, and the list is returned as "submitting". Any
 * other combination ends with RESULT_CANCELED and "missing export data".
 */
package de.velvitro.joshee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImportSubmittable extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        // Check export data for given module uuid
        Intent data_intent = new Intent();
        final Intent intent = this.getIntent();
        if (intent.hasExtra("uuid") && intent.hasExtra("package"))
        {
            final String uuid = intent.getStringExtra("uuid");
            final String package_name = intent.getStringExtra("package");

            SharedPreferences prefs = JosheeApplication.preferences;
            JosheeApplication application = (JosheeApplication) this.getApplicationContext();

            // Check if there is an entry in the moduleUuid dictionary
            try {
                JSONObject moduleUuids = new JSONObject(prefs.getString("moduleUuids", "{}"));
                // A package with no entry, or with a different uuid, falls through to the
                // cancelled result rather than getting an error of its own.
                if (moduleUuids.has(package_name) && moduleUuids.getString(package_name).equals(uuid))
                {
                    if (intent.hasExtra("mode") && intent.getStringExtra("mode").equals("ftp"))
                    {

                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        if (intent.hasExtra("urilist")) {
                            Bundle extras = intent.getExtras();
                            ArrayList<Uri> userUris = (ArrayList<Uri>) extras.get("urilist");
                            for(Uri uri : userUris) {
                                application.copyUriToDirectory(uri, this.getApplicationContext().getFilesDir().getPath() + "/submit");
                                // The returned list holds the caller's original URIs, not the
                                // paths of the copies.
                                uris.add(uri);
                            }
                        }
                        // With no urilist extra, an empty list is still returned with RESULT_OK.
                        data_intent.putParcelableArrayListExtra("submitting", uris);

                        // Result available, return to caller
                        setResult(Activity.RESULT_OK, data_intent);
                        this.finish();
                        return;
                    }
                }
            } catch (JSONException e) {
                // A corrupt moduleUuids preference is rethrown and crashes the activity instead of
                // cancelling.
                throw new RuntimeException(e);
            }
        }

        data_intent.putExtra("error", "missing export data");
        setResult(Activity.RESULT_CANCELED, data_intent);
        this.finish();
    }
}
