// Stand-in for a CameraX internal (CameraX is not available to this build): the camera's internal state.
package impl;

public enum CameraState {
    PENDING_OPEN,
    OPENING,
    OPEN,
    CLOSING,
    CLOSED,
    RELEASING,
    RELEASED
}
