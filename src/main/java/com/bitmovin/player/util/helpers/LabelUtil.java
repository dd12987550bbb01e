/*
 * Resolves display labels for tracks and qualities: getLabel starts from the object's own label
 * and replaces it with one from the source item's labeling configuration when a matching labeler
 * is set and returns non-null, and withLabel rebuilds a subtitle track under a new label.
 */
package com.bitmovin.player.util.helpers;

import com.bitmovin.player.config.labeling.LabelingConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.quality.Quality;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.Track;

public class LabelUtil {

    /**
     * Returns the label from the labeling configuration of the source item if one is set,
     * otherwise the label of the given quality or track.
     */
    public static String getLabel(SourceItem sourceItem, Object object) {
        // The type check runs before the null check of sourceItem, so an object that is neither a
        // Quality nor a Track throws IllegalArgumentException even with no source item.
        String defaultLabel;
        if (object instanceof Quality) {
            defaultLabel = ((Quality) object).getLabel();
        } else if (object instanceof Track) {
            defaultLabel = ((Track) object).getLabel();
        } else {
            throw new IllegalArgumentException("The argument is not of the right type");
        }

        if (sourceItem == null) {
            return defaultLabel;
        }

        LabelingConfiguration labelingConfiguration = sourceItem.getLabelingConfiguration();

        if (labelingConfiguration == null) {
            return defaultLabel;
        }

        String labelFromLabeler = getLabelFromLabeler(object, labelingConfiguration);

        // Example: an AudioTrack labeled "en" whose audio labeler returns "English" gets
        // "English"; if that labeler returns null, or no audio labeler is set, it gets "en".
        if (labelFromLabeler == null) {
            return defaultLabel;
        }

        return labelFromLabeler;
    }

    /**
     * Only four subtypes are matched; any other Quality or Track subtype, or a subtype whose
     * labeler is missing, yields null so getLabel falls back to the default label.
     */
    private static String getLabelFromLabeler(Object object, LabelingConfiguration configuration) {
        if (object instanceof AudioTrack && configuration.getAudioLabeler() != null) {
            return configuration.getAudioLabeler().getAudioLabel((AudioTrack)object);
        } else if (object instanceof SubtitleTrack && configuration.getSubtitleLabeler() != null) {
            return configuration.getSubtitleLabeler().getSubtitleLabel((SubtitleTrack) object);
        } else if (object instanceof VideoQuality && configuration.getVideoQualityLabeler() != null) {
            return configuration.getVideoQualityLabeler().getVideoQualityLabel((VideoQuality)object);
        } else if (object instanceof AudioQuality && configuration.getAudioQualityLabeler() != null) {
            return configuration.getAudioQualityLabeler().getAudioQualityLabel((AudioQuality)object);
        }
        return null;
    }

    /**
     * Builds a new instance with every field taken from the given track except the label, instead
     * of modifying the given track.
     */
    public static SubtitleTrack withLabel(SubtitleTrack subtitleTrack, String label) {
        return new SubtitleTrack(
                subtitleTrack.getUrl(),
                subtitleTrack.getMimeType(),
                label,
                subtitleTrack.getId(),
                subtitleTrack.isDefault(),
                subtitleTrack.getLanguage());
    }
}
