// Stand-in for CameraX's camera selection optimizer: the camera id to skip, none here.
package v;

import java.util.List;

import q.y_2;

public final class d_2 {
    public static String r(y_2 cameraManager, Integer lensFacing, List cameraIds) {
        return null;
    }
}
