// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

import java.util.List;

/** Chooses a camera by lens facing. */
public final class CameraSelector {
    private final Integer lensFacing;

    CameraSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The required lens facing (0 front, 1 back), or null for any. */
    public Integer getLensFacing() {
        return lensFacing;
    }

    /** The camera infos this selector takes: all of them, as the stand-in's infos carry no lens facing. */
    public List filter(List cameraInfos) {
        return cameraInfos;
    }

    public static final class Builder {
        private Integer lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
