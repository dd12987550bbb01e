// Stand-in for the video-analytics plugin (obfuscated c.b.a.a.n.b_2; vendor library, not on Maven Central).
// Member names as the app's callers write them. Keeps the options it is given and records screens and videos.
package c.b.a.a.n;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class b_2 {
    private a options = new a();
    private final Screens screens = new Screens();
    /** Screen names begun, in order. */
    public final List<String> screenNames = new ArrayList<>();
    /** Content ids of the videos told about, in order. */
    public final List<String> videoIds = new ArrayList<>();

    /** A copy of the current options; changes count once handed back with D3. */
    public a c2() {
        return new a(options);
    }

    /** Sets the options. */
    public void D3(a options) {
        String id = options.L1().getString("contentId");
        if (id != null && !Objects.equals(id, this.options.L1().getString("contentId"))) videoIds.add(id);
        this.options = options;
    }

    /** Screen tracking. */
    public Screens P1() {
        return screens;
    }

    public class Screens {
        /** Begins a screen. */
        public void b(String screen) {
            screenNames.add(screen);
        }
    }
}
