package com.bitmovin.player.playback;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.playback.mediasource.CompositeLoader;
import com.bitmovin.player.mediasource.CompositeLoaderFactory;
import com.bitmovin.player.metadata.MetadataListener;
import com.bitmovin.player.render.BitmovinRenderersFactory;
import com.bitmovin.player.util.CastContextHolder;
import com.bitmovin.player.util.TaskExecutor;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.d1;
import com.google.android.exoplayer2.e1;
import com.google.android.exoplayer2.g1;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.d_2;
import com.google.android.exoplayer2.source.a0;
import com.google.android.exoplayer2.source.c0;
import com.google.android.exoplayer2.text.k;
import com.google.android.exoplayer2.v0;
import com.google.android.exoplayer2.video.p;
import com.google.android.exoplayer2.w0;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.v;

/**
 * Wraps one e1 instance and keeps a copy of its settings and listeners, so that initializePlayer
 * can apply them all to the player it builds. Every player call is guarded by a null check.
 */
public class PlayerAdapter {
    private boolean released = false;
    private e1 player;
    private a0 mediaSource;
    @Nullable
    private Surface surface;
    @Nullable
    private SurfaceHolder surfaceHolder;
    private v0 playbackParameters;
    private Set<com.google.android.exoplayer2.j1.b_2> analyticsListeners;
    private Set<k> textListeners;
    private Set<p> videoListeners;
    private Set<d_2> metadataListeners;
    private Set<c0> mediaSourceListeners;
    private Set<w0.a> eventListeners;
    private Set<kotlin.b0.c.a<v>> renderedFirstFrameListeners;
    private CompositeLoaderFactory statsProvider;
    private d1 videoFrameRateStrategy;

    private float playbackSpeed;
    private boolean playWhenReady;
    private Context context;
    private BitmovinTrackSelector trackSelector;
    private BufferConfig loadControl;
    private Handler handler;
    private SlidingBandwidthMeter bandwidthMeter;
    private c1 renderersFactory;
    /**
     * Player builders come from this executor, and initializePlayer must not run before this field
     * is set. Field initializers run before the constructor body, so it is.
     */
    private final TaskExecutor dispatcher = CastContextHolder.getTaskExecutor();
    /**
     * Bound to this instance and handed to the renderers factory, so timed metadata from the
     * renderers reaches handleMetadata.
     */
    private kotlin.b0.c.p<? super Metadata, Double, v> metadataCallback = this::handleMetadata;
    private final kotlin.b0.c.a<v> renderedFirstFrameCallback = this::notifyRenderedFirstFrame;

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

        // Defaults are cached before initializePlayer runs, because it copies these fields onto
        // the new player.
        this.playbackParameters = v0.d;
        this.playbackSpeed = 1.0f;
        this.playWhenReady = false;
        this.videoFrameRateStrategy = d1.g;
        // The listener sets must exist first: initializePlayer iterates them through
        // registerListeners.
        initListeners();
        initializePlayer();
    }

    /**
     * Attaches every stored listener to the current player. Each loop here has a matching removal
     * in unregisterListeners.
     */
    private void registerListeners() {
        for (com.google.android.exoplayer2.j1.b_2 listener : this.analyticsListeners) {
            this.player.U(listener);
        }

        for (k listener : this.textListeners) {
            this.player.X(listener);
        }

        for (p listener : this.videoListeners) {
            this.player.Y(listener);
        }

        for (d_2 listener : this.metadataListeners) {
            this.player.W(listener);
        }

        for (w0.a listener : this.eventListeners) {
            this.player.V(listener);
        }
    }

    /**
     * Attaches stored listeners to the current media source on the adapter's handler. Callers must
     * ensure mediaSource is non-null.
     */
    private void addSourceListeners() {
        for (c0 listener : this.mediaSourceListeners) {
            this.mediaSource.addEventListener(this.handler, listener);
        }
    }

    /**
     * Each set is null-checked, so this is harmless even if initListeners has not run.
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
     * Iterates a copy-on-write set, so a listener may remove itself during the callback without
     * breaking the loop.
     */
    private v notifyRenderedFirstFrame() {
        for (kotlin.b0.c.a<v> listener : this.renderedFirstFrameListeners) {
            listener.invoke();
        }
        return v.a;
    }

    /**
     * Listeners are detached before q0() is called, while the player reference is still usable.
     */
    private void releasePlayer() {
        if (this.mediaSource != null) {
            this.removeSourceListeners();
        }
        if (this.player != null) {
            this.unregisterListeners();
            this.player.q0();
        }
        this.renderersFactory = null;
    }

    private void unregisterListeners() {
        for (com.google.android.exoplayer2.j1.b_2 listener : this.analyticsListeners) {
            this.player.r0(listener);
        }

        for (k listener : this.textListeners) {
            this.player.v0(listener);
        }

        for (p listener : this.videoListeners) {
            this.player.w0(listener);
        }

        for (d_2 listener : this.metadataListeners) {
            this.player.t0(listener);
        }

        for (w0.a listener : this.eventListeners) {
            this.player.s0(listener);
        }
    }

    private void removeSourceListeners() {
        for (c0 listener : this.mediaSourceListeners) {
            this.mediaSource.removeEventListener(listener);
        }
    }

    /**
     * Listeners are attached before the cached surface, parameters, speed, play flag and
     * frame-rate strategy are applied, so calls on the new player after this point reach them.
     */
    private void initializePlayer() {
        renderersFactory = new BitmovinRenderersFactory(
                this.context, this.metadataCallback, this.renderedFirstFrameCallback);

        e1.b_2 playerBuilder = this.dispatcher.createPlayerBuilder(this.context, renderersFactory);
        playerBuilder.y(this.trackSelector);
        playerBuilder.x(this.loadControl);
        playerBuilder.w(this.bandwidthMeter);
        playerBuilder.v(false);

        player = playerBuilder.u();

        registerListeners();

        // setSurface and setSurfaceHolder each clear the other, so at most one of these branches
        // applies.
        if (surface != null) {
            player.E0(surface);
        } else if (surfaceHolder != null) {
            player.F0(surfaceHolder);
        }

        player.B0(this.playbackParameters);
        player.H0(this.playbackSpeed);
        player.A0(this.playWhenReady);
        player.C0(this.videoFrameRateStrategy);
    }

    /**
     * Copy-on-write sets ignore duplicate adds, and iteration is unaffected by concurrent add or
     * remove.
     */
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
     * Returns the same sentinel as getContentPosition when no stats provider or composite loader
     * is available.
     */
    public long getMinBufferUs() {
        if (statsProvider == null) {
            return -9223372036854775807L;
        }
        CompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return -9223372036854775807L;
        }
        return compositeLoader.getAudioBufferStartPositionUs();
    }

    /**
     * Falls back to the current position, so with no loader stats the buffer reads as nothing
     * ahead of playback.
     */
    public long getBufferedUs() {
        if (statsProvider == null) {
            return getPositionUs();
        }
        CompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return getPositionUs();
        }
        return compositeLoader.getAudioBufferedPositionUs();
    }

    /**
     * Multiplies by 1000. For example, 1500 becomes 1,500,000. Without a player this is always 0,
     * because getPositionMs returns 0.
     */
    public long getPositionUs() {
        return (player != null ? player.c0() : getPositionMs()) * 1000;
    }

    public long getMaxBufferUs() {
        if (statsProvider == null) {
            return getPositionUs();
        }
        CompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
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

    public g1 getCurrentTimeline() {
        return player != null ? player.e() : g1.EMPTY;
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

    public v0 getPlaybackParameters() {
        return player != null ? player.g0() : playbackParameters;
    }

    public int getRepeatMode() {
        return player != null ? player.h0() : 1;
    }

    public int getAudioSessionId() {
        return player != null ? player.i0() : 0;
    }

    /**
     * Without loader stats, returns the sentinel. Otherwise returns the composite loader's video
     * buffer start position.
     */
    public long getBufferDurationUs() {
        if (statsProvider == null) {
            return -9223372036854775807L;
        }
        CompositeLoader compositeLoader = this.statsProvider.getCompositeLoader();
        if (compositeLoader == null) {
            return -9223372036854775807L;
        }
        return compositeLoader.getVideoBufferStartPositionUs();
    }

    /**
     * The flag is set first, so add and remove calls made during or after release are ignored.
     * Listeners are cleared only after releasePlayer has used the sets to detach them.
     */
    public void release() {
        this.released = true;

        this.releasePlayer();
        this.clearListeners();
    }

    /**
     * Clears the cached flag, so state reapplied to a player would not resume playback.
     */
    public void stop() {
        this.playWhenReady = false;
        if (player != null) {
            player.o();
        }
    }

    public void removeEventListener(w0.a listener) {
        if (!this.isReleased() && listener != null) {
            this.eventListeners.remove(listener);

            if (player != null) {
                player.s0(listener);
            }
        }
    }

    public void removeAnalyticsListener(com.google.android.exoplayer2.j1.b_2 listener) {
        if (!this.isReleased() && listener != null) {
            this.analyticsListeners.remove(listener);

            if (player != null) {
                player.r0(listener);
            }
        }
    }

    /**
     * Source listeners are attached before the source is handed to the player, so events raised
     * from that call reach them. Without a player, the call is ignored and the source is not
     * stored.
     */
    public void setMediaSource(a0 mediaSource) {
        if (this.player != null) {
            this.mediaSource = mediaSource;
            this.addSourceListeners();
            this.player.o0(this.mediaSource);
        }
    }

    public void removeTextListener(k listener) {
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

    public void removeMetadataListener(d_2 listener) {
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

    public void removeMediaSourceListener(c0 listener) {
        if (!this.isReleased() && listener != null) {
            this.mediaSourceListeners.remove(listener);

            if (mediaSource != null) {
                this.mediaSource.removeEventListener(listener);
            }
        }
    }

    public void setPlaybackSpeed(float speed) {
        // Clamps to the range 0 to 1. For example, 2.0 becomes 1.0 and -0.5 becomes 0.0. Math.max
        // and Math.min return NaN for a NaN argument, so NaN passes through.
        this.playbackSpeed = Math.min(1.0f, Math.max(0.0f, speed));

        if (player != null) {
            player.H0(this.playbackSpeed);
        }
    }

    public int getRendererType(int index) {
        if (player != null) {
            return player.j0(index);
        } else {
            return -1;
        }
    }

    /**
     * This and addRenderedFirstFrameListener skip the released and null checks used by the other
     * listener methods.
     */
    public void removeRenderedFirstFrameListener(kotlin.b0.c.a<v> listener) {
        this.renderedFirstFrameListeners.remove(listener);
    }

    public void setPlaybackParameters(v0 parameters) {
        this.playbackParameters = parameters;

        if (player != null) {
            player.B0(parameters);
        }
    }

    /**
     * The listener is stored even without a player, so registerListeners can attach it to one
     * built later.
     */
    public void addEventListener(w0.a listener) {
        if (!this.isReleased() && listener != null) {
            this.eventListeners.add(listener);

            if (player != null) {
                player.V(listener);
            }
        }
    }

    public void addAnalyticsListener(com.google.android.exoplayer2.j1.b_2 listener) {
        if (!this.isReleased() && listener != null) {
            this.analyticsListeners.add(listener);

            if (player != null) {
                player.U(listener);
            }
        }
    }

    public void addTextListener(k listener) {
        if (!this.isReleased() && listener != null) {
            this.textListeners.add(listener);

            if (player != null) {
                player.X(listener);
            }
        }
    }

    public void addMetadataListener(d_2 listener) {
        if (!this.isReleased() && listener != null) {
            this.metadataListeners.add(listener);

            if (player != null) {
                player.W(listener);
            }
        }
    }

    /**
     * The listener is stored even before a source exists; setMediaSource attaches it later.
     */
    public void addMediaSourceListener(c0 listener) {
        if (!this.isReleased() && listener != null) {
            this.mediaSourceListeners.add(listener);

            if (mediaSource != null) {
                this.mediaSource.addEventListener(this.handler, listener);
            }
        }
    }

    public void addRenderedFirstFrameListener(kotlin.b0.c.a<v> listener) {
        this.renderedFirstFrameListeners.add(listener);
    }

    /**
     * Clears the surface, so only the most recent target is kept.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        surface = null;

        if (player != null) {
            player.F0(holder);
        }
    }

    /**
     * Clears the holder. Passing null is allowed and is forwarded to the player.
     */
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

    public void setVideoFrameRateStrategy(d1 videoFrameRateStrategy) {
        this.videoFrameRateStrategy = videoFrameRateStrategy;

        if (player == null) {
            return;
        }
        player.C0(this.videoFrameRateStrategy);
    }

    /**
     * Forwards timed metadata to every registered {@link MetadataListener}.
     *
     * @param metadata        Timed metadata.
     * @param streamTimeStamp Time stamp passed on with the metadata.
     */
    private v handleMetadata(Metadata metadata, Double streamTimeStamp) {
        // Only listeners that are also MetadataListener receive the timed metadata; other
        // listeners in the set are skipped.
        for (d_2 listener : this.metadataListeners) {
            if (listener instanceof MetadataListener) {
                ((MetadataListener) listener).onTimedMetadata(metadata, streamTimeStamp);
            }
        }
        return v.a;
    }
}
