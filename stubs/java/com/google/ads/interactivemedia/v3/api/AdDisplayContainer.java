// Stand-in for the IMA SDK's ad display container (Google Interactive Media Ads SDK, not served): the view group, companion slots and video player ads use.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdDisplayContainer {
    private ViewGroup adContainer;
    private final List<CompanionAdSlot> companionSlots = new ArrayList<>();
    private VideoAdPlayer player;

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void setCompanionSlots(Collection<CompanionAdSlot> slots) {
        companionSlots.clear();
        companionSlots.addAll(slots);
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }

    /** Releases the player and forgets the views. */
    public void destroy() {
        if (player != null) {
            player.release();
        }
        player = null;
        adContainer = null;
        companionSlots.clear();
    }
}
