// Stand-in for ExoPlayer's SimpleExoPlayer; the callers name it e1 and its members by letters (ExoPlayer is not served).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.p;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player engine, as a plain stand-in that decodes and renders nothing. Given a MediaSource it
 * asks the source to prepare (so the source's own loading, parsing and DRM code runs) and is
 * BUFFERING until the source reports its timeline and its first period is prepared and its tracks
 * selected, then READY. While playWhenReady and READY, its
 * position moves with the clock (times the speed) up to the duration, where it ENDS. A source
 * that fails to prepare is reported as a player error. Each change is told to the listeners; the
 * video renderer "renders" its first frame once playback runs with a surface or without one.
 */
public class e1 {
    /**
     * Builds the player (the callers name it b_2 and its setters by letters).
     */
    public static final class b_2 {
        private final Context context;
        private final c1 renderersFactory;
        private DefaultTrackSelector trackSelector;
        private LoadControl loadControl;
        private TransferListener bandwidthMeter;
        private boolean useLazyPreparation = true;
        private Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();

        public b_2(Context context, c1 renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        /** Sets the track selector. */
        public b_2 y(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        /** Sets the load control. */
        public b_2 x(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        /** Sets the bandwidth meter (told of the source's transfers). */
        public b_2 w(TransferListener bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
            return this;
        }

        /** Sets whether sources are prepared lazily. */
        public b_2 v(boolean useLazyPreparation) {
            // Only stored, since no code here reads it; in ExoPlayer it makes a source's initial
            // steps, such as the manifest load, wait until buffering starts.
            this.useLazyPreparation = useLazyPreparation;
            return this;
        }

        public b_2 setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        /** Builds the player. */
        public e1 u() {
            return new e1(this);
        }
    }

    private static final long TICK_MS = 100;

    private final Handler handler;
    private final Renderer[] renderers;
    private final DefaultTrackSelector trackSelector;
    private final LoadControl loadControl;
    private final TransferListener bandwidthMeter;
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<p> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MetadataOutput> metadataOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Player.EventListener> eventListeners = new CopyOnWriteArraySet<>();
    private final MediaSource.MediaSourceCaller sourceCaller = this::onSourceInfoRefreshed;
    private final Runnable tick = this::tick;

    private MediaSource mediaSource;
    private MediaPeriod mediaPeriod;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private Timeline timeline = Timeline.EMPTY;
    private Object manifest;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private SeekParameters seekParameters = SeekParameters.DEFAULT;
    private float volume = 1f;
    private long positionMs;
    private long positionBaseRealtimeMs;
    private long durationMs = C.TIME_UNSET;
    private boolean released;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private e1(b_2 builder) {
        this.handler = new Handler(builder.looper);
        this.trackSelector = builder.trackSelector;
        this.loadControl = builder.loadControl;
        this.bandwidthMeter = builder.bandwidthMeter;
        VideoRendererEventListener videoEventListener = new VideoRendererEventListener() {
            @Override
            public void onRenderedFirstFrame(Surface renderedSurface) {
                AnalyticsListener.EventTime eventTime = eventTime();
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onRenderedFirstFrame(eventTime, renderedSurface);
                }
                for (p listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
        };
        TextOutput textOutput = cues -> {
            for (TextOutput output : textOutputs) {
                output.onCues(cues);
            }
        };
        MetadataOutput metadataOutput = metadata -> {
            for (MetadataOutput output : metadataOutputs) {
                output.onMetadata(metadata);
            }
        };
        this.renderers = builder.renderersFactory != null
                ? builder.renderersFactory.createRenderers(handler, videoEventListener, textOutput, metadataOutput)
                : new Renderer[0];
        if (trackSelector != null) {
            // New selection parameters (a chosen audio language) make the player select again.
            trackSelector.setInvalidationListener(() -> handler.post(this::selectTracks));
        }
    }

    // Listener registration: U/r0 analytics, X/v0 text, Y/w0 video, W/t0 metadata, V/s0 player events.

    public void U(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void r0(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    public void X(TextOutput listener) {
        textOutputs.add(listener);
    }

    public void v0(TextOutput listener) {
        textOutputs.remove(listener);
    }

    public void Y(p listener) {
        videoListeners.add(listener);
    }

    public void w0(p listener) {
        videoListeners.remove(listener);
    }

    public void W(MetadataOutput listener) {
        metadataOutputs.add(listener);
    }

    public void t0(MetadataOutput listener) {
        metadataOutputs.remove(listener);
    }

    public void V(Player.EventListener listener) {
        eventListeners.add(listener);
    }

    public void s0(Player.EventListener listener) {
        eventListeners.remove(listener);
    }

    /** Sets the source to play and prepares it (setMediaSource + prepare). */
    public void o0(MediaSource mediaSource) {
        releaseSource();
        this.mediaSource = mediaSource;
        this.timeline = Timeline.EMPTY;
        this.manifest = null;
        this.durationMs = C.TIME_UNSET;
        this.positionMs = 0;
        for (Renderer renderer : renderers) {
            if (renderer instanceof MediaCodecVideoRenderer) {
                ((MediaCodecVideoRenderer) renderer).reset();
            }
        }
        if (loadControl != null) {
            loadControl.reset(true);
        }
        setPlaybackState(Player.STATE_BUFFERING);
        mediaSource.prepareSource(sourceCaller, bandwidthMeter);
        scheduleTick();
    }

    /** Seeks to the position (ms) in the current window (seekTo). */
    public void n(long positionMs) {
        // The period is not told to seek and the playback state stays as it was, whereas ExoPlayer
        // buffers again from the new position.
        this.positionMs = durationMs != C.TIME_UNSET ? Math.min(Math.max(0, positionMs), durationMs) : Math.max(0, positionMs);
        this.positionBaseRealtimeMs = SystemClock.elapsedRealtime();
        if (playbackState == Player.STATE_ENDED && (durationMs == C.TIME_UNSET || this.positionMs < durationMs)) {
            setPlaybackState(Player.STATE_READY);
        }
        for (Player.EventListener listener : eventListeners) {
            listener.onSeekProcessed();
        }
    }

    /** Sets playWhenReady. */
    public void A0(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.positionMs = k();
        this.positionBaseRealtimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyPlayerStateChanged();
        scheduleTick();
    }

    /** Sets the playback parameters (speed, pitch). */
    public void B0(PlaybackParameters playbackParameters) {
        this.positionMs = k();
        this.positionBaseRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        for (Player.EventListener listener : eventListeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
    }

    /** Sets the seek parameters. */
    public void C0(SeekParameters seekParameters) {
        // Kept but never used, because seeks here ignore them; ExoPlayer uses them to adjust where
        // a seek lands.
        this.seekParameters = seekParameters != null ? seekParameters : SeekParameters.DEFAULT;
    }

    /** Sets the video surface. */
    public void E0(Surface surface) {
        // Only kept, since no renderer is given the surface, unlike ExoPlayer, which hands it to
        // the video renderer.
        this.surface = surface;
    }

    /** Sets the video surface holder. */
    public void F0(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /** Sets the audio volume (0..1). */
    public void H0(float volume) {
        // Taken as given, with no clamping and no renderer or listener call; ExoPlayer constrains
        // the volume to 0..1 and passes it to the audio renderers.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Stops playback: the source is released and the player is IDLE. */
    public void o() {
        playWhenReady = false;
        releaseSource();
        setPlaybackState(Player.STATE_IDLE);
    }

    /** Releases the player. */
    public void q0() {
        released = true;
        releaseSource();
        handler.removeCallbacks(tick);
        analyticsListeners.clear();
        textOutputs.clear();
        videoListeners.clear();
        metadataOutputs.clear();
        eventListeners.clear();
    }

    /** The current position (ms). */
    public long c0() {
        return k();
    }

    /** The current position (ms) (getCurrentPosition). */
    public long k() {
        long position = positionMs;
        if (playWhenReady && playbackState == Player.STATE_READY) {
            position += (long) ((SystemClock.elapsedRealtime() - positionBaseRealtimeMs) * playbackParameters.speed);
        }
        return durationMs != C.TIME_UNSET ? Math.min(position, durationMs) : position;
    }

    /** The content position (ms). */
    public long d0() {
        return k();
    }

    /** The duration (ms), or C.TIME_UNSET. */
    public long getDuration() {
        return durationMs;
    }

    /** The manifest of the current source, or null. */
    public Object m() {
        return manifest;
    }

    /** The current timeline. */
    public Timeline e() {
        return timeline;
    }

    /** The playback state (Player.STATE_*). */
    public int c() {
        return playbackState;
    }

    /** Whether it plays once ready. */
    public boolean e0() {
        return playWhenReady;
    }

    /** The playback parameters. */
    public PlaybackParameters g0() {
        return playbackParameters;
    }

    /** The repeat mode (no repeat). */
    public int h0() {
        // The value is fixed because there is no repeat-mode setter here; ExoPlayer returns the
        // mode last set.
        return Player.REPEAT_MODE_OFF;
    }

    /** The audio session id (none). */
    public int i0() {
        // This is always 0 here, whereas ExoPlayer reports the session id of its audio output once
        // one exists.
        return 0;
    }

    /** The track type of the renderer at the index. */
    public int j0(int index) {
        return renderers[index].getTrackType();
    }

    public int getRendererCount() {
        return renderers.length;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    private void onSourceInfoRefreshed(MediaSource source, Timeline newTimeline) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> onSourceInfoRefreshed(source, newTimeline));
            return;
        }
        if (released || source != mediaSource) {
            return;
        }
        this.timeline = newTimeline;
        if (newTimeline.getWindowCount() > 0) {
            Timeline.Window window = newTimeline.getWindow(0, new Timeline.Window());
            this.manifest = window.manifest;
            long windowDurationMs = window.getDurationMs();
            // A dynamic window reports no duration, so a live position is never capped and never
            // reaches ENDED; ExoPlayer reports the live window's current duration.
            this.durationMs = window.isDynamic ? C.TIME_UNSET : windowDurationMs;
        }
        for (Player.EventListener listener : eventListeners) {
            listener.onTimelineChanged(newTimeline, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
        }
        if (mediaPeriod == null && newTimeline.getWindowCount() > 0) {
            // The first period is read for its tracks; once prepared, the track selector chooses, then READY.
            mediaPeriod = source.createPeriod(new MediaSource.MediaPeriodId(0), ALLOCATOR, 0);
            mediaPeriod.prepare(periodCallback, 0);
        }
    }

    private void tick() {
        if (released || mediaSource == null) {
            return;
        }
        if (playbackState == Player.STATE_BUFFERING || mediaPeriod != null) {
            try {
                if (playbackState == Player.STATE_BUFFERING) {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                }
                if (mediaPeriod != null) {
                    mediaPeriod.maybeThrowPrepareError();
                }
            } catch (IOException e) {
                fail(ExoPlaybackException.createForSource(e));
                return;
            }
        }
        maybeContinueLoading();
        if (playbackState == Player.STATE_READY && playWhenReady) {
            for (Renderer renderer : renderers) {
                if (renderer instanceof MediaCodecVideoRenderer) {
                    ((MediaCodecVideoRenderer) renderer).render(C.msToUs(k()));
                } else if (renderer instanceof MetadataRenderer) {
                    ((MetadataRenderer) renderer).render(C.msToUs(k()));
                } else if (renderer instanceof TextRenderer) {
                    try {
                        ((TextRenderer) renderer).render(C.msToUs(k()));
                    } catch (SubtitleDecoderException e) {
                        fail(ExoPlaybackException.createForRenderer(e));
                        return;
                    }
                }
            }
            if (durationMs != C.TIME_UNSET && k() >= durationMs) {
                positionMs = durationMs;
                setPlaybackState(Player.STATE_ENDED);
            }
        }
        scheduleTick();
    }

    /** Stops playback with the error and tells the listeners. */
    private void fail(ExoPlaybackException error) {
        // ExoPlayer goes IDLE but keeps playWhenReady and the source for a retry; here both are
        // cleared, so playing again needs a new o0 call.
        playWhenReady = false;
        releaseSource();
        setPlaybackState(Player.STATE_IDLE);
        for (Player.EventListener listener : eventListeners) {
            listener.onPlayerError(error);
        }
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (!released && mediaSource != null && (playbackState == Player.STATE_BUFFERING
                || (playbackState == Player.STATE_READY && playWhenReady))) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** The periods' allocator: nothing is buffered here, so it hands out nothing. */
    private static final Allocator ALLOCATOR = new Allocator() {
        @Override
        public int getIndividualAllocationLength() {
            return 64 * 1024;
        }

        @Override
        public int getTotalBytesAllocated() {
            return 0;
        }
    };

    private final MediaPeriod.Callback periodCallback = new MediaPeriod.Callback() {
        @Override
        public void onPrepared(MediaPeriod period) {
            handler.post(() -> {
                if (period == mediaPeriod) {
                    trackGroups = period.getTrackGroups();
                    selectTracks();
                    if (playbackState == Player.STATE_BUFFERING) {
                        positionBaseRealtimeMs = SystemClock.elapsedRealtime();
                        setPlaybackState(Player.STATE_READY);
                    }
                }
            });
        }

        @Override
        public void onContinueLoadingRequested(MediaPeriod source) {
            handler.post(() -> maybeContinueLoading());
        }
    };

    /**
     * Maps the period's groups onto the renderers by their type, lets the track selector choose,
     * and tells the listeners the tracks and the formats the renderers now take (the video size
     * with the video format).
     */
    private void selectTracks() {
        if (released || mediaPeriod == null || trackSelector == null) {
            return;
        }
        int[] rendererTypes = new int[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            rendererTypes[i] = renderers[i].getTrackType();
        }
        int[] groupTypes = new int[trackGroups.length];
        for (int i = 0; i < trackGroups.length; i++) {
            groupTypes[i] = trackType(trackGroups.get(i).getFormat(0));
        }
        TrackSelectionArray selections = trackSelector.selectTracks(rendererTypes, trackGroups, groupTypes);
        for (Player.EventListener listener : eventListeners) {
            listener.onTracksChanged(trackGroups, selections);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (int i = 0; i < selections.a; i++) {
            TrackSelection selection = selections.get(i);
            Format format = selection == null ? null : selection.getSelectedFormat();
            if (format == null) {
                continue;
            }
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onDecoderInputFormatChanged(eventTime, rendererTypes[i], format);
            }
            // The size comes from the selected format, always with rotation 0 and pixel ratio 1,
            // whereas ExoPlayer reports it from the decoder output with the format's rotation and
            // pixel ratio.
            if (rendererTypes[i] == C.TRACK_TYPE_VIDEO && format.width > 0 && format.height > 0) {
                for (AnalyticsListener listener : analyticsListeners) {
                    listener.onVideoSizeChanged(eventTime, format.width, format.height, 0, 1f);
                }
                for (p listener : videoListeners) {
                    listener.onVideoSizeChanged(format.width, format.height, 0, 1f);
                }
            }
        }
        // Only text and metadata renderers get their stream, so no samples are read for video or
        // audio renderers, whereas ExoPlayer enables every renderer that has a selection.
        SampleStream[] streams = mediaPeriod.selectTracks(selections.getAll(), C.msToUs(k()));
        for (int i = 0; i < renderers.length; i++) {
            Format format = selections.get(i) == null ? null : selections.get(i).getSelectedFormat();
            if (renderers[i] instanceof TextRenderer) {
                ((TextRenderer) renderers[i]).enable(format, streams[i]);
            } else if (renderers[i] instanceof MetadataRenderer) {
                ((MetadataRenderer) renderers[i]).enable(format, streams[i]);
            }
        }
        maybeContinueLoading();
    }

    /** Asks the period for more media while the load control wants more buffered ahead of the position. */
    private void maybeContinueLoading() {
        if (released || mediaPeriod == null || mediaPeriod.isLoading()) {
            return;
        }
        long positionUs = C.msToUs(k());
        long nextLoadPositionUs = mediaPeriod.getNextLoadPositionUs();
        if (nextLoadPositionUs != C.TIME_END_OF_SOURCE && (loadControl == null
                || loadControl.shouldContinueLoading(Math.max(0, nextLoadPositionUs - positionUs), 1, 1f))) {
            mediaPeriod.continueLoading(positionUs);
        }
    }

    /**
     * Groups are typed by MIME type instead of by asking each renderer whether it supports the
     * format, as ExoPlayer's track selector does. For example, sample type null, container
     * video/mp4 and no channels gives video, and application/x-subrip gives text.
     */
    private static int trackType(Format format) {
        String container = format.containerMimeType != null && !format.containerMimeType.startsWith("application/") ? format.containerMimeType : "";
        String mime = format.sampleMimeType != null ? format.sampleMimeType : container;
        if (MimeTypes.APPLICATION_EMSG.equals(mime)) {
            return C.TRACK_TYPE_METADATA;
        }
        if (mime.startsWith("audio/") || (mime.isEmpty() && format.channelCount > 0)) {
            return C.TRACK_TYPE_AUDIO;
        }
        return mime.startsWith("text/") || mime.startsWith("application/") ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_VIDEO;
    }

    private void releaseSource() {
        if (mediaPeriod != null && mediaSource != null) {
            mediaSource.releasePeriod(mediaPeriod);
        }
        mediaPeriod = null;
        trackGroups = TrackGroupArray.EMPTY;
        if (mediaSource != null) {
            mediaSource.releaseSource(sourceCaller);
            mediaSource = null;
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyPlayerStateChanged();
        scheduleTick();
    }

    private void notifyPlayerStateChanged() {
        for (Player.EventListener listener : eventListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        // This is sent on every state change, even when isPlaying keeps its value, whereas
        // ExoPlayer calls onIsPlayingChanged only when the value changes.
        boolean isPlaying = playWhenReady && playbackState == Player.STATE_READY;
        for (Player.EventListener listener : eventListeners) {
            listener.onIsPlayingChanged(isPlaying);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, 0, k());
    }
}
