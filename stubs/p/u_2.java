// Stand-in for CameraX's Camera2 camera info: a holds the camera id.
package p;

import q.f;
import q.y_2;

public final class u_2 {
    public final String a;

    public u_2(String cameraId, y_2 cameraManager) throws f {
        this.a = cameraId;
    }
}
