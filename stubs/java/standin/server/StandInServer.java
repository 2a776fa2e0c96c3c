/*
 * Stand-in server: a local stand-in of the app's remote servers (the zookeeper service registry, the OAuth token
 * server, the main "getcru" API, the WonBot pages and the file hosting behind the Url/DocumentUrl the API hands out),
 * all on one port of this machine, for runs and tests that must not reach any outside host.
 *
 * Paths: OAuth at /OAuth/Token; zookeeper at /api/Countries, /api/Globalization/..., /api/TargetUrl/... (also under
 * /zookeeper/...); main API at /getcru/v{version}/api/... (also /getcru/api/..., the sync worker's unversioned form, and
 * /v{version}/api/... for a ServerUrlSaved of the bare origin);
 * bot at /bot/...; uploaded and seeded files at /files/{publicId}. GetRegionUrls hands out these addresses.
 *
 * State starts from a JSON seed (stubs/data/standin-seed.json) and everything the app sends is kept in memory and
 * shows in later answers. It checks what the real servers check: the OAuth client secret and the Bearer token it
 * issued, the main API's encrypted `token` header (alias, checksum, clock) and the bot's HS256 JWT.
 * Start: java standin.server.StandInServer [port] [seed.json]; tests: StandInServer.start(0, seed), baseUrl(), stop(),
 * and to read what happened: lastVerificationCode() (the code a real server would send by SMS), log(), state(), and
 * pushes() (the FCM data maps a real server would have sent, server.md §7).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jose4j.jwa.AlgorithmConstraints;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.HmacKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    static final String OAUTH_SECRET = "GetCruPros-Zookeeper-OAuth2-secret";
    static final String BOT_SECRET = "GetCruPros-WonBot-HS256-secret-2026-key";
    static final String API_VERSION = "5.8";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject st;
    final Map<String, byte[]> fileBytes = new HashMap<>();
    final Map<String, Long> oauthTokens = new HashMap<>();
    final Map<String, JsonObject> pendingCodes = new HashMap<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, String>> pushes = Collections.synchronizedList(new ArrayList<>());
    volatile String lastVerificationCode;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final MainApi api = new MainApi(this);
    private final Bot bot = new Bot(this);

    /** The seed in this repository, relative to the project directory (where builds and tests run). */
    public static final Path DEFAULT_SEED = Paths.get("stubs/data/standin-seed.json");

    private StandInServer(int port, Path seed) throws IOException {
        st = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        long shift = st.has("SeedTime") ? now() - st.get("SeedTime").getAsLong() : 0;
        if (shift != 0) shiftTimes(st, shift);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on {@code port} (0 picks a free one) with state read from {@code seed}. */
    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer s = new StandInServer(port, seed);
        s.log("listening at " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Log lines, including the SMS text with each verification code. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public String lastVerificationCode() {
        return lastVerificationCode;
    }

    /** The push data maps ({@code extra}, {@code alert}, {@code silent}) a real server would have sent by FCM. */
    public List<Map<String, String>> pushes() {
        synchronized (pushes) {
            return new ArrayList<>(pushes);
        }
    }

    /**
     * Changes the state as the servers' operators would (an account removed, "ApiVersion" raised to a newer main API
     * that retires the old one, "ClockOffset" seconds by which the server's clock differs from this machine's, a
     * work order's visits: its visit message follows them and its pros are told).
     */
    public void edit(java.util.function.Consumer<JsonObject> change) {
        synchronized (st) {
            Map<Long, String> visits = new HashMap<>();
            for (JsonObject d : objs(st.getAsJsonArray("Discussions"))) visits.put(num(d, "Id"), String.valueOf(d.get("Visits")));
            change.accept(st);
            for (JsonObject d : objs(st.getAsJsonArray("Discussions"))) {
                if (!String.valueOf(d.get("Visits")).equals(visits.get(num(d, "Id"))) && bot.visitMessage(d)) {
                    api.pushMembers(d, 0, str(d, "WoNumber") + ": visits updated");
                }
            }
        }
    }

    /** The main API version it serves: requests naming another one get DEPRECATED_API_VERSION. */
    String apiVersion() {
        return st.has("ApiVersion") ? st.get("ApiVersion").getAsString() : API_VERSION;
    }

    /** The server's clock in epoch seconds. */
    long clock() {
        return now() + (st.has("ClockOffset") ? st.get("ClockOffset").getAsLong() : 0);
    }

    /** A copy of the whole state, for tests to read what the app sent. */
    public JsonObject state() {
        synchronized (st) {
            return st.deepCopy();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED;
        StandInServer s = start(port, seed);
        System.out.println(s.baseUrl());
    }

    MainApi api() {
        return api;
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    /**
     * Moves the seed's times (Dt* and CreatedAt/Timestamp epoch seconds, *Ms .NET ticks, RFC-3339 strings) by
     * {@code shift} seconds, so the seed reads as written at SeedTime whenever the server starts.
     */
    private static void shiftTimes(JsonElement e, long shift) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) shiftTimes(x, shift);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String k = en.getKey();
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && (k.startsWith("Dt") || k.equals("CreatedAt") || k.equals("Timestamp"))) {
                    en.setValue(new JsonPrimitive(v.getAsLong() + (k.endsWith("Ms") ? shift * 10000000L : shift)));
                } else if (v.isJsonPrimitive() && v.getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")) {
                    en.setValue(new JsonPrimitive(rfc3339(java.time.Instant.parse(v.getAsString()).getEpochSecond() + shift)));
                } else if (k.equals("Viewed")) {
                    for (Map.Entry<String, JsonElement> c : v.getAsJsonObject().entrySet()) c.setValue(new JsonPrimitive(c.getValue().getAsLong() + shift));
                } else {
                    shiftTimes(v, shift);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        // "Unreachable": an outage, every request dropped unanswered (as when the host is out of reach)
        if (st.has("Unreachable") && st.get("Unreachable").getAsBoolean()) { ex.close(); return; }
        Object result;
        Req r = null;
        try {
            r = new Req(ex);
            String p = r.path, lp = p.toLowerCase(Locale.ROOT);
            synchronized (st) {
                if (lp.equals("/oauth/token") || lp.equals("/oauth/token/")) {
                    result = oauth(r);
                } else if (lp.startsWith("/zookeeper/") || lp.startsWith("/api/countries")
                        || lp.startsWith("/api/globalization/") || lp.startsWith("/api/targeturl/")) {
                    result = zookeeper(r, lp.startsWith("/zookeeper/") ? p.substring(10) : p);
                } else if (lp.startsWith("/bot/")) {
                    r.path = p.substring(4);
                    result = bot.handle(r, p);
                } else if (lp.startsWith("/files/")) {
                    result = file(p.substring(7));
                } else if (lp.startsWith("/getcru/") || lp.matches("^/v[0-9][^/]*/api/.*")) {
                    r.path = (lp.startsWith("/getcru/") ? p.substring(7) : p).replaceFirst("^/v[0-9][^/]*/", "/");
                    String version = lp.replaceFirst("^(/getcru)?/v([0-9][^/]*)/.*$|^.*$", "$2");
                    if (!version.isEmpty() && !version.equals(apiVersion())) {
                        throw new Fail(403, "DEPRECATED_API_VERSION", "API version " + version + " is no longer served");
                    }
                    result = api.handle(r);
                } else {
                    throw new Fail(404, "UNKNOWN_ERROR", "No such resource: " + p);
                }
            }
        } catch (Fail f) {
            result = new Resp(f.status, "application/json; charset=utf-8", f.body().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            result = new Resp(500, "application/json; charset=utf-8",
                    errorBody("UNKNOWN_ERROR", String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        }
        Resp resp = result instanceof Resp ? (Resp) result : Resp.json(result == null ? new JsonObject() : (JsonElement) result);
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.status);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean noBody = resp.body.length == 0 || resp.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------------------------------------- OAuth, zookeeper

    private Object oauth(Req r) {
        if (!r.method.equals("POST")) throw new Fail(405, "UNKNOWN_ERROR", "POST only");
        String body = r.body().trim();
        // A body that is a JSON string literal is unwrapped and then read as form fields. An OAuth
        // 2.0 token endpoint takes only an application/x-www-form-urlencoded body.
        if (body.startsWith("\"")) body = JsonParser.parseString(body).getAsString();
        Map<String, List<String>> form = parseQuery(body);
        // Only the secret is compared, and client_id is just logged, so any id that comes with
        // this secret gets a token. OAuth 2.0 authenticates the id and the secret together.
        // Credentials sent in an Authorization: Basic header, which RFC 6749 servers must accept,
        // are not read here. A grant_type other than client_credentials gets 401 invalid_client
        // instead of the standard's 400 unsupported_grant_type.
        if (!"client_credentials".equals(first(form, "grant_type")) || !OAUTH_SECRET.equals(first(form, "client_secret"))) {
            log("OAuth: rejected client " + first(form, "client_id"));
            return new Resp(401, "application/json", "{\"error\":\"invalid_client\"}".getBytes(StandardCharsets.UTF_8));
        }
        String token = randomToken(32);
        oauthTokens.put(token, now() + 3600);
        // The token answer has no Cache-Control: no-store header, which RFC 6749 requires on token
        // responses. Tokens live 3600 s and are held only in this instance's map, so a new server
        // forgets every token handed out before it.
        return o("access_token", token, "token_type", "bearer", "expires_in", 3600);
    }

    private Object zookeeper(Req r, String path) {
        String auth = r.header("Authorization");
        // The scheme must be spelled exactly "Bearer " with a capital B, although HTTP auth
        // schemes are case-insensitive. A request without a valid token gets 401 with no
        // WWW-Authenticate header, which RFC 6750 asks a resource server to send.
        Long exp = auth != null && auth.startsWith("Bearer ") ? oauthTokens.get(auth.substring(7)) : null;
        if (exp == null || exp < now()) {
            return new Resp(401, "application/json", "{\"Message\":\"Authorization has been denied for this request.\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        String lp = path.toLowerCase(Locale.ROOT);
        // $filter is not parsed as OData. Only the fixed clauses tested below count (IsActive eq
        // true, Iso2Char eq '...', IsDefault eq true), and each counts wherever it appears in the
        // text. Any other clause or operator, such as not or or, is ignored, whereas an OData
        // service evaluates the whole expression.
        String filter = r.p("$filter") == null ? "" : r.p("$filter");
        JsonArray out = new JsonArray();
        if (lp.startsWith("/api/countries")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("Iso2Char eq '((?:[^']|'')*)'").matcher(filter);
            String iso = m.find() ? m.group(1).replace("''", "'") : null;
            for (JsonObject c : objs(st.getAsJsonArray("Countries"))) {
                if (filter.contains("IsActive eq true") && !c.get("IsActive").getAsBoolean()) continue;
                // An Iso2Char value also matches a country's Iso3Char, and matching ignores case.
                // OData's eq compares the named property alone and is case-sensitive.
                if (iso != null && !iso.equalsIgnoreCase(str(c, "Iso2Char")) && !iso.equalsIgnoreCase(str(c, "Iso3Char"))) continue;
                JsonObject country = c.deepCopy();
                // $expand only has to be present: whatever it names, Region is expanded and gets
                // this server's three URLs added.
                if (r.p("$expand") != null) {
                    JsonObject region = find(st.getAsJsonArray("Regions"), "Id", num(c, "RegionId"));
                    if (region != null) country.add("Region", regionWithUrls(r, region));
                }
                out.add(country);
            }
        } else if (lp.startsWith("/api/globalization/getsupportedformats")) {
            for (JsonObject f : objs(st.getAsJsonArray("SupportedFormats"))) {
                if (!filter.contains("IsDefault eq true") || f.get("IsDefault").getAsBoolean()) out.add(f.deepCopy());
            }
        } else if (lp.startsWith("/api/targeturl/getregionurls")) {
            JsonObject region = find(st.getAsJsonArray("Regions"), "Id", r.i("RegionId"));
            int modules = r.oi("Module") == null ? 11 : r.i("Module");
            String[] urls = {base(r) + "/app", base(r) + "/getcru", null, base(r) + "/bot"};
            for (int bit = 0; region != null && bit < urls.length; bit++) {
                if ((modules & (1 << bit)) == 0 || urls[bit] == null) continue;
                out.add(o("RegionId", r.i("RegionId"), "Module", 1 << bit, "IsInternal", "true".equals(r.p("IsInternal")),
                        "Url", urls[bit], "Version", bit == 1 ? apiVersion() : "1.0"));
            }
        } else {
            throw new Fail(404, "UNKNOWN_ERROR", "No such resource: " + path);
        }
        return out;
    }

    private JsonObject regionWithUrls(Req r, JsonObject region) {
        JsonObject out = region.deepCopy();
        out.addProperty("GetCruApiUrl", base(r) + "/getcru");
        out.addProperty("WonBotUrl_GetCru", base(r) + "/bot");
        out.addProperty("AppCenterUrl", base(r) + "/app");
        return out;
    }

    // ---------------------------------------------------------------------------------------------- files

    private Object file(String rest) {
        String id = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        JsonObject meta = st.getAsJsonObject("Files").getAsJsonObject(id);
        if (meta == null) throw new Fail(404, "UNKNOWN_ERROR", "No such file");
        byte[] data = fileBytes.get(id);
        if (data == null) {
            // A seeded file with no stored bytes is served as its Text, or else as a generated
            // 64x64 PNG, whatever MimeType and FileName its metadata give. A file host would serve
            // the bytes it actually stores.
            data = meta.has("Text") ? str(meta, "Text").getBytes(StandardCharsets.UTF_8) : png(64, 64, 0x4A90D9, true);
        }
        Resp resp = new Resp(200, str(meta, "MimeType"), data);
        resp.headers.put("Content-Disposition", "attachment; filename=\"" + str(meta, "FileName").replaceAll("[^\\x20-\\x7E]|\"", "_") + "\"");
        return resp;
    }

    /** Stores an upload or generated file and returns its public id. */
    String storeFile(String name, String mime, byte[] data, Integer discussionId) {
        String id = "f" + nextId();
        fileBytes.put(id, data);
        st.getAsJsonObject("Files").add(id, o("FileName", name, "MimeType", mime, "FileSize", data.length,
                "DiscussionId", discussionId, "DtCreated", now()));
        return id;
    }

    static String fileUrl(Req r, String publicId) {
        return base(r) + "/files/" + publicId;
    }

    /** The public id inside a /files/ URL this server handed out, or null. */
    static String publicIdOf(String url) {
        if (url == null || !url.contains("/files/")) return null;
        String id = url.substring(url.indexOf("/files/") + 7);
        return id.contains("/") ? id.substring(0, id.indexOf('/')) : id;
    }

    /** A small generated PNG: a light grid on {@code rgb} with an optional red marker in the middle. */
    static byte[] png(int w, int h, int rgb, boolean marker) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int dx = x - w / 2, dy = y - h / 2;
                        int c = marker && dx * dx + dy * dy <= 36 ? 0xE53935 : (x % 32 == 0 || y % 32 == 0) ? 0xEEEEEE : rgb;
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
            pngChunk(out, "IHDR", ihdr.array());
            pngChunk(out, "IDAT", raw.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------------------------------------- request checks

    /** Checks the main API's `token` header (AES/CBC of alias:sha1:random:udid:clientId:epochSeconds). */
    void checkToken(Req r, boolean multipart) {
        String token = r.header("token");
        String plain;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(com.mibetro.rest.KeyUtils.getKey().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(com.mibetro.rest.KeyUtils.getVector().getBytes(StandardCharsets.UTF_8)));
            plain = new String(c.doFinal(Base64.getUrlDecoder().decode(token.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(403, "INVALID_TOKEN", "Token cannot be read");
        }
        String[] f = plain.split(":", -1);
        if (f.length < 6) throw new Fail(403, "INVALID_TOKEN", "Malformed token");
        String alias = f[0], sha = f[1];
        long time;
        try {
            r.clientId = Integer.parseInt(f[f.length - 2]);
            time = Long.parseLong(f[f.length - 1]);
        } catch (NumberFormatException e) {
            throw new Fail(403, "INVALID_TOKEN", "Malformed token");
        }
        r.udid = String.join(":", java.util.Arrays.copyOfRange(f, 3, f.length - 2));
        if (!alias.equals(r.path)) throw new Fail(403, "INVALID_TOKEN", "Token alias does not match " + r.path);
        boolean ok;
        if (multipart) {
            ok = sha.isEmpty();
        } else if (r.method.equals("POST") || r.method.equals("PUT")) {
            ok = sha.equals(r.raw.length == 0 ? "" : sha1(r.body()));
        } else {
            String q = r.rawQuery == null ? "" : r.rawQuery;
            ok = sha.equals(q.isEmpty() ? "" : sha1(urlDecode(q))) || sha.equals(sha1(percentDecode(q)));
        }
        if (!ok) throw new Fail(403, "INVALID_TOKEN", "Token checksum does not match the request");
        // the heartbeat answers whatever the clock, so that the app can compare its clock with the server's
        if (Math.abs(clock() - time) > 180 && !r.path.equalsIgnoreCase("/api/heartbeat/getDateTime/")) throw new Fail(403, "INVALID_TOKEN", "Token time is off by more than 180 s");
        if (r.clientId != 0 && client(r.clientId) == null) throw new Fail(403, "CLIENT_NOT_FOUND", "Unknown client");
    }

    /** Checks the bot's HS256 JWT (header Authorization-Token) and fills the caller's ids. */
    void checkBotToken(Req r, String fullPath) {
        String token = r.header("Authorization-Token");
        JwtClaims claims;
        try {
            claims = new JwtConsumerBuilder().setRequireExpirationTime().setAllowedClockSkewInSeconds(60)
                    .setExpectedIssuer("Mibetro Bot").setExpectedAudience("Mibetro Bot")
                    .setVerificationKey(new HmacKey(BOT_SECRET.getBytes(StandardCharsets.UTF_8)))
                    .setJwsAlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, "HS256")
                    .build().processToClaims(token);
        } catch (Exception e) {
            throw new Fail(403, "WB_INVALID_TOKEN", "Bot token rejected");
        }
        String chs = String.valueOf(claims.getClaimValue("chs"));
        String q = r.rawQuery == null ? "" : r.rawQuery;
        boolean ok = r.method.equals("POST") ? chs.equals(sha1(fullPath + r.body()))
                : chs.equals(sha1(fullPath + urlDecode(q))) || chs.equals(sha1(fullPath + (q.isEmpty() ? "" : "?" + q)));
        if (!ok) throw new Fail(403, "WB_INVALID_TOKEN", "Bot token checksum does not match the request");
        r.clientId = claimInt(claims, "cid");
        r.providerId = claimInt(claims, "pid");
        r.discussionId = claimInt(claims, "did");
    }

    private static int claimInt(JwtClaims claims, String name) {
        Object v = claims.getClaimValue(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    // ---------------------------------------------------------------------------------------------- state helpers

    JsonObject client(int id) {
        return find(st.getAsJsonArray("Clients"), "Id", id);
    }

    JsonObject provider(int id) {
        return find(st.getAsJsonArray("Providers"), "Id", id);
    }

    JsonObject discussion(int id) {
        return find(st.getAsJsonArray("Discussions"), "Id", id);
    }

    int nextId() {
        int id = st.get("NextId").getAsInt();
        st.addProperty("NextId", id + 1);
        return id;
    }

    void push(int type, int clientId, int providerId, int discussionId, String alert) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("extra", GSON.toJson(o("T", type, "C", clientId, "P", providerId, "D", discussionId)));
        data.put("alert", alert);
        data.put("silent", "0");
        pushes.add(data);
        log("push to client " + clientId + ": " + data);
    }

    // ---------------------------------------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject find(JsonArray a, String key, long value) {
        for (JsonObject o : objs(a)) if (o.has(key) && o.get(key).getAsLong() == value) return o;
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static List<Integer> ints(JsonElement a) {
        List<Integer> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsInt());
        return l;
    }

    static boolean contains(JsonElement a, long v) {
        for (Integer i : ints(a)) if (i == v) return true;
        return false;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** .NET ticks for epoch milliseconds (the inverse of the app's TicksUtil.TickToMillis). */
    static long ticks(long millis) {
        return millis * 10000 + 621355968000000000L;
    }

    static String rfc3339(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).toString();
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(Normalizer.normalize(s, Normalizer.Form.NFD).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomToken(int n) {
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return b.toString();
    }

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Percent-decoding that keeps '+' (Android's Uri.getQuery()). */
    static String percentDecode(String s) {
        return urlDecode(s.replace("+", "%2B"));
    }

    static Map<String, List<String>> parseQuery(String q) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String first(Map<String, List<String>> m, String k) {
        List<String> l = m.get(k);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** The scheme and authority the caller used, so the URLs handed out reach this server from an emulator too. */
    static String base(Req r) {
        String host = r.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    /** The error body of server.md §4; the code takes the app's own wire form when ServerErrorCode is on the classpath. */
    static String errorBody(String code, String message) {
        return GSON.toJson(o("InternalCode", errorCode(code), "Message", message));
    }

    static JsonElement errorCode(String name) {
        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object value = Enum.valueOf((Class) Class.forName("com.mibetro.rest.ServerErrorCode"), name);
            try {
                Gson appGson = (Gson) Class.forName("com.mibetro.rest.GsonUtil").getMethod("getGson").invoke(null);
                return appGson.toJsonTree(value);
            } catch (Throwable t) {
                return new Gson().toJsonTree(value);
            }
        } catch (Throwable t) {
            return new JsonPrimitive(name);
        }
    }

    // ---------------------------------------------------------------------------------------------- request/response

    static final class Req {
        final HttpExchange ex;
        final String method;
        final String rawQuery;
        final byte[] raw;
        final Map<String, List<String>> q;
        String path;
        int clientId, providerId, discussionId;
        String udid;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            q = parseQuery(rawQuery);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String body() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the error below
            }
            throw new Fail(400, "UNKNOWN_ERROR", "JSON object body expected");
        }

        String p(String k) {
            return first(q, k);
        }

        Integer oi(String k) {
            String v = p(k);
            if (v == null || v.isEmpty()) return null;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "UNKNOWN_ERROR", "Bad number in " + k);
            }
        }

        int i(String k) {
            Integer v = oi(k);
            if (v == null) throw new Fail(400, "UNKNOWN_ERROR", "Missing parameter " + k);
            return v;
        }

        List<Integer> is(String k) {
            List<Integer> l = new ArrayList<>();
            for (String v : q.getOrDefault(k, Collections.emptyList())) l.add(Integer.parseInt(v));
            return l;
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(JsonElement e) {
            return new Resp(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String html) {
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Resp status(int status) {
            return new Resp(status, null, new byte[0]);
        }

        static Resp redirect(String location) {
            Resp r = status(302);
            r.headers.put("Location", location);
            return r;
        }
    }

    /** An error answer: status plus the {InternalCode, Message} body. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        String body() {
            return errorBody(code, getMessage());
        }
    }
}
