package app.animation;

import android.view.View;

/**
 * Told when a view animation starts, ends or is cancelled.
 */
public interface ViewAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel(View view);
}
