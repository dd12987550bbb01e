/*
 * Bridges an ExoPlayer-backed PlayerAdapter to the player's event system. It keeps its own
 * playback flags and turns ExoPlayer callbacks into the player's events. State changes, timeline
 * changes, seeks, errors and video analytics arrive through two listener objects built in the
 * constructor. Source load, unload, configuration and DVR events arrive through function objects
 * registered on the EventEmitter in start(). Commands such as play, seek and timeShift reach the
 * adapter only once a source is loaded, and only for the matching live or on-demand kind of
 * stream. Every callback handler returns early while the engine is not running, so each one needs
 * start() first.
 */
package com.bitmovin.player.cast.remote;

import android.media.MediaCodec;
import android.view.Surface;

import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent;
import com.bitmovin.player.api.event.data.DroppedVideoFramesEvent;
import com.bitmovin.player.api.event.data.DvrWindowExceededEvent;
import com.bitmovin.player.api.event.data.MutedEvent;
import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.ReadyEvent;
import com.bitmovin.player.api.event.data.RenderFirstFrameEvent;
import com.bitmovin.player.api.event.data.SeekEvent;
import com.bitmovin.player.api.event.data.SeekedEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.api.event.data.StallEndedEvent;
import com.bitmovin.player.api.event.data.StallStartedEvent;
import com.bitmovin.player.api.event.data.TimeShiftEvent;
import com.bitmovin.player.api.event.data.TimeShiftedEvent;
import com.bitmovin.player.api.event.data.UnmutedEvent;
import com.bitmovin.player.api.event.data.VideoSizeChangedEvent;
import com.bitmovin.player.api.event.listener.OnPausedListener;
import com.bitmovin.player.api.event.listener.OnPlayListener;
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener;
import com.bitmovin.player.api.event.listener.OnPlayingListener;
import com.bitmovin.player.api.event.listener.OnReadyListener;
import com.bitmovin.player.api.event.listener.OnStallEndedListener;
import com.bitmovin.player.api.event.listener.OnStallStartedListener;
import com.bitmovin.player.config.PlaybackConfiguration;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.SeekMode;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.event.PlayerEventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.lifecycle.TimeKt;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.events.EventQueue;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.util.TimeUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class PlayerEngine extends AbstractStartable implements RemotePlayer {

   /**
    * Receives ExoPlayer player callbacks; attached to the adapter in start() and detached in
    * stop().
    */
   private final Player.EventListener playerListener;
   /**
    * Receives ExoPlayer analytics callbacks for video size, dropped frames and the first rendered
    * frame.
    */
   private final AnalyticsListener videoListener;
   private final EventEmitter eventEmitter;
   private final ConfigService configService;
   private final DeficiencyService deficiencyService;
   private final TimeService timeService;
   private final PlayerAdapter exoPlayer;
   /**
    * Speed requested through setPlaybackSpeed, starting at 1.0; kept even while exoPlaybackSpeed
    * overrides it, so onPlaybackSpeedChanged(0) can restore it.
    */
   private float playbackSpeed;
   /**
    * Volume in the range 0..100, kept unchanged while muted so unmute can restore it.
    */
   private int volume;
   /**
    * Gate for the command methods; set by onSourceLoad and cleared by onSourceUnloaded, never
    * touched by resetState.
    */
   private boolean sourceLoaded;
   private boolean muted;
   private boolean paused;
   private boolean playing;
   private boolean stalled;
   private boolean ended;
   /**
    * Last ExoPlayer playback state handled by onPlayerStateChanged, or 0 after resetState, meaning
    * none seen yet; new states are compared against it to detect transitions.
    */
   private int playerState;
   /**
    * After a timeline change at most one of the two manifests is non-null, and isLive reads
    * whichever is set.
    */
   private DashManifest currentDashManifest;
   private HlsManifest currentHlsManifest;
   /**
    * Limits PlayingEvent to once per stretch in the ready state (3); cleared whenever a state
    * other than 3 arrives.
    */
   private boolean playingNotified;
   /**
    * Limits ReadyEvent to once per source; cleared by resetState.
    */
   private boolean readyNotified;
   private int droppedFrames;
   /**
    * Makes the start offset a one-shot per source; cleared by resetState.
    */
   private boolean startOffsetApplied;
   /**
    * True between a seek or time shift that emitted its start event and the next onSeekProcessed,
    * which then emits the matching end event.
    */
   private boolean seeking;
   /**
    * Set when the DVR window is exceeded and cleared by any time shift that reaches the adapter.
    */
   private boolean dvrWindowExceeded;
   /**
    * Speed from onPlaybackSpeedChanged; 0 means no override, so setPlaybackSpeed applies directly.
    */
   private float exoPlaybackSpeed;

   public PlayerEngine(EventEmitter eventEmitter, ConfigService configService, DeficiencyService deficiencyService, TimeService timeService, PlayerAdapter exoPlayer) {
      super();
      this.eventEmitter = eventEmitter;
      this.configService = configService;
      this.deficiencyService = deficiencyService;
      this.timeService = timeService;
      this.exoPlayer = exoPlayer;
      this.playbackSpeed = 1.0F;
      this.volume = 100;
      this.playerListener = new Player.EventListener() {
         @Override
         public void onTimelineChanged(Timeline timeline, int reason) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else {
               // The new manifest replaces the other kind, so isLive never reads a stale manifest
               // from the previous source.
               Object temp = PlayerEngine.getExoPlayer(PlayerEngine.this).getCurrentManifest();
               if (temp instanceof DashManifest) {
                  PlayerEngine.setHlsManifest(PlayerEngine.this, (HlsManifest)null);
                  PlayerEngine.setDashManifest(PlayerEngine.this, (DashManifest)temp);
               } else if (temp instanceof HlsManifest) {
                  PlayerEngine.setDashManifest(PlayerEngine.this, (DashManifest)null);
                  PlayerEngine.setHlsManifest(PlayerEngine.this, (HlsManifest)temp);
               }

               // isPaused is passed as checkLive, so a paused live stream defers its start offset
               // to play(), which applies it with checkLive false.
               PlayerEngine.forwardStartOffset(PlayerEngine.this, PlayerEngine.this.isPaused());
            }
         }

         @Override
         public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else {
               PlayerEngine.forwardPlayerStateChanged(PlayerEngine.this, playWhenReady, playbackState);
            }
         }

         @Override
         public void onPlayerError(ExoPlaybackException error) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else if (!PlayerEngine.getDeficiencyService(PlayerEngine.this).isRunning()) {
               return;
            } else {
               // Type 0 is a source error and type 1 a renderer error in ExoPlaybackException; any
               // other type is not reported.
               switch(error.type) {
               case 0:
                  PlayerEngine.getDeficiencyService(PlayerEngine.this).reportError(1020, error.getSourceException());
                  break;
               case 1:
                  // Renderer errors are reported only when their root cause is a
                  // MediaCodec.CryptoException; other renderer failures return without a report.
                  Throwable cryptoException = ExceptionClassifier.getRootCause(error.getRendererException());
                  if (!(cryptoException instanceof MediaCodec.CryptoException)) {
                     cryptoException = null;
                  }

                  MediaCodec.CryptoException cause = (MediaCodec.CryptoException)cryptoException;
                  if (cause == null) {
                     return;
                  }

                  int errorCode;
                  // A crypto error code of 2 is reported as 4004; any other code is reported as
                  // 4000.
                  if (cause.getErrorCode() != 2) {
                     errorCode = 4000;
                  } else {
                     errorCode = 4004;
                  }

                  PlayerEngine.getDeficiencyService(PlayerEngine.this).reportError(errorCode, cause, cause.getMessage());
               }

            }
         }

         @Override
         public void onSeekProcessed() {
            // Only seeks that set the seeking flag end here, so silent seeks such as the start
            // offset or a replay emit no end event.
            if (PlayerEngine.this.isRunning() && PlayerEngine.isSeeking(PlayerEngine.this)) {
               PlayerEngine.setSeeking(PlayerEngine.this, false);
               // Live streams get TimeShiftedEvent to pair with the TimeShiftEvent from
               // timeShiftWithFlag; on-demand streams get SeekedEvent to pair with SeekEvent.
               if (PlayerEngine.this.isLive()) {
                  PlayerEngine.getEventEmitter(PlayerEngine.this).emit(new TimeShiftedEvent());
               } else {
                  PlayerEngine.getEventEmitter(PlayerEngine.this).emit(new SeekedEvent());
               }

            }
         }
      };
      this.videoListener = new AnalyticsListener() {
         @Override
         public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else {
               float aspectRatio;
               // A zero height would divide by zero, so the ratio falls back to 1.0.
               if (height == 0) {
                  aspectRatio = 1.0F;
               } else {
                  // Width is scaled by the pixel aspect ratio, e.g. 1440x1080 with ratio 1.333
                  // gives about 1.78, the same as 1920x1080 with ratio 1.0.
                  aspectRatio = (float)width * pixelWidthHeightRatio / (float)height;
               }

               PlayerEngine.getEventEmitter(PlayerEngine.this).emit(new VideoSizeChangedEvent(width, height, aspectRatio));
            }
         }

         @Override
         public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else {
               // Adds to a running total that resetState clears; the emitted event carries only
               // this batch and its elapsed time in seconds.
               PlayerEngine.setDroppedFrames(PlayerEngine.this, PlayerEngine.this.getDroppedFrames() + droppedFrames);
               PlayerEngine.getEventEmitter(PlayerEngine.this).emit(new DroppedVideoFramesEvent(droppedFrames, TimeUtils.millisToSeconds(elapsedMs)));
            }
         }

         @Override
         public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Surface surface) {
            if (!PlayerEngine.this.isRunning()) {
               return;
            } else {
               PlayerEngine.getEventEmitter(PlayerEngine.this).emit(new RenderFirstFrameEvent());
            }
         }
      };
   }

   /**
    * Runs after a source loads and after a matching configuration update; mute and play each
    * return early while no source is loaded.
    */
   private final void applyPlaybackConfiguration() {
      PlaybackConfiguration playbackConfig = this.configService.getPlayerConfiguration().getPlaybackConfiguration();
      if (playbackConfig != null) {
         if (playbackConfig.isMuted()) {
            mute();
         }

         if (playbackConfig.isAutoplayEnabled()) {
            play();
         }

      }
   }

   private final void applyStartOffset() {
      if (!this.configService.isRunning() || !this.timeService.isRunning()) {
         // Both services are read below, so a stopped service skips the start offset with only a
         // warning.
         HlsPlaylistUtils.getLogger().warn("Unexpected stopped service");
         return;
      }

      SourceConfiguration sourceConfig = this.configService.getSourceConfiguration();
      if (sourceConfig != null) {
         TimelineReferencePoint defaultTimelineReferencePoint = sourceConfig.getStartOffsetTimelineReference();
         // Without an explicit reference point, live streams count the offset from the end and
         // on-demand streams from the start.
         if (defaultTimelineReferencePoint == null) {
            if (this.isLive()) {
               defaultTimelineReferencePoint = TimelineReferencePoint.END;
            } else {
               defaultTimelineReferencePoint = TimelineReferencePoint.START;
            }
         }

         double seconds = sourceConfig.getStartOffset();
         switch(defaultTimelineReferencePoint) {
         case START:
            // Negative offsets are clamped to 0 when counting from the start.
            seconds = Math.max(seconds, 0.0D);
            if (this.isLive()) {
               // For live the offset is converted to a time shift, e.g. offset 10 with max time
               // shift -60 gives min(-50, 0) = -50.
               this.timeShiftWithFlag(Math.min(seconds + this.timeService.getMaxTimeShift(), 0.0D), false);
            } else if (seconds != 0.0D) {
               // An offset of 0 needs no seek; a larger one is capped at the duration, e.g. 30
               // with duration 20 seeks to 20.
               this.seekWithFlag(Math.min(seconds, this.timeService.getDuration()), false);
            }
            break;
         case END:
            // Positive offsets are clamped to 0 when counting from the end.
            seconds = Math.min(seconds, 0.0D);
            if (this.isLive()) {
               this.timeShiftWithFlag(seconds, false);
            } else {
               // On demand the seek lands before the end, e.g. duration 100 and offset -15 seek to
               // 85; offset 5 becomes 0 and seeks to 100.
               this.seekWithFlag(this.timeService.getDuration() + seconds, false);
            }
         default:
            return;
         }
      }

   }

   private final void applyStartOffsetIfNeeded(boolean checkLive) {
      // With checkLive set, live streams are left for play() to handle.
      if (checkLive && this.isLive()) {
         return;
      }

      if (!this.startOffsetApplied) {
         // Returns without marking the offset applied, so a later timeline change or play() tries
         // again.
         if (this.exoPlayer.getContentPosition() <= 0L) {
            return;
         }

         // Marked before applying, so the offset runs at most once per source even if the call
         // below seeks.
         this.startOffsetApplied = true;
         // an explicit seek already moved the position
         if (this.seeking) {
            return;
         }

         this.applyStartOffset();
      }

   }

   /**
    * Ends a stall when playWhenReady is false, or when the previous state was buffering (2) and
    * the new state differs; otherwise the stall continues.
    */
   private final void handleStallEnd(boolean playWhenReady, int playbackState, EventQueue eventQueue) {
      if (!this.isStalled()) {
         return;
      }

      if (playWhenReady) {
         if (!playWhenReady) {
            return;
         }

         if (this.playerState != 2 || playbackState == this.playerState) {
            return;
         }
      }

      this.stalled = false;
      eventQueue.enqueue(OnStallEndedListener.class, new StallEndedEvent());
   }

   /**
    * PlayEvent fires when playing turns on; PausedEvent fires when paused turns on and the engine
    * was playing before this change.
    */
   private final void notifyPlayTransition(boolean oldPlaying, boolean oldPaused, int playbackState, EventQueue eventQueue) {
      if (this.isPlaying() != oldPlaying && this.isPlaying()) {
         eventQueue.enqueue(OnPlayListener.class, new PlayEvent(this.timeService.getCurrentTime()));
         // PlayingEvent follows at once only if already ready; otherwise the state-3 case of
         // onPlayerStateChanged emits it later.
         if (playbackState == 3) {
            eventQueue.enqueue(OnPlayingListener.class, new PlayingEvent(this.timeService.getCurrentTime()));
            this.playingNotified = true;
         }
      } else if (this.isPaused() != oldPaused && this.isPaused() && oldPlaying) {
         eventQueue.enqueue(OnPausedListener.class, new PausedEvent(this.timeService.getCurrentTime()));
      }

   }

   private final void onDvrWindowExceeded(DvrWindowExceededEvent event) {
      if (!this.isRunning()) {
         return;
      }

      this.dvrWindowExceeded = true;
      if (this.isPlaying()) {
         // While paused the return to the live edge is deferred; play() checks dvrWindowExceeded
         // and performs it.
         this.resetTimeShift();
      }

   }

   private final void onConfigurationUpdated(ConfigurationUpdatedEvent event) {
      if (!this.isRunning()) {
         return;
      }

      // Other configuration types do not affect mute or autoplay and are ignored.
      if (event.getConfiguration() instanceof PlayerConfiguration || event.getConfiguration() instanceof PlaybackConfiguration) {
         this.applyPlaybackConfiguration();
      }

   }

   private final void onSourceUnloaded(SourceUnloadedEvent event) {
      if (!this.isRunning()) {
         return;
      }

      this.sourceLoaded = false;
      // Playback flags are cleared, but mute, volume, speed and the stored manifests are kept.
      this.resetState();
   }

   private final void onSourceLoad(SourceLoadEvent event) {
      if (!this.isRunning()) {
         return;
      }

      this.sourceLoaded = true;
      this.resetState();
      // Syncs the freshly reset flags with the adapter's current state instead of waiting for its
      // next callback.
      this.onPlayerStateChanged(this.exoPlayer.getPlayWhenReady(), this.exoPlayer.getPlaybackState());
      // Runs after the sync, so an autoplay play() starts from up-to-date flags.
      this.applyPlaybackConfiguration();
   }

   private final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Events are queued and dispatched together at the end, after every flag and playerState are
      // updated, so listeners observe the final state.
      EventQueue eventQueue = new EventQueue(this.eventEmitter);
      this.handleStallEnd(playWhenReady, playbackState, eventQueue);
      if (playbackState != 3) {
         this.playingNotified = false;
      }

      boolean oldPlaying = this.isPlaying();
      boolean oldPaused = this.isPaused();
      // playing mirrors playWhenReady and paused is its negation; the ended state overrides both
      // below.
      this.playing = playWhenReady;
      this.paused = !this.isPlaying();
      // In the ended state no play or pause events fire; PlaybackFinishedEvent is queued instead.
      if (playbackState != 4) {
         this.notifyPlayTransition(oldPlaying, oldPaused, playbackState, eventQueue);
      }

      switch(playbackState) {
      case 1:
      default:
         break;
      case 2:
         // Buffering counts as a stall only when playback was requested; buffering while paused
         // emits nothing.
         if (playWhenReady) {
            this.stalled = true;
            eventQueue.enqueue(OnStallStartedListener.class, new StallStartedEvent());
         }
         break;
      case 3:
         if (!this.readyNotified) {
            this.readyNotified = true;
            // enqueueFirst puts ReadyEvent ahead of any stall-end or play events queued earlier in
            // this pass.
            eventQueue.enqueueFirst(OnReadyListener.class, new ReadyEvent());
         }

         // Covers play requested during buffering: PlayEvent went out then, and on reaching ready
         // with oldPlaying true PlayingEvent follows, e.g. state 2 with playWhenReady true, then
         // state 3.
         if (this.playerState != playbackState && this.isPlaying() && oldPlaying && !this.playingNotified) {
            eventQueue.enqueue(OnPlayingListener.class, new PlayingEvent(this.timeService.getCurrentTime()));
            this.playingNotified = true;
         }
         break;
      case 4:
         this.playing = false;
         this.paused = false;
         // ended makes the next play() restart from 0 and makes seek() silent.
         this.ended = true;
         eventQueue.enqueue(OnPlaybackFinishedListener.class, new PlaybackFinishedEvent());
      }

      // Stored last, because handleStallEnd and the state-3 branch above compare against the
      // previous value.
      this.playerState = playbackState;
      eventQueue.dispatchAll();
   }

   private final void resetState() {
      this.stalled = false;
      this.playing = false;
      this.paused = false;
      this.ended = false;
      this.playerState = 0;
      this.droppedFrames = 0;
      this.dvrWindowExceeded = false;
      this.readyNotified = false;
      this.seeking = false;
      this.startOffsetApplied = false;
   }

   /**
    * The flag is cleared first, then timeShift(0) emits a TimeShiftEvent and seeks to the live
    * edge.
    */
   private final void resetTimeShift() {
      this.dvrWindowExceeded = false;
      this.timeShift(0.0D);
   }

   @Override
   public float getPlaybackSpeed() {
      return this.playbackSpeed;
   }

   @Override
   public int getVolume() {
      return this.volume;
   }

   @Override
   public int getDroppedFrames() {
      return this.droppedFrames;
   }

   @Override
   public boolean isLive() {
      DashManifest dashManifest = this.currentDashManifest;
      Boolean live;
      if (dashManifest != null) {
         // DASH streams are live when the manifest is dynamic; HLS streams are judged by
         // HlsPlaylistUtils.
         live = dashManifest.dynamic;
      } else {
         HlsManifest hlsManifest = this.currentHlsManifest;
         if (hlsManifest == null) {
            live = null;
         } else {
            live = HlsPlaylistUtils.isLivePlaylist(hlsManifest);
         }
      }

      // With no manifest yet, the stream counts as on demand.
      return live != null ? live : false;
   }

   @Override
   public boolean isMuted() {
      return this.muted;
   }

   @Override
   public boolean isPaused() {
      return this.paused;
   }

   @Override
   public boolean isPlaying() {
      return this.playing;
   }

   @Override
   public boolean isStalled() {
      return this.stalled;
   }

   @Override
   public void mute() {
      if (!this.sourceLoaded) {
         return;
      }

      if (!this.isMuted()) {
         this.muted = true;
         // The adapter is silenced while the volume field keeps its value for unmute.
         this.exoPlayer.setVolume(0.0F);
         this.eventEmitter.emit(new MutedEvent());
      }

   }

   @Override
   public void pause() {
      if (!this.sourceLoaded) {
         return;
      }

      // Only the request is passed on; paused and playing change when ExoPlayer reports back
      // through onPlayerStateChanged.
      this.exoPlayer.setPlayWhenReady(false);
   }

   @Override
   public void play() {
      if (!this.sourceLoaded) {
         return;
      }

      // Replaying after the end first makes a silent seek to 0, so no SeekEvent fires.
      if (this.ended) {
         this.seekWithFlag(0.0D, false);
         this.ended = false;
      }

      // A live start offset deferred by a paused timeline change is applied here.
      if (this.isLive()) {
         this.applyStartOffsetIfNeeded(false);
      }

      this.exoPlayer.setPlayWhenReady(true);
      // Runs after playback is requested, so the return to the live edge for an exceeded DVR
      // window happens while playing.
      if (this.dvrWindowExceeded) {
         this.resetTimeShift();
      }

   }

   @Override
   public void seek(double time) {
      // After the end, emitEvent is false, so no SeekEvent is sent and the seeking flag stays off.
      this.seekWithFlag(time, true ^ this.ended);
   }

   @Override
   public void setPlaybackSpeed(float speed) {
      if (!this.sourceLoaded) {
         return;
      }

      // Zero and negative speeds are ignored.
      if (speed <= 0) {
         return;
      }

      this.playbackSpeed = speed;
      // a speed set through onPlaybackSpeedChanged takes precedence
      if (this.exoPlaybackSpeed != 0.0F) {
         return;
      }

      PlayerAdapter player = this.exoPlayer;
      // Only the speed changes; the adapter's current pitch is kept.
      player.setPlaybackParameters(new PlaybackParameters(speed, player.getPlaybackParameters().pitch));
   }

   @Override
   public void setVolume(int volume) {
      if (!this.sourceLoaded) {
         return;
      }

      // Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
      int clampedVolume = RangesKt.coerceIn(volume, new IntRange(0, 100));
      // While muted with a stored volume above 0, the new volume is stored and unmute applies it;
      // otherwise a changed value is applied directly.
      if (this.isMuted() && this.getVolume() > 0) {
         this.volume = clampedVolume;
         this.unmute();
      } else if (volume != this.getVolume()) {
         this.volume = clampedVolume;
         // Maps 0..100 onto the adapter's 0.0..1.0, e.g. 50 gives 0.5.
         this.exoPlayer.setVolume((float)this.getVolume() / 100.0F);
      }

   }

   @Override
   public void start() {
      super.start();
      PlayerEventEmitter emitter = this.eventEmitter;
      // Each function object is bound to this engine and forwards its event to the matching
      // private handler.
      emitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(DvrWindowExceededEvent.class), new PlayerEngine.DvrWindowExceededFunction(this));
      emitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(ConfigurationUpdatedEvent.class), new PlayerEngine.ConfigurationUpdatedFunction(this));
      emitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class), new PlayerEngine.SourceUnloadedFunction(this));
      emitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), new PlayerEngine.SourceLoadFunction(this));
      // Flags are reset before the ExoPlayer listeners are attached, so the first callbacks start
      // from a clean state.
      this.resetState();
      this.exoPlayer.addEventListener(this.playerListener);
      this.exoPlayer.addAnalyticsListener(this.videoListener);
   }

   @Override
   public void stop() {
      PlayerEventEmitter emitter = this.eventEmitter;
      // Undoes start(): the emitter registrations come off first, then the adapter listeners, and
      // super.stop() runs last.
      emitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(DvrWindowExceededEvent.class), new PlayerEngine.DvrWindowExceededFunction(this));
      emitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(ConfigurationUpdatedEvent.class), new PlayerEngine.ConfigurationUpdatedFunction(this));
      emitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class), new PlayerEngine.SourceUnloadedFunction(this));
      emitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadEvent.class), new PlayerEngine.SourceLoadFunction(this));
      this.exoPlayer.removeEventListener(this.playerListener);
      this.exoPlayer.removeAnalyticsListener(this.videoListener);
      super.stop();
   }

   @Override
   public void timeShift(double offsetFromLive) {
      this.timeShiftWithFlag(offsetFromLive, true);
   }

   @Override
   public void unmute() {
      if (!this.sourceLoaded) {
         return;
      }

      if (this.isMuted()) {
         this.muted = false;
         // Restores the stored volume, e.g. 80 gives 0.8.
         this.exoPlayer.setVolume((float)this.getVolume() / 100.0F);
         this.eventEmitter.emit(new UnmutedEvent());
      }

   }

   @Override
   public void seekWithFlag(double time, boolean emitEvent) {
      if (!this.sourceLoaded) {
         return;
      }

      // Seeking applies only to on-demand streams; live streams use timeShiftWithFlag.
      if (this.isLive()) {
         return;
      }

      // Negative times are clamped to 0 and sent to the adapter in milliseconds through TimeUtils.
      double target = Math.max(0.0D, time);
      if (emitEvent) {
         this.eventEmitter.emit(new SeekEvent(this.timeService.getCurrentTime(), target));
         // seeking is set only with the event, so onSeekProcessed emits SeekedEvent only for
         // announced seeks.
         this.seeking = true;
      }

      this.exoPlayer.seek(TimeUtils.secondsToMillis(target));
   }

   @Override
   public void timeShiftWithFlag(double offsetFromLive, boolean emitEvent) {
      if (!this.sourceLoaded) {
         return;
      }

      if (!this.isLive()) {
         return;
      }

      // a positive value is converted before it is clamped to the maximum time shift
      double relativeOffset;
      if (offsetFromLive > 0) {
         relativeOffset = TimeKt.secondsUntil(offsetFromLive);
      } else {
         relativeOffset = offsetFromLive;
      }

      // The offset is raised to at least the max time shift, e.g. -120 with -60 gives -60; with
      // the time service stopped the floor is 0, so every shift goes to the live edge.
      double offset = RangesKt.coerceAtLeast(relativeOffset, this.timeService.isRunning() ? this.timeService.getMaxTimeShift() : 0.0D);
      Timeline timeline = this.exoPlayer.getCurrentTimeline();
      // With an empty timeline nothing happens, and dvrWindowExceeded stays set.
      if (timeline.getWindowCount() > 0) {
         // The target is counted back from the live edge, e.g. live edge 500 and offset -30 give
         // 470 seconds.
         double seekTarget = this.timeService.getLiveEdge() + offset;
         if (emitEvent) {
            this.eventEmitter.emit(new TimeShiftEvent(this.timeService.getCurrentTime(), seekTarget));
            this.seeking = true;
         }

         this.exoPlayer.seek(TimeUtils.secondsToMillis(seekTarget));
         this.dvrWindowExceeded = false;
      }

   }

   @Override
   public void onPlaybackSpeedChanged(float speed) {
      // Negative speeds are ignored and leave the override unchanged.
      if (speed < 0) {
         return;
      }

      this.exoPlaybackSpeed = speed;
      // a speed of 0 falls back to the speed set through setPlaybackSpeed
      if (speed == 0.0F) {
         this.exoPlayer.setPlaybackParameters(new PlaybackParameters(this.getPlaybackSpeed(), this.exoPlayer.getPlaybackParameters().pitch));
      } else {
         PlayerAdapter player = this.exoPlayer;
         // The override speed is applied with the adapter's current pitch kept.
         player.setPlaybackParameters(new PlaybackParameters(speed, player.getPlaybackParameters().pitch));
      }

   }

   @Override
   public void onSeekModeChanged(SeekMode seekMode) {
      // A null mode is treated as EXACT.
      if (seekMode == null) {
         seekMode = SeekMode.EXACT;
      }

      SeekParameters exoSeekMode;
      switch(seekMode) {
      case EXACT:
         exoSeekMode = SeekParameters.EXACT;
         break;
      case NEXT_SYNC:
         exoSeekMode = SeekParameters.NEXT_SYNC;
         break;
      case CLOSEST_SYNC:
         exoSeekMode = SeekParameters.CLOSEST_SYNC;
         break;
      case PREVIOUS_SYNC:
         exoSeekMode = SeekParameters.PREVIOUS_SYNC;
         break;
      default:
         // Guards the exhaustive mapping; no declared SeekMode reaches it.
         throw new NoWhenBranchMatchedException();
      }

      this.exoPlayer.setSeekParameters(exoSeekMode);
   }

   /**
    * This method and the static forwarders and accessors below give the listener objects and
    * function wrappers access to private members.
    */
   public static final void forwardStartOffset(PlayerEngine receiver, boolean emitEvent) {
      receiver.applyStartOffsetIfNeeded(emitEvent);
   }

   public static final void forwardDvrWindowExceeded(PlayerEngine receiver, DvrWindowExceededEvent p1) {
      receiver.onDvrWindowExceeded(p1);
   }

   public static final void forwardPlayerStateChanged(PlayerEngine receiver, boolean initialPlayWhenReady, int initialPlaybackState) {
      receiver.onPlayerStateChanged(initialPlayWhenReady, initialPlaybackState);
   }

   public static final void forwardSourceUnloaded(PlayerEngine receiver, SourceUnloadedEvent p1) {
      receiver.onSourceUnloaded(p1);
   }

   public static final void forwardSourceLoad(PlayerEngine receiver, SourceLoadEvent p1) {
      receiver.onSourceLoad(p1);
   }

   /**
    * Read by onSeekProcessed to tell announced seeks from silent ones.
    */
   public static final boolean isSeeking(PlayerEngine engine) {
      return engine.seeking;
   }

   public static final void setHlsManifest(PlayerEngine engine, HlsManifest manifest) {
      engine.currentHlsManifest = manifest;
   }

   public static final void setDroppedFrames(PlayerEngine engine, int droppedFrames) {
      engine.droppedFrames = droppedFrames;
   }

   public static final void setDashManifest(PlayerEngine engine, DashManifest manifest) {
      engine.currentDashManifest = manifest;
   }

   public static final void setSeeking(PlayerEngine engine, boolean seeking) {
      engine.seeking = seeking;
   }

   public static final PlayerAdapter getExoPlayer(PlayerEngine engine) {
      return engine.exoPlayer;
   }

   public static final DeficiencyService getDeficiencyService(PlayerEngine engine) {
      return engine.deficiencyService;
   }

   public static final void forwardConfigurationUpdated(PlayerEngine receiver, ConfigurationUpdatedEvent p1) {
      receiver.onConfigurationUpdated(p1);
   }

   public static final EventEmitter getEventEmitter(PlayerEngine engine) {
      return engine.eventEmitter;
   }

   /**
    * Wraps onSourceLoad as a Kotlin Function1 of arity 1 with this engine as receiver; invoke
    * casts the argument, forwards it and returns Unit.INSTANCE.
    */
   private static final class SourceLoadFunction extends FunctionReferenceImpl implements Function1 {
      SourceLoadFunction(PlayerEngine engine) {
         super(1, engine, PlayerEngine.class, "onSourceLoad", "onSourceLoad(Lcom/bitmovin/player/api/event/data/SourceLoadEvent;)V", 0);
      }

      @Override
      public Object invoke(Object p1) {
         this.handle((SourceLoadEvent)p1);
         return Unit.INSTANCE;
      }

      public final void handle(SourceLoadEvent p1) {
         PlayerEngine.forwardSourceLoad((PlayerEngine)this.receiver, p1);
      }
   }

   /**
    * Same wrapper shape as SourceLoadFunction, forwarding SourceUnloadedEvent to onSourceUnloaded.
    */
   private static final class SourceUnloadedFunction extends FunctionReferenceImpl implements Function1 {
      SourceUnloadedFunction(PlayerEngine engine) {
         super(1, engine, PlayerEngine.class, "onSourceUnloaded", "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
      }

      @Override
      public Object invoke(Object p1) {
         this.handle((SourceUnloadedEvent)p1);
         return Unit.INSTANCE;
      }

      public final void handle(SourceUnloadedEvent p1) {
         PlayerEngine.forwardSourceUnloaded((PlayerEngine)this.receiver, p1);
      }
   }

   /**
    * Same wrapper shape, forwarding ConfigurationUpdatedEvent to onConfigurationUpdated.
    */
   private static final class ConfigurationUpdatedFunction extends FunctionReferenceImpl implements Function1 {
      ConfigurationUpdatedFunction(PlayerEngine engine) {
         super(1, engine, PlayerEngine.class, "onConfigurationUpdated", "onConfigurationUpdated(Lcom/bitmovin/player/api/event/data/ConfigurationUpdatedEvent;)V", 0);
      }

      @Override
      public Object invoke(Object p1) {
         this.handle((ConfigurationUpdatedEvent)p1);
         return Unit.INSTANCE;
      }

      public final void handle(ConfigurationUpdatedEvent p1) {
         PlayerEngine.forwardConfigurationUpdated((PlayerEngine)this.receiver, p1);
      }
   }

   /**
    * Same wrapper shape, forwarding DvrWindowExceededEvent to onDvrWindowExceeded.
    */
   private static final class DvrWindowExceededFunction extends FunctionReferenceImpl implements Function1 {
      DvrWindowExceededFunction(PlayerEngine engine) {
         super(1, engine, PlayerEngine.class, "onDvrWindowExceeded", "onDvrWindowExceeded(Lcom/bitmovin/player/api/event/data/DvrWindowExceededEvent;)V", 0);
      }

      @Override
      public Object invoke(Object p1) {
         this.handle((DvrWindowExceededEvent)p1);
         return Unit.INSTANCE;
      }

      public final void handle(DvrWindowExceededEvent p1) {
         PlayerEngine.forwardDvrWindowExceeded((PlayerEngine)this.receiver, p1);
      }
   }
}
