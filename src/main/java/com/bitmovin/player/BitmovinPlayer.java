package com.bitmovin.player;

import android.content.Context;

import com.bitmovin.player.analytics.EventSourceMarker;
import com.bitmovin.player.metadata.hls.MetadataSink;
import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.cast.BitmovinCastManager;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceLoadedEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.di.KoinModules;
import com.bitmovin.player.di.PlayerModuleKt;
import com.bitmovin.player.lifecycle.Startable;
import com.bitmovin.player.mediasource.CompositeLoaderFactory;
import com.bitmovin.player.model.MediaType;
import com.bitmovin.player.model.buffer.BufferType;
import com.bitmovin.player.service.config.ConfigServiceImpl;
import com.bitmovin.player.service.license.AnalyticsReporter;
import com.bitmovin.player.service.time.TimeService;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * The player the app drives: a facade over one player's services, which the player module builds
 * in the player's own Koin application. Setting up hands the configuration to the config service,
 * builds the source's media source and gives it to the engine, then announces SourceLoad, on which
 * the engine, the buffer controller, the ad manager and the licence check act. A player error
 * unloads the source. While a cast session runs, the transport and the time go to the cast device.
 */
public class BitmovinPlayer implements com.bitmovin.player.api.PlayerAPI {
    private final KoinApplication koinApplication;
    private final PlayerConfig services;
    private final Function1<ErrorEvent, Unit> onError = event -> {
        unload();
        return Unit.INSTANCE;
    };
    private final PlayerCore core;
    private final Object licenceCheck;
    private final Object licenceCache;
    private SourceItem source;

    BitmovinPlayer(Context context) {
        this(context, true);
    }

    /**
     * The ad player (appPlayer false) plays only within the ad breaks of a player whose own
     * licence is checked, so it asks for no licence of its own and does not cast. The app's player
     * casts once cast is initialised (BitmovinCastManager).
     */
    BitmovinPlayer(Context context, boolean appPlayer) {
        koinApplication = createKoinApplication(context, appPlayer && BitmovinCastManager.isInitialized());
        services = (PlayerConfig) koinApplication.getKoin().get(Reflection.getOrCreateKotlinClass(PlayerConfig.class), null, null);
        // The HLS metadata handler listens from the start; nothing else asks for it.
        koinApplication.getKoin().get(Reflection.getOrCreateKotlinClass(MetadataSink.class), null, null);
        core = appPlayer && BitmovinCastManager.isInitialized() ? (PlayerCore) koinApplication.getKoin().get(Reflection.getOrCreateKotlinClass(PlayerCore.class), null, null) : null;
        // The licence check and the licence cache listen from the start; nothing else asks for them.
        licenceCheck = appPlayer ? koinApplication.getKoin().get(Reflection.getOrCreateKotlinClass(AnalyticsReporter.class), null, null) : null;
        licenceCache = appPlayer ? koinApplication.getKoin().get(Reflection.getOrCreateKotlinClass(EventSourceMarker.class), null, null) : null;
        services.getEventEmitter().addKotlinEventListener(Reflection.getOrCreateKotlinClass(ErrorEvent.class), onError);
    }

    PlayerConfig services() {
        return services;
    }

    /**
     * Takes the configuration and loads its source, replacing any source loaded before. A source
     * that cannot be built is reported as error 1020.
     */
    public void setup(PlayerConfiguration configuration) {
        unload();
        ((ConfigServiceImpl) services.getConfigService()).setPlayerConfiguration(configuration);
        SourceItem item = configuration.getSourceItem();
        if (item == null) {
            return;
        }
        if (loadSource(services, item)) {
            source = item;
        }
    }

    /**
     * The player's own Koin application: the application context and the player module, with the
     * cast module of the initialised receiver version when the player casts.
     */
    static KoinApplication createKoinApplication(Context context, boolean withCast) {
        return KoinModules.createKoinApplication(app -> {
            KoinExtKt.androidContext(app, context.getApplicationContext());
            app.modules(withCast ? Arrays.asList(PlayerModuleKt.createPlayerModule(),
                    KoinModules.createCastModules().getModuleFor(BitmovinCastManager.getInstance().getGoogleCastReceiverVersion()))
                    : Collections.singletonList(PlayerModuleKt.createPlayerModule()));
            return Unit.INSTANCE;
        });
    }

    /**
     * While a cast session runs, the cast device plays; otherwise this device does.
     */
    private RemotePlayer engine() {
        return casting() ? core.getRemotePlayer() : services.getRemotePlayer();
    }

    private TimeService time() {
        return casting() ? core.getTimeService() : services.getTimeService();
    }

    private boolean casting() {
        return core != null && core.getCastEventEmitter().isConnected();
    }

    /**
     * Builds the item's media source, gives it to the engine and announces the load; a source
     * that cannot be built is reported as error 1020 and gives false.
     */
    static boolean loadSource(PlayerConfig services, SourceItem item) {
        CompositeLoaderFactory loaders = new CompositeLoaderFactory(false);
        try {
            services.getPlayerAdapter().setStatsProvider(loaders);
            services.getPlayerAdapter().setMediaSource(services.getMediaSourceFactory().createMediaSource(item, services.getBandwidthMeter(), loaders));
        } catch (Exception e) {
            services.getDeficiencyService().reportError(1020, e);
            return false;
        }
        services.getEventEmitter().emit(new SourceLoadEvent(item));
        services.getEventEmitter().emit(new SourceLoadedEvent(item));
        return true;
    }

    public PlayerConfiguration getConfig() {
        return services.getConfigService().getPlayerConfiguration();
    }

    public void play() {
        engine().play();
    }

    public void pause() {
        engine().pause();
    }

    public void seek(double time) {
        engine().seek(time);
    }

    public void seek(float time) {
        seek((double) time);
    }

    public double getCurrentTime() {
        return time().getCurrentTime();
    }

    public double getDuration() {
        return time().getDuration();
    }

    public boolean isPlaying() {
        return engine().isPlaying();
    }

    public boolean isPaused() {
        return engine().isPaused();
    }

    public double getAudioBufferLength() {
        return services.getBufferApi().getLevel(BufferType.FORWARD_DURATION, MediaType.AUDIO).getLevel();
    }

    public double getVideoBufferLength() {
        return services.getBufferApi().getLevel(BufferType.FORWARD_DURATION, MediaType.VIDEO).getLevel();
    }

    public int getVolume() {
        return engine().getVolume();
    }

    public void setVolume(int volume) {
        engine().setVolume(volume);
    }

    public boolean isMuted() {
        return engine().isMuted();
    }

    public void mute() {
        engine().mute();
    }

    public void unmute() {
        engine().unmute();
    }

    public AudioTrack[] getAvailableAudio() {
        return services.getAudioProvider().getAvailableAudio();
    }

    public AudioTrack getAudio() {
        return services.getAudioProvider().getAudio();
    }

    public void setAudio(String trackId) {
        services.getAudioProvider().setAudio(trackId);
    }

    /**
     * Stops the engine and drops the loaded source.
     */
    public void unload() {
        if (source == null) {
            return;
        }
        source = null;
        services.getPlayerAdapter().stop();
        services.getEventEmitter().emit(new SourceUnloadedEvent());
    }

    /**
     * Unloads, stops the player's services and releases the engine; the player is not used
     * afterwards.
     */
    public void destroy() {
        unload();
        for (Object service : new Object[]{licenceCheck, licenceCache, core != null ? core.getPlayerService() : null, services.getRemotePlayer(), services.getTimeService(), services.getAudioProvider(),
                services.getBufferController(), services.getAdPlayerController(), services.getConfigService(),
                services.getDeficiencyService(), services.getEventEmitter()}) {
            if (service instanceof Startable && ((Startable) service).isRunning()) {
                ((Startable) service).stop();
            }
        }
        services.getPlayerAdapter().release();
        koinApplication.close();
    }

    public void addEventListener(EventListener<?> listener) {
        services.getEventEmitter().addEventListener(listener);
    }

    public void removeEventListener(EventListener<?> listener) {
        services.getEventEmitter().removeEventListener(listener);
    }
}
