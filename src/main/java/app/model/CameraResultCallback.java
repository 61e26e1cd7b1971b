/*
 * Receives the outcome of an ImageCapture.takePicture call made by SwitchClickListener action 0,
 * and also serves as an ActivityResultCallback for a Boolean result. Every path ends in one of two
 * ways. Either the activity finishes and returns the photo, or the camera is rebound with the
 * current lensFacing through bindCamera, ready for another shot.
 */
package app.model;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.core.content.FileProvider;

import de.velvitro.joshee.ActivityCamera;
import de.velvitro.joshee.R;

import java.io.File;

public final class CameraResultCallback implements ActivityResultCallback<Boolean>, ImageCapture.OnImageSavedCallback
{
    public final ActivityCamera  activity;

    public CameraResultCallback(ActivityCamera  activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Logs the failure under tag AC with the localized prefix, then rebinds the camera so another
     * capture can be tried.
     */
    @Override
    public void onError(ImageCaptureException  error)
    {
        String tag = "AC";
        StringBuilder builder = new StringBuilder();
        String errorStr = activity.getString(R.string.camera_capture_failed);
        StringBuilder prefix = builder.append(errorStr).append(": ");
        String msg = error.getMessage();
        String errorMsg = prefix.append(msg).toString();
        Log.d(tag, errorMsg);
        error.printStackTrace();
        ActivityCamera camera = activity;
        camera.bindCamera(camera.lensFacing);
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults  outputFileResults)
    {
        String tag = "AC";
        StringBuilder builder = new StringBuilder();
        String okSaved = activity.getString(R.string.camera_photo_saved);
        StringBuilder message = builder.append(okSaved).append(": ");
        Uri savedUri = outputFileResults.getSavedUri();
        String formatted = message.append(savedUri).toString();
        Log.d(tag, formatted);
        ActivityCamera camera = activity;
        // The authority is the package name plus .provider, which must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException when the file lies
        // outside that provider's configured paths.
        String authority = camera.getApplicationContext().getPackageName() + ".provider";
        // The path of the saved Uri is used as the file that ImageCapture wrote.
        File savedFile = new File(outputFileResults.getSavedUri().getPath());
        Uri contentUri = FileProvider.getUriForFile(camera, authority, savedFile);
        // In saveToFile mode the content Uri goes back to the caller with read, write and
        // persistable grants, and the activity finishes. -1 is RESULT_OK.
        if (activity.saveToFile)
        {
            Intent resultIntent = new Intent();
            resultIntent.setData(contentUri);
            resultIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            resultIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.setResult(-1, resultIntent);
            activity.finish();
        }
        else
        {
            // Otherwise the named package gets read and write access to the Uri. The Uri is added
            // to capturedUris, and the camera is rebound for another shot.
            String receiverPackage = "de.velvitro.jobsheet";
            int grantFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            camera.grantUriPermission(receiverPackage, contentUri, grantFlags);
            activity.capturedUris.add(contentUri);
            camera.bindCamera(camera.lensFacing);
        }
    }

    /**
     * Rebinds the camera whatever Boolean result arrives.
     */
    @Override
    public void onActivityResult(Boolean result)
    {
        ActivityCamera camera = activity;
        camera.bindCamera(camera.lensFacing);
    }
}
