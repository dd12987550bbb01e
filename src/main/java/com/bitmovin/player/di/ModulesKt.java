/*
 * Builds the Koin module that wires the cast side of the player. createCastModule runs
 * RegistrationBlock over a new module, and createModules then adds a second CastEventEmitter entry
 * and a CastStateController entry. Every entry is a Kind.Single whose factory lambda pulls its
 * dependencies from the resolving Scope, and most factories start the new object before returning
 * it. No entry is created at registration: an object is built the first time it, or something that
 * depends on it, is resolved. So the order of scope.get calls inside a factory is the order in
 * which missing dependencies get built and started.
 */
package com.bitmovin.player.di;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.definition.Options;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.qualifier.QualifierKt;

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
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.service.player.PlayerService;
import com.bitmovin.player.service.player.PlayerServiceImpl;
import com.bitmovin.player.cast.remote.CastPlayer;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.route.MediaRouteController;
import com.bitmovin.player.subtitle.MediaRouteControllerImpl;
import com.bitmovin.player.subtitle.SubtitleController;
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

/**
 * Holds only static module builders and the definition lambdas. Each lambda has no fields besides
 * its shared INSTANCE, so one instance serves every registration.
 */
public final class ModulesKt {

  /**
   * Returns a new Module on each call, filled by RegistrationBlock, with Koin's created-at-start
   * and override module flags both passed as false.
   */
  public static final Module createCastModule() {
    return org.koin.dsl.ModuleKt.module(false, false, RegistrationBlock.INSTANCE);
  }

  /**
   * Adds two entries to a module from createCastModule. It must run after createCastModule because
   * its CastEventEmitter entry repeats a type and qualifier (none) that RegistrationBlock already
   * registered, and only this entry carries the override option.
   */
  public static final Module createModules() {
    Module module = createCastModule();
    // the trailing int arguments of these calls are Kotlin default-argument masks
    Qualifier registry = module.getRootScope();
    // This is the only entry built with makeOptions(true, false); every other entry in this file passes
    // false, false.
    Options options = module.makeOptions(true, false);
    List bindings = CollectionsKt.emptyList();
    // This second unqualified CastEventEmitter definition is backed by CastEventEmitterFactory
    // instead of CastEventEmitterDefinition. In Koin, a definition that repeats an existing type
    // and qualifier must have override set, which is what the first makeOptions flag sets.
    ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, CastEventEmitterFactory.INSTANCE, Kind.Single, bindings, options, new Properties()));
    registry = module.getRootScope();
    options = module.makeOptions(false, false);
    bindings = CollectionsKt.emptyList();
    // Among the factories in this class, only CastEventEmitterFactory resolves
    // CastStateController, so this entry exists to feed that replacement emitter.
    ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(CastStateController.class), null, CastEventSourceDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
    // Returns the same module object that createCastModule produced, now holding both added
    // entries.
    return module;
  }

  /**
   * The module DSL body as a Kotlin Function1 of arity 1. Koin passes the Module to invoke, which
   * forwards it to defineModules.
   */
  static final class RegistrationBlock extends Lambda implements Function1 {
    public static final RegistrationBlock INSTANCE = new RegistrationBlock();

    RegistrationBlock() {
      super(1);
    }

    /**
     * Registers nineteen singletons minus the two added by createModules, one block per type, each
     * block rereading the root scope, making non-override options and an empty binding list. Nine
     * of them use the CastNamespace.Remote qualifier: BufferApi, VrApi, RemotePlayer, TimeService,
     * MediaRouteController, AudioProvider, SubtitleController, ThumbnailController and
     * BufferController. A lookup of those types must pass that qualifier to match these entries.
     */
    public final void defineModules(Module module) {
      Qualifier registry = module.getRootScope();
      Options options = module.makeOptions(false, false);
      List bindings = CollectionsKt.emptyList();
      // CastContext is registered unqualified, and most cast factories below resolve it with a
      // null qualifier.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, CastContextDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      // PlayerCore is the widest consumer here: resolving it the first time builds and starts most
      // other entries in this module.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(PlayerCore.class), null, PlayerDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(PlaybackController.class), null, PlaybackDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(OutputController.class), null, OutputDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      // PlayerView is the only entry whose factory reads a definition parameter, so callers must
      // supply one when they first resolve it.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(PlayerView.class), null, PlayerViewDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(PlayerService.class), null, PlayerServiceDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      // One qualifier object is reused for every Remote entry. The factories look these entries up
      // with the same CastNamespace.Remote.INSTANCE, so registration and lookup match.
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(BufferApi.class), remote, BufferApiDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(VrApi.class), remote, VrApiDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      // The "CastEventEmitter" string qualifier keeps this handler-backed EventEmitter apart from
      // the unqualified EventEmitter that most factories ask for. CastEventEmitterDefinition and
      // CastEventSourceDefinition fetch it with a new named("CastEventEmitter"), which matches
      // because StringQualifier compares by value.
      StringQualifier castEventEmitterName = QualifierKt.named("CastEventEmitter");
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(EventEmitter.class), castEventEmitterName, HandlerEventDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      // An unqualified CastEventEmitter backed by CastPlayer2; createModules registers the same
      // type and qualifier again with override set.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, CastEventEmitterDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      // The Remote RemotePlayer comes from CastSessionControllerDefinition, which in turn resolves
      // the Remote TimeService, so the first lookup of either can build both.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(RemotePlayer.class), remote, CastSessionControllerDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(TimeService.class), remote, RemoteMediaDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(MediaRouteController.class), remote, MediaRouteDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(AudioProvider.class), remote, ConnectionDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(SubtitleController.class), remote, SubtitleDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(ThumbnailController.class), remote, ThumbnailDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
      registry = module.getRootScope();
      options = module.makeOptions(false, false);
      bindings = CollectionsKt.emptyList();
      // The Remote BufferController is a CastBufferController from AnalyticsDefinition.
      // BufferApiDefinition and PlayerDefinition both fetch it with the Remote qualifier.
      ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(registry, Reflection.getOrCreateKotlinClass(BufferController.class), remote, AnalyticsDefinition.INSTANCE, Kind.Single, bindings, options, new Properties()));
    }

    @Override
    public Object invoke(Object module) {
      // Koin calls this through the erased Function1 type, so the argument arrives as Object. An
      // argument that is not a Module fails here with ClassCastException.
      this.defineModules((Module) module);
      // Returns Unit to satisfy the Unit-returning lambda contract of the module DSL.
      return Unit.INSTANCE;
    }
  }

  /**
   * Builds the Remote RemotePlayer as a cast.remote CastPlayer. The arity of 2 matches Koin's
   * (Scope, DefinitionParameters) definition signature.
   */
  static final class CastSessionControllerDefinition extends Lambda<RemotePlayer> implements Function2<Scope, DefinitionParameters, RemotePlayer> {
    public static final CastSessionControllerDefinition INSTANCE = new CastSessionControllerDefinition();

    CastSessionControllerDefinition() {
      super(2);
    }

    @Override
    public final RemotePlayer invoke(Scope scope, DefinitionParameters parameters) {
      // The five constructor dependencies are resolved left to right without qualifiers. Resolving
      // CastEventEmitter can pull in the whole emitter chain on first use. The next step resolves
      // the Remote TimeService, which builds and starts a RemoteMediaClient if none exists yet,
      // and registers castPlayer as its listener before castPlayer.start runs.
      CastPlayer castPlayer = new CastPlayer((com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null), (CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (PlaybackController) scope.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null), (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
      ((TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), CastNamespace.Remote.INSTANCE, null)).addListener(castPlayer);
      castPlayer.start();
      // Because the entry is a Single, construction, listener registration and start happen once
      // per Koin context.
      return castPlayer;
    }
  }

  /**
   * Builds the Remote TimeService as a RemoteMediaClient from the unqualified cast emitter, event
   * emitter and config service.
   */
  static final class RemoteMediaDefinition extends Lambda<TimeService> implements Function2<Scope, DefinitionParameters, TimeService> {
    public static final RemoteMediaDefinition INSTANCE = new RemoteMediaDefinition();

    RemoteMediaDefinition() {
      super(2);
    }

    @Override
    public final TimeService invoke(Scope scope, DefinitionParameters parameters) {
      RemoteMediaClient remoteMediaClient = new RemoteMediaClient((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // Started before return, so CastSessionControllerDefinition, ConnectionDefinition,
      // PlayerServiceDefinition and PlayerDefinition, which all fetch it under Remote, receive a
      // running instance.
      remoteMediaClient.start();
      return remoteMediaClient;
    }
  }

  /**
   * Builds the Remote MediaRouteController as a MediaRouteControllerImpl from the same three
   * dependencies that RemoteMediaClient takes.
   */
  static final class MediaRouteDefinition extends Lambda<MediaRouteController> implements Function2<Scope, DefinitionParameters, MediaRouteController> {
    public static final MediaRouteDefinition INSTANCE = new MediaRouteDefinition();

    MediaRouteDefinition() {
      super(2);
    }

    @Override
    public final MediaRouteController invoke(Scope scope, DefinitionParameters parameters) {
      MediaRouteControllerImpl mediaRouteController = new MediaRouteControllerImpl((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // Started before return, as with the other Remote controllers, so PlayerDefinition gets it
      // already running.
      mediaRouteController.start();
      return mediaRouteController;
    }
  }

  /**
   * Builds the Remote AudioProvider as a ConnectionControllerImpl, which also needs the Remote
   * TimeService.
   */
  static final class ConnectionDefinition extends Lambda<AudioProvider> implements Function2<Scope, DefinitionParameters, AudioProvider> {
    public static final ConnectionDefinition INSTANCE = new ConnectionDefinition();

    ConnectionDefinition() {
      super(2);
    }

    @Override
    public final AudioProvider invoke(Scope scope, DefinitionParameters parameters) {
      // Dependencies are fetched one per statement, so the Remote TimeService is resolved last,
      // after both emitters and the config service.
      CastEventEmitter castEventEmitter = (CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null);
      EventEmitter eventEmitter = (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      ConfigService configService = (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      // Passing the Remote TimeService ties this controller to the RemoteMediaClient, which is
      // built and started here if nothing resolved it earlier.
      ConnectionControllerImpl connectionController = new ConnectionControllerImpl(castEventEmitter, eventEmitter, configService, (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), remote, null));
      // Started before return; PlayerDefinition is the only factory here that resolves the
      // AudioProvider.
      connectionController.start();
      return connectionController;
    }
  }

  /**
   * Builds the Remote SubtitleController as a SubtitleControllerImpl from the cast emitter, event
   * emitter and config service.
   */
  static final class SubtitleDefinition extends Lambda<SubtitleController> implements Function2<Scope, DefinitionParameters, SubtitleController> {
    public static final SubtitleDefinition INSTANCE = new SubtitleDefinition();

    SubtitleDefinition() {
      super(2);
    }

    @Override
    public final SubtitleController invoke(Scope scope, DefinitionParameters parameters) {
      SubtitleControllerImpl subtitleController = new SubtitleControllerImpl((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // Started before return, like the other Remote controllers.
      subtitleController.start();
      return subtitleController;
    }
  }

  /**
   * Builds the Remote ThumbnailController as a ThumbnailControllerImpl from the same three
   * dependencies as SubtitleDefinition.
   */
  static final class ThumbnailDefinition extends Lambda<ThumbnailController> implements Function2<Scope, DefinitionParameters, ThumbnailController> {
    public static final ThumbnailDefinition INSTANCE = new ThumbnailDefinition();

    ThumbnailDefinition() {
      super(2);
    }

    @Override
    public final ThumbnailController invoke(Scope scope, DefinitionParameters parameters) {
      ThumbnailControllerImpl thumbnailController = new ThumbnailControllerImpl((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // Started before return, so PlayerCore receives it running.
      thumbnailController.start();
      return thumbnailController;
    }
  }

  /**
   * Builds the Remote BufferController as a CastBufferController whose only dependency is the cast
   * emitter.
   */
  static final class AnalyticsDefinition extends Lambda<BufferController> implements Function2<Scope, DefinitionParameters, BufferController> {
    public static final AnalyticsDefinition INSTANCE = new AnalyticsDefinition();

    AnalyticsDefinition() {
      super(2);
    }

    @Override
    public final BufferController invoke(Scope scope, DefinitionParameters parameters) {
      CastBufferController bufferController = new CastBufferController((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null));
      // Started before the instance is shared with BufferApiDefinition and PlayerDefinition.
      bufferController.start();
      return bufferController;
    }
  }

  /**
   * Supplies the unqualified CastContext that the cast factories here resolve.
   */
  static final class CastContextDefinition extends Lambda<com.google.android.gms.cast.framework.CastContext> implements Function2<Scope, DefinitionParameters, com.google.android.gms.cast.framework.CastContext> {
    public static final CastContextDefinition INSTANCE = new CastContextDefinition();

    CastContextDefinition() {
      super(2);
    }

    @Override
    public final com.google.android.gms.cast.framework.CastContext invoke(Scope scope, DefinitionParameters parameters) {
      // Delegates to the CastContextHolder instance with the scope's unqualified Context. No start
      // call is made on the result.
      return CastContextHolder.getInstance().getCastContext((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
  }

  /**
   * Assembles PlayerCore from eighteen resolved dependencies and returns it without a start call.
   */
  static final class PlayerDefinition extends Lambda<PlayerCore> implements Function2<Scope, DefinitionParameters, PlayerCore> {
    public static final PlayerDefinition INSTANCE = new PlayerDefinition();

    PlayerDefinition() {
      super(2);
    }

    @Override
    public final PlayerCore invoke(Scope scope, DefinitionParameters parameters) {
      // The lookups below run in order, and any first-time dependency is built and started at that
      // point. For example, the Remote TimeService is fetched before RemotePlayer, and the
      // RemotePlayer factory then resolves that same TimeService to register its listener.
      Handler handler = (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null);
      com.google.android.gms.cast.framework.CastContext castContext = (com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null);
      CastEventEmitter castEventEmitter = (CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null);
      EventEmitter eventEmitter = (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      ConfigService configService = (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
      // Only lookups that pass remote reach the Remote entries. PlayerService, LowLatencyApi,
      // PlaybackController, OutputController and the basics above are fetched unqualified.
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      TimeService timeService = (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), remote, null);
      RemotePlayer remotePlayer = (RemotePlayer) scope.get(Reflection.getOrCreateKotlinClass(RemotePlayer.class), remote, null);
      BufferController bufferController = (BufferController) scope.get(Reflection.getOrCreateKotlinClass(BufferController.class), remote, null);
      MediaRouteController mediaRouteController = (MediaRouteController) scope.get(Reflection.getOrCreateKotlinClass(MediaRouteController.class), remote, null);
      PlayerService playerService = (PlayerService) scope.get(Reflection.getOrCreateKotlinClass(PlayerService.class), null, null);
      AudioProvider audioProvider = (AudioProvider) scope.get(Reflection.getOrCreateKotlinClass(AudioProvider.class), remote, null);
      SubtitleController subtitleController = (SubtitleController) scope.get(Reflection.getOrCreateKotlinClass(SubtitleController.class), remote, null);
      ThumbnailController thumbnailController = (ThumbnailController) scope.get(Reflection.getOrCreateKotlinClass(ThumbnailController.class), remote, null);
      BufferApi bufferApi = (BufferApi) scope.get(Reflection.getOrCreateKotlinClass(BufferApi.class), remote, null);
      LowLatencyApi lowLatencyApi = (LowLatencyApi) scope.get(Reflection.getOrCreateKotlinClass(LowLatencyApi.class), null, null);
      VrApi vrApi = (VrApi) scope.get(Reflection.getOrCreateKotlinClass(VrApi.class), remote, null);
      PlaybackController playbackController = (PlaybackController) scope.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null);
      OutputController outputController = (OutputController) scope.get(Reflection.getOrCreateKotlinClass(OutputController.class), null, null);
      // Arguments are positional and must follow the PlayerCore constructor order.
      return new PlayerCore(handler, castContext, castEventEmitter, eventEmitter, configService, timeService, remotePlayer, bufferController, mediaRouteController, playerService, audioProvider, subtitleController, thumbnailController, bufferApi, lowLatencyApi, vrApi, playbackController, outputController);
    }
  }

  /**
   * Builds the unqualified PlayerService as a PlayerServiceImpl.
   */
  static final class PlayerServiceDefinition extends Lambda<PlayerService> implements Function2<Scope, DefinitionParameters, PlayerService> {
    public static final PlayerServiceDefinition INSTANCE = new PlayerServiceDefinition();

    PlayerServiceDefinition() {
      super(2);
    }

    /**
     * Hands playback between the local player and time (unqualified) and the cast session, whose
     * position comes from the Remote time service and which the cast loader loads. Started here,
     * as it listens from its creation.
     */
    @Override
    public final PlayerService invoke(Scope scope, DefinitionParameters parameters) {
      // Two TimeService instances are passed: the unqualified one first, then the Remote one. The
      // constructor can tell them apart only by position, since both have the declared type
      // TimeService.
      PlayerServiceImpl playerService = new PlayerServiceImpl((com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (RemotePlayer) scope.get(Reflection.getOrCreateKotlinClass(RemotePlayer.class), null, null), (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null), (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), CastNamespace.Remote.INSTANCE, null), (PlaybackController) scope.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null));
      // Because PlayerDefinition resolves PlayerService, the first PlayerCore lookup also creates
      // and starts this service.
      playerService.start();
      return playerService;
    }
  }

  /**
   * Builds the unqualified PlaybackController from the cast emitter and config service and returns
   * it unstarted. CastSessionControllerDefinition, PlayerServiceDefinition, PlayerDefinition and
   * PlayerViewDefinition share this one instance.
   */
  static final class PlaybackDefinition extends Lambda<PlaybackController> implements Function2<Scope, DefinitionParameters, PlaybackController> {
    public static final PlaybackDefinition INSTANCE = new PlaybackDefinition();

    PlaybackDefinition() {
      super(2);
    }

    @Override
    public final PlaybackController invoke(Scope scope, DefinitionParameters parameters) {
      return new PlaybackController((CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
    }
  }

  /**
   * Builds the unqualified OutputController, which is returned unstarted and used by
   * PlayerDefinition.
   */
  static final class OutputDefinition extends Lambda<OutputController> implements Function2<Scope, DefinitionParameters, OutputController> {
    public static final OutputDefinition INSTANCE = new OutputDefinition();

    OutputDefinition() {
      super(2);
    }

    @Override
    public final OutputController invoke(Scope scope, DefinitionParameters parameters) {
      // The unqualified EventEmitter comes first here and the cast emitter second, the reverse of
      // the order most other constructors in this class take.
      return new OutputController((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (CastEventEmitter) scope.get(Reflection.getOrCreateKotlinClass(CastEventEmitter.class), null, null));
    }
  }

  /**
   * Builds the single PlayerView from scope dependencies plus a caller-supplied callback.
   */
  static final class PlayerViewDefinition extends Lambda<PlayerView> implements Function2<Scope, DefinitionParameters, PlayerView> {
    public static final PlayerViewDefinition INSTANCE = new PlayerViewDefinition();

    PlayerViewDefinition() {
      super(2);
    }

    @Override
    public final PlayerView invoke(Scope scope, DefinitionParameters parameters) {
      // The first definition parameter must be a Function0. Because the entry is a Single, only
      // the parameters given on the first resolution are used, and any passed later are ignored. A
      // value of another type fails this cast.
      Function0 callback = (Function0) parameters.get(0);
      // PlayerView resolves PlayerCore, so the first PlayerView lookup can build and start the
      // whole cast graph.
      return new PlayerView((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (PlayerConfig) scope.get(Reflection.getOrCreateKotlinClass(PlayerConfig.class), null, null), (PlayerCore) scope.get(Reflection.getOrCreateKotlinClass(PlayerCore.class), null, null), (PlaybackController) scope.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null), callback);
    }
  }

  /**
   * Builds the Remote BufferApi as a BufferApiImpl over the Remote BufferController.
   */
  static final class BufferApiDefinition extends Lambda<BufferApi> implements Function2<Scope, DefinitionParameters, BufferApi> {
    public static final BufferApiDefinition INSTANCE = new BufferApiDefinition();

    BufferApiDefinition() {
      super(2);
    }

    @Override
    public final BufferApi invoke(Scope scope, DefinitionParameters parameters) {
      CastNamespace.Remote remote = CastNamespace.Remote.INSTANCE;
      // BufferController is registered in this module only under the Remote qualifier, so this
      // lookup must pass remote to match it.
      return new BufferApiImpl((BufferController) scope.get(Reflection.getOrCreateKotlinClass(BufferController.class), remote, null));
    }
  }

  /**
   * Builds the Remote VrApi as a VrApiImpl2, which takes no dependencies and gets no start call.
   */
  static final class VrApiDefinition extends Lambda<VrApi> implements Function2<Scope, DefinitionParameters, VrApi> {
    public static final VrApiDefinition INSTANCE = new VrApiDefinition();

    VrApiDefinition() {
      super(2);
    }

    @Override
    public final VrApi invoke(Scope scope, DefinitionParameters parameters) {
      return new VrApiImpl2();
    }
  }

  /**
   * Builds the EventEmitter named "CastEventEmitter" as a HandlerEventEmitter over the scope's
   * unqualified Handler.
   */
  static final class HandlerEventDefinition extends Lambda<EventEmitter> implements Function2<Scope, DefinitionParameters, EventEmitter> {
    public static final HandlerEventDefinition INSTANCE = new HandlerEventDefinition();

    HandlerEventDefinition() {
      super(2);
    }

    @Override
    public final EventEmitter invoke(Scope scope, DefinitionParameters parameters) {
      HandlerEventEmitter eventEmitter = new HandlerEventEmitter((Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null));
      // Started before return, so CastPlayer2 and CastStateController receive a running emitter.
      eventEmitter.start();
      return eventEmitter;
    }
  }

  /**
   * Builds the unqualified CastEventEmitter that RegistrationBlock registers, as a CastPlayer2.
   */
  static final class CastEventEmitterDefinition extends Lambda<CastEventEmitter> implements Function2<Scope, DefinitionParameters, CastEventEmitter> {
    public static final CastEventEmitterDefinition INSTANCE = new CastEventEmitterDefinition();

    CastEventEmitterDefinition() {
      super(2);
    }

    @Override
    public final CastEventEmitter invoke(Scope scope, DefinitionParameters parameters) {
      // The EventEmitter passed in is the named handler-backed emitter from
      // HandlerEventDefinition, not the unqualified one used elsewhere.
      CastPlayer2 castPlayer = new CastPlayer2((com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null), (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), QualifierKt.named("CastEventEmitter"), null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
      // Started before return, so the cast factories that resolve CastEventEmitter receive it
      // running.
      castPlayer.start();
      return castPlayer;
    }
  }

  /**
   * Backs the CastEventEmitter entry that createModules registers with override set.
   */
  static final class CastEventEmitterFactory extends Lambda<CastEventEmitter> implements Function2<Scope, DefinitionParameters, CastEventEmitter> {
    public static final CastEventEmitterFactory INSTANCE = new CastEventEmitterFactory();

    CastEventEmitterFactory() {
      super(2);
    }

    @Override
    public final CastEventEmitter invoke(Scope scope, DefinitionParameters parameters) {
      // This is cast.state.CastPlayer, a different class from the imported cast.remote
      // CastPlayer that CastSessionControllerDefinition builds. Its third argument is the
      // CastStateController entry that createModules adds.
      com.bitmovin.player.cast.state.CastPlayer castPlayer = new com.bitmovin.player.cast.state.CastPlayer((com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null), (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (CastStateController) scope.get(Reflection.getOrCreateKotlinClass(CastStateController.class), null, null));
      // Started before return. Resolving CastStateController above has already attached that
      // controller through CastEventSourceDefinition.
      castPlayer.start();
      return castPlayer;
    }
  }

  /**
   * Builds the CastStateController that only createModules registers.
   */
  static final class CastEventSourceDefinition extends Lambda<CastStateController> implements Function2<Scope, DefinitionParameters, CastStateController> {
    public static final CastEventSourceDefinition INSTANCE = new CastEventSourceDefinition();

    CastEventSourceDefinition() {
      super(2);
    }

    @Override
    public final CastStateController invoke(Scope scope, DefinitionParameters parameters) {
      com.google.android.gms.cast.framework.CastContext castContext = (com.google.android.gms.cast.framework.CastContext) scope.get(Reflection.getOrCreateKotlinClass(com.google.android.gms.cast.framework.CastContext.class), null, null);
      // Two EventEmitters are resolved: the one named "CastEventEmitter" and the unqualified one.
      // The constructor takes them in that order.
      EventEmitter castEventEmitter = (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), QualifierKt.named("CastEventEmitter"), null);
      EventEmitter eventEmitter = (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
      Handler handler = (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null);
      CastStateController stateController = new CastStateController(castContext, castEventEmitter, eventEmitter, handler);
      // The controller is attached rather than started, and this happens before return, so
      // CastEventEmitterFactory always receives an attached controller.
      stateController.attach();
      return stateController;
    }
  }
}
