/*
 * Robolectric tests of ActivityCamera with the camera permission granted. A capture without a
 * requested file is collected until back is pressed and then returned as a list of provider URIs.
 * A capture to a requested file finishes at once with that file's URI. An unknown calling package,
 * or a path that leaves the files dir, ends the activity cancelled with a message. Each test
 * starts the activity through a fresh controller with a chosen calling package.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void grantCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider caches its roots per process, while each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to open it before the static map can be read and
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private ActivityCamera start(String caller, String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCamera.class);
        if (file != null) {
            intent.putExtra("file", file);
        }
        ActivityController<ActivityCamera> controller = Robolectric.buildActivity(ActivityCamera.class, intent);
        // The calling package is set before setup, because the rejection test finds the activity
        // already finishing once setup returns.
        shadowOf(controller.get()).setCallingPackage(caller);
        return controller.setup().get();
    }

    /** Waits for the capture callback, which arrives on a worker thread, then runs the posted work. */
    private static void awaitCapture(ActivityCamera camera) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, and stops early once a URI is
        // captured or the activity is finishing.
        for (int i = 0; i < 500 && camera.capturedUris.isEmpty() && !camera.isFinishing(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertJpeg(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG file starts with the bytes FF D8, so these two reads confirm the written file
            // is a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void captureSwitchLensFlashAndBackReturnsUriList() throws Exception {
        ActivityCamera camera = start("de.velvitro.jobsheet", null);
        camera.backButton.performClick();
        // The back button is expected to set lensFacing to 0.
        assertEquals(0, camera.lensFacing);
        camera.flashButton.performClick();
        // The flash button swaps its drawable to the flash-on icon, checked through the resource
        // the drawable was created from.
        assertEquals(R.drawable.ic_flash_on, shadowOf(camera.flashButton.getDrawable()).getCreatedFromResId());

        camera.captureButton.performClick();
        awaitCapture(camera);
        // Pressing back ends the session and sets RESULT_OK with the collected URIs under urilist.
        camera.onBackPressed();

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ArrayList<Uri> uris = result.getParcelableArrayListExtra("urilist");
        assertEquals(1, uris.size());
        assertEquals("de.velvitro.joshee.provider", uris.get(0).getAuthority());
        // The URI's last segment is the file name inside getFilesDir, where the image was written.
        assertJpeg(new File(camera.getFilesDir(), uris.get(0).getLastPathSegment()));
    }

    @Test
    public void requestedFileIsReturnedAtOnce() throws Exception {
        ActivityCamera camera = start("de.velvitro.jobsheet", "/photos/order.jpg");
        camera.captureButton.performClick();
        awaitCapture(camera);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The requested path follows the provider's files root in the URI, and the image is
        // written to photos/order.jpg inside the files dir.
        assertEquals("content://de.velvitro.joshee.provider/files/photos/order.jpg",
                shadowOf(camera).getResultIntent().getData().toString());
        assertJpeg(new File(camera.getFilesDir(), "photos/order.jpg"));
    }

    @Test
    public void rejectsOtherCallerAndFileOutsideFilesDir() {
        ActivityCamera other = start("com.example.other", null);
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertEquals("invalid package", shadowOf(other).getResultIntent().getStringExtra("message"));

        // A path that climbs out of the files dir with .. is refused with the message invalid
        // file.
        ActivityCamera outside = start("de.velvitro.jobsheet", "/../shared_prefs/x.jpg");
        assertTrue(outside.isFinishing());
        assertEquals("invalid file", shadowOf(outside).getResultIntent().getStringExtra("message"));
    }
}
