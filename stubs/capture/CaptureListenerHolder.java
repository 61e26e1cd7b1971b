// Stand-in for a CameraX internal (CameraX is not available to this build): the set of listeners waiting for capture results.
package capture;

import java.util.HashSet;

public class CaptureListenerHolder {
    public final HashSet<CaptureListener> listeners = new HashSet<>();
}
