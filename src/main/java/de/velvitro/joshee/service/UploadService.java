/*
 * Job that uploads every file in files/submit accepted by SubmitFileFilter. The work runs through
 * an UploadWorker on one background thread, and the worker gets submit/submitted as its target
 * directory. onStartJob returns at once and the job stays open until the worker returns and
 * jobFinished is called.
 */
package de.velvitro.joshee.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.util.Log;

import de.velvitro.joshee.JosheeApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import upload.SubmitFileFilter;
import upload.UploadWorker;

public class UploadService extends JobService {
    public static final int NO_FLAGS = 0;

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        Log.d("UPLOAD", "RUN");
        SharedPreferences preferences = JosheeApplication.preferences;

        final File submitDir = new File(getApplicationContext().getFilesDir().getPath() + "/submit");
        final File submittedDir = new File(getApplicationContext().getFilesDir().getPath() + "/submit/submitted");
        // mkdirs also creates the parent submit directory, so submitDir exists before listFiles
        // runs on it.
        submittedDir.mkdirs();

        File[] fileArray = submitDir.listFiles(new SubmitFileFilter());

        // hands the pending files to a background worker, which ends the job when it is done; the
        // executor's thread ends with it
        final UploadWorker worker = new UploadWorker(preferences, fileArray, submittedDir, 2);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            worker.run();
            // false tells the scheduler not to reschedule after this run.
            jobFinished(jobParameters, false);
        });
        executor.shutdown();

        // true tells the scheduler the job keeps running after this method returns, until
        // jobFinished.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the scheduler to reschedule a job stopped before jobFinished.
        return true;
    }
}
