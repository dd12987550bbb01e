/*
 * Routes each scheduled ad item to one of several per-type ad players, and fans the playback
 * controls out to them. The player is looked up by the source type of the item's current source.
 * If that source may still fail over to a source of another type, routing is put off until loading
 * ends, through a one-shot load handler on the item. Pause, play and skip reach only players that
 * report an ad, while release reaches every player.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.config.advertising.AdSource;
import com.bitmovin.player.config.advertising.AdSourceType;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands each item to the player for the type of the source the item uses now; the controls go to
 * whichever player has an ad.
 */
final class WaterfallAdPlayer implements AdPlayer {
    private final Map<AdSourceType, AdPlayer> players;

    WaterfallAdPlayer(Map<AdSourceType, ? extends AdPlayer> players) {
        // The map is stored as passed, with no copy; this class only reads it through values() and
        // get().
        this.players = (Map<AdSourceType, AdPlayer>) players;
    }

    @Override
    public boolean isAd() {
        // True as soon as any one player reports an ad; an empty map gives false.
        for (AdPlayer player : players.values()) {
            if (player.isAd()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pause() {
        for (AdPlayer player : players.values()) {
            if (player.isAd()) {
                player.pause();
            }
        }
    }

    @Override
    public void play() {
        for (AdPlayer player : players.values()) {
            if (player.isAd()) {
                player.play();
            }
        }
    }

    @Override
    public void skip() {
        for (AdPlayer player : players.values()) {
            if (player.isAd()) {
                player.skip();
            }
        }
    }

    @Override
    public void release() {
        // Every player is released, not only those with an ad, so idle players free their
        // resources too.
        for (AdPlayer player : players.values()) {
            player.release();
        }
    }

    /**
     * An item whose source type has no player is dropped as failed. An item still loading that may
     * yet fall through to a source of another type is handed over once its loading settles.
     */
    @Override
    public void enqueueAdItem(ScheduledAdItem adItem) {
        // Waiting only pays off when a later source has a different type; with all remaining
        // sources of the same type, the current player is right whatever source ends up loading.
        if (adItem.getLoadState() == AdLoadState.LOADING && mayChangeType(adItem)) {
            final AtomicBoolean settled = new AtomicBoolean();
            AdRequestHandler handler = new AdRequestHandler() {
                @Override
                public void handle(ScheduledAdItem item, AdLoadState state) {
                    // NOT_LOADED and LOADING pass through, so the handler stays on while the item
                    // moves on to its next source; compareAndSet lets only the first LOADED or
                    // ERROR act, even if both the direct call below and a notification see it.
                    if ((state == AdLoadState.LOADED || state == AdLoadState.ERROR) && settled.compareAndSet(false, true)) {
                        item.removeLoadHandler(this);
                        if (state == AdLoadState.LOADED) {
                            enqueueAdItem(item);
                        }
                    }
                }
            };
            adItem.addLoadHandler(handler);
            // Feeds the current state in at once, so a state reached between the check above and
            // registration is not missed.
            handler.handle(adItem, adItem.getLoadState());
            return;
        }
        AdPlayer player = players.get(AdUtils.getAdSourceType(adItem));
        if (player == null) {
            AdUtils.getLogger().warn("no ad player registered for ad type " + AdUtils.getAdSourceType(adItem));
            // setLoadState notifies the item's load handlers, so they learn of the failure.
            adItem.setLoadState(AdLoadState.ERROR);
            return;
        }
        player.enqueueAdItem(adItem);
    }

    private static boolean mayChangeType(ScheduledAdItem adItem) {
        AdSource[] sources = adItem.getAdItem().getSources();
        AdSourceType current = sources[adItem.getWaterfallingIndex()].getType();
        // With source types A, A, B and index 0, the B at index 2 gives true; at index 2 the loop
        // is empty and gives false.
        for (int i = adItem.getWaterfallingIndex() + 1; i < sources.length; i++) {
            if (sources[i].getType() != current) {
                return true;
            }
        }
        return false;
    }
}
