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
