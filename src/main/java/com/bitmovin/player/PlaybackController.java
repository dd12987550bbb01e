package com.bitmovin.player;

import com.bitmovin.player.cast.BitmovinCastManager;
import com.bitmovin.player.cast.CastMediaHelper;
import com.bitmovin.player.cast.GoogleCastReceiverVersion;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.service.config.ConfigService;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Loads the player's source on the cast receiver of a session: the source is mapped to the
 * receiver's media (content id, content type, DRM and metadata) for the receiver version in use.
 */
public class PlaybackController {
    private final CastEventEmitter castEventEmitter;
    private final ConfigService configService;

    public PlaybackController(CastEventEmitter castEventEmitter, ConfigService configService) {
        this.castEventEmitter = castEventEmitter;
        this.configService = configService;
    }

    /**
     * Loads the first source item on the session's receiver, starting at startTime (seconds, from
     * the timeline reference point). Without forceReload, a receiver that already plays this
     * source keeps playing it. Returns whether media was sent.
     */
    public boolean load(CastSession session, boolean autoplay, float playbackSpeed, double startTime,
                        TimelineReferencePoint timelineReferencePoint, boolean forceReload) {
        SourceConfiguration sourceConfiguration = configService.getSourceConfiguration();
        if (session == null || !session.c() || sourceConfiguration == null || sourceConfiguration.getSourceItems().isEmpty()) {
            return false;
        }
        GoogleCastReceiverVersion version = BitmovinCastManager.getInstance().getGoogleCastReceiverVersion();
        CastMediaHelper mediaHelper = new CastMediaHelper(sourceConfiguration.getSourceItems().get(0));
        RemoteMediaClient client = session.getRemoteMediaClient();
        MediaStatus status = client.getMediaStatus();
        if (!forceReload && status != null && status.X0() != null
                && mediaHelper.matchesContentId(version, status.X0().getContentId())) {
            return false;
        }
        castEventEmitter.sendReceiverConfig();
        MediaInfo mediaInfo = mediaHelper.createMediaInfo(version, startTime, timelineReferencePoint);
        client.load(mediaInfo, autoplay, (long) (startTime * 1000));
        client.K(playbackSpeed);
        return true;
    }
}
