// Stand-in for the app's ad server: the pre-roll advert the app configuration names, VAST ad responses for its ad tag
// (one linear ad, or none from /ads/empty) and a few hundred deterministic bytes per ad media file.
package stubs.backend;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import static stubs.backend.BackendStandIn.m;
import static stubs.backend.BackendStandIn.obj;

final class Ads {
    private static final int MEDIA_BYTES = 480;

    private final String base;
    private final List<String> requests = new ArrayList<>();
    private boolean adverts = true;

    Ads(String base) {
        this.base = base;
    }

    void setAdverts(boolean on) { adverts = on; }

    List<String> requests() { return new ArrayList<>(requests); }

    /** The "adverts" of the app configuration: one IMA pre-roll ("pre", the position the player reads) whose URL the app
     *  ends with its encoded ad tags. */
    JsonArray adverts() {
        JsonArray list = new JsonArray();
        if (adverts) list.add(obj("position", "pre", "url", base + "ads/vast?slot=preroll&tags=", "type", "IMA"));
        return list;
    }

    /** Answers a request under /ads; anything but the ad tags and media files is 404. */
    BackendStandIn.Resp route(BackendStandIn.Req r, String p, String uri) {
        String[] g;
        if (!r.method.equals("GET")) throw new BackendStandIn.Fail(404, "no ad route " + r.method + " " + p);
        if (p.equals("/ads/vast") || p.equals("/ads/empty")) {
            requests.add(base + uri.substring(1));
            return new BackendStandIn.Resp(200, "application/xml; charset=utf-8", p.equals("/ads/empty") ? vast("") : vast(ad(r)));
        }
        if ((g = m(p, "/ads/media/([^/]+)\\.mp4")) != null) return new BackendStandIn.Resp(200, "video/mp4", media(g[1]));
        throw new BackendStandIn.Fail(404, "no ad route " + p);
    }

    /** One linear ad of 6 s, skippable from 3 s; its id is the slot and a checksum of the ad tags requested. */
    private String ad(BackendStandIn.Req r) {
        String slot = r.q("slot") == null ? "ad" : r.q("slot"), tags = r.q("tags") == null ? "" : r.q("tags");
        CRC32 crc = new CRC32();
        crc.update(tags.getBytes(StandardCharsets.UTF_8));
        String id = escape(slot + "-" + String.format("%08x", crc.getValue()));
        return "<Ad id=\"" + id + "\"><InLine><AdTitle>" + escape("Local " + slot + " ad") + "</AdTitle><Creatives><Creative>"
                + "<Linear skipoffset=\"00:00:03\"><Duration>00:00:06</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\">" + base + "ads/media/ad1.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad>";
    }

    private static String vast(String ads) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">" + ads + "</VAST>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An ftyp box, then bytes that follow from the file's name. */
    private static byte[] media(String name) {
        byte[] b = new byte[MEDIA_BYTES];
        byte[] head = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        System.arraycopy(head, 0, b, 0, head.length);
        int seed = name.hashCode();
        for (int i = head.length; i < b.length; i++) {
            seed = seed * 1103515245 + 12345;
            b[i] = (byte) (seed >>> 16);
        }
        return b;
    }
}
