// Stand-in for a CameraX internal (CameraX is not available to this build): an image handed on to post-processing.
package core;

import android.util.Size;

public class ProcessorRequest {
    public final InternalImage image;
    public final Size size;
    public final CaptureProcessorPipeline.Source source;

    public ProcessorRequest(InternalImage image, Size size, CaptureProcessorPipeline.Source source) {
        this.image = image;
        this.size = size;
        this.source = source;
    }
}
