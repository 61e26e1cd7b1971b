// Stand-in for CameraX's CameraManagerCompat (CameraX is not available to this build).
package q;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

public final class y_2 {
    public final o_2 a;

    private y_2(o_2 impl) {
        this.a = impl;
    }

    public static y_2 a(Context context, Handler handler) {
        return new y_2(new o_2(context.getSystemService(CameraManager.class)));
    }

    /** The characteristics of one camera. */
    public Characteristics b(String cameraId) throws f {
        try {
            return new Characteristics(((CameraManager) a.A).getCameraCharacteristics(cameraId));
        } catch (CameraAccessException e) {
            throw new f(e);
        }
    }

    public static final class Characteristics {
        private final CameraCharacteristics characteristics;

        Characteristics(CameraCharacteristics characteristics) {
            this.characteristics = characteristics;
        }

        public <T> T a(CameraCharacteristics.Key<T> key) {
            return characteristics.get(key);
        }
    }
}
