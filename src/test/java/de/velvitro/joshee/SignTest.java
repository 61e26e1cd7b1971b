/*
 * Runs ActivitySign and ActivityTest through one scenario, since both expose a SignLayoutBinding.
 * The helpers feed synthetic single-pointer MotionEvents into the ExtSignView. The scenario checks
 * the menu toggle, strokes and clearing, a hash that follows the strokes, and editing the mail
 * address in a dialog. It then submits and checks the result: mail, identifier, hash and a cropped
 * PNG. A last test cancels.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import databinding.SignLayoutBinding;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignTest {

    private static void touch(ExtSignView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the current uptime with no meta state, dispatched as a real
        // touch would be.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** One stroke through the given x,y pairs. */
    private static void draw(ExtSignView view, float... xy) {
        // Down at the first pair, a move for each further pair, then up at the last pair. A single
        // pair gives down and up at one point. The argument needs an even length of at least two.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static void signAndSubmit(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("name", "Max Meier").putExtra("mail", "max@example.org").putExtra("identifier", "K-42");
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        SignLayoutBinding binding = activity instanceof ActivitySign ? ((ActivitySign) activity).binding
                : ((ActivityTest) activity).binding;
        assertEquals("Max Meier", binding.nameText.getText().toString());
        assertTrue(binding.identifierText.getText().toString().contains("K-42"));

        // the menu button shows and hides the other buttons
        binding.menuButton.performClick();
        assertTrue(binding.submitButton.isClickable());
        binding.menuButton.performClick();
        assertFalse(binding.clearButton.isClickable());
        binding.menuButton.performClick();

        ExtSignView signView = binding.signView;
        draw(signView, 10, 10, 60, 40, 120, 20);
        assertEquals(1, signView.strokes.size());
        // Down plus two moves make three points. The up event at the last position adds no fourth.
        assertEquals(3, signView.strokes.get(0).points.size());
        String firstHash = signView.getSignHash();
        binding.clearButton.performClick();
        assertTrue(signView.strokes.isEmpty());
        draw(signView, 20, 80, 90, 30);
        // A one-point stroke, from down and up at the same spot.
        draw(signView, 40, 40);
        assertNotEquals(firstHash, signView.getSignHash());

        // the mail button edits the address that submit returns
        binding.mailButton.performClick();
        // The dialog's edit field is R.id.d1. The neutral button applies it, and idling runs the
        // update that was posted to the main looper.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.d1)).setText("lena@example.org");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lena@example.org", binding.mailText.getText().toString());

        binding.submitButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("lena@example.org", result.getStringExtra("mail"));
        assertEquals("K-42", result.getStringExtra("identifier"));
        assertEquals(signView.getSignHash(), result.getStringExtra("hash"));
        byte[] png = result.getByteArrayExtra("bitmap");
        // The first four bytes are the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // cropped to the strokes (70 x 50) plus a margin of four stroke widths
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The two strokes span x 20 to 90 and y 30 to 80, which is 70 by 50. The result is 20
        // larger each way, so four stroke widths total 20 pixels.
        assertEquals(90, bitmap.getWidth());
        assertEquals(70, bitmap.getHeight());
    }

    @Test
    public void signDrawClearMailAndSubmit() {
        signAndSubmit(ActivitySign.class);
    }

    @Test
    public void testTwinDrawClearMailAndSubmit() {
        signAndSubmit(ActivityTest.class);
    }

    @Test
    public void cancelClosesWithoutResult() {
        // Started without the name, mail or identifier extras. Cancelling must still finish the
        // activity.
        ActivityTest activity = Robolectric.buildActivity(ActivityTest.class).setup().get();
        activity.binding.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
