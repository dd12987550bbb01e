/*
 * Builds, once at class initialisation, two read-only lookup tables keyed by the string names
 * exchanged with a cast receiver. methodHandlers maps a player method name to the listener
 * interface, event class and result array type used for its reply. eventHandlers maps a receiver
 * event name to the listener interface and event class to dispatch. Both maps are wrapped
 * unmodifiable only after they are filled.
 */
package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.api.event.data.AudioAddedEvent;
import com.bitmovin.player.api.event.data.AudioRemovedEvent;
import com.bitmovin.player.api.event.data.SourceLoadedEvent;
import com.bitmovin.player.api.event.data.SubtitleAddedEvent;
import com.bitmovin.player.api.event.data.SubtitleRemovedEvent;
import com.bitmovin.player.api.event.listener.OnAudioAddedListener;
import com.bitmovin.player.api.event.listener.OnAudioRemovedListener;
import com.bitmovin.player.api.event.listener.OnSourceLoadedListener;
import com.bitmovin.player.api.event.listener.OnSubtitleAddedListener;
import com.bitmovin.player.api.event.listener.OnSubtitleRemovedListener;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent;
import com.bitmovin.player.services.cast.event.data.GetAvailableVideoQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.RemoteAudioQualityChangedEvent;
import com.bitmovin.player.services.cast.event.data.RemoteVideoQualityChangedEvent;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableAudioListener;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableAudioQualitiesListener;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableSubtitlesListener;
import com.bitmovin.player.services.cast.event.listener.OnGetAvailableVideoQualitiesListener;
import com.bitmovin.player.services.cast.event.listener.OnRemoteAudioQualityChangedListener;
import com.bitmovin.player.services.cast.event.listener.OnRemoteVideoQualityChangedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CastEventRegistry {
    /**
     * Keyed by method name such as "getAvailableAudio"; get returns null for a name not registered
     * here, so callers must handle unknown methods.
     */
    public static final Map<String, ResultListenerEntry> methodHandlers;
    /**
     * Keyed by event name such as "onAudioAdded"; lookups for unlisted names return null, as with
     * methodHandlers.
     */
    public static final Map<String, CastEventType> eventHandlers;

    static {
        Map<String, ResultListenerEntry> methodHandlerMap = new HashMap<>();
        // The result class is an array type because the reply is a list; "getAvailableAudio", for
        // example, pairs an AudioTrack[] result with OnGetAvailableAudioListener and
        // GetAvailableAudioEvent.
        methodHandlerMap.put("getAvailableSubtitles", new ResultListenerEntry(OnGetAvailableSubtitlesListener.class, GetAvailableSubtitlesEvent.class, SubtitleTrack[].class));
        methodHandlerMap.put("getAvailableAudio", new ResultListenerEntry(OnGetAvailableAudioListener.class, GetAvailableAudioEvent.class, AudioTrack[].class));
        methodHandlerMap.put("getAvailableVideoQualities", new ResultListenerEntry(OnGetAvailableVideoQualitiesListener.class, GetAvailableVideoQualitiesEvent.class, VideoQuality[].class));
        methodHandlerMap.put("getAvailableAudioQualities", new ResultListenerEntry(OnGetAvailableAudioQualitiesListener.class, GetAvailableAudioQualitiesEvent.class, AudioQuality[].class));
        // Once wrapped, any put through the public field throws UnsupportedOperationException, so
        // every entry must be added above this line.
        methodHandlers = Collections.unmodifiableMap(methodHandlerMap);

        Map<String, CastEventType> eventHandlerMap = new HashMap<>();
        eventHandlerMap.put("onAudioAdded", new CastEventType(OnAudioAddedListener.class, AudioAddedEvent.class));
        eventHandlerMap.put("onAudioRemoved", new CastEventType(OnAudioRemovedListener.class, AudioRemovedEvent.class));
        eventHandlerMap.put("onSubtitleAdded", new CastEventType(OnSubtitleAddedListener.class, SubtitleAddedEvent.class));
        eventHandlerMap.put("onSubtitleRemoved", new CastEventType(OnSubtitleRemovedListener.class, SubtitleRemovedEvent.class));
        // The two quality events use the Remote listener and event types, while the track and
        // source events use the standard player listener types.
        eventHandlerMap.put("onVideoQualityChanged", new CastEventType(OnRemoteVideoQualityChangedListener.class, RemoteVideoQualityChangedEvent.class));
        eventHandlerMap.put("onAudioQualityChanged", new CastEventType(OnRemoteAudioQualityChangedListener.class, RemoteAudioQualityChangedEvent.class));
        eventHandlerMap.put("onSourceLoaded", new CastEventType(OnSourceLoadedListener.class, SourceLoadedEvent.class));
        eventHandlers = Collections.unmodifiableMap(eventHandlerMap);
    }
}
