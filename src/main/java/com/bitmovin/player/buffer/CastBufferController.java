/*
 * Mirrors buffer state reported by a cast receiver. start() subscribes to PlayerStateEvent on the
 * cast event emitter, and each event received while running replaces the cached PlayerState. The
 * length getters and getLevel read that cache, preload() is forwarded as a "preload" message, and
 * target levels cannot be changed from this side.
 */
package com.bitmovin.player.buffer;

import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.event.PlayerEventEmitter;
import com.bitmovin.player.model.MediaType;
import com.bitmovin.player.model.buffer.BufferLevel;
import com.bitmovin.player.model.buffer.BufferType;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Reflection;

public final class CastBufferController extends AbstractStartable implements BufferController {
  private final CastEventEmitter castMessagingService;
  /**
   * Latest state from the receiver; null until the first PlayerStateEvent arrives while running,
   * and until then both length getters return 0.0.
   */
  private PlayerState playerState;

  public CastBufferController(CastEventEmitter castMessagingService) {
    this.castMessagingService = castMessagingService;
  }

  @Override
  public double getAudioBufferLength() {
    PlayerState state = playerState;
    return state != null ? state.getAudioBufferLength() : 0.0;
  }

  /**
   * @return Instance of [BufferLevel] configured with given [BufferType] and [MediaType]
   */
  @Override
  public BufferLevel getLevel(final BufferType type, final MediaType media) {
    // Forward levels are built from the cached receiver state; backward levels come from the
    // companion's unset factory without consulting the cache; any other buffer type throws
    // NoWhenBranchMatchedException.
    BufferLevel kotlin;
    switch (type) {
      case FORWARD_DURATION:
        kotlin = createLevelForMedia(media);
        break;
      case BACKWARD_DURATION:
        kotlin = BufferLevel.Companion.createUnsetBufferLevel(media, type);
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return kotlin;
  }

  @Override
  public double getVideoBufferLength() {
    PlayerState state = playerState;
    return state != null ? state.getVideoBufferLength() : 0.0;
  }

  @Override
  public void preload() {
    castMessagingService.sendMessage("preload");
  }

  @Override
  public void setTargetLevel(final BufferType type, final double target) {
    // Intentionally a no-op
  }
  
  @Override
  public void start() {
    PlayerEventEmitter bus = castMessagingService;
    // The listener is registered before super.start(), and onPlayerState drops any event seen
    // while isRunning() is false.
    bus.addKotlinEventListener(
        Reflection.getOrCreateKotlinClass(PlayerStateEvent.class),
        new PlayerStateListener(this)
    );
    super.start();
  }
  
  @Override
  public void stop() {
    super.stop();
    castMessagingService.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(PlayerStateEvent.class), new PlayerStateListener(this));
  }
  
  /**
   * Adapts onPlayerState to a Kotlin Function1 for the emitter: the superclass records the
   * receiver, the method name and its JVM signature, and invoke casts the argument, dispatches it
   * and returns Unit.
   */
  private static class PlayerStateListener
  extends FunctionReferenceImpl
  implements Function1 {
    PlayerStateListener(CastBufferController receiver) {
      super(1, receiver, CastBufferController.class, "onPlayerState",
          "onPlayerState(Lcom/bitmovin/player/services/cast/event/data/PlayerStateEvent;)V", 0);
    }
    
    @Override
    public Object invoke(Object p1Object) {
      PlayerStateEvent p1 = (PlayerStateEvent) p1Object;
      dispatchPlayerState(
          (CastBufferController) this.receiver,
          p1
      );
      return Unit.INSTANCE;
    }
  }
  
  private static void dispatchPlayerState(
      CastBufferController cbc,
      PlayerStateEvent pse
  ) {
    cbc.onPlayerState(pse);
  }

  private BufferLevel createLevelForMedia(MediaType media) {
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
    // The maximum is fixed at -1.0 because no load control is consulted here; any media type other
    // than VIDEO or AUDIO throws above.
    return new BufferLevel(length, -1.0, media, BufferType.FORWARD_DURATION);
  }

  private final void onPlayerState(PlayerStateEvent event) {
    // Events arriving while not running are dropped, so after stop() the cache keeps its last
    // value.
    if (!isRunning()) return;
    playerState = event.getPlayerState();
  }
}
