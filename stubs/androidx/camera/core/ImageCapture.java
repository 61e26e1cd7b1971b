// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/** The image capture use case. This device takes a plain grey picture. */
public final class ImageCapture extends UseCase {
    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_INVALID_CAMERA = 4;

    private final int captureMode;
    private final int targetRotation;

    ImageCapture(int captureMode, int targetRotation) {
        this.captureMode = captureMode;
        this.targetRotation = targetRotation;
    }

    /** Writes a JPEG to the output file and reports its uri (or the error) on the executor. */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
            OnImageSavedCallback imageSavedCallback) {
        if (getCamera() == null) {
            ImageCaptureException error = new ImageCaptureException(ERROR_INVALID_CAMERA,
                    "Not bound to a valid Camera [" + this + "]", null);
            executor.execute(() -> imageSavedCallback.onError(error));
            return;
        }
        File file = outputFileOptions.getFile();
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ImageCaptureException error = new ImageCaptureException(ERROR_FILE_IO,
                    "Failed to write destination file.", e);
            executor.execute(() -> imageSavedCallback.onError(error));
            return;
        }
        OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
        executor.execute(() -> imageSavedCallback.onImageSaved(results));
    }

    /** Receives the outcome of takePicture. */
    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /** Where a picture is saved. */
    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** The saved picture. */
    public static class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int captureMode;
        private int targetRotation;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode, targetRotation);
        }
    }
}
