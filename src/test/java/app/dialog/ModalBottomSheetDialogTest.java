/*
 * Shows a ModalBottomSheetDialog under the app theme on a Robolectric activity. It then checks
 * that the decor view has an inset background and a TouchOutsideListener, which lets a tap inside
 * the content pass and cancels the dialog on a tap in the outer margin.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.velvitro.joshee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModalBottomSheetDialogTest {
    @Test
    public void insetDialogIsCancelledOnlyByTouchesOutsideItsContent() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the dialog's attributes resolve from the app theme.
        controller.get().setTheme(R.style.Theme_App);
        AlertDialog dialog = new ModalBottomSheetDialog(controller.setup().get())
                .setMessage("Passwort?").setPositiveButton("OK", null).create();
        dialog.show();
        // Idling the main looper runs the posted show and layout work, so the views have sizes to
        // test against.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = dialog.getWindow().getDecorView();
        assertTrue(decor.getBackground() instanceof InsetDrawable);
        TouchOutsideListener listener = (TouchOutsideListener) shadowOf(decor).getOnTouchListener();
        View content = decor.findViewById(android.R.id.content);
        assertTrue(listener.insetLeft > 0 && content.getWidth() > 0);
        // Adding the listener's insets to the content's own bounds gives decor coordinates, and
        // the content's midpoint is inside in both axes.
        float insideX = content.getLeft() + listener.insetLeft + content.getWidth() / 2f;
        float insideY = content.getTop() + listener.insetTop + content.getHeight() / 2f;

        // Returning false lets the touch go on, and the dialog stays shown.
        assertFalse(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, insideX, insideY, 0)));
        assertTrue(dialog.isShowing());
        // The point (1, 1) lies in the inset margin because insetLeft is above zero, so the touch
        // is consumed; the next idle runs the posted dismissal.
        assertTrue(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
