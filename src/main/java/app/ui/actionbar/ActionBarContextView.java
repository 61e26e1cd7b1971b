package app.ui.actionbar;

import android.content.Context;
import android.view.View;

import widget.OverflowPresenter;

/**
 * Context bar of a contextual mode: close view, overflow presenter and visibility animation.
 */
public class ActionBarContextView extends androidx.appcompat.widget.ActionBarContextView {
    public View closeView;
    public OverflowPresenter menuPresenter;
    public Object visibilityAnim;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public static void setSuperVisible(ActionBarContextView view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setSuperVisibility(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
