package app.ui.actionbar;

/**
 * A view whose visibility is animated.
 */
public interface AnimatedView {
}
