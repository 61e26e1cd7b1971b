/*
 * Follows a visibility animation of an ActionBarContextView. On start it makes the view visible.
 * On end, unless the animation was cancelled, it clears the view's running animation and applies
 * savedVisibility. The hidden flag records a cancel and is reset at each start, so a reused
 * listener still completes after a later run.
 */
package app.ui.actionbar;

import android.view.View;

import app.ui.actionbar.ActionBarContextView;

import app.animation.ViewAnimationListener;

public final class ActionModeAnimListener implements ViewAnimationListener {

    public final View anchorView;
    public boolean hidden = false;
    public int savedVisibility;

    public ActionModeAnimListener(AnimatedView anchorView) {
        this.savedVisibility = 0;
        this.anchorView = (View)anchorView;
    }

    public ActionModeAnimListener(ActionBarContextView anchorView) {
        this.anchorView = anchorView;
        this.hidden = false;
    }

    @Override
    public void onAnimationCancel(View view) {
        this.hidden = true;
    }

    @Override
    public void onAnimationEnd() {
        if (this.hidden)
            return;
        ActionBarContextView abcv = (ActionBarContextView)this.anchorView;
        abcv.visibilityAnim = null;
        ActionBarContextView.setSuperVisibility(abcv, this.savedVisibility);
    }

    @Override
    public void onAnimationStart() {
        ActionBarContextView.setSuperVisible((ActionBarContextView)this.anchorView);
        this.hidden = false;
    }
}
