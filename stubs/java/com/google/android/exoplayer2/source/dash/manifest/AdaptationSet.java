// Stand-in for ExoPlayer's source.dash.manifest.AdaptationSet (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

/**
 * Interchangeable representations of one content (C.TRACK_TYPE_* type).
 */
public class AdaptationSet {
    public final int id;
    public final int type;
    public final List<Representation> representations;
    public final List<Descriptor> accessibilityDescriptors;
    public final List<Descriptor> essentialProperties;
    public final List<Descriptor> supplementalProperties;

    public AdaptationSet(int id, int type, List<Representation> representations, List<Descriptor> accessibilityDescriptors,
                         List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties) {
        this.id = id;
        this.type = type;
        this.representations = Collections.unmodifiableList(representations);
        // Kept as passed here; ExoPlayer turns null into an empty list and wraps these three lists
        // unmodifiable.
        this.accessibilityDescriptors = accessibilityDescriptors;
        this.essentialProperties = essentialProperties;
        this.supplementalProperties = supplementalProperties;
    }
}
