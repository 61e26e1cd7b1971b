/*
 * Installed on the decor view by ModalBottomSheetDialog.create(). It keeps only the left and top
 * insets, because the content view supplies the size, and it reads the window touch slop once at
 * construction. A touch inside the inset content passes through untouched; any other touch is
 * copied, rewritten and passed to Dialog.onTouchEvent.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// Forwards touches outside the inset dialog content to the dialog as outside touches.
public final class TouchOutsideListener implements View.OnTouchListener
{
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public TouchOutsideListener(Dialog dialog, Rect insets)
    {
        super();
        this.dialog = dialog;
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        View content = view.findViewById(android.R.id.content);
        // The content bounds are offset by the left and top insets, to match where the inset
        // background draws. For example, content at (0,0) sized 300x200 with insets 24 and 80
        // gives bounds x 24..324 and y 80..280.
        int left = content.getLeft() + this.insetLeft;
        int width = content.getWidth();
        int top = content.getTop();
        int insetTop = this.insetTop;
        int height = content.getHeight();
        RectF bounds = new RectF((float)left, (float)(top + insetTop), (float)(left + width), (float)(top + insetTop + height));
        if (bounds.contains(event.getX(), event.getY())) {
            // Returning false lets touches on the content reach the dialog's views as usual.
            return false;
        } else {
            MotionEvent outsideEvent = MotionEvent.obtain(event);
            // An up event becomes ACTION_OUTSIDE (4).
            if (event.getAction() == MotionEvent.ACTION_UP) {
                outsideEvent.setAction(4);
            }

            // Below API 28 the copy is made a down event at (-slop-1, -slop-1) instead, a point
            // beyond the window's touch slop, so the window sees it as out of bounds. This
            // replaces the ACTION_OUTSIDE action set above.
            if (Build.VERSION.SDK_INT < 28) {
                int slop = this.touchSlop;
                outsideEvent.setAction(MotionEvent.ACTION_DOWN);
                outsideEvent.setLocation((float)(-slop - 1), (float)(-slop - 1));
            }

            view.performClick();
            return this.dialog.onTouchEvent(outsideEvent);
        }
    }
}
