// Stand-in for a CameraX internal (CameraX is not available to this build): an action run on an observer.
package impl;

public interface ResultAction {
    void apply(Object target);
}
