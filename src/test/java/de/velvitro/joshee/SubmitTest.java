/*
 * Exercises the path by which files offered by another module reach the upload queue and then the
 * backend, with Robolectric running the import activity, the receivers, the job service and the
 * login. setUp registers one module package under uuid-1 in the shared preferences. export()
 * writes DATA to a cache file and wraps it in the extras a module request carries, so a test can
 * send one request with the registered uuid and one with an unregistered uuid and check that only
 * the first is copied into files/submit. The upload test starts a local BackendServer, signs in
 * through LoginActivity and runs UploadService, then checks that the file reached the server and
 * moved into the submitted folder.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import de.velvitro.joshee.login.LoginActivity;
import de.velvitro.joshee.service.UploadService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import upload.UploadWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitTest {
    /**
     * Payload written for each exported file; every copy and upload below is compared with it byte
     * for byte.
     */
    private static final byte[] DATA = {'%', 'P', 'D', 'F', 0, (byte) 0xE4, (byte) 0xFF, '\n', 42};
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application's static preferences object, the one the code under test reads, so
        // values written here are the values it sees.
        prefs = JosheeApplication.preferences;
        // Registers com.example.lager under uuid-1 as a JSON map; a request carrying uuid-2
        // matches no entry and must be refused. commit() writes synchronously, so the entry is in
        // place before any activity starts.
        prefs.edit().putString("moduleUuids", "{\"com.example.lager\":\"uuid-1\"}").commit();
    }

    /**
     * Where an accepted file is expected: files/submit/<name> in app storage; a name with a slash,
     * as "submitted/e.pdf", points into a subfolder.
     */
    private File submitted(String name) {
        return new File(app.getFilesDir(), "submit/" + name);
    }

    /** A module's export request: a file it offers, under its package and the given uuid. */
    private Intent export(Intent intent, String uuid, String name) throws Exception {
        // The source lives in the cache dir, apart from the submit folder, so a file found under
        // submit can only be a copy made by the code under test.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), DATA);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        // The package is always com.example.lager, so whether a request is accepted rests on the
        // uuid alone.
        return intent.putExtra("uuid", uuid).putExtra("package", "com.example.lager").putExtra("mode", "ftp")
                .putParcelableArrayListExtra("urilist", uris);
    }

    @Test
    public void importCopiesRegisteredModuleFiles() throws Exception {
        Intent intent = export(new Intent(app, ActivityImportSubmittable.class), "uuid-1", "a.pdf");
        // setup() runs the activity through create, start and resume, so its handling of the
        // intent has finished before the result is read.
        Activity activity = Robolectric.buildActivity(ActivityImportSubmittable.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result lists the copied URIs under "submitting"; the last path segment keeps the
        // name the module gave, here "a.pdf".
        ArrayList<Uri> submitting = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("submitting");
        assertEquals("a.pdf", submitting.get(0).getLastPathSegment());
        assertArrayEquals(DATA, Files.readAllBytes(submitted("a.pdf").toPath()));

        // Same package but uuid-2, which setUp never registered: the activity must cancel with an
        // error text and copy nothing.
        intent = export(new Intent(app, ActivityImportSubmittable.class), "uuid-2", "b.pdf");
        activity = Robolectric.buildActivity(ActivityImportSubmittable.class, intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("missing export data", shadowOf(activity).getResultIntent().getStringExtra("error"));
        assertFalse(submitted("b.pdf").exists());
    }

    @Test
    public void receiversStoreDriverAndCopySubmittedFiles() throws Exception {
        // One broadcast stores a driver id; the two submit broadcasts differ only in uuid and file
        // name.
        app.sendBroadcast(new Intent("de.velvitro.joshee.driver_id").putExtra("driver", "D-7"));
        app.sendBroadcast(export(new Intent("de.velvitro.joshee.intent.action.submit"), "uuid-1", "c.pdf"));
        app.sendBroadcast(export(new Intent("de.velvitro.joshee.intent.action.submit"), "uuid-2", "d.pdf"));
        // Broadcasts are delivered through the main looper; idling it runs all three receivers
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D-7", prefs.getString("driver", ""));
        assertArrayEquals(DATA, Files.readAllBytes(submitted("c.pdf").toPath()));
        assertFalse(submitted("d.pdf").exists());
    }

    @Test
    public void uploadSendsWaitingFilesAndMovesThem() throws Exception {
        // A job must already be pending before this test does anything; get(0) fails on an empty
        // list.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(UploadService.class.getName(), job.getService().getClassName());

        BackendServer server = new BackendServer(Files.createTempDirectory("uploads").toFile());
        try {
            // start() returns the address the client connects to; client mode together with this
            // address makes the upload go to the local server.
            prefs.edit().putString("field_initial_server", server.start()).putString("app_mode", "client").commit();
            BackendServer.trust();
            // The waiting file sits directly in submit/; a successful upload is expected to move
            // it into submit/submitted/.
            File waiting = submitted("e.pdf");
            waiting.getParentFile().mkdirs();
            Files.write(waiting.toPath(), DATA);
            File sent = submitted("submitted/e.pdf");

            // not signed in: the server refuses and the file waits
            new UploadWorker(prefs, new File[] {waiting}, sent.getParentFile(), 2).run();
            assertTrue(waiting.exists());

            // Signs in with credentials the local server accepts, which stores a bearer token in
            // preferences.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.editText3)).setText("mmeier");
            ((EditText) login.findViewById(R.id.editText2)).setText("Werkstatt-1");
            login.findViewById(R.id.loginButton).performClick();
            // Polls up to 750 times at 20 ms, about 15 s, idling the main looper each round
            // because the login reply is delivered there, until the bearer appears.
            for (int i = 0; i < 750 && !prefs.contains("bearer"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            UploadService service = Robolectric.setupService(UploadService.class);
            // The job is started by hand with null parameters; the loop below waits up to about 15
            // s for the service to report the job finished.
            service.onStartJob(null);
            for (int i = 0; i < 750 && !shadowOf(service).getIsJobFinished(); i++) {
                Thread.sleep(20);
            }
            // the job ends when its files are sent
            assertTrue(shadowOf(service).getIsJobFinished());
            assertTrue(sent.exists());
            assertFalse(waiting.exists());
            // Exactly one upload: the refused attempt before sign-in left nothing on the server.
            assertEquals(1, server.uploads().size());
            assertArrayEquals(DATA, Files.readAllBytes(server.uploads().get(0).toPath()));
        } finally {
            server.stop();
        }
    }
}
