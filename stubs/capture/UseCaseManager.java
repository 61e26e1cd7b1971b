// Stand-in for a CameraX internal (CameraX is not available to this build): the camera's use case attach state.
package capture;

import android.util.Log;

import impl.UseCaseEntry;

import java.util.LinkedHashMap;

public class UseCaseManager {
    public final AttachState state = new AttachState();

    public void logEvent(String message, Throwable error) {
        Log.d("UseCaseManager", message, error);
    }

    public void notifyChanged() {
    }

    /** The use cases by id. */
    public static class AttachState {
        public final LinkedHashMap<String, UseCaseEntry> useCases = new LinkedHashMap<>();
    }
}
