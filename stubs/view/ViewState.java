// Stand-in for a CameraX internal (CameraX is not available to this build): a camera state update.
package view;

public class ViewState {
}
