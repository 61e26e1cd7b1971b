// Stand-in for the camera selector the CameraX camera factory filters by: c() the lens facing,
// a(list) the camera infos it accepts. This one requires no lens and accepts every camera.
package v;

import java.util.List;

public class o_2 {
    public Integer c() {
        return null;
    }

    public List a(List cameraInfos) {
        return cameraInfos;
    }
}
