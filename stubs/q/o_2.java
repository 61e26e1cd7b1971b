// Stand-in for CameraX's camera manager implementation: A holds the platform CameraManager.
package q;

public final class o_2 {
    public final Object A;

    public o_2(Object cameraManager) {
        this.A = cameraManager;
    }
}
