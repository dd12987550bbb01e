// Stand-in for the app's remote backends (config, content API, user platform API, subscriptions, OAuth): the content API part
// (containers, videos, search, sports, teams), answered from backend/data.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.backend.BackendStandIn.m;
import static stubs.backend.BackendStandIn.obj;

final class Content {
    private static final int PAGE_SIZE = 10;
    private final JsonObject data;
    private final Media media;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>(), containers = new LinkedHashMap<>(), teams = new LinkedHashMap<>();
    private final Set<String> emptied = new HashSet<>();

    Content(JsonObject data, Media media) {
        this.data = data;
        this.media = media;
        index("videos", videos);
        // A live given as starting some minutes from now is dated when the stand-in starts.
        long now = System.currentTimeMillis() / 60_000 * 60_000;
        for (JsonObject v : videos.values()) {
            if (!v.has("startsInMinutes")) continue;
            long start = now + v.remove("startsInMinutes").getAsLong() * 60_000;
            v.addProperty("airDate", start);
            v.add("liveDuration", obj("start", start, "end", start + v.get("durationSeconds").getAsLong() * 1000));
        }
        index("containers", containers);
        index("teams", teams);
    }

    private void index(String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }

    /** Answers a content GET, or null when the path is not a content route. */
    BackendStandIn.Resp route(BackendStandIn.Req r, String p, boolean purchased, boolean registered) {
        if (!r.method.equals("GET")) return null;
        String[] g;
        if (p.equals("/api/media/channels")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : containers.values()) {
                if ("CHANNEL".equals(c.get("type").getAsString())) {
                    JsonObject o = container(c.get("id").getAsString());
                    o.add("videos", array(videosOf(c)));
                    list.add(o);
                }
            }
            return ok(list);
        }
        if ((g = m(p, "/api/media/container/video-related/([^/]+)")) != null) {
            video(g[1]);
            JsonObject name = obj("en", "Related", "es", "Relacionados");
            return ok(obj("id", "related-" + g[1], "name", name, "names", name, "type", "SECTION", "enabled", true,
                    "subcontainers", new JsonArray()));
        }
        if ((g = m(p, "/api/media/container/([^/]+)")) != null) return ok(container(g[1]));
        if ((g = m(p, "/api/v2/media/container/([^/]+)/videos/([^/]+)")) != null) return ok(pager(g[1], g[2], r.q("size"), r.q("sportType")));
        if ((g = m(p, "/api/v4/media/item/([^/]+)")) != null) {
            // A signed-in user without the video's subscription is refused with 402; a video outside this country with 403.
            JsonObject v = video(g[1]);
            if (v.has("geoBlocked") && v.get("geoBlocked").getAsBoolean()) throw fail(403, "not available in this country");
            JsonElement subs = v.has("layout") ? v.getAsJsonObject("layout").get("subscriptions") : null;
            if (registered && !purchased && subs != null && subs.getAsJsonArray().size() > 0) throw fail(402, "subscription required");
            return ok(v);
        }
        if ((g = m(p, "/api/v2/media/video/([^/]+)/url")) != null) {
            JsonObject v = video(g[1]);
            JsonElement subs = v.has("layout") ? v.getAsJsonObject("layout").get("subscriptions") : null;
            if (subs != null && subs.getAsJsonArray().size() > 0 && !purchased) throw fail(403, "subscription required");
            return ok(media.manifest(g[1]));
        }
        if ((g = m(p, "/api/media/videos-recommended/([^/]+)")) != null) {
            JsonElement ids = data.getAsJsonObject("recommended").get(g[1]);
            List<JsonObject> list = new ArrayList<>();
            if (ids != null) for (JsonElement id : ids.getAsJsonArray()) list.add(video(id.getAsString()));
            return ok(array(list));
        }
        if (p.equals("/api/teams/sports")) return ok(data.get("sports"));
        if (p.equals("/api/teams/competitions/") || p.equals("/api/teams/competitions")) {
            String sport = r.q("sportType");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("competitions")) {
                JsonObject c = e.getAsJsonObject();
                if (sport == null || sport.equalsIgnoreCase(c.get("sportType").getAsString())) list.add(competition(c));
            }
            return ok(list);
        }
        if ((g = m(p, "/api/teams/competition/([^/]+)/current-season")) != null) {
            for (JsonElement e : data.getAsJsonArray("competitions")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray seasons = c.getAsJsonArray("seasons");
                if (c.get("id").getAsString().equals(g[1]) && seasons.size() > 0) return ok(season(seasons.get(seasons.size() - 1).getAsJsonObject(), true));
            }
            throw fail(404, "unknown competition");
        }
        if ((g = m(p, "/api/teams/team/([^/]+)")) != null) {
            JsonObject t = teams.get(g[1]);
            if (t == null) throw fail(404, "unknown team");
            JsonObject o = t.deepCopy();
            for (JsonElement c : data.getAsJsonArray("competitions")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("seasons")) {
                    if (!o.has("season") && s.getAsJsonObject().getAsJsonArray("teams").contains(t.get("id"))) o.add("season", season(s.getAsJsonObject(), false));
                }
            }
            return ok(o);
        }
        if (p.equals("/api/search/autocomplete")) {
            JsonArray vs = new JsonArray(), cs = new JsonArray();
            for (JsonObject v : videos.values()) { String n = match(v, r.q("text")); if (n != null) vs.add(n); }
            for (JsonObject c : searchable()) { String n = match(c, r.q("text")); if (n != null) cs.add(n); }
            return ok(obj("video", vs, "container", cs));
        }
        if (p.equals("/api/v3/search/search")) {
            JsonArray vs = new JsonArray(), cs = new JsonArray();
            for (JsonObject v : videos.values()) if (match(v, r.q("text")) != null) vs.add(v);
            for (JsonObject c : searchable()) if (match(c, r.q("text")) != null) cs.add(container(c.get("id").getAsString()));
            return ok(obj("video", vs, "container", cs));
        }
        if ((g = m(p, "/api/([^/]+)")) != null) return customRoute(r, g[1]);
        return null;
    }

    private static BackendStandIn.Resp ok(JsonElement e) { return BackendStandIn.Resp.ok(e); }

    private static BackendStandIn.Fail fail(int status, String message) { return new BackendStandIn.Fail(status, message); }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private JsonObject video(String id) {
        JsonObject v = videos.get(id);
        if (v == null) throw fail(404, "unknown video " + id);
        return v;
    }

    private JsonObject known(String id) {
        JsonObject c = containers.get(id);
        if (c == null) throw fail(404, "unknown container " + id);
        return c;
    }

    /** A container as served: sub-containers as objects (theirs too), without the internal video id list. */
    private JsonObject container(String id) {
        JsonObject o = known(id).deepCopy();
        o.remove("videoIds");
        JsonArray subs = new JsonArray();
        if (o.has("subcontainers")) for (JsonElement s : o.getAsJsonArray("subcontainers")) subs.add(container(s.getAsString()));
        o.add("subcontainers", subs);
        return o;
    }

    void setEmpty(String id, boolean empty) {
        known(id);
        if (empty) emptied.add(id); else emptied.remove(id);
    }

    private List<JsonObject> videosOf(JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        if (c.has("videoIds") && !emptied.contains(c.get("id").getAsString())) for (JsonElement id : c.getAsJsonArray("videoIds")) list.add(video(id.getAsString()));
        return list;
    }

    /** Other videos that share a team with the given one. */
    private List<JsonObject> related(String id) {
        JsonArray mine = video(id).getAsJsonArray("teams");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (v.get("id").getAsString().equals(id)) continue;
            for (JsonElement t : v.getAsJsonArray("teams")) if (mine.contains(t)) { list.add(v); break; }
        }
        return list;
    }

    private JsonObject pager(String cid, String pageText, String sizeText, String sport) {
        int page, size;
        try {
            page = Integer.parseInt(pageText);
            size = sizeText == null ? PAGE_SIZE : Integer.parseInt(sizeText);
        } catch (NumberFormatException e) {
            throw fail(400, "page and size must be numbers");
        }
        if (page < 0 || size <= 0) throw fail(400, "bad page or size");
        List<JsonObject> all = cid.startsWith("related-") ? related(cid.substring(8)) : videosOf(known(cid));
        if (sport != null) all.removeIf(v -> !v.has("competition") || !sport.equalsIgnoreCase(v.getAsJsonObject("competition").get("sportType").getAsString()));
        int from = Math.min(page * size, all.size()), to = Math.min(from + size, all.size());
        return obj("totalPages", (all.size() + size - 1) / size, "id", String.valueOf(page), "containerId", cid,
                "pageId", cid + "-" + page, "items", array(all.subList(from, to)));
    }

    private JsonObject competition(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonArray seasons = new JsonArray();
        for (JsonElement s : c.getAsJsonArray("seasons")) seasons.add(season(s.getAsJsonObject(), true));
        o.add("seasons", seasons);
        return o;
    }

    private JsonObject season(JsonObject s, boolean withTeams) {
        JsonObject o = s.deepCopy();
        o.remove("teams");
        if (withTeams) {
            JsonArray list = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("teams")) list.add(teams.get(id.getAsString()));
            o.add("teams", list);
        }
        return o;
    }

    private List<JsonObject> searchable() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : containers.values()) if (!c.get("id").getAsString().equals("home") && !c.has("customRoute")) list.add(c);
        return list;
    }

    /** The name (either language) containing the text, ignoring case, or null. */
    private static String match(JsonObject item, String text) {
        if (text == null || text.isBlank() || !item.has("name")) return null;
        String t = text.trim().toLowerCase(Locale.ROOT);
        for (String lang : new String[]{"en", "es"}) {
            JsonElement n = item.getAsJsonObject("name").get(lang);
            if (n != null && n.getAsString().toLowerCase(Locale.ROOT).contains(t)) return n.getAsString();
        }
        return null;
    }

    /** A container's custom route: the videos named in the id lists, or of one of the given teams or sports. */
    private BackendStandIn.Resp customRoute(BackendStandIn.Req r, String route) {
        String wanted = route.startsWith("/") ? route : "/" + route;
        boolean declared = false;
        for (JsonObject c : containers.values()) declared |= c.has("customRoute") && wanted.equals(c.get("customRoute").getAsString());
        if (!declared) throw fail(404, "unknown route " + route);
        Set<String> ids = new HashSet<>();
        for (String k : new String[]{"favoriteVideoIds", "watchLaterVideoIds", "program"}) ids.addAll(r.qs(k));
        Set<String> teamIds = new HashSet<>(r.qs("teamsIds")), sports = new HashSet<>(r.qs("sportsIds"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            boolean hit = ids.contains(v.get("id").getAsString());
            for (JsonElement t : v.getAsJsonArray("teams")) hit |= teamIds.contains(t.getAsString());
            hit |= v.has("competition") && sports.contains(v.getAsJsonObject("competition").get("sportType").getAsString());
            if (hit) list.add(v);
        }
        return ok(array(list));
    }
}
