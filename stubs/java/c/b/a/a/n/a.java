// Stand-in for the video-analytics plugin's options (obfuscated c.b.a.a.n.a; vendor library, not on Maven Central).
// Setter names as the app's callers write them; the values are kept in a Bundle.
package c.b.a.a.n;

import android.os.Bundle;

public class a {
    private final Bundle values;

    public a() {
        values = new Bundle();
    }

    a(a other) {
        values = new Bundle(other.values);
    }

    /** All values set so far. */
    public Bundle L1() { return values; }

    public void w1(String accountCode) { values.putString("accountCode", accountCode); }
    public void x1(String clientId) { values.putString("clientId", clientId); }
    public void y1(Bundle adsExpected) { values.putBundle("adsExpected", adsExpected); }
    public void z1(String appName) { values.putString("appName", appName); }
    public void A1(String guestId) { values.putString("guestId", guestId); }
    public void B1(String sessionId) { values.putString("sessionId", sessionId); }
    public void C1(String eventSequence) { values.putString("eventSequence", eventSequence); }
    public void D1(Double duration) { values.putSerializable("duration", duration); }
    public void E1(String contentId) { values.putString("contentId", contentId); }
    public void F1(Boolean live) { values.putSerializable("live", live); }
    public void G1(String rendition) { values.putString("rendition", rendition); }
    public void H1(String title) { values.putString("title", title); }
    public void I1(Boolean enabled) { values.putSerializable("enabled", enabled); }
    public void J1(String userType) { values.putString("userType", userType); }
    public void K1(String userId) { values.putString("userId", userId); }
}
