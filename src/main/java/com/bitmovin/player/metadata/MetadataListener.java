/*
 * A metadata output that adds a timed callback next to the inherited untimed onMetadata, which it
 * redeclares without a default body.
 */
package com.bitmovin.player.metadata;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener extends com.google.android.exoplayer2.metadata.MetadataOutput {
    void onTimedMetadata(Metadata metadata, double time);

    @Override
    void onMetadata(Metadata metadata);
}
