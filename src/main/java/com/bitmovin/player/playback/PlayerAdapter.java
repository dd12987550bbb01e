/*
 * Owns one player instance and keeps the settings and listener sets that outlive calls on it.
 * Setters and listener add/remove calls update a cached copy first and forward to the player only
 * when one exists; initializePlayer applies the cache to the newly built player. Media source
 * listeners are attached to the current MediaSource rather than the player. Rendered-first-frame
 * and timed-metadata listeners are reached through callbacks handed to the renderers factory.
 * Buffer getters read a composite loader from an optional stats provider and fall back to the
 * playback position or a sentinel. After release, the guarded listener add/remove calls are
 * ignored.
 */
package com.bitmovin.player.playback;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.mediasource.TrackTypeCompositeLoader;
import com.bitmovin.player.mediasource.CompositeLoaderFactory;
import com.bitmovin.player.metadata.MetadataListener;
import com.bitmovin.player.render.BitmovinRenderersFactory;
import com.bitmovin.player.util.CastContextHolder;
import com.bitmovin.player.util.TaskExecutor;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.e1;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.video.p;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class PlayerAdapter {
    /**
     * Set once by release and never reset. It gates every listener add and remove method except
     * the rendered-first-frame ones.
     */
    private boolean released = false;
    private e1 player;
    private MediaSource mediaSource;
    @Nullable
    private Surface surface;
    @Nullable
    private SurfaceHolder surfaceHolder;
    private PlaybackParameters playbackParameters;
    private Set<AnalyticsListener> analyticsListeners;
    private Set<TextOutput> textListeners;
    private Set<p> videoListeners;
    private Set<MetadataOutput> metadataListeners;
    private Set<MediaSourceEventListener> mediaSourceListeners;
    private Set<Player.EventListener> eventListeners;
    /**
     * Not passed to the player. notifyRenderedFirstFrame iterates it when
     * renderedFirstFrameCallback is invoked, and clearListeners leaves it untouched.
     */
    private Set<Function0<Unit>> renderedFirstFrameListeners;
    /**
     * Optional; until setStatsProvider is called, every buffer getter takes its fallback branch.
     */
    private CompositeLoaderFactory statsProvider;
    private SeekParameters seekParameters;

    /**
     * Cached so the value can be applied in initializePlayer and kept while no player exists;
     * setVolume keeps it within 0 to 1.
     */
    private float volume;
    private boolean playWhenReady;
    private Context context;
    private BitmovinTrackSelector trackSelector;
    private BufferConfig loadControl;
    private Handler handler;
    private SlidingBandwidthMeter bandwidthMeter;
    private c1 renderersFactory;
    /**
     * Fetched once at construction and used only to obtain the player builder in initializePlayer.
     */
    private final TaskExecutor dispatcher = CastContextHolder.getTaskExecutor();
    /**
     * Bound once, so the renderers factory receives stable function instances that route into
     * handleMetadata and notifyRenderedFirstFrame.
     */
    private Function2<? super Metadata, Double, Unit> metadataCallback = this::handleMetadata;
    private final Function0<Unit> renderedFirstFrameCallback = this::notifyRenderedFirstFrame;

    public PlayerAdapter(Context context,
                         Handler handler,
                         BitmovinTrackSelector trackSelector,
                         BufferConfig loadControl,
                         SlidingBandwidthMeter bandwidthMeter) {
        this.handler = handler;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;

        // Defaults are set before initializePlayer runs, because it copies these fields onto the
        // new player.
        this.playbackParameters = PlaybackParameters.DEFAULT;
        this.volume = 1.0f;
        this.playWhenReady = false;
        this.seekParameters = SeekParameters.DEFAULT;
        // Must precede initializePlayer: registerListeners iterates these sets and would hit null
        // fields otherwise.
        initListeners();
        initializePlayer();
    }

    /**
     * Attaches every cached listener to the current player, one call per set. Media source
     * listeners go to the MediaSource instead, and rendered-first-frame listeners are not passed
     * here.
     */
    private void registerListeners() {
        for (AnalyticsListener listener : this.analyticsListeners) {
            this.player.U(listener);
        }

        for (TextOutput listener : this.textListeners) {
            this.player.X(listener);
        }

        for (p listener : this.videoListeners) {
            this.player.Y(listener);
        }

        for (MetadataOutput listener : this.metadataListeners) {
            this.player.W(listener);
        }

        for (Player.EventListener listener : this.eventListeners) {
            this.player.V(listener);
        }
    }

    private void addSourceListeners() {
        for (MediaSourceEventListener listener : this.mediaSourceListeners) {
            this.mediaSource.addEventListener(this.handler, listener);
        }
    }

    /**
     * Null checks make each step a no-op for an unset field. renderedFirstFrameListeners is not
     * cleared here.
     */
    private void clearListeners() {
        if (this.analyticsListeners != null) {
            this.analyticsListeners.clear();
        }
        if (this.textListeners != null) {
            this.textListeners.clear();
        }
        if (this.videoListeners != null) {
            this.videoListeners.clear();
        }
        if (this.metadataListeners != null) {
            this.metadataListeners.clear();
        }
        if (this.mediaSourceListeners != null) {
            this.mediaSourceListeners.clear();
        }
        if (this.eventListeners != null) {
            this.eventListeners.clear();
        }
    }

    private boolean isReleased() {
        return this.released;
    }

    /**
     * Invoked through renderedFirstFrameCallback, which is given to the renderers factory. The
     * copy-on-write set iterates a snapshot, so a listener removing itself during the loop does
     * not throw.
     */
    private Unit notifyRenderedFirstFrame() {
        for (Function0<Unit> listener : this.renderedFirstFrameListeners) {
            listener.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Listeners come off the source and the player while both references are still valid. Only
     * then is q0 called and the reference dropped, so every getter takes its no-player branch
     * afterwards. The mediaSource field itself is kept.
     */
    private void releasePlayer() {
        if (this.mediaSource != null) {
            this.removeSourceListeners();
        }
        if (this.player != null) {
            this.unregisterListeners();
            this.player.q0();
            this.player = null;
        }
        this.renderersFactory = null;
    }

    /**
     * Mirror of registerListeners; it needs a non-null player, which releasePlayer checks before
     * calling it.
     */
    private void unregisterListeners() {
        for (AnalyticsListener listener : this.analyticsListeners) {
            this.player.r0(listener);
        }

        for (TextOutput listener : this.textListeners) {
            this.player.v0(listener);
        }

        for (p listener : this.videoListeners) {
            this.player.w0(listener);
        }

        for (MetadataOutput listener : this.metadataListeners) {
            this.player.t0(listener);
        }

        for (Player.EventListener listener : this.eventListeners) {
            this.player.s0(listener);
        }
    }

    private void removeSourceListeners() {
        for (MediaSourceEventListener listener : this.mediaSourceListeners) {
            this.mediaSource.removeEventListener(listener);
        }
    }

    /**
     * Listeners are attached before the cached surface, playback parameters, volume, play flag
     * and seek parameters are applied, so calls on the new player after this point reach them.
     */
    private void initializePlayer() {
        renderersFactory = new BitmovinRenderersFactory(
                this.context, this.metadataCallback, this.renderedFirstFrameCallback);

        // The track selector, load control and bandwidth meter given to the constructor are handed
        // to the builder before the player is obtained from it.
        e1.b_2 playerBuilder = this.dispatcher.createPlayerBuilder(this.context, renderersFactory);
        playerBuilder.y(this.trackSelector);
        playerBuilder.x(this.loadControl);
        playerBuilder.w(this.bandwidthMeter);
        playerBuilder.v(false);

        player = playerBuilder.u();

        registerListeners();

        // A cached Surface takes precedence. Each surface setter clears the other field, so
        // normally at most one of the two is set.
        if (surface != null) {
            player.E0(surface);
        } else if (surfaceHolder != null) {
            player.F0(surfaceHolder);
        }

        player.B0(this.playbackParameters);
        player.H0(this.volume);
        player.A0(this.playWhenReady);
        player.C0(this.seekParameters);
    }

    private void initListeners() {
        this.analyticsListeners = new CopyOnWriteArraySet<>();
        this.textListeners = new CopyOnWriteArraySet<>();
        this.videoListeners = new CopyOnWriteArraySet<>();
        this.metadataListeners = new CopyOnWriteArraySet<>();
        this.mediaSourceListeners = new CopyOnWriteArraySet<>();
        this.eventListeners = new CopyOnWriteArraySet<>();
        this.renderedFirstFrameListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Returns the loader's audio buffer start position. Long.MIN_VALUE + 1 is returned as a
     * sentinel when there is no provider or loader.
     */
    public long getMinBufferUs() {
        if (statsProvider == null) {
            return -9223372036854775807L;
        }
        TrackTypeCompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return -9223372036854775807L;
        }
        return compositeLoader.getAudioBufferStartPositionUs();
    }

    /**
     * Returns the loader's audio buffered position. With no loader it falls back to getPositionUs,
     * so the reported buffered position equals the playhead.
     */
    public long getBufferedUs() {
        if (statsProvider == null) {
            return getPositionUs();
        }
        TrackTypeCompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return getPositionUs();
        }
        return compositeLoader.getAudioBufferedPositionUs();
    }

    public long getPositionUs() {
        // Scales by 1000, e.g. 2500 becomes 2,500,000. Without a player, getPositionMs returns 0,
        // so the result is 0.
        return (player != null ? player.c0() : getPositionMs()) * 1000;
    }

    /**
     * Returns the video buffered position, whereas getBufferedUs returns the audio one; the
     * fallback is the same.
     */
    public long getMaxBufferUs() {
        if (statsProvider == null) {
            return getPositionUs();
        }
        TrackTypeCompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return getPositionUs();
        }
        return compositeLoader.getVideoBufferedPositionUs();
    }

    @Nullable
    public Object getCurrentManifest() {
        return player != null ? player.m() : null;
    }

    public long getPositionMs() {
        return player != null ? player.k() : 0;
    }

    public Timeline getCurrentTimeline() {
        return player != null ? player.e() : Timeline.EMPTY;
    }

    public int getPlaybackState() {
        return player != null ? player.c() : -1;
    }

    public long getContentPosition() {
        return player != null ? player.d0() : -9223372036854775807L;
    }

    public boolean getPlayWhenReady() {
        return player != null ? player.e0() : false;
    }

    public PlaybackParameters getPlaybackParameters() {
        // Without a player, the cached value is returned, so the last setPlaybackParameters call
        // stays visible.
        return player != null ? player.g0() : playbackParameters;
    }

    public int getRepeatMode() {
        // Fixed fallbacks apply when no player exists: 1 here, -1 for getPlaybackState and
        // getRendererType, and 0 for the audio session id.
        return player != null ? player.h0() : 1;
    }

    public int getAudioSessionId() {
        return player != null ? player.i0() : 0;
    }

    /**
     * Returns the loader's video buffer start position; the sentinel is the same as in
     * getMinBufferUs.
     */
    public long getBufferDurationUs() {
        if (statsProvider == null) {
            return -9223372036854775807L;
        }
        TrackTypeCompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return -9223372036854775807L;
        }
        return compositeLoader.getVideoBufferStartPositionUs();
    }

    /**
     * The flag is set first, so listener calls made during teardown are already rejected.
     * clearListeners runs after releasePlayer because unregistering iterates these sets.
     */
    public void release() {
        this.released = true;

        this.releasePlayer();
        this.clearListeners();
    }

    /**
     * Clears the cached flag before calling o() on the player; the flag is not forwarded with A0
     * here.
     */
    public void stop() {
        this.playWhenReady = false;
        if (player != null) {
            player.o();
        }
    }

    public void removeEventListener(Player.EventListener listener) {
        // Every guarded add/remove follows this pattern: it is ignored after release or for null,
        // the set is updated first so the change is kept, and the player is updated only if one
        // exists.
        if (!this.isReleased() && listener != null) {
            this.eventListeners.remove(listener);

            if (player != null) {
                player.s0(listener);
            }
        }
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        if (!this.isReleased() && listener != null) {
            this.analyticsListeners.remove(listener);

            if (player != null) {
                player.r0(listener);
            }
        }
    }

    /**
     * Does nothing without a player, and in that case the source is not cached. Old source
     * listeners are detached before the swap so they do not receive events from both sources. The
     * new source then gets all cached listeners before o0 passes it to the player.
     */
    public void setMediaSource(MediaSource mediaSource) {
        if (this.player != null) {
            if (this.mediaSource != null) {
                this.removeSourceListeners();
            }
            this.mediaSource = mediaSource;
            this.addSourceListeners();
            this.player.o0(this.mediaSource);
        }
    }

    public void removeTextListener(TextOutput listener) {
        if (!this.isReleased() && listener != null) {
            this.textListeners.remove(listener);

            if (player != null) {
                player.v0(listener);
            }
        }
    }

    public void seek(long position) {
        if (this.player != null) {
            this.player.n(position);
        }
    }

    public void removeMetadataListener(MetadataOutput listener) {
        if (!this.isReleased() && listener != null) {
            this.metadataListeners.remove(listener);

            if (player != null) {
                player.t0(listener);
            }
        }
    }

    public void setPlayWhenReady(boolean shouldPlay) {
        this.playWhenReady = shouldPlay;

        if (player != null) {
            player.A0(shouldPlay);
        }
    }

    public void removeMediaSourceListener(MediaSourceEventListener listener) {
        if (!this.isReleased() && listener != null) {
            this.mediaSourceListeners.remove(listener);

            if (mediaSource != null) {
                this.mediaSource.removeEventListener(listener);
            }
        }
    }

    public void setVolume(float volume) {
        // Clamps to 0..1, e.g. 1.5 gives 1.0 and -0.2 gives 0.0. NaN passes through, because
        // Math.max and Math.min return NaN for it.
        this.volume = Math.min(1.0f, Math.max(0.0f, volume));

        if (player != null) {
            player.H0(this.volume);
        }
    }

    public int getRendererType(int index) {
        if (player != null) {
            return player.j0(index);
        } else {
            return -1;
        }
    }

    public void removeRenderedFirstFrameListener(Function0<Unit> listener) {
        this.renderedFirstFrameListeners.remove(listener);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        this.playbackParameters = parameters;

        if (player != null) {
            player.B0(parameters);
        }
    }

    public void addEventListener(Player.EventListener listener) {
        if (!this.isReleased() && listener != null) {
            this.eventListeners.add(listener);

            if (player != null) {
                player.V(listener);
            }
        }
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        if (!this.isReleased() && listener != null) {
            this.analyticsListeners.add(listener);

            if (player != null) {
                player.U(listener);
            }
        }
    }

    public void addTextListener(TextOutput listener) {
        if (!this.isReleased() && listener != null) {
            this.textListeners.add(listener);

            if (player != null) {
                player.X(listener);
            }
        }
    }

    public void addMetadataListener(MetadataOutput listener) {
        if (!this.isReleased() && listener != null) {
            this.metadataListeners.add(listener);

            if (player != null) {
                player.W(listener);
            }
        }
    }

    public void addMediaSourceListener(MediaSourceEventListener listener) {
        if (!this.isReleased() && listener != null) {
            // Attached only to the current source; a source set later receives it through
            // addSourceListeners in setMediaSource.
            this.mediaSourceListeners.add(listener);

            if (mediaSource != null) {
                this.mediaSource.addEventListener(this.handler, listener);
            }
        }
    }

    /**
     * Unlike the other listener methods, this one and its remove counterpart have no released or
     * null check.
     */
    public void addRenderedFirstFrameListener(Function0<Unit> listener) {
        this.renderedFirstFrameListeners.add(listener);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        // Clears the cached Surface so only one output target stays cached.
        this.surfaceHolder = holder;
        surface = null;

        if (player != null) {
            player.F0(holder);
        }
    }

    public void setSurface(@Nullable Surface surface) {
        this.surface = surface;
        surfaceHolder = null;

        if (player != null) {
            player.E0(surface);
        }
    }

    public void setStatsProvider(CompositeLoaderFactory statsProvider) {
        this.statsProvider = statsProvider;
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;

        if (player == null) {
            return;
        }
        player.C0(this.seekParameters);
    }

    /**
     * Forwards timed metadata to every registered {@link MetadataListener}.
     *
     * @param metadata        Timed metadata.
     * @param streamTimeStamp Time stamp passed on with the metadata.
     */
    private Unit handleMetadata(Metadata metadata, Double streamTimeStamp) {
        // Only MetadataListener instances receive timed metadata; other MetadataOutput entries in
        // the same set are skipped here.
        for (MetadataOutput listener : this.metadataListeners) {
            if (listener instanceof MetadataListener) {
                ((MetadataListener) listener).onTimedMetadata(metadata, streamTimeStamp);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * A TimelineListener is accepted as a Player.EventListener, so it joins eventListeners and
     * follows the same released and null rules.
     */
    public void addTimelineListener(TimelineListener listener) {
        addEventListener(listener);
    }

    public void removeTimelineListener(TimelineListener listener) {
        removeEventListener(listener);
    }

    public int getRendererCount() {
        return player != null ? player.getRendererCount() : 0;
    }

    public int getCurrentWindowIndex() {
        return player != null ? player.getCurrentWindowIndex() : 0;
    }
}
