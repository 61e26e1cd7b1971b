/*
 * Handles the end of a host animation. Kind 0 completes hiding the container: it clears
 * translations in overlay mode, hides the container and ends its transition. It then delivers any
 * destroy callback that ActionModeWrapper.finish deferred and requests window insets again. Any
 * other kind only clears the animator and asks for a new layout.
 */
package support.internal;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import actionmode.ActionModeCallback;

import views.ViewContent;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.WeakHashMap;

public final class ModeHideListener extends ViewPropertyAnimatorListenerAdapter {
    // 0 resets the hidden container, any other value only relayouts it
    public final int kind;
    public final ActionBarHost owner;

    public ModeHideListener(ActionBarHost owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(View animatedView) {
        ActionBarHost owner = this.owner;
        switch (kind) {
            case 0:
                View view = owner.anchorView;
                if (owner.overlayMode && view != null) {
                    view.setTranslationY(0.0f);
                    owner.contentView.setTranslationY(0.0f);
                }

                owner.contentView.setVisibility(View.GONE);
                owner.contentView.setTransitioning(false);
                // Dropping the finished animator tells the host that no animation is running on
                // the container any more.
                owner.currentAnimator = null;

                // The deferred destroy runs only after the hide finishes; clearing both fields
                // afterwards makes sure it runs once.
                ActionModeCallback pendingCallback = owner.pendingCallback;
                if (pendingCallback != null) {
                    pendingCallback.onDestroyActionMode(owner.pendingActionMode);
                    owner.pendingActionMode = null;
                    owner.pendingCallback = null;
                }

                ActionBarOverlayLayout overlayLayout = owner.overlayLayout;
                if (overlayLayout != null) {
                    WeakHashMap weakHashMap = ViewContent.tags;
                    // Requests the insets again so the overlay layout lays out with the container
                    // now gone.
                    ViewCompat.requestApplyInsets(overlayLayout);
                }

                break;
            default:
                owner.currentAnimator = null;
                owner.contentView.requestLayout();
        }
    }
}
