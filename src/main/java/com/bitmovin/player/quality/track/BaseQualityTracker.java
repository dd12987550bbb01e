/*
 * Tracks the qualities offered for one track type and reports three kinds of change to subclasses:
 * the quality picked through selectQualityById, the quality of the format loaded downstream, and
 * the quality that enters the decoder. When tracks change, the group of the first selection whose
 * MIME type the subclass supports becomes the current group, and each of its non-excluded formats
 * becomes a quality relabeled from the source config. selectQualityById writes a selection
 * override into the track selector, and qualityOverride lets the subclass's label mapping redirect
 * the chosen track index. start registers listeners, and every callback does nothing unless the
 * tracker is running; stop removes them, and resetState also runs when a source unloads.
 */
package com.bitmovin.player.quality.track;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.config.quality.Quality;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.lifecycle.Startable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.playback.TimelineListener;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.abr.TrackIndexChooser;
import com.bitmovin.player.util.helpers.LabelUtil;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Subclasses fix the quality type E and provide quality creation, labeling, MIME support and the
 * change callbacks through the abstract methods.
 */
public abstract class BaseQualityTracker<E extends Quality> extends AbstractStartable implements Startable {
    private final E defaultQuality;
    /**
     * Compared against track types in the load and decoder callbacks; findRendererIndex maps it to
     * an actual renderer position.
     */
    private final int rendererIndex;
    private final PlayerEventListener<ConfigurationUpdatedEvent> configUpdatedListener = new PlayerEventListener() {
        @Override
        public final void onEvent(com.bitmovin.player.api.event.data.BitmovinPlayerEvent event) {
            BaseQualityTracker.this.onConfigurationUpdated((ConfigurationUpdatedEvent) event);
        }
    };
    private final PlayerEventListener<SourceUnloadedEvent> sourceUnloadedListener = new PlayerEventListener() {
        @Override
        public final void onEvent(com.bitmovin.player.api.event.data.BitmovinPlayerEvent event) {
            BaseQualityTracker.this.onSourceUnloaded((SourceUnloadedEvent) event);
        }
    };
    /**
     * Returns -1 (no redirect) when the tracker is stopped or track selection is disabled, when
     * the format at segmentNum has no known quality, or when its mapped label is null or equals
     * its own id. Otherwise it returns the index of the track whose id equals that label, which is
     * itself -1 if absent. For example, format v1 mapped to v2, with v2 at index 3, yields 3.
     */
    protected TrackIndexChooser qualityOverride = new TrackIndexChooser() {
        @Override
        public int chooseTrack(TrackGroup trackGroup, int length, int segmentNum) {
            if (BaseQualityTracker.this.isRunning() && BaseQualityTracker.this.isTrackSelectionEnabled()) {
                Format availableFormat = trackGroup.getFormat(segmentNum);
                E quality = BaseQualityTracker.this.findQualityById(availableFormat.id);
                if (quality == null) {
                    return -1;
                }
                String id = BaseQualityTracker.this.getLabelForId(availableFormat.id);
                if (id == null || id.equals(availableFormat.id)) {
                    return -1;
                }
                return BaseQualityTracker.indexOfQualityId(trackGroup, id);
            }
            return -1;
        }
    };
    /**
     * Only loads whose track type matches rendererIndex update the downstream format.
     */
    private MediaSourceEventListener downstreamListener = new MediaSourceEventListener() {
        @Override
        public void onDownstreamFormatChanged(int trackType, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData loadEventInfo) {
            if (BaseQualityTracker.this.isRunning() && loadEventInfo.trackType == BaseQualityTracker.this.rendererIndex) {
                BaseQualityTracker.this.updateDownstreamFormat(loadEventInfo.trackFormat);
            }
        }
    };
    protected EventEmitter sourceController;
    protected ConfigService sourceProvider;
    protected PlayerAdapter rendererMapping;
    protected BitmovinTrackSelector trackSelector;
    /**
     * updateQualities replaces this list with a new one, while resetState clears it in place. Id
     * lookups scan it in order and return the first match.
     */
    protected List<E> qualities;
    protected TrackGroup trackGroup;
    protected Format downstreamFormat;
    protected Format decoderFormat;
    /**
     * Starts as the validated default and is only ever assigned either the default or a quality
     * found in the list.
     */
    @NonNull
    protected E selectedQuality;
    /**
     * Quality of the format currently at the decoder. It is null after a reset, or when that
     * format's id is not in the list.
     */
    protected E lastQuality;
    /**
     * The quality list is rebuilt only when the selected group actually differs (null-safe), so
     * repeated callbacks for the same group keep the existing quality objects.
     */
    private TimelineListener trackSelectionListener = new TimelineListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
            if (!BaseQualityTracker.this.isRunning()) {
                return;
            }
            TrackSelection selectedTrack = BaseQualityTracker.this.findSelectedTrack(trackSelections);
            TrackGroup updatedTrackGroup = selectedTrack == null ? null : selectedTrack.getTrackGroup();
            if (!Util.equalsNullSafe(BaseQualityTracker.this.trackGroup, updatedTrackGroup)) {
                BaseQualityTracker.this.trackGroup = updatedTrackGroup;
                BaseQualityTracker.this.updateQualities(updatedTrackGroup);
            }
        }
    };
    private AnalyticsListener decoderInputListener = new AnalyticsListener() {
        @Override
        public void onDecoderInputFormatChanged(AnalyticsListener.EventTime eventTime, int trackType, Format format) {
            if (trackType == BaseQualityTracker.this.rendererIndex && BaseQualityTracker.this.isRunning()) {
                BaseQualityTracker.this.onDecoderFormatChanged(format);
            }
        }
    };

    public BaseQualityTracker(int rendererIndex,
                              @NonNull E defaultQuality,
                              @NonNull EventEmitter sourceController,
                              @NonNull ConfigService sourceProvider,
                              @NonNull PlayerAdapter rendererMapping,
                              @NonNull BitmovinTrackSelector trackSelector,
                              @NonNull TrackSelection.Factory factory) {
        // Validate throws NullPointerException for these arguments; sourceController and
        // sourceProvider are not checked.
        org.apache.commons.lang3.Validate.notNull(defaultQuality);
        org.apache.commons.lang3.Validate.notNull(rendererMapping);
        org.apache.commons.lang3.Validate.notNull(trackSelector);
        org.apache.commons.lang3.Validate.notNull(factory);
        this.rendererIndex = rendererIndex;
        this.defaultQuality = defaultQuality;
        this.sourceController = sourceController;
        this.sourceProvider = sourceProvider;
        this.rendererMapping = rendererMapping;
        this.trackSelector = trackSelector;
        this.qualities = new ArrayList<>();
        resetState();
        // onStarted runs once here and again on each ConfigurationUpdatedEvent that arrives while
        // the tracker is running.
        onStarted();
    }

    /**
     * Stores the new decoder quality and passes the old and new values on to
     * onSelectedQualityChanged.
     */
    private void updateLastQuality(E lastQuality, E selectedQuality) {
        this.lastQuality = selectedQuality;
        onSelectedQualityChanged(lastQuality, selectedQuality);
    }

    protected static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    protected E findQualityById(String str) {
        for (E quality : this.qualities) {
            if (quality.getId().equals(str)) {
                return quality;
            }
        }
        return null;
    }

    protected void selectQualityById(String qualityId) {
        if (qualityId == null) {
            return;
        }
        // Maps the track type to the position of the first renderer of that type.
        int rendererIndex = findRendererIndex(this.rendererMapping, this.rendererIndex);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        // Without mapped track info nothing changes, not even the selected quality.
        if (mappedTrackInfo == null) {
            return;
        }
        TrackGroupArray trackGroups = mappedTrackInfo.e(rendererIndex);
        // "auto" goes back to the default quality.
        if (qualityId.equalsIgnoreCase("auto")) {
            DefaultTrackSelector.Parameters oldParameters = this.trackSelector.getParameters();
            DefaultTrackSelector.ParametersBuilder parametersBuilder = oldParameters.f();
            DefaultTrackSelector.SelectionOverride override = oldParameters.i(rendererIndex, trackGroups);
            // The renderer's existing override is passed to Util.applySelectionOverride on the
            // builder only if Util.validateSelectionOverride returns it non-null.
            if ((override = Util.validateSelectionOverride(override, trackGroups)) != null) {
                parametersBuilder = Util.applySelectionOverride(parametersBuilder, trackGroups, rendererIndex, override);
            }
            this.trackSelector.setParameters(parametersBuilder);
            // The selected quality reverts to the default once the parameters have been set.
            setSelectedQuality(this.defaultQuality);
            return;
        }
        E foundQuality = findQualityById(qualityId);
        if (foundQuality == null) {
            return;
        }
        // Re-selecting the quality that is already selected rewrites no override.
        if (this.selectedQuality != null && foundQuality.getId().equals(this.selectedQuality.getId())) {
            return;
        }
        // Gives the first group containing the id and the track's index within it; it is null when
        // no group of this renderer has the id.
        Pair<Integer, Integer> qualityIndex = findQualityIndices(trackGroups, qualityId);
        if (qualityIndex == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder parametersBuilder = this.trackSelector.buildUponParameters();
        // A quality found in group 0 at track 2 becomes SelectionOverride(0, 2).
        parametersBuilder.setSelectionOverride(rendererIndex, trackGroups, new DefaultTrackSelector.SelectionOverride((int) ((Integer) qualityIndex.first), (int) ((Integer) qualityIndex.second)));
        this.trackSelector.setParameters(parametersBuilder);
        // Fires onDownstreamQualityChanged only if the selected quality really changes.
        setSelectedQuality(foundQuality);
    }

    protected void onDecoderFormatChanged(Format decoderFormat) {
        // Equal formats are ignored. Either the old or the new quality may be null when its format
        // is missing or its id is not in the list.
        if (Util.equalsNullSafe(decoderFormat, this.decoderFormat)) {
            return;
        }
        E currentQuality = null;
        if (decoderFormat != null) {
            currentQuality = findQualityById(decoderFormat.id);
        }
        E oldQuality = null;
        if (this.decoderFormat != null) {
            oldQuality = findQualityById(this.decoderFormat.id);
        }
        // Assigned before the callback, so the hook already sees the new decoder format.
        this.decoderFormat = decoderFormat;
        updateLastQuality(oldQuality, currentQuality);
    }

    @Override
    public void start() {
        super.start();
        // These five registrations are undone one for one in stop.
        this.rendererMapping.addTimelineListener(this.trackSelectionListener);
        this.rendererMapping.addMediaSourceListener(this.downstreamListener);
        this.rendererMapping.addAnalyticsListener(this.decoderInputListener);
        this.sourceController.addEventListener(SourceUnloadedEvent.class, this.sourceUnloadedListener);
        this.sourceController.addEventListener(ConfigurationUpdatedEvent.class, this.configUpdatedListener);
        // Resetting after registration means a tracker restarted after stop begins with an empty
        // list and the default quality.
        resetState();
    }

    @Override
    public void stop() {
        this.rendererMapping.removeTimelineListener(this.trackSelectionListener);
        this.rendererMapping.removeMediaSourceListener(this.downstreamListener);
        this.rendererMapping.removeAnalyticsListener(this.decoderInputListener);
        this.sourceController.removeEventListener(SourceUnloadedEvent.class, this.sourceUnloadedListener);
        this.sourceController.removeEventListener(ConfigurationUpdatedEvent.class, this.configUpdatedListener);
        // State is cleared while the tracker still counts as running; super.stop comes last.
        resetState();
        super.stop();
    }

    protected void resetState() {
        this.downstreamFormat = null;
        this.decoderFormat = null;
        this.trackGroup = null;
        this.selectedQuality = this.defaultQuality;
        this.lastQuality = null;
        this.qualities.clear();
    }

    /**
     * A null group yields an empty list. Otherwise the result has one quality per non-excluded
     * format, in group order, and is assigned as a new list.
     */
    protected void updateQualities(TrackGroup updatedTrackGroup) {
        List<E> newQualities = new ArrayList<>();
        if (updatedTrackGroup == null) {
            this.qualities = newQualities;
            return;
        }
        for (int i = 0; i < updatedTrackGroup.length; i++) {
            Format format = updatedTrackGroup.getFormat(i);
            if (!isFormatExcluded(format)) {
                newQualities.add(createQuality(format));
            }
        }
        this.qualities = newQualities;
    }

    /**
     * By default no format is excluded.
     */
    protected boolean isFormatExcluded(Format format) {
        return false;
    }

    /**
     * If the label LabelUtil derives from the source item differs (null-safe) from the quality's
     * own label, a relabeled copy is returned instead.
     */
    protected E createQuality(Format format) {
        E quality = getQualityForFormat(format);
        String label = LabelUtil.getLabel(this.sourceProvider.getConfig().getSourceItem(), quality);
        if (!Util.equalsNullSafe(label, quality.getLabel())) {
            quality = createQualityWithLabel(quality, label);
        }
        return quality;
    }

    /**
     * Returns the first non-null selection whose selected format's sampleMimeType passes
     * isSupportedId, or null if there is none.
     */
    private TrackSelection findSelectedTrack(TrackSelectionArray trackSelections) {
        for (int i = 0; i < trackSelections.a; i++) {
            TrackSelection selection = trackSelections.get(i);
            if (selection != null) {
                Format selectedFormat = selection.getSelectedFormat();
                if (selectedFormat != null && isSupportedId(selectedFormat.sampleMimeType)) {
                    return selection;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe equality prevents callbacks that carry no change; the hook receives the old
     * quality and then the new one.
     */
    private void setSelectedQuality(E newQuality) {
        if (Util.equalsNullSafe(this.selectedQuality, newQuality)) {
            return;
        }
        E oldQuality = this.selectedQuality;
        this.selectedQuality = newQuality;
        onDownstreamQualityChanged(oldQuality, newQuality);
    }

    /**
     * Works like onDecoderFormatChanged but reports through onQualityChanged.
     */
    private void updateDownstreamFormat(Format downstreamFormat) {
        if (Util.equalsNullSafe(downstreamFormat, this.downstreamFormat)) {
            return;
        }
        E currentQuality = null;
        if (downstreamFormat != null) {
            currentQuality = findQualityById(downstreamFormat.id);
        }
        E oldQuality = null;
        if (this.downstreamFormat != null) {
            oldQuality = findQualityById(this.downstreamFormat.id);
        }
        this.downstreamFormat = downstreamFormat;
        onQualityChanged(oldQuality, currentQuality);
    }

    private void onConfigurationUpdated(ConfigurationUpdatedEvent configurationUpdatedEvent) {
        if (!isRunning()) {
            return;
        }
        onStarted();
    }

    private void onSourceUnloaded(SourceUnloadedEvent sourceUnloadedEvent) {
        if (!isRunning()) {
            return;
        }
        resetState();
    }

    /**
     * Groups are searched in order and the first match wins. For groups [a, b] and [c, d], id d
     * gives (1, 1).
     */
    @VisibleForTesting(otherwise = 4)
    public static Pair<Integer, Integer> findQualityIndices(TrackGroupArray groups, String qualityId) {
        for (int i = 0; i < groups.length; i++) {
            TrackGroup group = groups.get(i);
            int trackIndex = indexOfQualityId(group, qualityId);
            if (trackIndex >= 0) {
                return new Pair<>(i, trackIndex);
            }
        }
        return null;
    }

    protected static int indexOfQualityId(TrackGroup group, String qualityId) {
        for (int i = 0; i < group.length; i++) {
            String id = group.getFormat(i).id;
            // Formats without an id are skipped; the result is -1 if no format matches.
            if (id != null && id.equals(qualityId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 if no renderer has the given type.
     */
    protected static int findRendererIndex(PlayerAdapter rendererMapping, int rendererIndex) {
        for (int i = 0; i < rendererMapping.getRendererCount(); i++) {
            if (rendererMapping.getRendererType(i) == rendererIndex) {
                return i;
            }
        }
        return -1;
    }

    protected abstract E createQualityWithLabel(E quality, String label);

    /**
     * A null result means qualityOverride leaves the track choice alone.
     */
    @Nullable
    protected abstract String getLabelForId(String qualityId);

    protected abstract void onQualityChanged(E quality, E previousQuality);

    protected abstract E getQualityForFormat(Format format);

    protected abstract void onSelectedQualityChanged(E quality, E previousQuality);

    /**
     * Receives the selected format's sample MIME type.
     */
    protected abstract boolean isSupportedId(String format);

    protected abstract void onDownstreamQualityChanged(E quality, E previousQuality);

    /**
     * When this returns false, qualityOverride always returns -1.
     */
    protected abstract boolean isTrackSelectionEnabled();

    /**
     * Empty by default; called from the constructor and on configuration updates while the tracker
     * is running.
     */
    protected void onStarted() {
    }
}
