// Stand-in for a CameraX internal (CameraX is not available to this build): the holder of an image capture's callback.
package functions;

public class ErrorEnvelope {
    public Object callback;
}
