/*
 * Action mode whose menu is a ModeMenu and whose title, subtitle and custom view live in the
 * host's actionBarContext. The wrapper sets itself as the menu's callback, so item clicks and menu
 * mode changes return here and go on to the stored ActionModeCallback. Its methods act only while
 * it is the host's activeActionMode. finish drops the callback, after which clicks return false
 * and invalidate is skipped. In deferred mode, finish leaves the destroy call in the host's
 * pending fields; ModeHideListener delivers it when the hide animation ends.
 */
package support.internal;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.ui.actionbar.ActionBarContextView;

import actionmode.ActionModeBase;
import actionmode.ActionModeCallback;
import actionmode.ModeMenuInflater;

import app.camera.ResponseCache;

import modemenu.ModeMenu;
import modemenu.ModeMenuCallback;

import widget.OverflowPresenter;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements ModeMenuCallback {
    public final Context context;
    public final ModeMenu menu;
    public final ActionBarHost host;
    public ActionModeCallback callback;
    /**
     * Held weakly so the mode never keeps the custom view alive; getCustomView returns null if
     * none was set or the view was collected.
     */
    public WeakReference customViewRef;

    public ActionModeWrapper(ActionBarHost host, Context context, ResponseCache callback) {
        this.host = host;

        this.context = context;
        this.callback = callback;

        ModeMenu menu = new ModeMenu(context);
        menu.defaultShowAsAction = 1;

        this.menu = menu;
        // Registering this wrapper sends menu item selection and menu mode changes to
        // onMenuItemSelected and onMenuModeChange.
        menu.callback = this;
    }

    @Override
    public final void finish() {
        ActionBarHost host = this.host;
        // A wrapper that is no longer the active mode does nothing, so a second finish, or a
        // finish after a newer mode took over, has no effect.
        if (host.activeActionMode == this) {
            // in deferred mode the destroy callback is kept for later
            if (!host.deferredMode) {
                this.callback.onDestroyActionMode(this);
            } else {
                host.pendingActionMode = this;
                host.pendingCallback = this.callback;
            }
            // With the callback cleared, later item clicks return false and onMenuModeChange does
            // nothing.
            this.callback = null;
            host.setModeState(false);
            ActionBarContextView view = host.actionBarContext;
            if (view.closeView == null) {
                view.killMode();
            }

            // Returns the overlay layout to the host's own hide-on-scroll setting, before the host
            // is left with no active mode.
            host.overlayLayout.setHideOnContentScrollEnabled(host.hideOnContentScroll);
            host.activeActionMode = null;
        }
    }

    @Override
    public final View getCustomView() {
        WeakReference ref = this.customViewRef;
        return ref != null ? (View) ref.get() : null;
    }

    @Override
    public final ModeMenu getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ModeMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.host.actionBarContext.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.host.actionBarContext.getTitle();
    }

    @Override
    public final void invalidate() {
        // Only the active mode prepares its menu; after finish, the host no longer points at this
        // wrapper, so the cleared callback is never called here.
        if (this.host.activeActionMode == this) {
            ModeMenu menu = this.menu;
            // Item updates pause while the callback edits the menu, and the finally block resumes
            // them even if onPrepareActionMode throws.
            menu.pauseItemUpdates();

            try {
                this.callback.onPrepareActionMode(this, menu);
            } finally {
                menu.resumeItemUpdates();
            }
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return this.host.actionBarContext.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.host.actionBarContext.setCustomView(view);
        this.customViewRef = new WeakReference<>(view);
    }

    @Override
    public final void setSubtitleRes(int resId) {
        // Resolves the string through the host's context resources and then goes through
        // setSubtitle, so both setters reach the same view.
        this.setSubtitle(this.host.context.getResources().getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.host.actionBarContext.setSubtitle(subtitle);
    }

    @Override
    public final void setTitleRes(int resId) {
        this.setTitle(this.host.context.getResources().getString(resId));
    }

    @Override
    public final void onMenuModeChange(ModeMenu modeMenu) {
        // A null callback means the mode has finished, so neither the menu is prepared nor the
        // overflow shown.
        if (this.callback != null) {
            this.invalidate();
            OverflowPresenter presenter = this.host.actionBarContext.menuPresenter;
            if (presenter != null) {
                presenter.showOverflowMenu();
            }
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.host.actionBarContext.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept in the base field and also passed to the context view, which decides
        // how the title is shown.
        this.titleOptionalHint = titleOptional;
        this.host.actionBarContext.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean onMenuItemSelected(ModeMenu modeMenu, MenuItem item) {
        ActionModeCallback callback = this.callback;
        // Returns false once the mode has finished and the callback is gone.
        return callback != null ? callback.onActionItemClicked(this, item) : false;
    }
}
