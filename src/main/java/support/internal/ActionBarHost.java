/*
 * Plain shared state with no behaviour of its own. It holds an action bar's overlay layout,
 * container, context view and anchor view, its overlay, scroll-hide and deferred flags, the
 * current animator, and the active and pending contextual modes together with the pending mode's
 * callback.
 */
package support.internal;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import actionmode.ActionModeBase;
import actionmode.ActionModeCallback;

import app.ui.actionbar.ActionBarContextView;

/**
 * Action bar state shared by its contextual mode and its show/hide listeners.
 */
public class ActionBarHost {
    public Context context;
    public ActionBarOverlayLayout overlayLayout;
    public ActionBarContainer contentView;
    public ActionBarContextView actionBarContext;
    public View anchorView;
    public boolean overlayMode;
    public boolean hideOnContentScroll;
    public boolean deferredMode;
    public Object currentAnimator;
    public ActionModeBase activeActionMode;
    public ActionModeBase pendingActionMode;
    public ActionModeCallback pendingCallback;

    public void setModeState(boolean toActionMode) {
    }
}
