/*
 * A Widevine DRM configuration fixed to the Widevine UUID. It has two optional callbacks: one
 * reshapes the key request sent to the licence server, and one reshapes the server's answer before
 * it reaches the DRM system.
 */
package com.bitmovin.player.config.drm;

/**
 * Widevine DRM.
 */
public class WidevineConfiguration extends DRMConfiguration {
    /**
     * DRMConfiguration.Builder compares a given UUID with this one to decide whether to build this
     * subclass instead of the base class.
     */
    public static final java.util.UUID UUID = java.util.UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    public WidevineConfiguration(String licenseUrl) {
        super(UUID, licenseUrl);
    }

    /**
     * Both callbacks are null until set. A builder-made instance never has them set.
     */
    private PrepareMessageCallback prepareMessageCallback;
    private PrepareLicenseCallback prepareLicenseCallback;

    public PrepareMessageCallback getPrepareMessageCallback() {
        return prepareMessageCallback;
    }

    public void setPrepareMessageCallback(PrepareMessageCallback prepareMessageCallback) {
        this.prepareMessageCallback = prepareMessageCallback;
    }

    public PrepareLicenseCallback getPrepareLicenseCallback() {
        return prepareLicenseCallback;
    }

    public void setPrepareLicenseCallback(PrepareLicenseCallback prepareLicenseCallback) {
        this.prepareLicenseCallback = prepareLicenseCallback;
    }
}
