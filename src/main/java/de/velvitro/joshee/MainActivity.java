package de.velvitro.joshee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.CameraExecutorTask;
import app.model.AppListAdapter;
import app.model.ViewClickDispatcher;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: lists the installed add-on modules and opens the settings.
 */
public class MainActivity extends AppCompatActivity
{
    public static final String ADDON_ACTION = "velvitro.intent.ADDON";
    /** Timestamp used for file names. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;

    public SharedPreferences preferences;
    public AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = JosheeApplication.preferences;

        adapter = new AppListAdapter();
        adapter.inflater = getLayoutInflater();
        adapter.packageManager = getPackageManager();
        adapter.host = new CameraExecutorTask(2, this);
        adapter.items = loadModules();

        RecyclerView moduleList = findViewById(R.id.moduleList);
        moduleList.setLayoutManager(new LinearLayoutManager(this));
        moduleList.setAdapter(adapter);

        findViewById(R.id.configButton).setOnClickListener(new ViewClickDispatcher(1, this));
    }

    /**
     * The activities answering the add-on action. Each module's package gets a uuid once, kept in
     * moduleUuids (a JSON object keyed by package name); the module proves itself with it.
     */
    public final List<ResolveInfo> loadModules()
    {
        List<ResolveInfo> modules = getPackageManager().queryIntentActivities(new Intent(ADDON_ACTION), 0);
        try {
            JSONObject uuids = new JSONObject(preferences.getString("moduleUuids", "{}"));
            int known = uuids.length();
            for (ResolveInfo info : modules) {
                if (!uuids.has(info.activityInfo.packageName)) {
                    uuids.put(info.activityInfo.packageName, UUID.randomUUID().toString());
                }
            }
            if (uuids.length() != known) {
                preferences.edit().putString("moduleUuids", uuids.toString()).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modules;
    }

    /**
     * The settings handed to a module, less the licence, the account password (and its
     * confirmation), the serial and the module uuids.
     */
    public final Bundle buildModuleBundle()
    {
        Map<String, ?> all = preferences.getAll();
        all.remove("licence");
        all.remove("pref_server_password");
        all.remove("pref_server_password_confirm");
        all.remove("serial");
        all.remove("moduleUuids");
        Bundle bundle = new Bundle();
        bundle.putSerializable("prefs", (Serializable) all);
        return bundle;
    }
}
