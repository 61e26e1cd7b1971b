// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's LiveData observable.
package output;

public class ImageOutput {
    public Object value;
}
