package widget;

/**
 * Presents the overflow part of an action menu.
 */
public class OverflowPresenter {
    public boolean showOverflowMenu() {
        return false;
    }
}
