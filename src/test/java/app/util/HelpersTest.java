/*
 * Helper tests in two inner classes run by Enclosed. Plain runs on the JVM and covers the serial
 * executor, camera size scoring, the object pool and the lazy callback holder. OnAndroid runs
 * under Robolectric and covers locale lists, delayed handler posts and crop rectangles.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.camera2.QrScanFragment;
import app.camera2.ScoreComparator;
import app.util.pool.SynchronizedPool;

import com.journeyapps.barcodescanner.Size;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.internal.SerialExecutor;

@RunWith(Enclosed.class)
public class HelpersTest {

    public static class Plain {
        @Test
        public void serialExecutorHandsOnOneTaskAtATimeInOrder() {
            List<Runnable> handed = new ArrayList<>();
            List<String> ran = new ArrayList<>();
            // The outer executor only records what it is handed, so the test decides when each
            // task runs.
            SerialExecutor executor = new SerialExecutor(handed::add);
            for (String name : new String[] {"a", "b", "c"}) {
                executor.execute(() -> ran.add(name));
            }
            // Three submissions hand on only one task; the other two wait until it has run.
            assertEquals(1, handed.size());
            while (!handed.isEmpty()) {
                handed.remove(0).run();
                // Running a task hands on at most the next one, so the outer list never holds two
                // tasks at once.
                assertTrue(handed.size() <= 1);
            }
            assertEquals(Arrays.asList("a", "b", "c"), ran);
        }

        @Test
        public void scoreComparatorSortsBestFitFirst() {
            List<Size> sizes = new ArrayList<>(Arrays.asList(
                    new Size(0, 0), new Size(640, 480), new Size(1920, 1080), new Size(1280, 720)));
            // With a 1920x1080 target, the exact match sorts first, smaller sizes follow by
            // falling area, and the empty 0x0 size sorts last.
            sizes.sort(new ScoreComparator(new QrScanFragment(2), new Size(1920, 1080)));
            assertEquals(Arrays.asList(new Size(1920, 1080), new Size(1280, 720), new Size(640, 480),
                    new Size(0, 0)), sizes);
        }

        @Test
        public void centerCropPenalisesEnlargingMoreThanShrinking() {
            QrScanFragment crop = new QrScanFragment(0);
            Size want = new Size(1000, 1000);
            // An exact match scores 0.25. A source twice the wanted size must be shrunk, and one
            // half its size must be enlarged; the shrink has to score higher.
            assertEquals(0.25f, crop.score(want, want), 1e-6f);
            assertTrue(crop.score(new Size(2000, 2000), want) > crop.score(new Size(500, 500), want));
        }

        @Test
        public void poolGivesBackTheLastReleasedAndRefusesDuplicatesAndOverflow() {
            SynchronizedPool pool = new SynchronizedPool();
            Object a = new Object();
            Object b = new Object();
            // Each release of a new object succeeds, but releasing the same object again throws
            // IllegalStateException.
            assertTrue(pool.release(a));
            assertTrue(pool.release(b));
            try {
                pool.release(a);
                fail();
            } catch (IllegalStateException expected) {
            }
            // acquire hands objects back last in, first out, and returns null once the pool is
            // empty.
            assertSame(b, pool.acquire());
            assertSame(a, pool.acquire());
            assertNull(pool.acquire());
            // Twelve releases fit and the thirteenth is refused with false, so the pool holds
            // twelve objects.
            for (int i = 0; i < 12; i++) {
                assertTrue(pool.release(new Object()));
            }
            assertFalse(pool.release(new Object()));
        }

        @Test
        public void lazyCallbackHolderClosesEachCallbackOnce() {
            int[] closed = new int[1];
            LazyCallbackHolder holder = new LazyCallbackHolder();
            holder.setCallback(() -> closed[0]++);
            holder.close();
            // A second close does nothing, so the count stays at 1.
            holder.close();
            assertEquals(1, closed[0]);
            // A callback set after a close is closed at once, so the count goes from 1 to 11.
            holder.setCallback(() -> closed[0] += 10);
            assertEquals(11, closed[0]);
            // clearing it after the close has nothing to close
            holder.setCallback(null);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class OnAndroid {
        @Test
        public void localeListParsesTagsInOrderAndEmptyIsShared() {
            LocaleListCompat list = LocaleListCompat.fromLanguageTags("de-DE,en");
            // toString keeps the tag order and writes language and region with an underscore
            // between them.
            assertEquals("[de_DE,en]", list.toString());
            assertEquals(LocaleListCompat.fromLanguageTags("de-DE,en"), list);
            // Both the empty string and null give the shared EMPTY instance.
            assertSame(LocaleListCompat.EMPTY, LocaleListCompat.fromLanguageTags(""));
            assertSame(LocaleListCompat.EMPTY, LocaleListCompat.fromLanguageTags(null));
        }

        @Test
        public void postRetryRunsAfterHalfASecondAndIsRemovedByItsToken() {
            int[] runs = new int[1];
            Handler handler = new Handler(Looper.getMainLooper());
            // postRetry returns true once the task is queued, and the task is due after 500 ms.
            assertTrue(HandlerCompat.postRetry(handler, () -> runs[0]++));
            // Nothing has run after 499 ms; one more millisecond reaches the delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertEquals(0, runs[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(1, runs[0]);
            HandlerCompat.postRetry(handler, () -> runs[0]++);
            // Retry posts carry the token retry_token, so removing by that token cancels the
            // pending run.
            handler.removeCallbacksAndMessages("retry_token");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, runs[0]);
        }

        @Test
        public void centerCropRectCentresTheScaledPreview() {
            Rect rect = new QrScanFragment(0).cropRect(new Size(1280, 960), new Size(1280, 720));
            // The 1280x960 preview already fills the 1280 width, so it keeps its size. Its 240
            // extra rows are split evenly, which puts the top at -120 and the bottom at 720 + 120
            // = 840.
            assertEquals(new Rect(0, -120, 1280, 840), rect);
        }
    }
}
