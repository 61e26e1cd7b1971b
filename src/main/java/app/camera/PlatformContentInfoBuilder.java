package app.camera;

import android.content.ClipData;

import content.ContentInfoBuilderImpl;

/**
 * Builder given its clip and source up front.
 */
public final class PlatformContentInfoBuilder extends ContentInfoBuilderImpl {
    public PlatformContentInfoBuilder(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }
}
