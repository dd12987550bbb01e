package com.bitmovin.player.util;

import android.content.Context;
import android.view.ViewGroup;

import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.advertising.AdViewContainer;
import com.bitmovin.player.advertising.ProgressiveAdHelper;
import com.bitmovin.player.offline.AssetDataFetcher;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.e1;
import com.google.android.gms.cast.framework.CastContext;

/**
 * Makes the objects the player needs from the platform: the engine's builder, the cast context, the ad player
 * and its view container, the progressive ad helper and the offline asset data fetcher.
 */
public class TaskExecutor {
    public e1.b_2 createPlayerBuilder(Context context, c1 renderersFactory) {
        return new e1.b_2(context, renderersFactory);
    }

    public CastContext getCastContext(Context context) {
        return CastContext.getSharedInstance(context);
    }

    public VideoAdPlayer createAdPlayer(Context context) {
        return new VideoAdPlayer(context);
    }

    public AdViewContainer createAdViewContainer(Context context, VideoAdPlayer player, ViewGroup group) {
        return new AdViewContainer(context, player, group);
    }

    public ProgressiveAdHelper createProgressiveAdHelper() {
        return new ProgressiveAdHelper();
    }

    public AssetDataFetcher createAssetDataFetcher() {
        return new AssetDataFetcher();
    }
}
