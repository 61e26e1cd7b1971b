// Stand-in for a CameraX internal (CameraX is not available to this build): the LiveData observer adapter of CameraX's observables.
package impl;

import androidx.lifecycle.Observer;

import app.camera.PreviewStreamStateObserver;

import java.util.concurrent.atomic.AtomicBoolean;

public class StateObserver implements Observer<Object> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public PreviewStreamStateObserver listener;

    @Override
    public void onChanged(Object value) {
    }
}
