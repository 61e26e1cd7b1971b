// Stand-in for a CameraX internal (CameraX is not available to this build): a use case's attach state.
package impl;

public class UseCaseEntry {
    public boolean active;
    public boolean attached;
}
