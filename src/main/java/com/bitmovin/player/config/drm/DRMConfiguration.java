package com.bitmovin.player.config.drm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A DRM system (by its UUID), the licence server URL and the headers sent with licence requests.
 */
public class DRMConfiguration {
    private final UUID uuid;
    private final String licenseUrl;
    private final Map<String, String> httpHeaders = new HashMap<>();
    private boolean keepDrmSessionsAlive = false;
    private boolean licenseRenewable = true;

    protected DRMConfiguration(UUID uuid, String licenseUrl) {
        this.uuid = uuid;
        this.licenseUrl = licenseUrl;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    /**
     * Whether DRM sessions are kept open between sources of the same configuration.
     */
    public boolean shouldKeepDrmSessionsAlive() {
        return keepDrmSessionsAlive;
    }

    public void setKeepDrmSessionsAlive(boolean keepDrmSessionsAlive) {
        this.keepDrmSessionsAlive = keepDrmSessionsAlive;
    }

    /**
     * Whether an offline licence is renewed when it expires.
     */
    public boolean isLicenseRenewable() {
        return licenseRenewable;
    }

    public void setLicenseRenewable(boolean licenseRenewable) {
        this.licenseRenewable = licenseRenewable;
    }

    public static class Builder {
        private UUID uuid;
        private String licenseUrl;
        private final Map<String, String> httpHeaders = new HashMap<>();

        public Builder uuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder putHttpHeader(String name, String value) {
            httpHeaders.put(name, value);
            return this;
        }

        /**
         * A Widevine UUID gives a WidevineConfiguration.
         */
        public DRMConfiguration build() {
            DRMConfiguration configuration = WidevineConfiguration.UUID.equals(uuid)
                    ? new WidevineConfiguration(licenseUrl)
                    : new DRMConfiguration(uuid, licenseUrl);
            configuration.httpHeaders.putAll(httpHeaders);
            return configuration;
        }
    }
}
