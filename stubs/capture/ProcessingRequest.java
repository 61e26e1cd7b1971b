// Stand-in for a CameraX internal (CameraX is not available to this build): a post-processing request for captured images.
package capture;

import core.ProcessorRequest;

import java.util.ArrayList;
import java.util.List;

public class ProcessingRequest {
    public final List<Integer> stageIds;
    public final String tag;
    public final List<ProcessorRequest> images = new ArrayList<>();

    public ProcessingRequest(List<Integer> stageIds, String tag) {
        this.stageIds = stageIds;
        this.tag = tag;
    }

    public void attach(ProcessorRequest image) {
        images.add(image);
    }
}
