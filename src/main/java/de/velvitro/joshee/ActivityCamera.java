/*
 * Camera screen that other apps start for a result. onCreate rejects callers outside a fixed
 * package list and any "file" extra that resolves outside the app's files directory. It then
 * either asks for camera permission through cameraResultLauncher or binds the camera straight
 * away. bindCamera picks an aspect ratio from the preview size and hands the camera-provider
 * future to CameraBindRunnable on the main thread. Pressing back returns capturedUris to the
 * caller with URI grant flags.
 */
package de.velvitro.joshee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.model.CameraBindRunnable;
import app.model.CameraResultCallback;
import app.model.LicenceCheck;
import app.model.ViewClickDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityCamera extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;

    public PreviewView previewView;
    public ImageButton backButton;
    public ImageButton flashButton;
    public ImageButton captureButton;
    public String filePath = "";
    public int lensFacing = 1;
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.getDefault());
    public boolean saveToFile = false;
    public final ActivityResultLauncher<String> cameraResultLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new CameraResultCallback(this));

    /**
     * The URIs gathered here are what onBackPressed returns under "urilist".
     */
    public final ArrayList capturedUris = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        final Intent intent = new Intent();

        intent.putParcelableArrayListExtra("urilist", capturedUris);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Back always reports RESULT_OK, even when capturedUris is empty.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);


        // Security validation if caller is one of the allowed applications
        Log.d("AC", "Package: " + getCallingPackage());
        LicenceCheck licenceCheck = JosheeApplication.licenceCheck;
        final ArrayList<String> validated_packages = new ArrayList<>();
        validated_packages.add("de.velvitro.jobsheet");
        // getCallingPackage is null unless the activity was started for a result, so a plain
        // startActivity launch fails this check too.
        final String caller_package = getCallingPackage();
        final boolean validated = validated_packages.contains(caller_package);
        if (!validated) {
            final Intent intent_error = new Intent();
            intent_error.putExtra("message", "invalid package");
            setResult(Activity.RESULT_CANCELED, intent_error);
            this.finish();
            return;
        }

        // Check whether a file to save the image to was passed
        filePath = getFilesDir().getPath();
        final Intent intent = this.getIntent();
        if (intent.hasExtra("file")) {
            final Bundle extras = this.getIntent().getExtras();
            // The extra is appended without a separator, so it needs a leading slash: "/img/a.jpg"
            // gives files/img/a.jpg, while "a.jpg" becomes the sibling name filesa.jpg and is
            // rejected below.
            filePath += extras.getString("file");
            Log.d("AC", "DEFAULT PATH " + filePath);
            if (!isInsideFilesDir(filePath)) {
                final Intent intent_error = new Intent();
                intent_error.putExtra("message", "invalid file");
                setResult(Activity.RESULT_CANCELED, intent_error);
                this.finish();
                return;
            }
            // Make folders for file
            (new File(filePath)).getParentFile().mkdirs();
            saveToFile = true;
        }

        previewView = this.findViewById(R.id.previewView);
        backButton = this.findViewById(R.id.backButton);
        flashButton = this.findViewById(R.id.flashButton);
        captureButton = this.findViewById(R.id.captureButton);

        final int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        // Without permission only the request is launched here; any binding after that depends on
        // CameraResultCallback.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            cameraResultLauncher.launch(android.Manifest.permission.CAMERA);
        } else {
            bindCamera(lensFacing);
        }

        backButton.setOnClickListener(new ViewClickDispatcher(0, this));
    }

    private boolean isInsideFilesDir(String path) {
        try {
            String base = getFilesDir().getCanonicalPath();
            // Canonical paths resolve ".." and symlinks, so "/../shared_prefs/x" resolves outside
            // and fails. Requiring the base plus a separator also rejects the files directory
            // itself and any sibling that shares its prefix.
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void bindCamera(int lensFacing) {
        int width = previewView.getWidth();
        int height = previewView.getHeight();
        // If the preview hasn't been laid out yet, both sizes are 0 and the ratio is NaN; every
        // comparison below is then false, so 1 is chosen.
        double ratio = (double) Math.max(width, height) / Math.min(width, height);
        // 0 for a ratio closer to 4:3, 1 for one closer to 16:9
        int aspectRatio = Math.abs(ratio - 4.0 / 3.0) <= Math.abs(ratio - 16.0 / 9.0) ? 0 : 1;

        // Get the shared camera provider future
        ListenableFuture<ProcessCameraProvider> transformFuture = ProcessCameraProvider.getInstance(this);

        // The runnable runs once the provider is ready, on the main thread.
        transformFuture.addListener(new CameraBindRunnable(this, transformFuture, aspectRatio, lensFacing), ContextCompat.getMainExecutor(this));
    }
}
