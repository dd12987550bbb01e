package com.bitmovin.player.service.deficiency;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.data.WarningEvent;
import com.bitmovin.player.lifecycle.Startable;

/**
 * Turns what went wrong into ErrorEvent and WarningEvent, with the message of each code.
 */
public interface DeficiencyService extends Startable {
    /**
     * The message of the code, with the details filled in.
     */
    String getErrorMessage(int code, String... details);

    void error(ErrorEvent event);

    void report(int code, String[] details);

    void reportWarning(WarningEvent event);

    void reportError(int code, Throwable cause);

    void reportError(int code, Throwable cause, String detail);
}
