/*
 * Controls forward and backward buffering of the local player through a load-control object, and
 * reports buffer levels from the player adapter and the time service. start() applies the current
 * configuration, either fixed low-latency live values or the buffer and adaptation settings, then
 * registers listeners for source load, source unload, play and configuration updates. The loaded
 * flag, set on source load and cleared on unload, gates the reported lengths and preload().
 * preloadEnabled holds the configured preload choice, which is pushed to the load control when a
 * source loads, while a play event enables loading regardless.
 */
package com.bitmovin.player.buffer;

import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.config.AdaptationConfiguration;
import com.bitmovin.player.config.Configuration;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.buffer.BufferConfiguration;
import com.bitmovin.player.config.buffer.BufferMediaTypeConfiguration;
import com.bitmovin.player.config.live.LiveConfiguration;
import com.bitmovin.player.model.MediaType;
import com.bitmovin.player.model.buffer.BufferLevel;
import com.bitmovin.player.model.buffer.BufferType;
import com.bitmovin.player.playback.BufferConfig;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.util.helpers.Util;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Reflection;

public final class DefaultBufferController extends AbstractStartable implements BufferController {
  private final EventEmitter eventEmitter;
  private final ConfigService configService;
  private final TimeService timeService;
  private final PlayerAdapter exoPlayer;
  private final BufferConfig loadControl;
  /**
   * True between a handled source load and unload; while false every length is 0.0 and preload()
   * does nothing.
   */
  private boolean loaded;
  /**
   * Starts true and is overwritten by configuration; it reaches the load control only in
   * applyConfiguration and onSourceLoad.
   */
  private boolean preloadEnabled;

  public DefaultBufferController(
      final EventEmitter eventEmitter,
      final ConfigService configService,
      final TimeService timeService,
      final PlayerAdapter exoPlayer,
      final BufferConfig loadControl
  ) {
    this.eventEmitter = eventEmitter;
    this.configService = configService;
    this.timeService = timeService;
    this.exoPlayer = exoPlayer;
    this.loadControl = loadControl;
    preloadEnabled = true;
  }

  /**
   * Forward length is buffered position minus current time in seconds; Long.MIN_VALUE marks a
   * buffer reaching the end, so the duration is used instead. Example: a position that
   * Util.microsToSeconds turns into 30 s, with current time 12 s, gives 18 s.
   */
  private double getForwardBufferLength(long bufferedPositionUs) {
    if (!loaded) {
      return 0.0;
    }
    TimeService ts = timeService;
    if (ts == null) return 0.0;

    double bufferedTime = bufferedPositionUs == Long.MIN_VALUE
        ? ts.getDuration()
        : Util.microsToSeconds(bufferedPositionUs);
    double currentTime = ts.getCurrentTime();

    return bufferedTime - currentTime;
  }

  /**
   * Backward length is current time minus the buffered position, e.g. current time 40 s and a
   * position converted to 25 s give 15 s.
   */
  private double getBackwardBufferLength(long bufferedPositionUs) {
    if (!loaded) {
      return 0.0;
    }
    TimeService ts = timeService;
    if (ts == null) return 0.0;

    // Unset time value
    if (bufferedPositionUs == -9223372036854775807L) {
      return 0.0;
    }
    double bufferedTime = Util.microsToSeconds(bufferedPositionUs);
    double currentTime = ts.getCurrentTime();

    return currentTime - bufferedTime;
  }
  
  /**
   * @return Instance of [BufferLevel] configured with given [BufferType] and [MediaType]
   */
  @Override
  public BufferLevel getLevel(BufferType type, MediaType media) {
    BufferLevel kotlin;
    switch (type) {
      case FORWARD_DURATION:
        kotlin = createForwardBufferLevel(media);
        break;
      case BACKWARD_DURATION:
        kotlin = createBackwardBufferLevel(media);
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return kotlin;
  }

  /**
   * Pairs the current forward length with the load control's maximum buffer duration, whatever
   * setTargetLevel or the live values last set it to.
   */
  private BufferLevel createForwardBufferLevel(MediaType media) {
    double length;
    switch (media) {
      case VIDEO:
        length = getVideoBufferLength();
        break;
      case AUDIO:
        length = getAudioBufferLength();
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    double maxDuration = this.loadControl.getMaxBufferDuration();

    return new BufferLevel(length, maxDuration, media, BufferType.FORWARD_DURATION);
  }

  private BufferLevel createBackwardBufferLevel(MediaType media) {
    double length;
    switch (media) {
      case VIDEO:
        // Video and audio read different adapter values as the start of the back buffer, and both
        // pass through the same loaded and unset checks.
        length = getBackwardBufferLength(exoPlayer.getBufferDurationUs());
        break;
      case AUDIO:
        length = getBackwardBufferLength(exoPlayer.getMinBufferUs());
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    double maxDuration = this.loadControl.getBackBufferDuration();

    return new BufferLevel(length, maxDuration, media, BufferType.BACKWARD_DURATION);
  }

  @Override
  public double getVideoBufferLength() {
    // Video and audio forward lengths likewise read different adapter values, getMaxBufferUs and
    // getBufferedUs, through the same subtraction.
    return getForwardBufferLength(exoPlayer.getMaxBufferUs());
  }

  @Override
  public double getAudioBufferLength() {
    return getForwardBufferLength(exoPlayer.getBufferedUs());
  }

  @Override
  public void setTargetLevel(final BufferType type, final double target) {
    // Negative targets are ignored for both types, while a zero target is ignored only for forward
    // duration, so a backward target of 0.0 is accepted; types without a case change nothing.
    if (target < 0) return;

    switch (type) {
      case FORWARD_DURATION: {
        if (target <= 0.0) return;
        // Min and max get the same value, e.g. both 50 s, and reset(false) follows, unlike the
        // reset(true) used for live values.
        loadControl.setMaxBuffer(target);
        loadControl.setMinBuffer(target);
        loadControl.reset(false);
        break;
      }
      case BACKWARD_DURATION: {
        loadControl.setBackBufferDuration(target);
      }
    }
  }

  @Override
  public void preload() {
    // Without a loaded source nothing is enabled; onSourceLoad later applies preloadEnabled
    // instead.
    if (!loaded) {
      return;
    }

    loadControl.setLoadingEnabled(true);
  }
  
  private boolean isLowLatencyEnabled() {
    LiveConfiguration lc = configService.getPlayerConfiguration().getLiveConfiguration();
    // Low latency counts as enabled when the live configuration exists and holds a non-null
    // low-latency configuration; its values are not read.
    return (lc == null ? null : lc.getLowLatencyConfiguration()) != null;
  }

  private void applyConfiguration() {
    // Live values replace the buffer configuration, and preloadEnabled and the loading flag stay
    // as they were.
    if (isLowLatencyEnabled()) {
      applyLiveBufferDefaults();
    } else {
      BufferConfiguration bc = configService.getPlayerConfiguration().getBufferConfiguration();
      applyBufferConfiguration(bc);

      AdaptationConfiguration ac = configService.getPlayerConfiguration().getAdaptationConfiguration();
      // A missing adaptation configuration falls back to the companion's default preload; the
      // value is pushed to the load control now and kept for later source loads.
      boolean preload = ac != null
          ? ac.getPreload()
          : AdaptationConfiguration.Companion.getDEFAULT_PRELOAD();
      
      this.loadControl.setLoadingEnabled(preload);
      preloadEnabled = preload;
    }
  }

  private void applyLiveBufferDefaults() {
    // Fixed live values: min and max both 10 s, and both playback thresholds 0 s.
    loadControl.setMinBuffer(10.0);
    loadControl.setMaxBuffer(10.0);
    loadControl.setBufferForPlayback(0.0);
    loadControl.setBufferForPlaybackAfterRebuffer(0.0);
    loadControl.reset(true);
  }

  private final void onSourceLoad(SourceLoadEvent event) {
    if (!isRunning()) return;
    // Setting loaded first lets the length getters and preload() work for the new source; loading
    // is enabled only if preload is configured.
    loaded = true;
    loadControl.setLoadingEnabled(preloadEnabled);
  }

  private final void onSourceUnloaded(SourceUnloadedEvent event) {
    if (!isRunning()) return;
    loaded = false;
  }

  private final void onPlay(PlayEvent event) {
    if (!isRunning()) return;
    // Play enables loading whenever a source is loaded, regardless of preloadEnabled.
    preload();
  }

  private final void onConfigurationUpdated(ConfigurationUpdatedEvent event) {
    if (!isRunning()) return;
    Configuration cfg = event.getConfiguration();
    
    // Low latency is judged from configService, not from the configuration carried by the event.
    if (isLowLatencyEnabled()) {
      applyLiveBufferDefaults();
    } else {
      BufferConfiguration bc;

      if (cfg instanceof PlayerConfiguration) {
        PlayerConfiguration pc = (PlayerConfiguration) cfg;
        AdaptationConfiguration ac = pc.getAdaptationConfiguration();

        if (ac != null) {
          // A PlayerConfiguration without adaptation settings keeps the current preloadEnabled.
          preloadEnabled = ac.getPreload();
        }

        bc = pc.getBufferConfiguration();
      } else if (cfg instanceof BufferConfiguration) {
        bc = (BufferConfiguration) cfg;
      } else if (cfg instanceof AdaptationConfiguration) {
        AdaptationConfiguration ac = (AdaptationConfiguration) cfg;
        // Only the stored flag changes; the load control sees it at the next source load.
        preloadEnabled = ac.getPreload();
        return;
      } else return;

      applyBufferConfiguration(bc);
    }
  }

  private void applyBufferConfiguration(BufferConfiguration bc) {
    // Playback thresholds are set to 2.5 s and 5.0 s on each call, replacing the zero live values.
    this.loadControl.setBufferForPlayback(2.5);
    this.loadControl.setBufferForPlaybackAfterRebuffer(5.0);
    BufferMediaTypeConfiguration audioAndVideo = bc != null ? bc.getAudioAndVideo() : null;
    Double forwardDuration = audioAndVideo != null ? audioAndVideo.getForwardDuration() : null;
    // Going through setTargetLevel means a missing forward duration gives 50.0, while a configured
    // 0.0 or negative value is dropped and leaves the previous min and max; e.g. 30.0 sets both to
    // 30.
    this.setTargetLevel(
        BufferType.FORWARD_DURATION,
        forwardDuration != null ? forwardDuration : 50.0);
  }

  @Override
  public void start() {
    // Configuration is applied before any listener is registered and before super.start(); the
    // handlers ignore events whenever isRunning() is false.
    applyConfiguration();
    this.eventEmitter.addEventListener(
        Reflection.getOrCreateKotlinClass(SourceLoadEvent.class),
        new SourceLoadListener(this)
    );
    this.eventEmitter.addEventListener(
        Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class),
        new SourceUnloadedListener(this)
    );
    this.eventEmitter.addEventListener(
        Reflection.getOrCreateKotlinClass(PlayEvent.class),
        new PlayListener(this)
    );
    this.eventEmitter.addEventListener(
        Reflection.getOrCreateKotlinClass(ConfigurationUpdatedEvent.class),
        new ConfigurationListener(this)
    );
    super.start();
  }

  @Override
  public void stop() {
    // super.stop() runs before removal, and removal passes new adapter instances carrying the same
    // receiver, name and signature as those registered in start().
    super.stop();
    this.eventEmitter.removeEventListener(
        new SourceLoadListener(this)
    );
    this.eventEmitter.removeEventListener(
        new SourceUnloadedListener(this)
    );
    this.eventEmitter.removeEventListener(
        new PlayListener(this)
    );
    this.eventEmitter.removeEventListener(
        new ConfigurationListener(this)
    );
  }

  /**
   * Adapter for onSourceLoad
   */
  private final static class SourceLoadListener
  extends FunctionReferenceImpl
  implements Function1 {
    SourceLoadListener(DefaultBufferController receiver) {
      super(1, receiver, DefaultBufferController.class, "onSourceLoad",
          "onSourceLoad(Lcom/bitmovin/player/api/event/data/SourceLoadEvent;)V", 0);
    }

    @Override
    public Object invoke(Object p1Object) {
      // The untyped argument is cast to SourceLoadEvent, so any other object passed here throws
      // ClassCastException; Unit is returned because Function1 needs a result.
      SourceLoadEvent p1 = (SourceLoadEvent) p1Object;
      dispatchSourceLoad(
          (DefaultBufferController) this.receiver,
          p1
      );
      return Unit.INSTANCE;
    }
  }

  /**
   * Static bridge through which the nested adapter reaches the private handler on its receiver;
   * the other dispatch methods follow the same pattern.
   */
  private static void dispatchSourceLoad(
      DefaultBufferController dbc,
      SourceLoadEvent sle) {
    dbc.onSourceLoad(sle);
  }
  
  /**
   * Adapter for onSourceUnloaded
   */
  private final static class SourceUnloadedListener
  extends FunctionReferenceImpl
  implements Function1 {
    SourceUnloadedListener(DefaultBufferController receiver) {
      super(1, receiver, DefaultBufferController.class, "onSourceUnloaded",
          "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
    }

    @Override
    public Object invoke(Object p1Object) {
      // Same cast-and-dispatch as the source-load adapter, for SourceUnloadedEvent.
      SourceUnloadedEvent p1 = (SourceUnloadedEvent) p1Object;
      dispatchSourceUnloaded(
          (DefaultBufferController) this.receiver,
          p1
      );
      return Unit.INSTANCE;
    }
  }

  private static void dispatchSourceUnloaded(
      DefaultBufferController dbc,
      SourceUnloadedEvent sue) {
    dbc.onSourceUnloaded(sue);
  }
  
  /**
   * Adapter for onPlay
   */
  private final static class PlayListener
  extends FunctionReferenceImpl
  implements Function1 {
    PlayListener(DefaultBufferController receiver) {
      super(1, receiver, DefaultBufferController.class, "onPlay",
          "onPlay(Lcom/bitmovin/player/api/event/data/PlayEvent;)V", 0);
    }

    @Override
    public Object invoke(Object p1Object) {
      // Cast to PlayEvent before dispatch; each play event leads to preload().
      PlayEvent p1 = (PlayEvent) p1Object;
      dispatchPlay(
          (DefaultBufferController) this.receiver,
          p1
      );
      return Unit.INSTANCE;
    }
  }

  private static void dispatchPlay(
      DefaultBufferController dbc,
      PlayEvent pe) {
    dbc.onPlay(pe);
  }
  
  /**
   * Adapter for onConfigurationUpdated
   */
  private final static class ConfigurationListener
  extends FunctionReferenceImpl
  implements Function1 {
    ConfigurationListener(DefaultBufferController receiver) {
      super(1, receiver, DefaultBufferController.class, "onConfigurationUpdated",
          "onConfigurationUpdated(Lcom/bitmovin/player/api/event/data/ConfigurationUpdatedEvent;)V", 0);
    }

    @Override
    public Object invoke(Object p1Object) {
      // Cast to ConfigurationUpdatedEvent; the handler then branches on the runtime type of the
      // configuration it carries.
      ConfigurationUpdatedEvent p1 = (ConfigurationUpdatedEvent) p1Object;
      dispatchConfigurationUpdated(
          (DefaultBufferController) this.receiver,
          p1
      );
      return Unit.INSTANCE;
    }
  }
  
  private static void dispatchConfigurationUpdated(
      DefaultBufferController dbc,
      ConfigurationUpdatedEvent cue) {
    // Runs the update, which re-reads the low-latency setting from configService before looking at
    // the event.
    dbc.onConfigurationUpdated(cue);
  }
}
