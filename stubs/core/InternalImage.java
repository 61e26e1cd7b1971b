// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's ImageProxy.
package core;

public interface InternalImage {
    int width();

    int height();
}
