// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCharacteristics;

/** The characteristics of one camera. */
public final class CameraCharacteristicsCompat {
    private final CameraCharacteristics characteristics;

    CameraCharacteristicsCompat(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
