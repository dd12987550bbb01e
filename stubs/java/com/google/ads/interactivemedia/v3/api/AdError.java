// Stand-in for the IMA SDK's ad error (Google Interactive Media Ads SDK, not served): a numeric code and a message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    private final int errorCodeNumber;

    public AdError(int errorCodeNumber, String message) {
        super(message);
        this.errorCodeNumber = errorCodeNumber;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }
}
