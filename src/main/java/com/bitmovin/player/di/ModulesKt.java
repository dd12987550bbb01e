package com.bitmovin.player.di;

import android.content.Context;
import android.os.Handler;

import com.bitmovin.player.BufferApiImpl;
import com.bitmovin.player.OutputController;
import com.bitmovin.player.PlaybackController;
import com.bitmovin.player.PlayerConfig;
import com.bitmovin.player.PlayerCore;
import com.bitmovin.player.PlayerView;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.buffer.CastBufferController;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.cast.state.CastPlayer2;
import com.bitmovin.player.cast.state.CastStateController;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.connection.ConnectionControllerImpl;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.events.HandlerEventEmitter;
import com.bitmovin.player.service.media.RemoteMediaClient;
import com.bitmovin.player.service.media.TimeService;
import com.bitmovin.player.service.player.PlayerService;
import com.bitmovin.player.service.remote.CastPlayer;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.route.MediaRouteController;
import com.bitmovin.player.subtitle.MediaRouteControllerImpl;
import com.bitmovin.player.service.track.subtitle.SubtitleController;
import com.bitmovin.player.service.track.subtitle.SubtitleControllerImpl;
import com.bitmovin.player.service.track.thumbnail.ThumbnailController;
import com.bitmovin.player.service.track.thumbnail.ThumbnailControllerImpl;
import com.bitmovin.player.util.CastContextHolder;
import com.bitmovin.player.vr.VrApiImpl2;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ModulesKt {

  /**
   * Builds the cast module from RegistrationBlock, using default values for the two leading flags.
   */
  public static final h.a.b.f.a createCastModule() {
    // Mask 3 sets bits 0 and 1, so the two leading false arguments are ignored and their declared
    // defaults are used; only RegistrationBlock is taken as given.
    return h.a.c.b_2.b(false, false, RegistrationBlock.INSTANCE, 3, null);
  }

  /**
   * Starts from createCastModule and adds two more entries: a CastEventEmitter built by
   * CastEventEmitterFactory and the CastStateController that factory needs.
   */
  public static final h.a.b.f.a createModules() {
    h.a.b.f.a module = createCastModule();
    // the trailing int arguments of these calls are Kotlin default-argument masks
    h.a.b.j.c_2 registry = module.b();
    // This is the only entry built with d(true, false); every other entry in this file passes
    // false, false.
    h.a.b.c.f_2 options = module.d(true, false);
    List bindings = CollectionsKt.emptyList();
    // In the constructor call, 384 is 256 + 128, bits 8 and 7, so the eighth and ninth arguments
    // (the two nulls) take their declared defaults. In the outer call, mask 2 sets bit 1, so the
    // false after the entry is replaced by its default. Every entry below uses the same two masks.
    h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, CastEventEmitterFactory.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
    registry = module.b();
    options = module.d(false, false);
    bindings = CollectionsKt.emptyList();
    // CastEventEmitterFactory asks for CastStateController, so the entry above depends on this
    // one.
    h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(CastStateController.class), null, CastEventSourceDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
    return module;
  }

  static final class RegistrationBlock extends Lambda implements Function1 {
    public static final RegistrationBlock INSTANCE = new RegistrationBlock();

    RegistrationBlock() {
      // Arity 1 matches Function1. Every definition class below passes 2 to match Function2.
      super(1);
    }

    /**
     * Adds one entry per bound class. Each entry pairs a class and an optional qualifier with a
     * definition. The variables are reassigned before every entry, and each entry gets its own
     * empty bindings list.
     */
    public final void defineModules(h.a.b.f.a module) {
      h.a.b.j.c_2 registry = module.b();
      h.a.b.c.f_2 options = module.d(false, false);
      List bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, CastContextDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(PlayerCore.class), null, PlayerDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(PlaybackController.class), null, PlaybackDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(OutputController.class), null, OutputDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(PlayerView.class), null, PlayerViewDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      // This one Remote instance qualifies every entry below except the named EventEmitter and
      // CastEventEmitter. Each lookup of these classes elsewhere in this file passes the same
      // instance.
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(BufferApi.class), remote, BufferApiDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(VrApi.class), remote, VrApiDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      // This literal must stay identical to the ones in CastEventEmitterDefinition and
      // CastEventSourceDefinition. Each of those builds its own name from the string rather than
      // sharing this value.
      h.a.b.h.c_2 castEventEmitterName = h.a.b.h.b_2.b("CastEventEmitter");
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      // Only CastEventEmitterDefinition and CastEventSourceDefinition pass this name when asking
      // for an EventEmitter. Every other definition passes a null qualifier.
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(EventEmitter.class), castEventEmitterName, HandlerEventDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      // Same class and null qualifier as the entry createModules later adds with
      // CastEventEmitterFactory.
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, CastEventEmitterDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(RemotePlayer.class), remote, CastSessionControllerDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(TimeService.class), remote, RemoteMediaDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(MediaRouteController.class), remote, MediaRouteDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(AudioProvider.class), remote, ConnectionDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(SubtitleController.class), remote, SubtitleDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(ThumbnailController.class), remote, ThumbnailDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
      registry = module.b();
      options = module.d(false, false);
      bindings = CollectionsKt.emptyList();
      // AnalyticsDefinition builds this entry. BufferApiDefinition wraps the same Remote-qualified
      // BufferController.
      h.a.b.j.c_2.h(registry, new h.a.b.c.a<>(registry, Reflection.getOrCreateKotlinClass(BufferController.class), remote, AnalyticsDefinition.INSTANCE, h.a.b.c.e_2.Single, bindings, options, null, null, 384, null), false, 2, null);
    }

    @Override
    public Object invoke(Object module) {
      // The unchecked cast throws ClassCastException for any other argument type. Unit is returned
      // because Function1 must return a value.
      this.defineModules((h.a.b.f.a) module);
      return Unit.INSTANCE;
    }
  }

  /**
   * Builds the RemotePlayer as a service.remote CastPlayer. It is registered under the Remote
   * qualifier, and PlayerDefinition asks for it with the same qualifier.
   */
  static final class CastSessionControllerDefinition extends Lambda<RemotePlayer> implements Function2<h.a.b.j.a, h.a.b.g.a, RemotePlayer> {
    public static final CastSessionControllerDefinition INSTANCE = new CastSessionControllerDefinition();

    CastSessionControllerDefinition() {
      super(2);
    }

    @Override
    public final RemotePlayer invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      CastPlayer castPlayer = new CastPlayer((com.google.android.gms.cast.framework.b_2) scope.f(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, null), (CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (PlaybackController) scope.f(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null), (Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
      ((TimeService) scope.f(Reflection.getOrCreateKotlinClass(TimeService.class), CastNamespace.Remote.INSTANCE, null)).register(castPlayer);
      // start() runs only after the player has been handed to the Remote TimeService, so the
      // service already holds it when it starts. Requesting RemotePlayer therefore also depends on
      // the TimeService entry, not just on the constructor arguments.
      castPlayer.start();
      return castPlayer;
    }
  }

  static final class RemoteMediaDefinition extends Lambda<TimeService> implements Function2<h.a.b.j.a, h.a.b.g.a, TimeService> {
    public static final RemoteMediaDefinition INSTANCE = new RemoteMediaDefinition();

    RemoteMediaDefinition() {
      super(2);
    }

    @Override
    public final TimeService invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      RemoteMediaClient remoteMediaClient = new RemoteMediaClient((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // start() is called before returning, so the entry is already running when it is handed out.
      // The other definitions that call start() follow the same pattern.
      remoteMediaClient.start();
      return remoteMediaClient;
    }
  }

  static final class MediaRouteDefinition extends Lambda<MediaRouteController> implements Function2<h.a.b.j.a, h.a.b.g.a, MediaRouteController> {
    public static final MediaRouteDefinition INSTANCE = new MediaRouteDefinition();

    MediaRouteDefinition() {
      super(2);
    }

    @Override
    public final MediaRouteController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      MediaRouteControllerImpl mediaRouteController = new MediaRouteControllerImpl((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      mediaRouteController.start();
      return mediaRouteController;
    }
  }

  static final class ConnectionDefinition extends Lambda<AudioProvider> implements Function2<h.a.b.j.a, h.a.b.g.a, AudioProvider> {
    public static final ConnectionDefinition INSTANCE = new ConnectionDefinition();

    ConnectionDefinition() {
      super(2);
    }

    @Override
    public final AudioProvider invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      CastEventEmitter castEventEmitter = (CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null);
      EventEmitter eventEmitter = (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      ConfigService configService = (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      // The TimeService passed last is the Remote entry built by RemoteMediaDefinition, so this
      // controller depends on that client.
      ConnectionControllerImpl connectionController = new ConnectionControllerImpl(castEventEmitter, eventEmitter, configService, (TimeService) scope.f(Reflection.getOrCreateKotlinClass(TimeService.class), remote, null));
      connectionController.start();
      return connectionController;
    }
  }

  static final class SubtitleDefinition extends Lambda<SubtitleController> implements Function2<h.a.b.j.a, h.a.b.g.a, SubtitleController> {
    public static final SubtitleDefinition INSTANCE = new SubtitleDefinition();

    SubtitleDefinition() {
      super(2);
    }

    @Override
    public final SubtitleController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      SubtitleControllerImpl subtitleController = new SubtitleControllerImpl((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      subtitleController.start();
      return subtitleController;
    }
  }

  static final class ThumbnailDefinition extends Lambda<ThumbnailController> implements Function2<h.a.b.j.a, h.a.b.g.a, ThumbnailController> {
    public static final ThumbnailDefinition INSTANCE = new ThumbnailDefinition();

    ThumbnailDefinition() {
      super(2);
    }

    @Override
    public final ThumbnailController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      ThumbnailControllerImpl thumbnailController = new ThumbnailControllerImpl((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      thumbnailController.start();
      return thumbnailController;
    }
  }

  static final class AnalyticsDefinition extends Lambda<BufferController> implements Function2<h.a.b.j.a, h.a.b.g.a, BufferController> {
    public static final AnalyticsDefinition INSTANCE = new AnalyticsDefinition();

    AnalyticsDefinition() {
      super(2);
    }

    @Override
    public final BufferController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // Only the CastEventEmitter is needed; the controller is started before it is returned.
      CastBufferController bufferController = new CastBufferController((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null));
      bufferController.start();
      return bufferController;
    }
  }

  static final class CastContextDefinition extends Lambda<com.google.android.gms.cast.framework.b_2> implements Function2<h.a.b.j.a, h.a.b.g.a, com.google.android.gms.cast.framework.b_2> {
    public static final CastContextDefinition INSTANCE = new CastContextDefinition();

    CastContextDefinition() {
      super(2);
    }

    @Override
    public final com.google.android.gms.cast.framework.b_2 invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // Every definition here that needs the cast framework type takes it from this entry; the
      // Context is the only input.
      return CastContextHolder.getInstance().getCastContext((Context) scope.f(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
  }

  static final class PlayerDefinition extends Lambda<PlayerCore> implements Function2<h.a.b.j.a, h.a.b.g.a, PlayerCore> {
    public static final PlayerDefinition INSTANCE = new PlayerDefinition();

    PlayerDefinition() {
      super(2);
    }

    /**
     * Builds PlayerCore. The 18 constructor arguments are positional and must follow PlayerCore's
     * parameter order. Nine lookups pass the Remote qualifier and nine pass null. Each must match
     * the qualifier its class was registered with in RegistrationBlock.
     */
    @Override
    public final PlayerCore invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      Handler handler = (Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null);
      com.google.android.gms.cast.framework.b_2 castContext = (com.google.android.gms.cast.framework.b_2) scope.f(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, null);
      CastEventEmitter castEventEmitter = (CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null);
      EventEmitter eventEmitter = (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      ConfigService configService = (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      TimeService timeService = (TimeService) scope.f(Reflection.getOrCreateKotlinClass(TimeService.class), remote, null);
      RemotePlayer remotePlayer = (RemotePlayer) scope.f(Reflection.getOrCreateKotlinClass(RemotePlayer.class), remote, null);
      BufferController bufferController = (BufferController) scope.f(Reflection.getOrCreateKotlinClass(BufferController.class), remote, null);
      MediaRouteController mediaRouteController = (MediaRouteController) scope.f(Reflection.getOrCreateKotlinClass(MediaRouteController.class), remote, null);
      PlayerService playerService = (PlayerService) scope.f(Reflection.getOrCreateKotlinClass(PlayerService.class), null, null);
      AudioProvider audioProvider = (AudioProvider) scope.f(Reflection.getOrCreateKotlinClass(AudioProvider.class), remote, null);
      SubtitleController subtitleController = (SubtitleController) scope.f(Reflection.getOrCreateKotlinClass(SubtitleController.class), remote, null);
      ThumbnailController thumbnailController = (ThumbnailController) scope.f(Reflection.getOrCreateKotlinClass(ThumbnailController.class), remote, null);
      BufferApi bufferApi = (BufferApi) scope.f(Reflection.getOrCreateKotlinClass(BufferApi.class), remote, null);
      LowLatencyApi lowLatencyApi = (LowLatencyApi) scope.f(Reflection.getOrCreateKotlinClass(LowLatencyApi.class), null, null);
      VrApi vrApi = (VrApi) scope.f(Reflection.getOrCreateKotlinClass(VrApi.class), remote, null);
      PlaybackController playbackController = (PlaybackController) scope.f(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null);
      OutputController outputController = (OutputController) scope.f(Reflection.getOrCreateKotlinClass(OutputController.class), null, null);
      return new PlayerCore(handler, castContext, castEventEmitter, eventEmitter, configService, timeService, remotePlayer, bufferController, mediaRouteController, playerService, audioProvider, subtitleController, thumbnailController, bufferApi, lowLatencyApi, vrApi, playbackController, outputController);
    }
  }

  static final class PlaybackDefinition extends Lambda<PlaybackController> implements Function2<h.a.b.j.a, h.a.b.g.a, PlaybackController> {
    public static final PlaybackDefinition INSTANCE = new PlaybackDefinition();

    PlaybackDefinition() {
      super(2);
    }

    @Override
    public final PlaybackController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // Not started here. The instance is returned exactly as constructed.
      return new PlaybackController((CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
    }
  }

  static final class OutputDefinition extends Lambda<OutputController> implements Function2<h.a.b.j.a, h.a.b.g.a, OutputController> {
    public static final OutputDefinition INSTANCE = new OutputDefinition();

    OutputDefinition() {
      super(2);
    }

    @Override
    public final OutputController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // Argument order is EventEmitter first and CastEventEmitter second, the reverse of
      // PlaybackController's pair.
      return new OutputController((EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (CastEventEmitter) scope.f(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null));
    }
  }

  static final class PlayerViewDefinition extends Lambda<PlayerView> implements Function2<h.a.b.j.a, h.a.b.g.a, PlayerView> {
    public static final PlayerViewDefinition INSTANCE = new PlayerViewDefinition();

    PlayerViewDefinition() {
      super(2);
    }

    @Override
    public final PlayerView invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // The cast requires the value from parameters to be a Function0 or null; any other type
      // throws ClassCastException. The callback is the only PlayerView argument not taken from
      // scope.
      Function0 callback = (Function0) parameters.a();
      return new PlayerView((Context) scope.f(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (PlayerConfig) scope.f(Reflection.getOrCreateKotlinClass(PlayerConfig.class), null, null), (PlayerCore) scope.f(Reflection.getOrCreateKotlinClass(PlayerCore.class), null, null), (PlaybackController) scope.f(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null), callback);
    }
  }

  static final class BufferApiDefinition extends Lambda<BufferApi> implements Function2<h.a.b.j.a, h.a.b.g.a, BufferApi> {
    public static final BufferApiDefinition INSTANCE = new BufferApiDefinition();

    BufferApiDefinition() {
      super(2);
    }

    @Override
    public final BufferApi invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      // The qualifier must be the same Remote instance the BufferController entry was registered
      // with.
      return new BufferApiImpl((BufferController) scope.f(Reflection.getOrCreateKotlinClass(BufferController.class), remote, null));
    }
  }

  static final class VrApiDefinition extends Lambda<VrApi> implements Function2<h.a.b.j.a, h.a.b.g.a, VrApi> {
    public static final VrApiDefinition INSTANCE = new VrApiDefinition();

    VrApiDefinition() {
      super(2);
    }

    @Override
    public final VrApi invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // Takes nothing from scope or parameters.
      return new VrApiImpl2();
    }
  }

  static final class HandlerEventDefinition extends Lambda<EventEmitter> implements Function2<h.a.b.j.a, h.a.b.g.a, EventEmitter> {
    public static final HandlerEventDefinition INSTANCE = new HandlerEventDefinition();

    HandlerEventDefinition() {
      super(2);
    }

    @Override
    public final EventEmitter invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // The Handler is the only input; the emitter is started before it is returned.
      HandlerEventEmitter eventEmitter = new HandlerEventEmitter((Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null));
      eventEmitter.start();
      return eventEmitter;
    }
  }

  static final class CastEventEmitterDefinition extends Lambda<CastEventEmitter> implements Function2<h.a.b.j.a, h.a.b.g.a, CastEventEmitter> {
    public static final CastEventEmitterDefinition INSTANCE = new CastEventEmitterDefinition();

    CastEventEmitterDefinition() {
      super(2);
    }

    @Override
    public final CastEventEmitter invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // The EventEmitter passed here is the one named "CastEventEmitter", not the unqualified one.
      CastPlayer2 castPlayer = new CastPlayer2((com.google.android.gms.cast.framework.b_2) scope.f(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, null), (Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), h.a.b.h.b_2.b("CastEventEmitter"), null), (ConfigService) scope.f(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      castPlayer.start();
      return castPlayer;
    }
  }

  static final class CastEventEmitterFactory extends Lambda<CastEventEmitter> implements Function2<h.a.b.j.a, h.a.b.g.a, CastEventEmitter> {
    public static final CastEventEmitterFactory INSTANCE = new CastEventEmitterFactory();

    CastEventEmitterFactory() {
      super(2);
    }

    @Override
    public final CastEventEmitter invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      // This is service.cast.CastPlayer, a different class from the imported service.remote
      // CastPlayer that CastSessionControllerDefinition builds. Its third argument is the
      // CastStateController entry that createModules adds.
      com.bitmovin.player.service.cast.CastPlayer castPlayer = new com.bitmovin.player.service.cast.CastPlayer((com.google.android.gms.cast.framework.b_2) scope.f(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, null), (Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (CastStateController) scope.f(Reflection.getOrCreateKotlinClass(CastStateController.class), null, null));
      castPlayer.start();
      return castPlayer;
    }
  }

  static final class CastEventSourceDefinition extends Lambda<CastStateController> implements Function2<h.a.b.j.a, h.a.b.g.a, CastStateController> {
    public static final CastEventSourceDefinition INSTANCE = new CastEventSourceDefinition();

    CastEventSourceDefinition() {
      super(2);
    }

    @Override
    public final CastStateController invoke(h.a.b.j.a scope, h.a.b.g.a parameters) {
      com.google.android.gms.cast.framework.b_2 castContext = (com.google.android.gms.cast.framework.b_2) scope.f(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.b_2.class), null, null);
      EventEmitter castEventEmitter = (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), h.a.b.h.b_2.b("CastEventEmitter"), null);
      EventEmitter eventEmitter = (EventEmitter) scope.f(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      Handler handler = (Handler) scope.f(Reflection.getOrCreateKotlinClass(Handler.class), null, null);
      // castEventEmitter and eventEmitter are both EventEmitter, so swapping them still compiles.
      // The named one must stay second and the unqualified one third.
      CastStateController stateController = new CastStateController(castContext, castEventEmitter, eventEmitter, handler);
      // This definition calls attach() rather than start(), unlike the other definitions here.
      stateController.attach();
      return stateController;
    }
  }
}
