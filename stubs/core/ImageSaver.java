// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's ImageSaver.
package core;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import functions.ErrorEnvelope;

import java.util.concurrent.Executor;

public class ImageSaver {
    public ImageCapture.OutputFileOptions output;
    public Executor executor;
    public ErrorEnvelope callbackOwner;

    /** Reports a failed save to the callback on the executor. */
    public void fail(int error, String message, Throwable cause) {
        ImageCapture.OnImageSavedCallback callback = (ImageCapture.OnImageSavedCallback) callbackOwner.callback;
        executor.execute(() -> callback.onError(new ImageCaptureException(error, message, cause)));
    }
}
