// Stand-in for the app's remote backends (config, content API, user platform API, subscriptions, OAuth):
// one local HTTP server on 127.0.0.1 that keeps what the app posts in memory and serves content from backend/data.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    static final String CLIENT_ID = "local-client";
    private static final long TOKEN_LIFE = 3600, REFRESH_LIFE = 14 * 86400;
    private static final Gson GSON = new Gson();
    private static final String PRIVACY_HTML =
            "<html><head><title>Privacy policy</title></head><body><h1>Privacy policy</h1><p>Local test copy.</p></body></html>";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final JsonObject data;
    private final Content content;
    private final Media media;
    private final Ads ads;
    private final SecureRandom random = new SecureRandom();
    private boolean purchased;
    private String missingKey;
    private String minimalAppVersion = "7.0.0";

    private final Map<String, Session> access = new HashMap<>();
    private final Map<String, Session> refresh = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>(), profiles = new HashMap<>();
    private final Map<String, JsonObject> guests = new HashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<String> moved = new ArrayList<>();
    private final Map<String, JsonObject> policies = new HashMap<>();
    private final Map<String, Map<String, List<String>>> devices = new HashMap<>();
    private final List<JsonObject> actions = new ArrayList<>();
    private final Map<String, String> tvCodes = new HashMap<>();
    private final List<String> resets = new ArrayList<>();
    private final Object licenceGate = new Object();
    private boolean licenceHeld;

    /** A token's owner: the user's email, or null for an anonymous (guest) token. */
    private static final class Session {
        final String email;
        long expiresOn;
        Session(String email, long expiresOn) { this.email = email; this.expiresOn = expiresOn; }
    }

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = loadData(base);
        for (JsonElement u : data.getAsJsonArray("users")) {
            String email = u.getAsJsonObject().get("email").getAsString().toLowerCase();
            users.put(email, u.getAsJsonObject());
            profiles.put(email, u.getAsJsonObject().getAsJsonObject("profile").deepCopy());
        }
        media = new Media(data, base);
        content = new Content(data, media);
        ads = new Ads(base);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind port " + port, e);
        }
    }

    public String baseUrl() { return base; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("Backend stand-in at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- test hooks ----

    public synchronized void setPurchased(boolean purchased) { this.purchased = purchased; }

    public synchronized void setConfigMissingKey(String keyOrNull) { missingKey = keyOrNull; }

    /** Test hook: the container serves no videos while empty is true. */
    public synchronized void setContainerEmpty(String id, boolean empty) { content.setEmpty(id, empty); }

    /** The lowest app version the configuration lets run (the forced-update gate). */
    public synchronized void setMinimalAppVersion(String version) { minimalAppVersion = version; }

    /** Ends every access token issued so far; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        for (Session s : access.values()) s.expiresOn = 0;
    }

    /** Plays the second device: binds a pending TV code to a known user. */
    public synchronized boolean confirmTvCode(String code, String email) {
        if (code == null || email == null || !tvCodes.containsKey(code) || !profiles.containsKey(email.toLowerCase())) return false;
        tvCodes.put(code, email.toLowerCase());
        return true;
    }

    /** Ends every TV code issued so far: polling one then finds it unknown, as after its lifetime. */
    public synchronized void expireTvCodes() { tvCodes.clear(); }

    /** Read-back for tests: the addresses a password reset was mailed to. */
    public synchronized List<String> passwordResets() { return new ArrayList<>(resets); }

    /** Read-back for tests: the devices the app registered ("guest:<id>|<app>|<device>" -> form) and the user actions it sent. */
    public synchronized Map<String, Map<String, List<String>>> devices() { return new HashMap<>(devices); }

    public synchronized List<JsonObject> userActions() { return new ArrayList<>(actions); }

    public synchronized Map<String, JsonObject> acceptedPolicies() { return new HashMap<>(policies); }

    /** Read-back for tests: the keys the player's licence check posted to /player/licensing (all refused), in order. */
    public synchronized List<String> licenceRequests() { return media.licenceKeys(); }

    /** Read-back for tests: the nv-authorizations header of each Widevine key request ("" when absent), in order. */
    public synchronized List<String> widevineKeyRequests() { return media.keyTokens(); }

    /** Test hook: the app configuration names the pre-roll advert (on, the default) or no adverts. */
    public synchronized void setAdverts(boolean on) { ads.setAdverts(on); }

    /** Test hook: the media files the pattern matches (a regular expression, such as "v360/2\.m4s" or ".*\.m4s") answer the status the next times one is asked for (0 times: served again). */
    public synchronized void failMedia(String file, int status, int times) { media.failMedia(file, status, times); }

    /** Read-back for tests: the media files asked for under /media ("{id}/{file}"), in order. */
    public synchronized List<String> mediaRequests() { return media.requested(); }

    /** Test hook: while held, the licence check's answer (a refusal all the same) is sent only once released. */
    public void holdLicenceAnswers(boolean held) {
        synchronized (licenceGate) {
            licenceHeld = held;
            licenceGate.notifyAll();
        }
    }

    /** Read-back for tests: the ad tag URLs requested under /ads, in order. */
    public synchronized List<String> adRequests() { return ads.requests(); }

    /** Read-back for tests: the paths asked for under /moved (each answered with a redirect), in order. */
    public synchronized List<String> redirects() { return new ArrayList<>(moved); }

    // ---- HTTP plumbing ----

    record Resp(int status, String type, byte[] body) {
        Resp(int status, String type, String text) { this(status, type, text.getBytes(StandardCharsets.UTF_8)); }
        static Resp json(int status, JsonElement e) { return new Resp(status, "application/json; charset=utf-8", GSON.toJson(e)); }
        static Resp ok(JsonElement e) { return json(200, e); }
    }

    static final class Fail extends RuntimeException {
        final Resp resp;
        Fail(int status, String message) {
            super(message, null, false, false);
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            resp = Resp.json(status, o);
        }
    }

    static final class Req {
        final String method, path, body;
        final byte[] raw;
        final Map<String, List<String>> query;
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { raw = in.readAllBytes(); }
            body = new String(raw, StandardCharsets.UTF_8);
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String uri() { return ex.getRequestURI().toString(); }

        String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

        List<String> qs(String k) { return query.getOrDefault(k, List.of()); }

        Map<String, List<String>> form() { return parse(body); }

        JsonObject jsonObject() {
            try {
                JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonParseException e) {
                // answered below
            }
            throw new Fail(400, "JSON object expected");
        }

        static Map<String, List<String>> parse(String s) {
            Map<String, List<String>> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            return m;
        }
    }

    /** Matches a raw path against a pattern; returns the decoded groups, or null. */
    static String[] m(String path, String regex) {
        Matcher mt = Pattern.compile(regex).matcher(path);
        if (!mt.matches()) return null;
        String[] g = new String[mt.groupCount() + 1];
        for (int i = 0; i <= mt.groupCount(); i++) {
            g[i] = URLDecoder.decode(mt.group(i).replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return g;
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            synchronized (this) { resp = route(r); }
        } catch (Fail f) {
            resp = f.resp;
        } catch (RuntimeException e) {
            resp = new Fail(500, String.valueOf(e)).resp;
        }
        if (ex.getRequestURI().getPath().equals("/player/licensing")) {
            synchronized (licenceGate) {
                while (licenceHeld) {
                    try {
                        licenceGate.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
        byte[] b = resp.body();
        ex.getResponseHeaders().set("Content-Type", resp.type());
        if (resp.status() == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        if (resp.status() == 302) ex.getResponseHeaders().set("Location", new String(b, StandardCharsets.UTF_8));
        ex.sendResponseHeaders(resp.status(), b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    private Resp route(Req r) {
        String p = r.path;
        if (p.startsWith("/config/")) return config(r, p.substring(7));
        if (p.equals("/legal/privacy.html") && r.method.equals("GET")) {
            return new Resp(200, "text/html; charset=utf-8", PRIVACY_HTML);
        }
        if (p.equals("/api/v1/terms-policies") && r.method.equals("GET")) { // the legal pages WebPageDialogs opens
            String type = r.q("type"), title = "privacy".equals(type) ? "Privacy policy" : "terms".equals(type) ? "Terms and conditions" : null;
            if (title == null) throw new Fail(404, "unknown legal page " + type);
            return new Resp(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Local test copy (" + r.q("language") + ", " + r.q("platform") + ").</p></body></html>");
        }
        if (p.equals("/standin/tv/confirm") && r.method.equals("POST")) {
            if (!confirmTvCode(r.q("code"), r.q("email"))) throw new Fail(404, "unknown code or user");
            return Resp.ok(obj("confirmed", true));
        }
        if (p.startsWith("/moved/")) { // a redirect to the same path without /moved
            moved.add(p);
            return new Resp(302, "text/plain", base + p.substring(7));
        }
        if (p.startsWith("/subscriptions/")) return subscriptions(r, p.substring(14));
        if (p.startsWith("/oauth/")) return oauth(r, p.substring(6));
        if (p.startsWith("/dsp/")) return dsp(r, p.substring(4));
        if (p.startsWith("/ads/")) return ads.route(r, p, r.uri());
        if (p.startsWith("/azure/")) p = p.substring(6);
        Resp resp = media.route(r, p);
        if (resp == null) resp = azure(r, p);
        if (resp == null) {
            String h = r.header("Authorization");
            Session s = h != null && h.startsWith("Bearer ") ? access.get(h.substring(7).trim()) : null;
            resp = content.route(r, p, purchased, s != null && s.email != null);
        }
        if (resp == null) throw new Fail(404, "no route " + r.method + " " + r.path);
        return resp;
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof Boolean b ? new JsonPrimitive(b)
                    : v instanceof Number n ? new JsonPrimitive(n) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static JsonObject loadData(String base) throws IOException {
        try (InputStream in = BackendStandIn.class.getClassLoader().getResourceAsStream("backend/data.json")) {
            if (in == null) throw new IOException("backend/data.json not on the class path");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
    }

    /** Access tokens are JWT-shaped, as the app reads their payload (AuthToken: an "idp" claim names a social sign-in, none = email). */
    private String jwt(String email, long exp) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = obj("sub", email == null ? "anonymous" : email, "exp", exp, "jti", randomToken());
        // The header names alg none, for which a JWT ends with an empty signature part; here the
        // third part is random bytes instead.
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + "." + randomToken();
    }

    private JsonObject issue(String email) {
        long t = now();
        String at = jwt(email, t + TOKEN_LIFE), rt = randomToken();
        access.put(at, new Session(email, t + TOKEN_LIFE));
        refresh.put(rt, new Session(email, t + REFRESH_LIFE));
        return obj("access_token", at, "refresh_token", rt, "token_type", "Bearer", "id_token", randomToken(),
                "expires_in", TOKEN_LIFE, "expires_on", t + TOKEN_LIFE, "refresh_token_expires_in", REFRESH_LIFE,
                "refresh_token_expires_on", t + REFRESH_LIFE, "resource", CLIENT_ID);
    }

    private JsonObject refreshed(String refreshToken, int failStatus) {
        Session s = refreshToken == null ? null : refresh.remove(refreshToken);
        if (s == null || s.expiresOn <= now()) throw new Fail(failStatus, "invalid_grant");
        return issue(s.email);
    }

    /** The session of the Bearer token; 401 when unknown or expired, 403 when a user is needed and the token is anonymous. */
    private Session session(Req r, boolean userOnly) {
        String h = r.header("Authorization");
        Session s = h != null && h.startsWith("Bearer ") ? access.get(h.substring(7).trim()) : null;
        if (s == null || s.expiresOn <= now()) throw new Fail(401, "invalid_token");
        if (userOnly && s.email == null) throw new Fail(403, "registered user required");
        return s;
    }

    // ---- remote config ----

    private Resp config(Req r, String p) {
        if (!r.method.equals("GET")) throw new Fail(405, "GET only");
        switch (p) {
            case "/uri": return Resp.ok(obj("uri", base + "config/app"));
            case "/app":
                String json = GSON.toJson(appConfig());
                return Resp.ok(obj("data", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
            case "/subscriptions": return Resp.ok(data.get("subscriptionConfig"));
            default: throw new Fail(404, "no config " + p);
        }
    }

    private JsonObject appConfig() {
        JsonObject common = obj("BaseDspURL", base + "dsp/", "Tenant", "local-tenant", "RedirectURL", base + "oauth/redirect",
                "BaseDspURLWithoutVersion", base + "dsp/", "minimalAPIVersion", "1.0");
        JsonObject tv = obj("AppCenterKey", "local-appcenter-key", "NewBackendURL", base.substring(0, base.length() - 1), "ClientId", CLIENT_ID,
                "appId", "local-app", "LegalConditionsClientId", "local-legal-client", "Youbora", "local-analytics-account",
                "comScoreC2", "local-c2", "comScoreSecretCode", "local-secret", "KruxID", "local-audience-id",
                "ChromecastAppID", "local-cast-app", "DSPOAuthBaseURL", base + "oauth/", "minimalAppVersion", minimalAppVersion,
                "SubscriptionsConfigURL", base + "config/subscriptions", "SubscriptionsBaseURL", base + "subscriptions/",
                "adverts", ads.adverts());
        JsonObject service = obj("phone", "+00 000 000 000", "whatsapp", "+00 000 000 001", "mail", "help@example.com");
        if (missingKey != null) {
            common.remove(missingKey);
            tv.remove(missingKey);
            service.remove(missingKey);
        }
        return obj("common", common, "android_tv", tv, "customer_service", service);
    }

    // ---- subscriptions and OAuth ----

    private Resp subscriptions(Req r, String p) {
        if (!r.method.equals("GET")) throw new Fail(405, "GET only");
        switch (p) {
            case "/products": // the products the user holds: none while unpaid
                session(r, false);
                return Resp.ok(purchased ? data.get("products") : new JsonArray());
            case "/users/purchases":
                session(r, false);
                JsonArray list = new JsonArray();
                if (purchased) list.add(purchase());
                return Resp.ok(list);
            case "/users/cToken":
                Session s = session(r, true);
                return new Resp(200, "text/plain; charset=utf-8", "ct-" + Integer.toHexString(s.email.hashCode()) + "-" + randomToken());
            default: throw new Fail(404, "no subscription route " + p);
        }
    }

    private JsonObject purchase() {
        JsonObject p = data.getAsJsonObject("purchase").deepCopy();
        String today = LocalDate.now().toString();
        JsonObject plan = p.getAsJsonObject("productRatePlan");
        p.addProperty("effectiveStartDate", today);
        p.addProperty("nextRenewalDate", LocalDate.now().plusDays(plan.get("periodoGratuitoC").getAsInt()).toString());
        plan.addProperty("effectiveStartDate", today);
        plan.addProperty("contractEffective", today);
        return p;
    }

    private Resp oauth(Req r, String p) {
        if (m(p, "/[^/]+/oauth2/v2\\.0/token") == null || !r.method.equals("POST")) throw new Fail(404, "no oauth route " + p);
        Map<String, List<String>> f = r.form();
        if (!List.of("refresh_token").equals(f.get("grant_type")) || !List.of(CLIENT_ID).equals(f.get("client_id"))) {
            throw new Fail(400, "unsupported grant or client");
        }
        List<String> rt = f.get("refresh_token");
        return Resp.ok(refreshed(rt == null ? null : rt.get(0), 400));
    }

    // ---- content API: sign-in, TV codes, groups ----

    private Resp azure(Req r, String p) {
        String[] g;
        boolean post = r.method.equals("POST"), get = r.method.equals("GET");
        if (post && p.equals("/api/authn/login/anonymous")) return Resp.ok(issue(null));
        if (post && p.equals("/api/authn/login/email")) {
            JsonObject b = r.jsonObject();
            String email = b.has("username") ? b.get("username").getAsString().toLowerCase() : "";
            if (!users.containsKey(email) || !users.get(email).get("password").equals(b.get("password"))) throw new Fail(400, "invalid_credentials");
            return Resp.ok(issue(email));
        }
        if (post && (p.equals("/api/authn/login/email/refresh") || p.equals("/api/authn/login/social/refresh"))) {
            JsonObject b = r.jsonObject();
            return Resp.ok(refreshed(b.has("refresh_token") ? b.get("refresh_token").getAsString() : null, 400));
        }
        if (get && p.equals("/api/user/recommended-group")) {
            Session s = session(r, false);
            return Resp.ok(obj("groupId", (s.email == null ? data : users.get(s.email)).get(s.email == null ? "guestGroupId" : "groupId")));
        }
        if (get && p.equals("/api/conf/tv/code")) {
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
                code = sb.toString();
            } while (tvCodes.containsKey(code));
            tvCodes.put(code, "");
            return Resp.ok(obj("code", code));
        }
        if (get && (g = m(p, "/api/conf/tv/token/([^/]+)")) != null) {
            String email = tvCodes.get(g[1]);
            if (email == null) throw new Fail(404, "unknown code");
            if (email.isEmpty()) return Resp.ok(obj("info", ""));
            tvCodes.remove(g[1]);
            return Resp.ok(obj("info", "ok", "authInfo", issue(email)));
        }
        return null;
    }

    // ---- user platform API ----

    private Resp dsp(Req r, String p) {
        String[] g;
        String verb = r.method;
        if (verb.equals("POST") && p.equals("/api/v1/guests")) {
            session(r, false);
            String id = r.q("idGuest") != null && !r.q("idGuest").isEmpty() ? r.q("idGuest") : UUID.randomUUID().toString();
            if (guests.containsKey(id)) throw new Fail(409, "guest exists");
            guests.put(id, guest(id, r.jsonObject()));
            return Resp.ok(new JsonPrimitive(id));
        }
        if ((g = m(p, "/api/v1/guests/([^/]+)")) != null) {
            session(r, false);
            if (verb.equals("PUT")) {
                JsonObject old = guests.get(g[1]);
                JsonObject n = guest(g[1], r.jsonObject());
                if (old != null) n.add("ConvertedToFan", old.get("ConvertedToFan"));
                guests.put(g[1], n);
                return Resp.ok(new JsonPrimitive(g[1]));
            }
            if (verb.equals("GET")) return Resp.ok(knownGuest(g[1]));
        }
        if (verb.equals("POST") && ((g = m(p, "/api/v1/guests/([^/]+)/Apps/([^/]+)/([^/]+)")) != null
                || (g = m(p, "/api/v1/fan/me/Apps/([^/]+)/([^/]+)")) != null)) {
            boolean guest = g.length == 4;
            Session s = session(r, !guest);
            String owner = guest ? "guest:" + g[1] : "user:" + s.email;
            devices.put(owner + "|" + g[g.length - 2] + "|" + g[g.length - 1], r.form());
            return Resp.ok(new JsonObject());
        }
        if (verb.equals("POST") && ((g = m(p, "/api/v1/guests/([^/]+)/useractions")) != null || p.equals("/api/v1/useractions"))) {
            Session s = session(r, g == null);
            JsonObject a = r.jsonObject();
            a.addProperty("owner", g != null ? "guest:" + g[1] : "user:" + s.email);
            actions.add(a);
            return Resp.ok(new JsonObject());
        }
        if ((g = m(p, "/api/v1/guest/([^/]+)/configuration/(?:Global/)?([^/]+)/([^/]+)")) != null) {
            session(r, false);
            return setting(r, "guest:" + g[1], g[1], g[2], g[3]);
        }
        if ((g = m(p, "/api/v1/fan/me/configuration/(?:Global/)?([^/]+)/([^/]+)")) != null) {
            Session s = session(r, true);
            return setting(r, "user:" + s.email, profiles.get(s.email).get("IdUser").getAsString(), g[1], g[2]);
        }
        if ((g = m(p, "/api/v1/resources/([^/]+)")) != null && verb.equals("GET")) {
            session(r, false);
            policyType(r);
            JsonObject v = data.getAsJsonObject("policy");
            return Resp.ok(obj("Major", v.get("Major"), "Minor", v.get("Minor")));
        }
        if ((g = m(p, "/api/v1/resources/([^/]+)/([^/]+)/([^/]+)")) != null && verb.equals("GET")) {
            session(r, false);
            policyType(r);
            JsonObject v = data.getAsJsonObject("policy");
            if (!v.get("Major").getAsString().equals(g[2]) || !v.get("Minor").getAsString().equals(g[3])) throw new Fail(404, "unknown version");
            return Resp.ok(obj("File", Base64.getEncoder().encodeToString(PRIVACY_HTML.getBytes(StandardCharsets.UTF_8)), "Major", v.get("Major"), "Minor", v.get("Minor")));
        }
        if (verb.equals("POST") && ((g = m(p, "/api/v1/guests/([^/]+)/policies")) != null || p.equals("/api/v1/fan/me/policies"))) {
            Session s = session(r, g == null);
            JsonObject b = r.jsonObject();
            if (!b.has("MajorVersionAccepted") || !b.has("MinorVersionAccepted")) throw new Fail(400, "version missing");
            policies.put((g != null ? "guest:" + g[1] : "user:" + s.email) + "|" + r.q("clientId") + "|" + r.q("policyName"), b);
            return Resp.ok(new JsonObject());
        }
        if (verb.equals("POST") && p.equals("/api/v2/fan/me/passreset")) { // mails a reset link to a known address
            if (!CLIENT_ID.equals(r.q("clientId"))) throw new Fail(400, "unknown client");
            JsonElement email = r.jsonObject().get("Email");
            if (email == null || !users.containsKey(email.getAsString().toLowerCase())) throw new Fail(404, "unknown email");
            resets.add(email.getAsString().toLowerCase());
            return Resp.ok(new JsonObject());
        }
        if (p.startsWith("/api/v1/fan/me")) return fan(r, p.substring(14));
        throw new Fail(404, "no DSP route " + verb + " " + p);
    }

    private Resp fan(Req r, String p) {
        Session s = session(r, true);
        JsonObject profile = profiles.get(s.email);
        switch (r.method + " " + p) {
            case "GET ": return Resp.ok(profile);
            case "PUT ":
                for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                    if (!e.getKey().equals("IdUser") && !e.getValue().isJsonNull()) profile.add(e.getKey(), e.getValue());
                }
                return Resp.ok(new JsonObject());
            case "PUT /updatealias":
                List<String> alias = r.form().get("Alias");
                if (alias == null || alias.get(0).isBlank()) throw new Fail(400, "Alias missing");
                profile.addProperty("Alias", alias.get(0));
                return Resp.ok(new JsonObject());
            case "PUT /Avatar":
                profile.addProperty("HasAvatar", true);
                profile.addProperty("AvatarUrl", base + "img/avatar-" + profile.get("IdUser").getAsString() + ".png");
                return Resp.ok(new JsonObject());
            case "PUT /ConvertGuest":
                String id = r.q("idGuest");
                JsonObject guest = knownGuest(id);
                guest.addProperty("ConvertedToFan", true);
                for (Map.Entry<String, String> e : new ArrayList<>(settings.entrySet())) {
                    if (e.getKey().startsWith("guest:" + id + "|")) {
                        settings.putIfAbsent("user:" + s.email + e.getKey().substring(("guest:" + id).length()), e.getValue());
                    }
                }
                return Resp.ok(new JsonObject());
            default: throw new Fail(404, "no DSP route " + r.method + " /api/v1/fan/me" + p);
        }
    }

    private JsonObject guest(String id, JsonObject body) {
        return obj("IdGuest", id, "Language", body.get("Language"), "Country", body.get("Country"), "ConvertedToFan", false);
    }

    private JsonObject knownGuest(String id) {
        JsonObject g = id == null ? null : guests.get(id);
        if (g == null) throw new Fail(404, "unknown guest");
        return g;
    }

    private static void policyType(Req r) {
        String t = r.q("resourceFileType");
        if (t == null || !t.startsWith("PrivacyPolicy")) throw new Fail(404, "unknown resource type");
    }

    private Resp setting(Req r, String owner, String idUser, String client, String name) {
        String key = owner + "|" + client + "|" + name;
        switch (r.method) {
            case "GET":
                JsonArray list = new JsonArray();
                if (settings.containsKey(key)) {
                    list.add(obj("IdUser", idUser, "IdClient", client, "Setting", name, "AppConfiguration", settings.get(key)));
                }
                return Resp.ok(list);
            case "POST":
            case "PUT":
                List<String> v = r.form().get("AppConfiguration");
                if (v == null) throw new Fail(400, "AppConfiguration missing");
                if (r.method.equals("POST") && settings.containsKey(key)) throw new Fail(409, "setting exists");
                settings.put(key, v.get(0));
                return Resp.ok(new JsonObject());
            default: throw new Fail(405, "method not allowed");
        }
    }
}
