/*
 * Keeps a list of subtitle tracks in step with the source configuration and the text track groups
 * from the track selector, and turns the player's text output into CueEnterEvent and CueExitEvent
 * emissions. On each tracks change, syncTracks rebuilds availableSubtitles and
 * applyTrackSelections then adopts the selected text format as currentSubtitle. setSubtitle works
 * the other way, writing selection parameters that later come back as a tracks change. Forced
 * tracks stay in the list but are hidden from listings and events, and are picked to match the
 * audio language when nothing else is selected. Listeners are attached in start and detached in
 * stop, and both reset all track state.
 */
package com.bitmovin.player.subtitle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.api.event.data.CueEnterEvent;
import com.bitmovin.player.api.event.data.CueExitEvent;
import com.bitmovin.player.api.event.data.ReadyEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.data.SubtitleAddedEvent;
import com.bitmovin.player.api.event.data.SubtitleChangedEvent;
import com.bitmovin.player.api.event.data.SubtitleRemovedEvent;
import com.bitmovin.player.api.event.listener.OnSubtitleChangedListener;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.config.track.ForcedSubtitleCallback;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.SubtitleTrackController;
import com.bitmovin.player.config.track.Track;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.playback.TimelineListener;
import com.bitmovin.player.track.FormatKt;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.events.EventQueue;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.util.helpers.LabelUtil;
import com.bitmovin.player.util.helpers.SubtitleUtil;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player and event callbacks return early unless the controller is running; the public track
 * methods do not check this.
 */
public class DefaultSubtitleController extends AbstractStartable implements SubtitleController, TextOutput, SubtitleTrackController {
    /**
     * The selected track, which may be a forced one that getSubtitle reports as OFF_TRACK; change
     * it only through setCurrentSubtitle so the track's controller is attached and detached.
     */
    private SubtitleTrack currentSubtitle;
    /**
     * Pattern for labels of text formats that have neither a label nor a language; the number is
     * filled from captionCounter.
     */
    private static String captionFormat = "Captions (CC%d)";
    /**
     * Next caption number; resetTrackSelection sets it to 1, so the first unnamed track becomes
     * CC1 and the next CC2 until the next reset.
     */
    private int captionCounter;
    private final PlayerEventListener<SourceUnloadedEvent> unloadedListener = this::onSourceUnloaded;
    private final PlayerEventListener<SourceLoadEvent> sourceLoadListener = this::onSourceLoaded;
    private final PlayerEventListener<ReadyEvent> readyListener = this::onReady;
    private final PlayerEventListener<AudioChangedEvent> audioChangedListener = this::onAudioChanged;
    /**
     * Order matters: syncTracks first brings availableSubtitles up to date, so
     * applyTrackSelections can resolve a newly appeared selected format by its id.
     */
    private TimelineListener tracksChangedListener = new TimelineListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (!isRunning()) {
                return;
            }
            syncTracks();
            applyTrackSelections(trackSelections);
        }
    };
    private EventEmitter eventEmitter;
    private ConfigService sourceProvider;
    private TimeService playerTimeSource;
    private AudioProvider audioProvider;
    private PlayerAdapter playerCore;
    private BitmovinTrackSelector trackSelectorController;
    /**
     * Tracks known to the controller, forced ones included, in the order they were added.
     */
    private List<SubtitleTrack> availableSubtitles;
    /**
     * Tracks dropped through removeSubtitle; syncTracks skips their ids so they are not added
     * again on the next tracks change. Only resetTrackSelection clears it.
     */
    private List<SubtitleTrack> removedSubtitles;
    /**
     * Cues that have had a CueEnterEvent and no CueExitEvent yet.
     */
    private List<Cue> activeCues;

    public DefaultSubtitleController(EventEmitter eventEmitter,
                              ConfigService sourceProvider,
                              TimeService playerTimeSource,
                              AudioProvider audioProvider,
                              PlayerAdapter playerCore,
                              BitmovinTrackSelector trackSelectorController) {
        this.eventEmitter = eventEmitter;
        this.sourceProvider = sourceProvider;
        this.playerTimeSource = playerTimeSource;
        this.audioProvider = audioProvider;
        this.playerCore = playerCore;
        this.trackSelectorController = trackSelectorController;
        availableSubtitles = new ArrayList<>();
        removedSubtitles = new ArrayList<>();
        activeCues = new ArrayList<>();
    }

    /**
     * Merges the source's embedded subtitles with tracks built from the text track groups, drops
     * available tracks found in neither, and adds new ones. Returns with no change when there is
     * no mapped track info or no groups come back for the text renderer index.
     */
    private void syncTracks() {
        int subtitleRendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelectorController.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return;
        }

        TrackGroupArray exoTrackGroups = mappedTrackInfo.e(subtitleRendererIndex);
        if (exoTrackGroups == null) {
            return;
        }

        SourceItem sourceItem = this.sourceProvider.getConfig().getSourceItem();

        List<SubtitleTrack> allSubtitles = SubtitleUtil.getEmbeddedSubtitles(sourceItem);
        allSubtitles.addAll(toSubtitleTracks(exoTrackGroups));
        // Keyed by id with later entries winning, so a group-derived track replaces an embedded
        // one with the same id; the HashMap does not keep list order.
        allSubtitles = deduplicateTracks(allSubtitles);
        // Each available track whose id is in neither list is dropped here, with a
        // SubtitleRemovedEvent unless it is forced.
        List<SubtitleTrack> tracksToRemove = getTracksNotIn(availableSubtitles, allSubtitles);
        for (SubtitleTrack subtitleTrack : tracksToRemove) {
            availableSubtitles.remove(subtitleTrack);
            emitSubtitleRemoved(subtitleTrack);
        }

        // Ids the user removed are skipped first, then ids already available, so each id is added
        // once. excludeTracks removes matches from its second argument, which here is only a
        // working list.
        List<SubtitleTrack> tracksToAdd = excludeTracks(removedSubtitles, allSubtitles);
        tracksToAdd = excludeTracks(availableSubtitles, tracksToAdd);

        for (SubtitleTrack subtitleTrack : tracksToAdd) {
            // A configured forced callback may set the forced flag on a copy of the track.
            SubtitleTrack newSubtitleTrack = applyForcedCallback(subtitleTrack, sourceProvider);

            // A track defined in the source with the same id replaces the candidate wholesale,
            // including any forced flag the callback set.
            SubtitleTrack embeddedTrack = SubtitleUtil.findSubtitleTrackById(sourceItem, newSubtitleTrack.getId());
            if (embeddedTrack != null) {
                newSubtitleTrack = embeddedTrack;
            }

            // A track with no label takes the language of the matching format, or a numbered
            // caption label when that format has none, e.g. Captions (CC1) and then Captions (CC2)
            // after a reset.
            if (newSubtitleTrack.getLabel() == null) {
                newSubtitleTrack = LabelUtil.withLabel(newSubtitleTrack, getCaptionLabel(findFormatById(exoTrackGroups, newSubtitleTrack.getId())));
            }

            // The label is replaced only when LabelUtil.getLabel returns a different string for
            // this source.
            String labelWithHasForcedSuffix = LabelUtil.getLabel(sourceItem, newSubtitleTrack);
            if (!labelWithHasForcedSuffix.equals(newSubtitleTrack.getLabel())) {
                newSubtitleTrack = LabelUtil.withLabel(newSubtitleTrack, labelWithHasForcedSuffix);
            }

            addTrack(newSubtitleTrack);
        }
    }

    // Returns all tracks that are in a and whose id is not in b
    private List<SubtitleTrack> getTracksNotIn(List<SubtitleTrack> a, List<SubtitleTrack> b) {
        List<SubtitleTrack> result = new ArrayList<SubtitleTrack>();

        // An empty b means nothing in a can match, so all of a is returned as a new list.
        if (b.size() == 0) {
            result.addAll(a);
            return result;
        }

        if (a.size() == 0) {
            return result;
        }

        for (SubtitleTrack subtitleTrack: a) {
            if (findTrackById(b, subtitleTrack.getId()) == null) {
                result.add(subtitleTrack);
            }
        }

        return result;
    }

    private void emitSubtitleAdded(@NonNull SubtitleTrack track) {
        // Forced subtitles are not emitted with SubtitleAddedEvent.
        if (track.isForced()) {
            return;
        }

        eventEmitter.emit(new SubtitleAddedEvent(track));
    }

    private void emitSubtitleRemoved(@NonNull SubtitleTrack track) {
        // Forced subtitles are not emitted with SubtitleRemovedEvent.
        if (track.isForced()) {
            return;
        }

        eventEmitter.emit(new SubtitleRemovedEvent(track));
    }

    @Nullable
    private static String getTrackId(@Nullable SubtitleTrack track) {
        return track != null ? track.getId() : null;
    }

    /**
     * Detaches this controller from the old track's controller and attaches it to the new one, so
     * only the current track is wired to it. Each track's controller must implement
     * SubtitleTrackOwner, or the cast throws ClassCastException.
     */
    private void setCurrentSubtitle(SubtitleTrack subtitleTrack) {
        if (currentSubtitle != null) {
            ((SubtitleTrackOwner) currentSubtitle.getController()).setSubtitleController(null);
        }
        currentSubtitle = subtitleTrack;
        if (currentSubtitle != null) {
            ((SubtitleTrackOwner) currentSubtitle.getController()).setSubtitleController(this);
        }
    }

    /**
     * cueExit removes the head of activeCues on each pass, so the loop ends once every active cue
     * has had a CueExitEvent; cueEnter never stores null, which keeps the loop from repeating
     * forever.
     */
    private void clearActiveCues() {
        while (activeCues.size() > 0) {
            cueExit(activeCues.get(0));
        }
    }

    /**
     * Returns null when a regular track is selected, the audio service is not running or has no
     * track, or the current forced track already matches the audio language. Otherwise the first
     * forced track in list order with that language wins, e.g. German audio with forced French and
     * German tracks gives the German one.
     */
    @Nullable
    private SubtitleTrack findForcedSubtitle() {
        if (currentSubtitle != null && !currentSubtitle.isForced()) {
            return null;
        }

        if (!audioProvider.isRunning()) {
            return null;
        }

        AudioTrack audioTrack = audioProvider.getAudio();
        if (audioTrack == null) {
            return null;
        }

        String audioLanguage = audioTrack.getLanguage();
        if (currentSubtitle != null && currentSubtitle.getLanguage().equals(audioLanguage)) {
            return null;
        }

        for (SubtitleTrack subtitleTrack : availableSubtitles) {
            if (subtitleTrack.isForced() && subtitleTrack.getLanguage().equals(audioLanguage)) {
                return subtitleTrack;
            }
        }

        return null;
    }

    /**
     * Falls back to 0 while the time service is not running; onCues stamps each cue with this
     * value.
     */
    private double getCurrentTime() {
        double currentTime = 0;
        if (playerTimeSource.isRunning()) {
            currentTime = playerTimeSource.getCurrentTime();
        }
        return currentTime;
    }

    /**
     * Same lookup as at the start of syncTracks; null when the track selector has no mapped track
     * info yet.
     */
    @Nullable
    private TrackGroupArray getSubtitleTrackGroups() {
        int subtitleRendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelectorController.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return null;
        }

        return mappedTrackInfo.e(subtitleRendererIndex);
    }

    /**
     * Goes through setSubtitle, so a forced track found here is selected like any other but emits
     * no SubtitleChangedEvent.
     */
    private void selectForcedSubtitle() {
        Track track = findForcedSubtitle();
        if (track != null) {
            setSubtitle(track.getId());
        }
    }

    /**
     * Clears all track state without emitting removed or changed events and without exiting active
     * cues; start, stop and source unload use it. Restarting the counter makes caption labels
     * begin again at CC1.
     */
    private void resetTrackSelection() {
        int subtitleRendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);
        DefaultTrackSelector.ParametersBuilder builder = trackSelectorController.buildUponParameters();
        builder.k(subtitleRendererIndex, true);
        trackSelectorController.setParameters(builder);

        setCurrentSubtitle(null);
        availableSubtitles.clear();
        removedSubtitles.clear();
        captionCounter = 1;
    }

    @Override
    public void addSubtitle(SubtitleTrack subtitleTrack) {
        if (subtitleTrack == null) {
            return;
        }

        // Any track with the same id is removed first, which emits a SubtitleRemovedEvent,
        // deselects it if current and records the id in removedSubtitles, so syncTracks will not
        // later add a group-derived track with that id.
        removeSubtitle(subtitleTrack.getId());
        addTrack(subtitleTrack);
    }

    @Override
    public void cueEnter(Cue cue) {
        if (cue == null) {
            return;
        }

        CueEnterEvent apiEvent = new CueEnterEvent(cue);
        // The cue stays in activeCues until cueExit or the next onCues call ends it.
        activeCues.add(cue);
        eventEmitter.emit(apiEvent);
    }

    @Override
    public void cueExit(Cue cue) {
        if (cue == null) {
            return;
        }
        // CueExitEvent is emitted even when the cue was not in activeCues.
        activeCues.remove(cue);
        CueExitEvent apiEvent = new CueExitEvent(cue);
        eventEmitter.emit(apiEvent);
    }

    /**
     * OFF_TRACK always comes first, followed by the non-forced available tracks in list order;
     * forced tracks are never listed.
     */
    @Override
    public SubtitleTrack[] getAvailableSubtitles() {
        ArrayList<SubtitleTrack> currentlyAvailableSubtitles = new ArrayList<>();
        currentlyAvailableSubtitles.add(SubtitleController.OFF_TRACK);
        for (SubtitleTrack subtitle : this.availableSubtitles) {
            if (!subtitle.isForced()) {
                currentlyAvailableSubtitles.add(subtitle);
            }
        }
        return currentlyAvailableSubtitles.toArray(new SubtitleTrack[0]);
    }

    @Override
    public SubtitleTrack getSubtitle() {
        if (currentSubtitle != null && !currentSubtitle.isForced()) {
            return currentSubtitle;
        } else {
            return SubtitleController.OFF_TRACK;
        }
    }

    @Override
    public void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
        if (!isRunning()) return;
        if (playerCore == null) return;

        // Each call replaces the whole set of shown cues: every active cue exits first, and a null
        // list just ends them all.
        clearActiveCues();
        if (cues == null) {
            return;
        }

        // Read once, so all cues from one call share the same time value.
        double currentTime = getCurrentTime();
        for (int i = 0; i < cues.size(); i++) {
            com.google.android.exoplayer2.text.Cue cue = cues.get(i);
            float line = cue.d;
            Cue.AnchorType lineAnchor = Cue.AnchorType.fromValue(cue.f);
            float position = cue.g;
            Cue.AnchorType positionAnchor = Cue.AnchorType.fromValue(cue.h);
            // -Float.MAX_VALUE marks an unset dimension
            if (line == -Float.MAX_VALUE) {
                // An unset line falls back to 0.85 anchored in the middle, an unset position to
                // 0.5 with DEFAULT_LINE_ANCHOR, which is also the middle anchor, and an unset size
                // to 1.0.
                line = 0.85f;
                lineAnchor = SubtitleController.MIDDLE_ANCHOR;
            }
            if (position == -Float.MAX_VALUE) {
                position = 0.5f;
                positionAnchor = SubtitleController.DEFAULT_LINE_ANCHOR;
            }
            float size = cue.i;
            if (size == -Float.MAX_VALUE) {
                size = 1.0f;
            }

            CharSequence text = cue.a;
            String textAsString = null;
            String textAsHtml = null;
            // Null text gives null plain and HTML strings; otherwise the HTML form is the escaped
            // plain text.
            if (text != null) {
                textAsString = text.toString();
                textAsHtml = Util.escapeHtml(textAsString);
            }
            Cue convertedCue = new Cue(currentTime, 0, textAsString, textAsHtml, cue.c, cue.b, line, Cue.LineType.fromValue(cue.e),
                    lineAnchor, position, positionAnchor,
                    size, cue.j,
                    cue.k, cue.l);
            cueEnter(convertedCue);
        }
    }

    @Override
    public void removeSubtitle(String id) {
        // Unknown ids are ignored. A current track is first deselected through setSubtitle(null),
        // so its change event comes before the SubtitleRemovedEvent.
        SubtitleTrack subtitleTrack = findTrackById(availableSubtitles, id);
        if (subtitleTrack == null) {
            return;
        }
        if (currentSubtitle == subtitleTrack) {
            setSubtitle(null);
        }

        // Recorded once per id, so syncTracks keeps the track out until the next reset.
        if (findTrackById(removedSubtitles, subtitleTrack.getId()) == null) {
            removedSubtitles.add(subtitleTrack);
        }
        availableSubtitles.remove(subtitleTrack);
        emitSubtitleRemoved(subtitleTrack);
    }

    @Override
    public void setSubtitle(String id) {
        // A null id, or one not in availableSubtitles, falls through to turning subtitles off; the
        // current id does nothing, and a missing mapped track info returns early.
        SubtitleTrack oldCurrentSubtitle = currentSubtitle;
        if (id != null) {
            if (oldCurrentSubtitle != null && id.equals(oldCurrentSubtitle.getId())) {
                return;
            }
            int subtitleRendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelectorController.getCurrentMappedTrackInfo();

            if (mappedTrackInfo == null) {
                return;
            }

            TrackGroupArray exoTrackGroups = mappedTrackInfo.e(subtitleRendererIndex);
            // Group and track positions of the format with this id, or {-1, -1} when no text
            // format has it.
            int[] index = findSubtitleIndices(exoTrackGroups, id);
            SubtitleTrack subtitleTrack = findTrackById(availableSubtitles, id);
            if (subtitleTrack != null) {
                EventQueue queue = new EventQueue(eventEmitter);
                DefaultTrackSelector.ParametersBuilder builder = trackSelectorController.buildUponParameters();

                // A track with no matching format is made current right here and its change event
                // is queued; otherwise only a selection override is written, and currentSubtitle
                // and the change event follow when the resulting tracks change reaches
                // applyTrackSelections.
                if (index[0] == -1 || index[1] == -1) {
                    setCurrentSubtitle(subtitleTrack);
                    builder.k(subtitleRendererIndex, true);
                    queue.enqueue(OnSubtitleChangedListener.class, new SubtitleChangedEvent(oldCurrentSubtitle, currentSubtitle));
                } else {
                    builder.k(subtitleRendererIndex, false);
                    builder.setSelectionOverride(
                            subtitleRendererIndex,
                            exoTrackGroups,
                            new DefaultTrackSelector.SelectionOverride(index[0], index[1]));
                }

                trackSelectorController.setParameters(builder);
                // Cues of the previous track are exited before the new one can produce any.
                clearActiveCues();

                // Forced subtitles do not emit SubtitleChangedEvent
                if (!subtitleTrack.isForced()) {
                    queue.dispatchAll();
                }
                return;
            }
        }

        // Turning off with nothing selected does nothing and emits nothing.
        if (oldCurrentSubtitle == null) {
            return;
        }

        int subtitleRendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);
        DefaultTrackSelector.ParametersBuilder builder = trackSelectorController.buildUponParameters();
        builder.k(subtitleRendererIndex, true);
        trackSelectorController.setParameters(builder);

        setCurrentSubtitle(null);
        clearActiveCues();
        // A forced previous track maps to null inside emitSubtitleChanged, so switching off from
        // it emits no event.
        emitSubtitleChanged(oldCurrentSubtitle, null);
    }

    @Override
    public void start() {
        super.start();

        playerCore.addTextListener(this);
        playerCore.addTimelineListener(tracksChangedListener);

        // React to source unload events in order to clear the currently active subtitle.
        eventEmitter.addEventListener(ReadyEvent.class, readyListener);
        eventEmitter.addEventListener(SourceUnloadedEvent.class, unloadedListener);
        eventEmitter.addEventListener(SourceLoadEvent.class, sourceLoadListener);
        eventEmitter.addEventListener(AudioChangedEvent.class, audioChangedListener);

        // Listeners are registered before the reset, which then clears any state left from a
        // previous run.
        resetTrackSelection();
    }

    @Override
    public void stop() {
        super.stop();

        // Detaches every listener start added, then resets state so a later start begins with
        // empty lists.
        playerCore.removeTimelineListener(tracksChangedListener);
        playerCore.removeTextListener(this);
        eventEmitter.removeEventListener(ReadyEvent.class, readyListener);
        eventEmitter.removeEventListener(SourceUnloadedEvent.class, unloadedListener);
        eventEmitter.removeEventListener(SourceLoadEvent.class, sourceLoadListener);
        eventEmitter.removeEventListener(AudioChangedEvent.class, audioChangedListener);
        resetTrackSelection();
    }

    /**
     * Returns the first format whose id equals id, compared null-safely, or null when none
     * matches.
     */
    private static Format findFormatById(@NonNull TrackGroupArray trackGroups, String id) {
        for (int trackGroupIndex = 0; trackGroupIndex < trackGroups.length; trackGroupIndex++) {
            TrackGroup trackGroup = trackGroups.get(trackGroupIndex);

            for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                Format format = trackGroup.getFormat(formatIndex);

                if (Util.equalsNullSafe(format.id, id)) {
                    return format;
                }
            }
        }

        return null;
    }

    /**
     * Adopts the selected format of each selection belonging to a subtitle group as
     * currentSubtitle and emits the change; null entries and selections for other groups are
     * skipped.
     */
    private void applyTrackSelections(TrackSelectionArray trackSelections) {
        TrackGroupArray trackGroupArray = getSubtitleTrackGroups();
        if (trackGroupArray == null) {
            return;
        }

        for (int i = 0; i < trackSelections.a; i++) {
            TrackSelection selection = trackSelections.get(i);

            if (selection == null) {
                continue;
            }

            TrackGroup selectionTrackGroup = selection.getTrackGroup();
            if (!containsGroup(trackGroupArray, selectionTrackGroup)) {
                // We only care about subtitle track groups
                continue;
            }

            Format selectedFormat = selection.getSelectedFormat();
            // Lookup is by format id, so syncTracks must already have added the track; the
            // tracks-changed listener calls it first for this reason.
            SubtitleTrack newSubtitleTrack = findTrackById(availableSubtitles, selectedFormat.id);
            if (newSubtitleTrack == null) {
                // If we encounter a selection with no known available subtitle we abort here.
                return;
            }

            SubtitleTrack oldSubtitleTrack = currentSubtitle;
            setCurrentSubtitle(newSubtitleTrack);
            emitSubtitleChanged(oldSubtitleTrack, newSubtitleTrack);
        }

        if (currentSubtitle == null) {
            // If no subtitle is selected select a forced (i.e. hidden) subtitle if there is one.
            selectForcedSubtitle();
        }
    }

    @Nullable
    private static SubtitleTrack nullIfForced(@Nullable SubtitleTrack track) {
        return track != null && track.isForced() ? null : track;
    }

    /**
     * Example: forced A to regular B emits (null, B); regular B to forced A emits (B, null);
     * forced A to forced C emits nothing since both map to null.
     */
    private void emitSubtitleChanged(@Nullable SubtitleTrack oldSubtitleTrack, @Nullable SubtitleTrack newSubtitleTrack) {
        // Forced subtitles should be transparent to the developer and shouldn't trigger
        // subtitle changed events.
        oldSubtitleTrack = nullIfForced(oldSubtitleTrack);
        newSubtitleTrack = nullIfForced(newSubtitleTrack);

        if (Util.equalsNullSafe(getTrackId(oldSubtitleTrack), getTrackId(newSubtitleTrack))) {
            // subtitle track has not changed, nothing to do here
            return;
        }

        eventEmitter.emit(new SubtitleChangedEvent(oldSubtitleTrack, newSubtitleTrack));
    }

    /**
     * Linear search by id; every listed track must have a non-null id, and a null id matches
     * nothing.
     */
    private SubtitleTrack findTrackById(List<SubtitleTrack> subtitleTracks, String id) {
        for (SubtitleTrack subtitleTrack : subtitleTracks) {
            if (subtitleTrack.getId().equals(id)) {
                return subtitleTrack;
            }
        }
        return null;
    }

    /**
     * First renderer of the given type, or -1 when the player has none.
     */
    private int getRendererIndex(int trackType) {
        for (int i = 0; i < playerCore.getRendererCount(); i++) {
            if (playerCore.getRendererType(i) == trackType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first matching format wins, scanning groups and then tracks within each group in order.
     */
    private int[] findSubtitleIndices(TrackGroupArray trackGroupArray, String id) {
        for (int i = 0; i < trackGroupArray.length; i++) {
            for (int j = 0; j < trackGroupArray.get(i).length; j++) {
                Format format = trackGroupArray.get(i).getFormat(j);
                String currentId = format.id;
                if (currentId != null && currentId.equals(id)) {
                    return new int[] {i, j};
                }
            }
        }
        return new int[] {-1, -1};
    }

    private static boolean containsGroup(TrackGroupArray trackGroupArray, TrackGroup trackGroup) {
        int groupCount = trackGroupArray.length;

        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            if (Util.equalsNullSafe(trackGroupArray.get(groupIndex), trackGroup)) {
                return true;
            }
        }

        return false;
    }

    private List<SubtitleTrack> deduplicateTracks(List<SubtitleTrack> tracks) {
        Map<String, SubtitleTrack> tracksMap = new HashMap<>();

        for (SubtitleTrack track : tracks) {
            tracksMap.put(track.getId(), track);
        }

        return new ArrayList<>(tracksMap.values());
    }

    // Returns the tracks of candidates whose id is not in excluded; matching tracks are removed from candidates
    private List<SubtitleTrack> excludeTracks(List<SubtitleTrack> excluded, List<SubtitleTrack> candidates) {
        List<SubtitleTrack> result = new ArrayList<>();

        // With nothing to exclude, candidates is copied and left unchanged.
        if (excluded.size() == 0) {
            result.addAll(candidates);
            return result;
        }

        if (candidates.size() == 0) {
            return result;
        }

        for (SubtitleTrack subtitleTrack : excluded) {
            for (int i = 0; i < candidates.size(); i++) {
                // Only the first candidate with each excluded id is removed.
                if (candidates.get(i).getId().equals(subtitleTrack.getId())) {
                    candidates.remove(i);
                    break;
                }
            }
        }

        result.addAll(candidates);
        return result;
    }

    /**
     * Returns the track unchanged when there is no config service or callback; otherwise a copy
     * whose forced flag is whatever the callback returns, so it can also be cleared.
     */
    private static SubtitleTrack applyForcedCallback(SubtitleTrack subtitleTrack, @Nullable ConfigService configService) {
        if (configService == null) {
            return subtitleTrack;
        }

        ForcedSubtitleCallback forcedSubtitleCallback = configService.getConfig().getPlaybackConfiguration().getForcedSubtitleCallback();
        if (forcedSubtitleCallback == null) {
            return subtitleTrack;
        }

        return withForced(subtitleTrack, forcedSubtitleCallback.isForcedSubtitle(subtitleTrack));
    }

    private static SubtitleTrack withForced(SubtitleTrack subtitleTrack, boolean forced) {
        return new SubtitleTrack(subtitleTrack.getUrl(), subtitleTrack.getMimeType(), subtitleTrack.getLabel(), subtitleTrack.getId(),
                subtitleTrack.isDefault(), subtitleTrack.getLanguage(), forced, subtitleTrack.getRoles());
    }

    /**
     * Appends without checking for an existing id; callers exclude duplicates first.
     */
    private void addTrack(@NonNull SubtitleTrack subtitleTrack) {
        availableSubtitles.add(subtitleTrack);
        emitSubtitleAdded(subtitleTrack);
    }

    /**
     * Formats without an id are skipped; every other format yields a non-default track with an
     * empty URL whose label and language both come from the format language, so a format with no
     * language gives a null label.
     */
    private static List<SubtitleTrack> toSubtitleTracks(TrackGroupArray trackGroupArray) {
        List<SubtitleTrack> list = new ArrayList<>();

        for (int trackGroupIndex = 0; trackGroupIndex < trackGroupArray.length; trackGroupIndex++) {
            TrackGroup trackGroup = trackGroupArray.get(trackGroupIndex);
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);

                if (format.id == null) {
                    continue;
                }

                list.add(new SubtitleTrack(
                        "",
                        format.sampleMimeType,
                        format.language,
                        format.id,
                        false,
                        format.language,
                        FormatKt.isForced(format),
                        FormatKt.getTrackRoles(format))
                );
            }
        }

        return list;
    }

    @NonNull
    private String getCaptionLabel(Format format) {
        if (format.language != null) {
            return format.language;
        } else {
            // Post-increment: the label uses the current count, then it advances, e.g. 1 gives
            // Captions (CC1) and leaves 2.
            return String.format(captionFormat, captionCounter++);
        }
    }

    /**
     * Adds every embedded subtitle through addSubtitle; each default track becomes current and
     * emits a change, so with several defaults the last one ends up selected. The track selector
     * parameters are not touched here.
     */
    private void loadSourceSubtitles(SourceItem sourceItem) {
        if (sourceItem == null) {
            return;
        }

        List<SubtitleTrack> subtitles = SubtitleUtil.getEmbeddedSubtitles(sourceItem);
        for (SubtitleTrack subtitle : subtitles) {
            addSubtitle(subtitle);
            if (!subtitle.isDefault()) {
                continue;
            }
            SubtitleTrack oldTrack = currentSubtitle;
            setCurrentSubtitle(subtitle);
            emitSubtitleChanged(oldTrack, subtitle);
        }
    }

    @SuppressWarnings("unused")
    private void onSourceUnloaded(SourceUnloadedEvent event) {
        if (!isRunning()) {
            return;
        }
        // Unloading a source drops every track and the current selection.
        resetTrackSelection();
    }

    @SuppressWarnings("unused")
    private void onSourceLoaded(com.bitmovin.player.api.event.data.SourceLoadEvent event) {
        if (!isRunning()) {
            return;
        }
        this.loadSourceSubtitles(event.getSource());
    }

    @SuppressWarnings("unused")
    private void onReady(ReadyEvent event) {
        if (!isRunning()) {
            return;
        }

        // A forced track is only picked when nothing, not even a forced track, is current.
        if (currentSubtitle != null) {
            return;
        }

        selectForcedSubtitle();
    }

    /**
     * We choose a forced subtitle when no subtitle is currently active based on the audio track language.
     */
    @SuppressWarnings("unused")
    private void onAudioChanged(AudioChangedEvent event) {
        if (!isRunning()) {
            return;
        }

        // findForcedSubtitle declines when a regular track is selected, so an audio change only
        // affects an empty or forced selection.
        selectForcedSubtitle();
    }
}
