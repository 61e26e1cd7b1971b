// Stand-in for a CameraX internal (CameraX is not available to this build): the input proxy of the post-processing pipeline.
package core;

public class CaptureProcessorInputProxy {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
