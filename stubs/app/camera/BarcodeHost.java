// Stand-in for a CameraX internal (CameraX is not available to this build): the outer instance of its merged anonymous callbacks.
package app.camera;

public class BarcodeHost {
    public Object holder;
}
