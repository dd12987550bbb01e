// Stand-in for the video-analytics plugin's Bundle-to-text helper (obfuscated c.b.a.a.j.a; vendor library, not on Maven Central).
package c.b.a.a.j;

import android.os.Bundle;

public final class a {
    private a() {}

    /** Bundle as text: {key=value, ...}. */
    public static String i(Bundle bundle) {
        if (bundle == null) return "null";
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            Object v = bundle.get(key);
            sb.append(key).append('=').append(v instanceof Bundle ? i((Bundle) v) : v);
        }
        return sb.append('}').toString();
    }
}
