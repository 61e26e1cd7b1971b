// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's image post-processing pipeline.
package core;

import capture.ProcessingRequest;

import java.util.LinkedHashMap;

public class CaptureProcessorPipeline {
    public final Object lock = new Object();
    public boolean closed;
    public boolean processing;
    public Source source;
    public Processor processor;

    public void finish() {
    }

    /** The capture an image comes from. */
    public static class Source {
        public final Config config = new Config();

        public Config getConfig() {
            return config;
        }
    }

    /** The tags of a capture, by key. */
    public static class Config {
        public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    }

    /** Processes captured images. */
    public interface Processor {
        void process(ProcessingRequest request);
    }
}
