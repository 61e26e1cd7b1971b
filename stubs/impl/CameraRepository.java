// Stand-in for a CameraX internal (CameraX is not available to this build): a camera registered with the state registry.
package impl;

import app.camera.ResponseCache;

import view.ViewState;

import java.util.ArrayList;
import java.util.List;

public class CameraRepository {
    public final List<ResponseCache> callbacks = new ArrayList<>();
    public ViewState state;

    public void add(ResponseCache callback) {
        callbacks.add(callback);
    }

    public void update(ViewState state) {
        this.state = state;
    }
}
