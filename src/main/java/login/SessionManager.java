package login;

import com.android.volley.Response;

import requests.Request;

import android.content.SharedPreferences;

import de.velvitro.joshee.JosheeApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
	public static SessionManager instance;
	/**
	 * Must be assigned before signIn or the local-mode check in LoginClickListener runs, since
	 * both read it without a null check.
	 */
	public static SharedPreferences preferences;
	public static Map<String,String> errorFields = Collections.unmodifiableMap(new HashMap<String,String>(){
		{
			put("type","");
			put("error","");
		}
	});

	public static final String emptyValue = "";
	public static final String TOKEN_KEY = "token";
	public static final String REFRESH_TOKEN_KEY = "refresh-token";
	public static final String emptyValueAlt = "";
	/**
	 * Epoch milliseconds at which a local session ends; it is 0 until a local login sets it.
	 */
	public static long sessionExpiry = 0;

	public static void signIn(final String user, final String secure, Response.Listener<Object> onSuccess, Response.ErrorListener onError) {
		JSONObject json = new JSONObject();
		try{
			json.put("action","signin");
			JSONObject sig = new JSONObject();
			sig.put("user", user);
			sig.put("secure",secure);
			json.put("data", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url= "https://" +
				SessionManager.preferences.getString("field_initial_server", "localhost") +
				"/endpoint";
		JosheeApplication.addToRequestQueue(new Request(1, url, json.toString(),
				onSuccess, onError, 3));
	}
}
