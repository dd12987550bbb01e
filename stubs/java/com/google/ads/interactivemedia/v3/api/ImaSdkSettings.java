// Stand-in for the IMA SDK's settings (Google Interactive Media Ads SDK, not served): holds the language.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
