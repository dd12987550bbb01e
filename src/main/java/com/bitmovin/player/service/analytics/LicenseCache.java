/*
 * Two event listeners drive it, registered in start and removed in stop. A licence validation sets
 * an in-memory flag and writes the configured key with the current time to the preferences, and
 * every later source load starts one impression post on its own thread. The flag is never cleared,
 * so once set it holds for this object's life, across stop and start. getLastValidation reads the
 * stored pair back and trusts the time only when the stored key matches the key configured now.
 */
package com.bitmovin.player.service.analytics;

import android.content.SharedPreferences;

import com.bitmovin.player.analytics.EventSourceMarker;
import com.bitmovin.player.api.event.data.ImpressionEvent;
import com.bitmovin.player.api.event.data.LicenseValidatedEvent;
import com.bitmovin.player.api.event.data.SourceLoadedEvent;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.util.Logger;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Remembers (in the preferences) when the licence key was last validated, and counts an
 * impression for each loaded source of a validated player: the impression is posted and
 * ImpressionEvent is emitted once the server took it. Before a validation no impression is sent.
 */
public class LicenseCache extends AbstractStartable implements EventSourceMarker {
    private static final String KEY_VALIDATED_AT = "validatedAt";
    private static final String KEY_LICENSE = "licenseKey";

    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final SharedPreferences preferences;
    private final ImpressionTracker impressionTracker;
    private final Logger logger;
    /**
     * Written by the validation listener and read by the source-load listener; volatile so each
     * read sees the latest write whatever thread it runs on.
     */
    private volatile boolean validated;
    private final Function1<LicenseValidatedEvent, Unit> onLicenseValidated = event -> {
        onLicenseValidated();
        return Unit.INSTANCE;
    };
    private final Function1<SourceLoadedEvent, Unit> onSourceLoaded = event -> {
        if (validated) {
            sendImpression();
        }
        return Unit.INSTANCE;
    };

    private void onLicenseValidated() {
        validated = true;
        // apply writes asynchronously. The key is stored next to the time so that a later key
        // change makes the stored time count as 0.
        preferences.edit().putString(KEY_LICENSE, configService.getLicenseKey())
                .putLong(KEY_VALIDATED_AT, System.currentTimeMillis()).apply();
    }

    public LicenseCache(EventEmitter eventEmitter, ConfigService configService, SharedPreferences preferences,
                        ImpressionTracker impressionTracker, Logger logger) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.preferences = preferences;
        this.impressionTracker = impressionTracker;
        this.logger = logger;
    }

    /**
     * When the key now configured was last validated (ms since the epoch), or 0.
     */
    public long getLastValidation() {
        String key = configService.getLicenseKey();
        // Example: stored key A with time T and configured key now B gives 0; a null configured
        // key also gives 0 without reading the preferences.
        return key != null && key.equals(preferences.getString(KEY_LICENSE, null)) ? preferences.getLong(KEY_VALIDATED_AT, 0) : 0;
    }

    @Override
    public void start() {
        super.start();
        eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(LicenseValidatedEvent.class), onLicenseValidated);
        eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadedEvent.class), onSourceLoaded);
    }

    @Override
    public void stop() {
        eventEmitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(LicenseValidatedEvent.class), onLicenseValidated);
        eventEmitter.removeKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceLoadedEvent.class), onSourceLoaded);
        super.stop();
    }

    private void sendImpression() {
        // Key and id are taken on the calling thread before the post starts; each call gets a
        // fresh random id, so two loads count as two impressions.
        final String key = configService.getLicenseKey();
        final String impressionId = UUID.randomUUID().toString();
        new Thread(() -> {
            if (impressionTracker.track(key, impressionId)) {
                // The post may finish after stop, so the event is emitted only while the service
                // still runs.
                if (isRunning()) {
                    eventEmitter.emit(new ImpressionEvent());
                }
            } else {
                logger.warn("The impression could not be sent");
            }
        }, "Impression").start();
    }
}
