/*
 * Runs once the camera provider future is available. It binds a preview and an image-capture use
 * case for the requested lens to the activity's lifecycle. After binding, it points the capture
 * button at SwitchClickListener action 0 with the new ImageCapture, and the flash button at action
 * 1 with the bound Camera. Last, it connects the preview to the activity's preview view.
 */
package app.model;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import de.velvitro.joshee.ActivityCamera;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class CameraBindRunnable implements Runnable
{
    public final ActivityCamera activity;
    public final ListenableFuture<ProcessCameraProvider> cameraFuture;
    public final int aspectRatio;
    public final int lensFacing;

    public CameraBindRunnable(ActivityCamera activity, ListenableFuture<ProcessCameraProvider> cameraFuture, int aspectRatio, int lensFacing)
    {
        super();
        this.activity = activity;
        this.cameraFuture = cameraFuture;
        this.aspectRatio = aspectRatio;
        this.lensFacing = lensFacing;
    }

    @Override
    public final void run()
    {
        Future future = cameraFuture;
        int ratio = aspectRatio;
        int facing = lensFacing;
        int defaultMode = ActivityCamera.INITIAL_STATE;
        ActivityCamera camera = activity;
        ProcessCameraProvider provider;
        try {
            // get() blocks until the provider is ready. A failure or an interruption propagates
            // out of run() as a RuntimeException, before anything is bound.
            provider = (ProcessCameraProvider) future.get();
        } catch (ExecutionException executionException) {
            throw new RuntimeException(executionException);
        } catch (InterruptedException interruptedException) {
            throw new RuntimeException(interruptedException);
        }

        Preview.Builder previewBuilder = new Preview.Builder();
        previewBuilder.setTargetAspectRatio(ratio);
        Preview preview = previewBuilder.build();
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
        // Capture mode 1 is ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY.
        int captureMode = 1;
        captureBuilder.setCaptureMode(captureMode);
        // The target rotation is read from the display at bind time, so captured photos follow the
        // current screen rotation.
        int displayRotation = camera.getWindowManager().getDefaultDisplay().getRotation();
        captureBuilder.setTargetRotation(displayRotation);
        ImageCapture imageCapture = captureBuilder.build();
        CameraSelector.Builder selectorBuilder = new CameraSelector.Builder();
        selectorBuilder.requireLensFacing(facing);
        CameraSelector selector = selectorBuilder.build();
        // Unbinding everything first lets this runnable run again, for example after a lens
        // switch, without use cases piling up on the lifecycle.
        provider.unbindAll();
        Camera boundCamera = provider.bindToLifecycle(camera, selector, preview, imageCapture);
        // The listeners are replaced on each bind, so the buttons always act on the newest
        // ImageCapture and Camera.
        camera.captureButton.setOnClickListener(new SwitchClickListener(activity, 0, imageCapture));
        camera.flashButton.setOnClickListener(new SwitchClickListener(activity, 1, boundCamera));
        preview.setSurfaceProvider(camera.previewView.getSurfaceProvider());
    }
}
