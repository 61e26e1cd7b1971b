// Stand-in for a CameraX internal (CameraX is not available to this build): the camera's internal info.
package capture;

public interface CameraDeviceHolder {
}
