/*
 * Wraps a JSON response whose payload sits under "data" and reads strings from it by dotted paths.
 * A segment may end in an array index, as in "items[2].name". A failure along a multi-segment path
 * is logged and yields an empty string, and a missing "data" object reads as an empty object.
 */
package app.update;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataJson extends JSONObject {
    public DataJson(String jsonString) throws JSONException {
        super(jsonString);
    }

    public final JSONObject getData() {
        JSONObject obj;
        try {
            obj = this.getJSONObject("data");
            return obj;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return (new JSONObject());
    }

    public final String getStringByPath(String path) throws JSONException {
        String[] paths = path.split("\\.");
        // A single plain key is read directly. Unlike the loop below, this lets a missing key
        // throw JSONException to the caller.
        if (paths.length == 1 && !path.endsWith("]"))
            return (this.getData().getString(path));

        JSONObject obj = this.getData();
        // Splits a segment such as "items[2]" into the array key "items" and index 2. The
        // bracketed index must end the segment.
        Pattern pattern = Pattern.compile("(.*)\\[(\\d+)\\]$");
        for (int i = 0; i < paths.length; i++) {
            // a failing path segment is logged and ends the lookup with ""
            try {
                Matcher indexMatch = null;
                if ((indexMatch = pattern.matcher(paths[i])).matches()) {
                    JSONArray arr = obj.getJSONArray(indexMatch.group(1));
                    // On the last segment the indexed array element is returned as a string; on
                    // any earlier segment it must be an object to descend into.
                    if (i == paths.length - 1)
                        return ( arr.getString(Integer.parseInt(indexMatch.group(2))) );

                    obj = arr.getJSONObject(Integer.parseInt(indexMatch.group(2)));
                }
                else if (i == paths.length - 1) {
                    return (obj.getString(paths[i]));
                }
                else {
                    obj = obj.getJSONObject(paths[i]);
                }
            }
            catch (Exception e) {
                Log.e("SR", e.getMessage());
                break;
            }
        }

        return ("");
    }
}
