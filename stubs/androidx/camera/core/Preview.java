// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

/** The preview use case. This device delivers no preview frames. */
public final class Preview extends UseCase {
    private final int targetAspectRatio;
    private SurfaceProvider surfaceProvider;

    Preview(int targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Provides surfaces for preview frames. */
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        private int targetAspectRatio;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            return new Preview(targetAspectRatio);
        }
    }
}
