/*
 * Looks up a message template by code, fills each %s with the matching detail and emits the result
 * inside a WarningEvent or ErrorEvent through the shared emitter. Ready-made events are passed
 * through unchanged.
 */
package com.bitmovin.player.service.deficiency;

import android.content.Context;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.data.WarningEvent;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;

import java.util.HashMap;
import java.util.Map;

/**
 * Emits the player's errors and warnings, with the message of each code (details fill the %s).
 */
public class DeficiencyServiceImpl extends AbstractStartable implements DeficiencyService {
    /**
     * Static and filled once at class load; codes not in it get a generic message carrying the
     * code itself.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(1017, "The player licence is not valid: %s");
        MESSAGES.put(1020, "The source could not be loaded: %s");
        MESSAGES.put(3011, "The DRM licence request failed with HTTP status %s");
        MESSAGES.put(4000, "A DRM error occurred: %s");
        MESSAGES.put(4004, "The DRM keys have expired");
        MESSAGES.put(4006, "The thumbnail track could not be loaded");
        MESSAGES.put(5002, "The subtitle track could not be loaded: %s");
    }

    private final Context context;
    private final EventEmitter eventEmitter;

    public DeficiencyServiceImpl(Context context, EventEmitter eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
    }

    @Override
    public String getErrorMessage(int code, String... details) {
        String template = MESSAGES.get(code);
        if (template == null) {
            // Example: code 9999 is not listed, so the message is Error 9999 and the caller's
            // details are dropped.
            template = "Error %s";
            details = new String[]{String.valueOf(code)};
        }
        Object[] arguments = new Object[countPlaceholders(template)];
        for (int i = 0; i < arguments.length; i++) {
            // A missing or null detail becomes unknown, and details beyond the placeholders are
            // ignored. Example: 1017 with no details gives The player licence is not valid:
            // unknown; 4004 has no placeholder, so any detail is dropped.
            arguments[i] = details != null && i < details.length && details[i] != null ? details[i] : "unknown";
        }
        return String.format(template, arguments);
    }

    @Override
    public void error(ErrorEvent event) {
        eventEmitter.emit(event);
    }

    @Override
    public void report(int code, String[] details) {
        eventEmitter.emit(new WarningEvent(code, getErrorMessage(code, details)));
    }

    @Override
    public void reportWarning(WarningEvent event) {
        eventEmitter.emit(event);
    }

    @Override
    public void reportError(int code, Throwable cause) {
        // A null cause, or a cause without a message, passes a null detail, which the message
        // shows as unknown.
        reportError(code, cause, cause != null ? cause.getMessage() : null);
    }

    @Override
    public void reportError(int code, Throwable cause, String detail) {
        eventEmitter.emit(new ErrorEvent(code, getErrorMessage(code, detail), cause));
    }

    private static int countPlaceholders(String template) {
        // Counts non-overlapping %s by restarting the search two characters past each match.
        int count = 0;
        int index = template.indexOf("%s");
        while (index >= 0) {
            count++;
            index = template.indexOf("%s", index + 2);
        }
        return count;
    }
}
