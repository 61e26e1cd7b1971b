/*
 * follow() builds each activity from the last started intent. It then polls the main looper for up
 * to five seconds for the next one, and stops after six screens or when none starts. show() lists
 * the visible texts and saves a screenshot. One counter numbers the screens across both passes.
 */
package de.velvitro.joshee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start command: launches the manifest's launcher activity, follows the screens
 * that open without input, prints each one's activity and visible texts and writes a PNG of it under
 * target/screens. A first launch shows the wizard; a second, with the wizard's result stored and the
 * server setting pointing at the local server stand-in, goes through the update and licence checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Grows across both follow() calls, so file names and printed lines keep launch order.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        follow(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        // Uploads go to target/uploads. start() returns the host string that the server preference
        // expects.
        BackendServer server = new BackendServer(new File("target/uploads"));
        BackendServer.trust();
        String host = server.start();
        // commit() writes synchronously, so the second launch reads the new values.
        JosheeApplication.preferences.edit().putBoolean("isInit", true).putString("field_initial_server", host).commit();
        follow(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        server.stop();
    }

    private void follow(Intent intent) throws Exception {
        // The six-hop cap ends the run when screens keep starting each other.
        for (int hops = 0; intent != null && hops < 6; hops++) {
            // An intent without a component is built as a plain Activity, because no class can be
            // taken from it.
            Activity activity = Robolectric.buildActivity(intent.getComponent() == null ? Activity.class
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Sleeping between idles lets network threads post their replies to the main looper.
            // The loop ends at the first started activity or after five seconds.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + (++screen) + ": " + activity.getClass().getName() + " " + texts);
        // At least one pixel each way, because createBitmap rejects a zero size when the decor
        // view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden or off-screen views along with their whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
