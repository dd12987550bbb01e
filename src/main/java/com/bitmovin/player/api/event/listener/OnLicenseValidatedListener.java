/*
 * Takes a LicenseValidatedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.LicenseValidatedEvent;

public interface OnLicenseValidatedListener extends EventListener<LicenseValidatedEvent> {
    void onLicenseValidated(LicenseValidatedEvent event);
}
