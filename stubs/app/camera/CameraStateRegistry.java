// Stand-in for a CameraX internal (CameraX is not available to this build): the camera state registry.
package app.camera;

import android.util.ArrayMap;

import impl.CameraRepository;

import java.util.HashSet;

public class CameraStateRegistry {
    public final HashSet<CameraRepository> repositories = new HashSet<>();
    public final ArrayMap<CameraRepository, Object> repositoryStates = new ArrayMap<>();
}
