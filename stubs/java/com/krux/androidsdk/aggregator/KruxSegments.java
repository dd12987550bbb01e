// Stand-in for the Krux Android SDK's segments callback (vendor AAR, not on Maven Central).
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
