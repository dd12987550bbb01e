/*
 * Turns a typed player listener into an EventListenerMetadata that pairs one event class with a
 * plain function forwarding events of that class to the listener. The single extension function
 * tests its receiver against a fixed, ordered list of listener interfaces. The first interface the
 * receiver implements decides both the event class recorded and the one callback method the
 * function will call. Each branch builds a lambda that captures the listener and wraps it with the
 * matching KClass, and the combined result is cast to the caller's type parameter. A receiver that
 * matches none of the listed interfaces makes the call throw an Exception instead of returning.
 */
package com.bitmovin.player.api.event.listener

import com.bitmovin.player.api.event.data.AdBreakFinishedEvent
import com.bitmovin.player.api.event.data.AdBreakStartedEvent
import com.bitmovin.player.api.event.data.AdClickedEvent
import com.bitmovin.player.api.event.data.AdErrorEvent
import com.bitmovin.player.api.event.data.AdFinishedEvent
import com.bitmovin.player.api.event.data.AdLinearityChangedEvent
import com.bitmovin.player.api.event.data.AdManifestLoadEvent
import com.bitmovin.player.api.event.data.AdManifestLoadedEvent
import com.bitmovin.player.api.event.data.AdQuartileEvent
import com.bitmovin.player.api.event.data.AdScheduledEvent
import com.bitmovin.player.api.event.data.AdSkippedEvent
import com.bitmovin.player.api.event.data.AdStartedEvent
import com.bitmovin.player.api.event.data.AudioAddedEvent
import com.bitmovin.player.api.event.data.AudioChangedEvent
import com.bitmovin.player.api.event.data.AudioDownloadQualityChangedEvent
import com.bitmovin.player.api.event.data.AudioPlaybackQualityChangedEvent
import com.bitmovin.player.api.event.data.AudioQualityChangedEvent
import com.bitmovin.player.api.event.data.AudioRemovedEvent
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.data.CastAvailableEvent
import com.bitmovin.player.api.event.data.CastPausedEvent
import com.bitmovin.player.api.event.data.CastPlaybackFinishedEvent
import com.bitmovin.player.api.event.data.CastPlayingEvent
import com.bitmovin.player.api.event.data.CastStartEvent
import com.bitmovin.player.api.event.data.CastStartedEvent
import com.bitmovin.player.api.event.data.CastStoppedEvent
import com.bitmovin.player.api.event.data.CastTimeUpdatedEvent
import com.bitmovin.player.api.event.data.CastWaitingForDeviceEvent
import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent
import com.bitmovin.player.api.event.data.CueEnterEvent
import com.bitmovin.player.api.event.data.CueExitEvent
import com.bitmovin.player.api.event.data.DestroyEvent
import com.bitmovin.player.api.event.data.DownloadFinishedEvent
import com.bitmovin.player.api.event.data.DrmDataParsedEvent
import com.bitmovin.player.api.event.data.DroppedVideoFramesEvent
import com.bitmovin.player.api.event.data.DvrWindowExceededEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.FullscreenEnterEvent
import com.bitmovin.player.api.event.data.FullscreenExitEvent
import com.bitmovin.player.api.event.data.ImpressionEvent
import com.bitmovin.player.api.event.data.LicenseValidatedEvent
import com.bitmovin.player.api.event.data.MetadataEvent
import com.bitmovin.player.api.event.data.MetadataParsedEvent
import com.bitmovin.player.api.event.data.MutedEvent
import com.bitmovin.player.api.event.data.PausedEvent
import com.bitmovin.player.api.event.data.PictureInPictureAvailabilityChangedEvent
import com.bitmovin.player.api.event.data.PictureInPictureEnterEvent
import com.bitmovin.player.api.event.data.PictureInPictureExitEvent
import com.bitmovin.player.api.event.data.PlayEvent
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent
import com.bitmovin.player.api.event.data.PlayingEvent
import com.bitmovin.player.api.event.data.ReadyEvent
import com.bitmovin.player.api.event.data.RenderFirstFrameEvent
import com.bitmovin.player.api.event.data.SeekEvent
import com.bitmovin.player.api.event.data.SeekedEvent
import com.bitmovin.player.api.event.data.SourceLoadEvent
import com.bitmovin.player.api.event.data.SourceLoadedEvent
import com.bitmovin.player.api.event.data.SourceUnloadedEvent
import com.bitmovin.player.api.event.data.StallEndedEvent
import com.bitmovin.player.api.event.data.StallStartedEvent
import com.bitmovin.player.api.event.data.SubtitleAddedEvent
import com.bitmovin.player.api.event.data.SubtitleChangedEvent
import com.bitmovin.player.api.event.data.SubtitleRemovedEvent
import com.bitmovin.player.api.event.data.TimeChangedEvent
import com.bitmovin.player.api.event.data.TimeShiftEvent
import com.bitmovin.player.api.event.data.TimeShiftedEvent
import com.bitmovin.player.api.event.data.UnmutedEvent
import com.bitmovin.player.api.event.data.VRStereoChangedEvent
import com.bitmovin.player.api.event.data.VRViewingDirectionChangeEvent
import com.bitmovin.player.api.event.data.VRViewingDirectionChangedEvent
import com.bitmovin.player.api.event.data.VideoDownloadQualityChangedEvent
import com.bitmovin.player.api.event.data.VideoPlaybackQualityChangedEvent
import com.bitmovin.player.api.event.data.VideoQualityChangedEvent
import com.bitmovin.player.api.event.data.VideoSizeChangedEvent
import com.bitmovin.player.api.event.data.WarningEvent
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioQualitiesEvent
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent
import com.bitmovin.player.services.cast.event.data.GetAvailableVideoQualitiesEvent
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent
import com.bitmovin.player.services.cast.event.data.RemoteAudioQualityChangedEvent
import com.bitmovin.player.services.cast.event.data.RemoteVideoQualityChangedEvent
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableAudioListener
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableAudioQualitiesListener
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableSubtitlesListener
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableVideoQualitiesListener
import com.bitmovin.player.services.cast.event.listener.OnPlayerStateListener
import com.bitmovin.player.services.cast.event.listener.OnRemoteAudioQualityChangedListener
import com.bitmovin.player.services.cast.event.listener.OnRemoteVideoQualityChangedListener
import com.bitmovin.player.ui.event.data.FullscreenDisabledEvent
import com.bitmovin.player.ui.event.data.FullscreenEnabledEvent
import com.bitmovin.player.ui.event.listener.OnFullscreenDisabledListener
import com.bitmovin.player.ui.event.listener.OnFullscreenEnabledListener

/**
 * Extracts the event type and listener function from a strongly-typed [EventListener].
 */
@Suppress("UNCHECKED_CAST")
fun <E : BitmovinPlayerEvent> EventListener<E>.extractMetadata(): EventListenerMetadata<E> {
    // The when is used as an expression, and each branch yields metadata for exactly one event
    // class; no event class appears in two branches, so the branch taken fixes the event type.
    // Branches are tested top to bottom, so a listener that implements several interfaces gets
    // only the metadata of the first one listed. For example, an object implementing both
    // OnPausedListener and OnPlayListener reaches the paused branch first and is recorded for
    // PausedEvent alone; its onPlay method is not wired by this call. A receiver matching no
    // branch falls to the else arm, which throws an Exception whose message includes the
    // listener's toString.
    return when (this) {
        // Ads Events
        is OnAdBreakFinishedListener -> {
            // The adapter captures the receiver listener itself, so whoever holds the returned
            // metadata also keeps the listener reachable. Inside the lambda the receiver is cast
            // again with as?; the enclosing is-check has already proved the type, so the cast
            // yields the listener and the callback runs with the event passed through unchanged.
            // The lambda returns Unit whatever the callback does.
            val adapter: (AdBreakFinishedEvent) -> Unit = { event: AdBreakFinishedEvent ->
                (this as? OnAdBreakFinishedListener)?.onAdBreakFinished(event)
            }
            // The KClass and the adapter's parameter type are the same event class, which is what
            // makes the final unchecked cast to EventListenerMetadata<E> line up when E is that
            // class. Because generic types are erased at runtime, that cast does not check E, and
            // the Suppress annotation on the function only silences the compiler warning about it.
            val _this = EventListenerMetadata(AdBreakFinishedEvent::class, adapter)
            // The block's last expression is the branch's value; every branch below follows this
            // same three-step shape of adapter, metadata, return.
            _this
        }
        is OnAdBreakStartedListener -> {
            val adapter: (AdBreakStartedEvent) -> Unit = { event: AdBreakStartedEvent ->
                (this as? OnAdBreakStartedListener)?.onAdBreakStarted(event)
            }
            val _this = EventListenerMetadata(AdBreakStartedEvent::class, adapter)
            _this
        }
        is OnAdClickedListener -> {
            val adapter: (AdClickedEvent) -> Unit = { event: AdClickedEvent ->
                (this as? OnAdClickedListener)?.onAdClicked(event)
            }
            val _this = EventListenerMetadata(AdClickedEvent::class, adapter)
            _this
        }
        is OnAdErrorListener -> {
            val adapter: (AdErrorEvent) -> Unit = { event: AdErrorEvent ->
                (this as? OnAdErrorListener)?.onAdError(event)
            }
            val _this = EventListenerMetadata(AdErrorEvent::class, adapter)
            _this
        }
        is OnAdFinishedListener -> {
            val adapter: (AdFinishedEvent) -> Unit = { event: AdFinishedEvent ->
                (this as? OnAdFinishedListener)?.onAdFinished(event)
            }
            val _this = EventListenerMetadata(AdFinishedEvent::class, adapter)
            _this
        }
        is OnAdLinearityChangedListener -> {
            val adapter: (AdLinearityChangedEvent) -> Unit = { event: AdLinearityChangedEvent ->
                (this as? OnAdLinearityChangedListener)?.onAdLinearityChanged(event)
            }
            val _this = EventListenerMetadata(AdLinearityChangedEvent::class, adapter)
            _this
        }
        is OnAdManifestLoadListener -> {
            // OnAdManifestLoadListener is tested before OnAdManifestLoadedListener. A listener
            // implementing both is therefore recorded for AdManifestLoadEvent, and its
            // onAdManifestLoaded callback is not adapted here.
            val adapter: (AdManifestLoadEvent) -> Unit = { event: AdManifestLoadEvent ->
                (this as? OnAdManifestLoadListener)?.onAdManifestLoad(event)
            }
            val _this = EventListenerMetadata(AdManifestLoadEvent::class, adapter)
            _this
        }
        is OnAdManifestLoadedListener -> {
            val adapter: (AdManifestLoadedEvent) -> Unit = { event: AdManifestLoadedEvent ->
                (this as? OnAdManifestLoadedListener)?.onAdManifestLoaded(event)
            }
            val _this = EventListenerMetadata(AdManifestLoadedEvent::class, adapter)
            _this
        }
        is OnAdQuartileListener -> {
            // The adapter forwards whatever AdQuartileEvent it receives without reading it, so any
            // distinction between quartiles stays inside the event object and the listener.
            val adapter: (AdQuartileEvent) -> Unit = { event: AdQuartileEvent ->
                (this as? OnAdQuartileListener)?.onAdQuartile(event)
            }
            val _this = EventListenerMetadata(AdQuartileEvent::class, adapter)
            _this
        }
        is OnAdScheduledListener -> {
            val adapter: (AdScheduledEvent) -> Unit = { event: AdScheduledEvent ->
                (this as? OnAdScheduledListener)?.onAdScheduled(event)
            }
            val _this = EventListenerMetadata(AdScheduledEvent::class, adapter)
            _this
        }
        is OnAdSkippedListener -> {
            val adapter: (AdSkippedEvent) -> Unit = { event: AdSkippedEvent ->
                (this as? OnAdSkippedListener)?.onAdSkipped(event)
            }
            val _this = EventListenerMetadata(AdSkippedEvent::class, adapter)
            _this
        }
        is OnAdStartedListener -> {
            val adapter: (AdStartedEvent) -> Unit = { event: AdStartedEvent ->
                (this as? OnAdStartedListener)?.onAdStarted(event)
            }
            val _this = EventListenerMetadata(AdStartedEvent::class, adapter)
            _this
        }

        // Audio Events
        is OnAudioAddedListener -> {
            // The audio branches each map one audio listener interface to its own event class.
            // None of them overlaps with an ad branch, so a listener implementing an ad interface
            // and an audio interface resolves to the ad event above.
            val adapter: (AudioAddedEvent) -> Unit = { event: AudioAddedEvent ->
                (this as? OnAudioAddedListener)?.onAudioAdded(event)
            }
            val _this = EventListenerMetadata(AudioAddedEvent::class, adapter)
            _this
        }
        is OnAudioChangedListener -> {
            val adapter: (AudioChangedEvent) -> Unit = { event: AudioChangedEvent ->
                (this as? OnAudioChangedListener)?.onAudioChanged(event)
            }
            val _this = EventListenerMetadata(AudioChangedEvent::class, adapter)
            _this
        }
        is OnAudioDownloadQualityChangedListener -> {
            // The download, playback and plain audio quality listeners are three separate
            // interfaces with three separate event classes. An object implementing all three is
            // matched here by the download branch, because it comes first, and the other two
            // callbacks stay unwired by this call.
            val adapter: (AudioDownloadQualityChangedEvent) -> Unit = { event: AudioDownloadQualityChangedEvent ->
                (this as? OnAudioDownloadQualityChangedListener)?.onAudioDownloadQualityChanged(event)
            }
            val _this = EventListenerMetadata(AudioDownloadQualityChangedEvent::class, adapter)
            _this
        }
        is OnAudioPlaybackQualityChangedListener -> {
            val adapter: (AudioPlaybackQualityChangedEvent) -> Unit = { event: AudioPlaybackQualityChangedEvent ->
                (this as? OnAudioPlaybackQualityChangedListener)?.onAudioPlaybackQualityChanged(event)
            }
            val _this = EventListenerMetadata(AudioPlaybackQualityChangedEvent::class, adapter)
            _this
        }
        is OnAudioQualityChangedListener -> {
            // Reached only when the receiver implements neither of the two audio quality
            // interfaces tested just above; otherwise one of those branches has already produced
            // the result.
            val adapter: (AudioQualityChangedEvent) -> Unit = { event: AudioQualityChangedEvent ->
                (this as? OnAudioQualityChangedListener)?.onAudioQualityChanged(event)
            }
            val _this = EventListenerMetadata(AudioQualityChangedEvent::class, adapter)
            _this
        }
        is OnAudioRemovedListener -> {
            val adapter: (AudioRemovedEvent) -> Unit = { event: AudioRemovedEvent ->
                (this as? OnAudioRemovedListener)?.onAudioRemoved(event)
            }
            val _this = EventListenerMetadata(AudioRemovedEvent::class, adapter)
            _this
        }

        // Cast Events
        is OnCastAvailableListener -> {
            // These cast listeners belong to this file's own package, since they need no import.
            // The listeners for the remote-device protocol, imported from the services.cast
            // package, are tested only near the end of the when.
            val adapter: (CastAvailableEvent) -> Unit = { event: CastAvailableEvent ->
                (this as? OnCastAvailableListener)?.onCastAvailable(event)
            }
            val _this = EventListenerMetadata(CastAvailableEvent::class, adapter)
            _this
        }
        is OnCastPausedListener -> {
            val adapter: (CastPausedEvent) -> Unit = { event: CastPausedEvent ->
                (this as? OnCastPausedListener)?.onCastPaused(event)
            }
            val _this = EventListenerMetadata(CastPausedEvent::class, adapter)
            _this
        }
        is OnCastPlaybackFinishedListener -> {
            // CastPlaybackFinishedEvent is a different class from PlaybackFinishedEvent, which has
            // its own branch further down. Since this branch is reached first, a listener
            // implementing both the cast and the local finished interface is recorded for the cast
            // event only.
            val adapter: (CastPlaybackFinishedEvent) -> Unit = { event: CastPlaybackFinishedEvent ->
                (this as? OnCastPlaybackFinishedListener)?.onCastPlaybackFinished(event)
            }
            val _this = EventListenerMetadata(CastPlaybackFinishedEvent::class, adapter)
            _this
        }
        is OnCastPlayingListener -> {
            val adapter: (CastPlayingEvent) -> Unit = { event: CastPlayingEvent ->
                (this as? OnCastPlayingListener)?.onCastPlaying(event)
            }
            val _this = EventListenerMetadata(CastPlayingEvent::class, adapter)
            _this
        }
        is OnCastStartedListener -> {
            // OnCastStartedListener is tested before OnCastStartListener. With both implemented,
            // the result names CastStartedEvent and onCastStart is not adapted.
            val adapter: (CastStartedEvent) -> Unit = { event: CastStartedEvent ->
                (this as? OnCastStartedListener)?.onCastStarted(event)
            }
            val _this = EventListenerMetadata(CastStartedEvent::class, adapter)
            _this
        }
        is OnCastStartListener -> {
            val adapter: (CastStartEvent) -> Unit = { event: CastStartEvent ->
                (this as? OnCastStartListener)?.onCastStart(event)
            }
            val _this = EventListenerMetadata(CastStartEvent::class, adapter)
            _this
        }
        is OnCastStoppedListener -> {
            val adapter: (CastStoppedEvent) -> Unit = { event: CastStoppedEvent ->
                (this as? OnCastStoppedListener)?.onCastStopped(event)
            }
            val _this = EventListenerMetadata(CastStoppedEvent::class, adapter)
            _this
        }
        is OnCastTimeUpdatedListener -> {
            // The adapter hands each CastTimeUpdatedEvent straight to the listener; no throttling
            // or filtering happens in this branch, so the listener sees every event the caller
            // delivers through the adapter.
            val adapter: (CastTimeUpdatedEvent) -> Unit = { event: CastTimeUpdatedEvent ->
                (this as? OnCastTimeUpdatedListener)?.onCastTimeUpdated(event)
            }
            val _this = EventListenerMetadata(CastTimeUpdatedEvent::class, adapter)
            _this
        }
        is OnCastWaitingForDeviceListener -> {
            val adapter: (CastWaitingForDeviceEvent) -> Unit = { event: CastWaitingForDeviceEvent ->
                (this as? OnCastWaitingForDeviceListener)?.onCastWaitingForDevice(event)
            }
            val _this = EventListenerMetadata(CastWaitingForDeviceEvent::class, adapter)
            _this
        }
        is OnConfigurationUpdatedListener -> {
            // OnConfigurationUpdatedListener sits after the cast branches. Its position only
            // matters when a listener also implements one of the earlier interfaces, in which case
            // that earlier one wins.
            val adapter: (ConfigurationUpdatedEvent) -> Unit = { event: ConfigurationUpdatedEvent ->
                (this as? OnConfigurationUpdatedListener)?.onConfigurationUpdated(event)
            }
            val _this = EventListenerMetadata(ConfigurationUpdatedEvent::class, adapter)
            _this
        }
        // Cue Events

        is OnCueEnterListener -> {
            // OnCueEnterListener precedes OnCueExitListener, so a listener implementing both cue
            // interfaces is recorded for CueEnterEvent.
            val adapter: (CueEnterEvent) -> Unit = { event: CueEnterEvent ->
                (this as? OnCueEnterListener)?.onCueEnter(event)
            }
            val _this = EventListenerMetadata(CueEnterEvent::class, adapter)
            _this
        }
        is OnCueExitListener -> {
            val adapter: (CueExitEvent) -> Unit = { event: CueExitEvent ->
                (this as? OnCueExitListener)?.onCueExit(event)
            }
            val _this = EventListenerMetadata(CueExitEvent::class, adapter)
            _this
        }
        // Core Events

        is OnDestroyListener -> {
            // Wraps the destroy callback like any other; the adapter keeps a reference to the
            // listener for as long as the metadata is held, with nothing here that releases it.
            val adapter: (DestroyEvent) -> Unit = { event: DestroyEvent ->
                (this as? OnDestroyListener)?.onDestroy(event)
            }
            val _this = EventListenerMetadata(DestroyEvent::class, adapter)
            _this
        }
        is OnDownloadFinishedListener -> {
            val adapter: (DownloadFinishedEvent) -> Unit = { event: DownloadFinishedEvent ->
                (this as? OnDownloadFinishedListener)?.onDownloadFinished(event)
            }
            val _this = EventListenerMetadata(DownloadFinishedEvent::class, adapter)
            _this
        }
        is OnDroppedVideoFramesListener -> {
            val adapter: (DroppedVideoFramesEvent) -> Unit = { event: DroppedVideoFramesEvent ->
                (this as? OnDroppedVideoFramesListener)?.onDroppedVideoFrames(event)
            }
            val _this = EventListenerMetadata(DroppedVideoFramesEvent::class, adapter)
            _this
        }
        is OnDvrWindowExceededListener -> {
            val adapter: (DvrWindowExceededEvent) -> Unit = { event: DvrWindowExceededEvent ->
                (this as? OnDvrWindowExceededListener)?.onDvrWindowExceeded(event)
            }
            val _this = EventListenerMetadata(DvrWindowExceededEvent::class, adapter)
            _this
        }
        is OnErrorListener -> {
            // ErrorEvent and WarningEvent have branches far apart. A listener implementing both
            // OnErrorListener and OnWarningListener resolves to ErrorEvent, since this branch is
            // reached long before the warning one.
            val adapter: (ErrorEvent) -> Unit = { event: ErrorEvent ->
                (this as? OnErrorListener)?.onError(event)
            }
            val _this = EventListenerMetadata(ErrorEvent::class, adapter)
            _this
        }
        // Fullscreen Events

        is OnFullscreenEnabledListener -> {
            // The enabled and disabled fullscreen listeners come from the ui.event.listener
            // package, with event classes from ui.event.data. The enter and exit pair below uses
            // types from the api packages instead, but the when treats both pairs identically.
            val adapter: (FullscreenEnabledEvent) -> Unit = { event: FullscreenEnabledEvent ->
                (this as? OnFullscreenEnabledListener)?.onFullscreenEnabled(event)
            }
            val _this = EventListenerMetadata(FullscreenEnabledEvent::class, adapter)
            _this
        }
        is OnFullscreenDisabledListener -> {
            val adapter: (FullscreenDisabledEvent) -> Unit = { event: FullscreenDisabledEvent ->
                (this as? OnFullscreenDisabledListener)?.onFullscreenDisabled(event)
            }
            val _this = EventListenerMetadata(FullscreenDisabledEvent::class, adapter)
            _this
        }
        is OnFullscreenEnterListener -> {
            // Reached only if the receiver implements neither of the ui fullscreen interfaces
            // above, since those branches come first.
            val adapter: (FullscreenEnterEvent) -> Unit = { event: FullscreenEnterEvent ->
                (this as? OnFullscreenEnterListener)?.onFullscreenEnter(event)
            }
            val _this = EventListenerMetadata(FullscreenEnterEvent::class, adapter)
            _this
        }
        is OnFullscreenExitListener -> {
            val adapter: (FullscreenExitEvent) -> Unit = { event: FullscreenExitEvent ->
                (this as? OnFullscreenExitListener)?.onFullscreenExit(event)
            }
            val _this = EventListenerMetadata(FullscreenExitEvent::class, adapter)
            _this
        }
        is OnLicenseValidatedListener -> {
            // Follows the same pattern: the adapter forwards a LicenseValidatedEvent to
            // onLicenseValidated, and the metadata records LicenseValidatedEvent as the event
            // class.
            val adapter: (LicenseValidatedEvent) -> Unit = { event: LicenseValidatedEvent ->
                (this as? OnLicenseValidatedListener)?.onLicenseValidated(event)
            }
            val _this = EventListenerMetadata(LicenseValidatedEvent::class, adapter)
            _this
        }
        is OnMetadataListener -> {
            // OnMetadataListener precedes OnMetadataParsedListener, so a listener implementing
            // both yields MetadataEvent and its onMetadataParsed callback is left unwired.
            val adapter: (MetadataEvent) -> Unit = { event: MetadataEvent ->
                (this as? OnMetadataListener)?.onMetadata(event)
            }
            val _this = EventListenerMetadata(MetadataEvent::class, adapter)
            _this
        }
        is OnMetadataParsedListener -> {
            val adapter: (MetadataParsedEvent) -> Unit = { event: MetadataParsedEvent ->
                (this as? OnMetadataParsedListener)?.onMetadataParsed(event)
            }
            val _this = EventListenerMetadata(MetadataParsedEvent::class, adapter)
            _this
        }
        is OnMutedListener -> {
            // OnMutedListener is tested well before OnUnmutedListener. An object implementing both
            // is recorded for MutedEvent only.
            val adapter: (MutedEvent) -> Unit = { event: MutedEvent ->
                (this as? OnMutedListener)?.onMuted(event)
            }
            val _this = EventListenerMetadata(MutedEvent::class, adapter)
            _this
        }
        // Playback Events

        is OnPausedListener -> {
            // Because this branch comes before OnPlayListener and OnPlayingListener, it captures
            // any listener that also implements those, as in the example at the top of the when.
            val adapter: (PausedEvent) -> Unit = { event: PausedEvent ->
                (this as? OnPausedListener)?.onPaused(event)
            }
            val _this = EventListenerMetadata(PausedEvent::class, adapter)
            _this
        }
        // PictureInPicture Events

        is OnPictureInPictureAvailabilityChangedListener -> {
            // The availability, enter and exit picture-in-picture listeners are three separate
            // branches, checked in that order; the first one the receiver implements decides the
            // event class.
            val adapter: (PictureInPictureAvailabilityChangedEvent) -> Unit = { event: PictureInPictureAvailabilityChangedEvent ->
                (this as? OnPictureInPictureAvailabilityChangedListener)?.onPictureInPictureAvailabilityChanged(event)
            }
            val _this = EventListenerMetadata(PictureInPictureAvailabilityChangedEvent::class, adapter)
            _this
        }
        is OnPictureInPictureEnterListener -> {
            val adapter: (PictureInPictureEnterEvent) -> Unit = { event: PictureInPictureEnterEvent ->
                (this as? OnPictureInPictureEnterListener)?.onPictureInPictureEnter(event)
            }
            val _this = EventListenerMetadata(PictureInPictureEnterEvent::class, adapter)
            _this
        }
        is OnPictureInPictureExitListener -> {
            val adapter: (PictureInPictureExitEvent) -> Unit = { event: PictureInPictureExitEvent ->
                (this as? OnPictureInPictureExitListener)?.onPictureInPictureExit(event)
            }
            val _this = EventListenerMetadata(PictureInPictureExitEvent::class, adapter)
            _this
        }
        is OnPlaybackFinishedListener -> {
            // Reached only for listeners that did not already match the cast finished branch or
            // the paused branch above.
            val adapter: (PlaybackFinishedEvent) -> Unit = { event: PlaybackFinishedEvent ->
                (this as? OnPlaybackFinishedListener)?.onPlaybackFinished(event)
            }
            val _this = EventListenerMetadata(PlaybackFinishedEvent::class, adapter)
            _this
        }
        is OnPlayListener -> {
            // OnPlayListener is tested before OnPlayingListener. A listener implementing both gets
            // PlayEvent metadata.
            val adapter: (PlayEvent) -> Unit = { event: PlayEvent ->
                (this as? OnPlayListener)?.onPlay(event)
            }
            val _this = EventListenerMetadata(PlayEvent::class, adapter)
            _this
        }
        is OnPlayingListener -> {
            val adapter: (PlayingEvent) -> Unit = { event: PlayingEvent ->
                (this as? OnPlayingListener)?.onPlaying(event)
            }
            val _this = EventListenerMetadata(PlayingEvent::class, adapter)
            _this
        }
        // Player Events

        is OnReadyListener -> {
            // The adapter ignores nothing and adds nothing: it calls onReady with the exact
            // ReadyEvent it was given.
            val adapter: (ReadyEvent) -> Unit = { event: ReadyEvent ->
                (this as? OnReadyListener)?.onReady(event)
            }
            val _this = EventListenerMetadata(ReadyEvent::class, adapter)
            _this
        }
        is OnRenderFirstFrameListener -> {
            val adapter: (RenderFirstFrameEvent) -> Unit = { event: RenderFirstFrameEvent ->
                (this as? OnRenderFirstFrameListener)?.onRenderFirstFrame(event)
            }
            val _this = EventListenerMetadata(RenderFirstFrameEvent::class, adapter)
            _this
        }
        is OnSeekedListener -> {
            // OnSeekedListener is tested before OnSeekListener. With both implemented, only
            // onSeeked is adapted, and the metadata names SeekedEvent.
            val adapter: (SeekedEvent) -> Unit = { event: SeekedEvent ->
                (this as? OnSeekedListener)?.onSeeked(event)
            }
            val _this = EventListenerMetadata(SeekedEvent::class, adapter)
            _this
        }
        is OnSeekListener -> {
            val adapter: (SeekEvent) -> Unit = { event: SeekEvent ->
                (this as? OnSeekListener)?.onSeek(event)
            }
            val _this = EventListenerMetadata(SeekEvent::class, adapter)
            _this
        }
        is OnSourceLoadedListener -> {
            // OnSourceLoadedListener precedes both OnSourceLoadListener and
            // OnSourceUnloadedListener. The first of the three that the receiver implements
            // decides the result.
            val adapter: (SourceLoadedEvent) -> Unit = { event: SourceLoadedEvent ->
                (this as? OnSourceLoadedListener)?.onSourceLoaded(event)
            }
            val _this = EventListenerMetadata(SourceLoadedEvent::class, adapter)
            _this
        }
        is OnSourceLoadListener -> {
            val adapter: (SourceLoadEvent) -> Unit = { event: SourceLoadEvent ->
                (this as? OnSourceLoadListener)?.onSourceLoad(event)
            }
            val _this = EventListenerMetadata(SourceLoadEvent::class, adapter)
            _this
        }
        is OnSourceUnloadedListener -> {
            val adapter: (SourceUnloadedEvent) -> Unit = { event: SourceUnloadedEvent ->
                (this as? OnSourceUnloadedListener)?.onSourceUnloaded(event)
            }
            val _this = EventListenerMetadata(SourceUnloadedEvent::class, adapter)
            _this
        }
        is OnStallEndedListener -> {
            // OnStallEndedListener is tested before OnStallStartedListener. A listener
            // implementing both is recorded for StallEndedEvent.
            val adapter: (StallEndedEvent) -> Unit = { event: StallEndedEvent ->
                (this as? OnStallEndedListener)?.onStallEnded(event)
            }
            val _this = EventListenerMetadata(StallEndedEvent::class, adapter)
            _this
        }
        is OnStallStartedListener -> {
            val adapter: (StallStartedEvent) -> Unit = { event: StallStartedEvent ->
                (this as? OnStallStartedListener)?.onStallStarted(event)
            }
            val _this = EventListenerMetadata(StallStartedEvent::class, adapter)
            _this
        }
        // Subtitle Events

        is OnSubtitleAddedListener -> {
            // The added, changed and removed subtitle listeners are separate branches checked in
            // that order; each adapter calls only its own callback.
            val adapter: (SubtitleAddedEvent) -> Unit = { event: SubtitleAddedEvent ->
                (this as? OnSubtitleAddedListener)?.onSubtitleAdded(event)
            }
            val _this = EventListenerMetadata(SubtitleAddedEvent::class, adapter)
            _this
        }
        is OnSubtitleChangedListener -> {
            val adapter: (SubtitleChangedEvent) -> Unit = { event: SubtitleChangedEvent ->
                (this as? OnSubtitleChangedListener)?.onSubtitleChanged(event)
            }
            val _this = EventListenerMetadata(SubtitleChangedEvent::class, adapter)
            _this
        }
        is OnSubtitleRemovedListener -> {
            val adapter: (SubtitleRemovedEvent) -> Unit = { event: SubtitleRemovedEvent ->
                (this as? OnSubtitleRemovedListener)?.onSubtitleRemoved(event)
            }
            val _this = EventListenerMetadata(SubtitleRemovedEvent::class, adapter)
            _this
        }
        // Time Events

        is OnTimeChangedListener -> {
            // Each TimeChangedEvent is forwarded as is. The branch itself keeps no state between
            // calls, so every invocation of the adapter is independent of the previous one.
            val adapter: (TimeChangedEvent) -> Unit = { event: TimeChangedEvent ->
                (this as? OnTimeChangedListener)?.onTimeChanged(event)
            }
            val _this = EventListenerMetadata(TimeChangedEvent::class, adapter)
            _this
        }
        is OnTimeShiftedListener -> {
            // OnTimeShiftedListener is tested before OnTimeShiftListener. With both implemented,
            // the metadata names TimeShiftedEvent and onTimeShift is not adapted.
            val adapter: (TimeShiftedEvent) -> Unit = { event: TimeShiftedEvent ->
                (this as? OnTimeShiftedListener)?.onTimeShifted(event)
            }
            val _this = EventListenerMetadata(TimeShiftedEvent::class, adapter)
            _this
        }
        is OnTimeShiftListener -> {
            val adapter: (TimeShiftEvent) -> Unit = { event: TimeShiftEvent ->
                (this as? OnTimeShiftListener)?.onTimeShift(event)
            }
            val _this = EventListenerMetadata(TimeShiftEvent::class, adapter)
            _this
        }
        is OnUnmutedListener -> {
            val adapter: (UnmutedEvent) -> Unit = { event: UnmutedEvent ->
                (this as? OnUnmutedListener)?.onUnmuted(event)
            }
            val _this = EventListenerMetadata(UnmutedEvent::class, adapter)
            _this
        }
        is OnVideoDownloadQualityChangedListener -> {
            // This video download quality branch sits before the other video branches. A listener
            // implementing it together with the playback or plain video quality interface resolves
            // here first.
            val adapter: (VideoDownloadQualityChangedEvent) -> Unit = { event: VideoDownloadQualityChangedEvent ->
                (this as? OnVideoDownloadQualityChangedListener)?.onVideoDownloadQualityChanged(event)
            }
            val _this = EventListenerMetadata(VideoDownloadQualityChangedEvent::class, adapter)
            _this
        }
        // Video Events

        is OnVideoPlaybackQualityChangedListener -> {
            val adapter: (VideoPlaybackQualityChangedEvent) -> Unit = { event: VideoPlaybackQualityChangedEvent ->
                (this as? OnVideoPlaybackQualityChangedListener)?.onVideoPlaybackQualityChanged(event)
            }
            val _this = EventListenerMetadata(VideoPlaybackQualityChangedEvent::class, adapter)
            _this
        }
        is OnVideoQualityChangedListener -> {
            val adapter: (VideoQualityChangedEvent) -> Unit = { event: VideoQualityChangedEvent ->
                (this as? OnVideoQualityChangedListener)?.onVideoQualityChanged(event)
            }
            val _this = EventListenerMetadata(VideoQualityChangedEvent::class, adapter)
            _this
        }
        is OnVideoSizeChangedListener -> {
            // Like every branch, this one records VideoSizeChangedEvent as a KClass, so the class
            // reference itself, not an instance, is what the metadata carries.
            val adapter: (VideoSizeChangedEvent) -> Unit = { event: VideoSizeChangedEvent ->
                (this as? OnVideoSizeChangedListener)?.onVideoSizeChanged(event)
            }
            val _this = EventListenerMetadata(VideoSizeChangedEvent::class, adapter)
            _this
        }
        // VR/360 Events

        is OnVRStereoChangedListener -> {
            // Reached only when no earlier interface matched the receiver. The stereo branch is
            // tested before either viewing-direction branch.
            val adapter: (VRStereoChangedEvent) -> Unit = { event: VRStereoChangedEvent ->
                (this as? OnVRStereoChangedListener)?.onVRStereoChanged(event)
            }
            val _this = EventListenerMetadata(VRStereoChangedEvent::class, adapter)
            _this
        }
        is OnVRViewingDirectionChangedListener -> {
            // OnVRViewingDirectionChangedListener is tested before
            // OnVRViewingDirectionChangeListener. An object implementing both is recorded for
            // VRViewingDirectionChangedEvent only.
            val adapter: (VRViewingDirectionChangedEvent) -> Unit = { event: VRViewingDirectionChangedEvent ->
                (this as? OnVRViewingDirectionChangedListener)?.onVRViewingDirectionChanged(event)
            }
            val _this = EventListenerMetadata(VRViewingDirectionChangedEvent::class, adapter)
            _this
        }
        is OnVRViewingDirectionChangeListener -> {
            val adapter: (VRViewingDirectionChangeEvent) -> Unit = { event: VRViewingDirectionChangeEvent ->
                (this as? OnVRViewingDirectionChangeListener)?.onVRViewingDirectionChange(event)
            }
            val _this = EventListenerMetadata(VRViewingDirectionChangeEvent::class, adapter)
            _this
        }
        is OnWarningListener -> {
            // The warning branch comes after all the grouped branches, so it is taken only for
            // listeners implementing none of them, including OnErrorListener.
            val adapter: (WarningEvent) -> Unit = { event: WarningEvent ->
                (this as? OnWarningListener)?.onWarning(event)
            }
            val _this = EventListenerMetadata(WarningEvent::class, adapter)
            _this
        }

        is OnDrmDataParsedListener -> {
            // The DRM data branch follows the same shape as the others and is checked after the
            // warning branch.
            val adapter: (DrmDataParsedEvent) -> Unit = { event: DrmDataParsedEvent ->
                (this as? OnDrmDataParsedListener)?.onDrmDataParsed(event)
            }
            val _this = EventListenerMetadata(DrmDataParsedEvent::class, adapter)
            _this
        }

        is OnImpressionListener -> {
            // The impression listener is the last interface from this file's own package to be
            // tested; every branch after it comes from the services.cast package.
            val adapter: (ImpressionEvent) -> Unit = { event: ImpressionEvent ->
                (this as? OnImpressionListener)?.onImpression(event)
            }
            val _this = EventListenerMetadata(ImpressionEvent::class, adapter)
            _this
        }

        /*
         * Cast Transmission Protocol Events
         */
        is OnGetAvailableAudioListener -> {
            // These branches handle the remote-device protocol listeners imported from
            // services.cast, paired with event classes from that package's data subpackage. They
            // are tested after every api and ui interface above, so a listener implementing one of
            // those as well never reaches them.
            val adapter: (GetAvailableAudioEvent) -> Unit = { event: GetAvailableAudioEvent ->
                (this as? OnGetAvailableAudioListener)?.onGetAvailableAudio(event)
            }
            val _this = EventListenerMetadata(GetAvailableAudioEvent::class, adapter)
            _this
        }
        is OnGetAvailableAudioQualitiesListener -> {
            val adapter: (GetAvailableAudioQualitiesEvent) -> Unit = { event: GetAvailableAudioQualitiesEvent ->
                (this as? OnGetAvailableAudioQualitiesListener)?.onGetAvailableAudioQualities(event)
            }
            val _this = EventListenerMetadata(GetAvailableAudioQualitiesEvent::class, adapter)
            _this
        }
        is OnGetAvailableSubtitlesListener -> {
            // The adapter passes the GetAvailableSubtitlesEvent straight to the listener; like all
            // adapters here it returns Unit and does not hand a result back to whoever invokes it.
            val adapter: (GetAvailableSubtitlesEvent) -> Unit = { event: GetAvailableSubtitlesEvent ->
                (this as? OnGetAvailableSubtitlesListener)?.onGetAvailableSubtitles(event)
            }
            val _this = EventListenerMetadata(GetAvailableSubtitlesEvent::class, adapter)
            _this
        }
        is OnGetAvailableVideoQualitiesListener -> {
            val adapter: (GetAvailableVideoQualitiesEvent) -> Unit = { event: GetAvailableVideoQualitiesEvent ->
                (this as? OnGetAvailableVideoQualitiesListener)?.onGetAvailableVideoQualities(event)
            }
            val _this = EventListenerMetadata(GetAvailableVideoQualitiesEvent::class, adapter)
            _this
        }
        is OnPlayerStateListener -> {
            // Wraps the player state callback from the cast protocol in the same way. A listener
            // that also implements, for example, OnPausedListener resolves to PausedEvent, which
            // is tested far earlier.
            val adapter: (PlayerStateEvent) -> Unit = { event: PlayerStateEvent ->
                (this as? OnPlayerStateListener)?.onPlayerState(event)
            }
            val _this = EventListenerMetadata(PlayerStateEvent::class, adapter)
            _this
        }
        is OnRemoteAudioQualityChangedListener -> {
            val adapter: (RemoteAudioQualityChangedEvent) -> Unit = { event: RemoteAudioQualityChangedEvent ->
                (this as? OnRemoteAudioQualityChangedListener)?.onRemoteAudioQualityChanged(event)
            }
            val _this = EventListenerMetadata(RemoteAudioQualityChangedEvent::class, adapter)
            _this
        }
        is OnRemoteVideoQualityChangedListener -> {
            // This is the last interface tested. A receiver implementing none of the listed
            // interfaces skips past it to the else arm, which throws rather than returning empty
            // metadata, so callers always get a usable result or an exception.
            val adapter: (RemoteVideoQualityChangedEvent) -> Unit = { event: RemoteVideoQualityChangedEvent ->
                (this as? OnRemoteVideoQualityChangedListener)?.onRemoteVideoQualityChanged(event)
            }
            val _this = EventListenerMetadata(RemoteVideoQualityChangedEvent::class, adapter)
            // Like every other branch value, this metadata is then cast to
            // EventListenerMetadata<E> by the as that follows the when. That cast is unchecked and
            // does not compare E with RemoteVideoQualityChangedEvent.
            _this
        }

        else -> throw Exception("Could not extract even listener metadata from event listener $this")
    } as EventListenerMetadata<E>
}
