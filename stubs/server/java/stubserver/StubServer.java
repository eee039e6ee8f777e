/*
 * Stand-in replacement for the electricity utility's HTTP backend that the app talks to, written
 * for this project's runs and tests (the real backend cannot be reached from here). It serves the
 * endpoints the app calls (shared/api.md) with real in-memory state seeded from
 * stubs/server/seed.json: logins issue bearer tokens, activation/registration/migration change the
 * accounts, notices and replies persist, and a run can flip feeders, add notices, publish an app
 * version or switch maintenance on (Java methods below, or POST /stub/...). Photos are read by
 * Debian's `tesseract` (see Ocr); the AI chat endpoints are a plain stand-in answering from this
 * server's own data (see Ai). Error replies are {"ok":false,"error":"<Bengali text>"}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads all state from the seed file once, in the constructor. After that, handle turns each
 * exchange into a Req, route dispatches it by method and path, a thrown Fail becomes its status
 * with an ok:false JSON body, and any other exception becomes a 500 reply. Handlers that read or
 * change the maps hold this object's monitor; the photo handlers let go of it around Ocr.read.
 * Consumer and admin bearer tokens share the tokens map and are told apart by a c: or a: prefix.
 * Registration runs on a separate regToken until register/finish sets the password. /stub/ paths
 * are routed before the maintenance check.
 */
public final class StubServer {
    // ---- user-facing messages (short Bengali, shown by the app as given) ----
    static final String E_LOGIN = "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc";
    static final String E_NO_ACCOUNT = "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09c7\u0987 \u2014 \u0986\u0997\u09c7 \u09a8\u09a4\u09c1\u09a8 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u0995\u09b0\u09c1\u09a8";
    static final String E_SESSION = "\u09b8\u09c7\u09b6\u09a8 \u09b6\u09c7\u09b7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u0986\u09ac\u09be\u09b0 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8";
    static final String E_ADMIN_LOGIN = "\u098f\u09a1\u09ae\u09bf\u09a8 \u0986\u0987\u09a1\u09bf \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc";
    static final String E_BAD = "\u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u09ac\u09cb\u099d\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf";
    static final String E_MAINT = "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 \u09b0\u0995\u09cd\u09b7\u09a3\u09be\u09ac\u09c7\u0995\u09cd\u09b7\u09a3 \u099a\u09b2\u099b\u09c7 \u2014 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3 \u09aa\u09b0\u09c7 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";
    static final String E_MOBILE = "\u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8 (01XXXXXXXXX)";
    static final String E_CODE = "\u0995\u09cb\u09a1\u099f\u09bf \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf \u2014 \u098f\u09b8\u098f\u09ae\u098f\u09b8\u09c7 \u0986\u09b8\u09be \u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1 \u09b2\u09bf\u0996\u09c1\u09a8";
    static final String E_NID = "\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6, \u09e7\u09e9 \u09ac\u09be \u09e7\u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7";
    static final String E_PHOTO = "\u099b\u09ac\u09bf \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u0986\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8";
    static final String E_GPS = "\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u099c\u09bf\u09aa\u09bf\u098f\u09b8 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";
    static final String E_UNKNOWN = "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7\u09b0 \u0995\u09cb\u09a8\u09cb \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf";
    static final String E_PRE_ID = "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e7 \u09ac\u09be \u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7";
    static final String E_POST_ID = "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7";
    static final String E_OCR_DOWN = "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 \u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be\u09b0 \u09ac\u09cd\u09af\u09ac\u09b8\u09cd\u09a5\u09be \u098f\u0996\u09a8 \u099a\u09be\u09b2\u09c1 \u09a8\u09c7\u0987";
    static final String E_RATE = "\u0985\u09a8\u09c7\u0995\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3 \u09aa\u09b0\u09c7 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964";

    /** The login error for a postpaid number moved to a prepaid meter; the app finds "<meter>-\u098f \u09b8\u09b0\u09be\u09a8\u09cb". */
    static String movedMsg(String meter) {
        return "\u098f\u0987 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0\u099f\u09bf \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 " + meter + "-\u098f \u09b8\u09b0\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8";
    }

    static final ZoneId TZ = ZoneId.of("Asia/Dhaka");
    static final SecureRandom RND = new SecureRandom();
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter DMYHM = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    // ---- state ----
    static final class Office { String id, name, phone, address; double lat, lon; }
    static final class Feeder {
        String id, name, office, area, reason = "", eta = ""; boolean on = true; long since;
        final List<String[]> updates = new ArrayList<>(); JSONObject shutdown;
    }
    static final class Otp { String code, mobile; long at; }
    static final class Account {
        String id, kind, password = "", name = "", office = "", feeder = "", brand = "", model = "", postMeter = "",
            billGroup = "", tariff = "LT-A", addr = "", con = "", mobile = "", nid = "", movedTo = "";
        boolean activated, mustChange, identityDone, billOk, photoOnFile, gpsOnFile;
        double lat, lon, arrears, balance; JSONObject lastRecharge; Otp otp; Cert cert;
    }
    static final class Admin { String user, password, name, office; boolean canActivate; }
    static final class Notice {
        String id, type, title, body, feeder = "", kind = "", meter = ""; long time; boolean canReply;
        final List<String[]> replies = new ArrayList<>(); // {meter, text, time}
    }
    static final class Reg { String token, id, mobile = "", nid = ""; boolean identityDone, billOk; Otp otp; }
    static final class Cert { String id, code, account, issued, validUntil; }
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }
    record Raw(int status, String type, byte[] body) {}

    final Map<String, Office> offices = new LinkedHashMap<>();
    final Map<String, Feeder> feeders = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Admin> admins = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>(); // bearer -> "c:<account>" | "a:<admin user>"
    final Map<String, Reg> regs = new HashMap<>();
    final Map<String, Cert> certs = new HashMap<>();   // by id and by code
    JSONObject tariffs = new JSONObject(), displayCodes = new JSONObject();
    JSONArray brands = new JSONArray();
    int latestCode = 4, minCode = 1; String latestName = "", notes = "", url = "";
    volatile boolean maintenance;
    int noticeSeq, certSeq;
    private final long[] ocrWindow = new long[2]; // {window start ms, count}
    final Ai ai = new Ai(this);

    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, Path seed) throws IOException {
        load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- public API for runs and tests ----

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed from -Dstub.seed or stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException { return start(port, null); }

    public static StubServer start(int port, String seedPath) throws IOException {
        return new StubServer(port, findSeed(seedPath));
    }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public synchronized void setVersion(int latestCode, int minCode, String name, String notes) {
        this.latestCode = latestCode; this.minCode = minCode;
        this.latestName = name == null ? "" : name; this.notes = notes == null ? "" : notes;
    }

    /** While on, every /api/ call answers 503 (dev-ping gives the app its "maintenance" state). */
    public void setMaintenance(boolean on) { maintenance = on; }

    /** Switches a feeder (id like "F-07" or its full name) on or off; adds a timeline entry and a notice. */
    public synchronized void setFeeder(String feeder, boolean on, String reason, String eta) {
        Feeder f = feeder(feeder);
        if (f == null) throw new IllegalArgumentException("unknown feeder " + feeder);
        long now = System.currentTimeMillis();
        boolean changed = f.on != on;
        f.reason = on || reason == null ? "" : reason;
        f.eta = on || eta == null ? "" : eta;
        if (changed) { f.on = on; f.since = now; f.updates.clear(); }
        String text = on ? "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u099a\u09be\u09b2\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7"
            : changed ? "\u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 " + orDash(f.reason) : "\u09b9\u09be\u09b2\u09a8\u09be\u0997\u09be\u09a6 \u2014 " + orDash(f.reason) + (f.eta.isEmpty() ? "" : ", \u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1 " + f.eta);
        f.updates.add(new String[]{fmt(HM, now), text});
        if (changed) feederNotice(f, now);
    }

    public String addNotice(String type, String title, String body) { return addNotice(type, title, body, "", false); }

    /** Adds a notice (type as in the app's NoticeType: feeder_on/feeder_off/shutdown/info/emergency);
     *  feeder "" or null = every account. Returns its id. */
    public synchronized String addNotice(String type, String title, String body, String feeder, boolean canReply) {
        Notice n = new Notice();
        n.id = "n" + (++noticeSeq); n.type = type; n.title = title; n.body = body == null ? "" : body;
        Feeder f = feeder == null || feeder.isEmpty() ? null : feeder(feeder);
        if (feeder != null && !feeder.isEmpty() && f == null) throw new IllegalArgumentException("unknown feeder " + feeder);
        n.feeder = f == null ? "" : f.id; n.canReply = canReply; n.time = System.currentTimeMillis();
        notices.add(n);
        return n.id;
    }

    /** A snapshot of one account's server-side state (for tests). Null when unknown. */
    public synchronized JSONObject account(String id) {
        Account a = accounts.get(id);
        if (a == null) return null;
        return o("id", a.id, "kind", a.kind, "password", a.password, "activated", a.activated,
            "mustChangePassword", a.mustChange, "identityDone", a.identityDone, "mobile", a.mobile, "nid", a.nid,
            "movedTo", a.movedTo, "billOk", a.billOk, "lat", a.lat, "lon", a.lon, "arrears", a.arrears,
            "cert", a.cert == null ? "" : a.cert.id);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server on " + s.base());
        new CountDownLatch(1).await();
    }

    // ---- seed ----

    static Path findSeed(String given) {
        for (String c : new String[]{given, System.getProperty("stub.seed"), "stubs/server/seed.json", "seed.json"}) {
            if (c != null && !c.isEmpty() && Files.isRegularFile(Paths.get(c))) return Paths.get(c);
        }
        throw new IllegalStateException("seed.json not found (set -Dstub.seed=...)");
    }

    private void load(Path seed) throws IOException {
        JSONObject s = parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        if (s == null) throw new IOException("bad seed " + seed);
        long now = System.currentTimeMillis();
        JSONObject v = s.optJSONObject("version");
        if (v != null) {
            latestCode = v.optInt("latestCode", 4); minCode = v.optInt("minCode", 1);
            latestName = str(v, "latestName"); notes = str(v, "notes"); url = str(v, "url");
        }
        if (s.optJSONObject("tariffs") != null) tariffs = s.optJSONObject("tariffs");
        if (s.optJSONObject("displayCodes") != null) displayCodes = s.optJSONObject("displayCodes");
        if (s.optJSONArray("brands") != null) brands = s.optJSONArray("brands");
        for (JSONObject j : list(s.optJSONArray("offices"))) {
            Office x = new Office();
            x.id = str(j, "id"); x.name = str(j, "name"); x.phone = str(j, "phone"); x.address = str(j, "address");
            x.lat = j.optDouble("lat", 0); x.lon = j.optDouble("lon", 0);
            offices.put(x.id, x);
        }
        for (JSONObject j : list(s.optJSONArray("feeders"))) {
            Feeder f = new Feeder();
            f.id = str(j, "id"); f.name = str(j, "name"); f.office = str(j, "office"); f.area = str(j, "area");
            f.on = j.optBoolean("on", true);
            f.since = now - 60_000L * j.optInt(f.on ? "onMinutesAgo" : "offMinutesAgo", 0);
            if (!f.on) {
                f.reason = str(j, "reason");
                f.eta = j.has("etaMinutes") ? fmt(HM, now + 60_000L * j.optInt("etaMinutes")) : str(j, "eta");
                f.updates.add(new String[]{fmt(HM, f.since), "\u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 " + orDash(f.reason)});
                for (JSONObject u : list(j.optJSONArray("updates")))
                    f.updates.add(new String[]{fmt(HM, now - 60_000L * u.optInt("minutesAgo")), str(u, "text")});
            }
            JSONObject sd = j.optJSONObject("shutdown");
            if (sd != null) f.shutdown = o("date", fmt(DMY, now + 86_400_000L * sd.optInt("inDays", 1)),
                "start", str(sd, "start"), "end", str(sd, "end"), "work", str(sd, "work"), "area", str(sd, "area"));
            feeders.put(f.id, f);
            if (!f.on) feederNotice(f, f.since);
            if (f.shutdown != null) {
                Notice n = newNotice("shutdown", "\u09aa\u09b0\u09bf\u0995\u09b2\u09cd\u09aa\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8: " + f.name,
                    str(f.shutdown, "date") + ", " + str(f.shutdown, "start") + "\u2013" + str(f.shutdown, "end") + "\n\u0995\u09be\u099c: "
                        + str(f.shutdown, "work") + "\n\u09aa\u09cd\u09b0\u09ad\u09be\u09ac\u09bf\u09a4 \u098f\u09b2\u09be\u0995\u09be: " + str(f.shutdown, "area"), now - 3_600_000L);
                n.feeder = f.id;
            }
        }
        for (JSONObject j : list(s.optJSONArray("consumers"))) {
            Account a = new Account();
            a.id = str(j, "id"); a.kind = str(j, "kind").isEmpty() ? (a.id.length() == 8 ? "post" : "pre") : str(j, "kind");
            a.password = str(j, "password"); a.name = str(j, "name"); a.office = str(j, "office"); a.feeder = str(j, "feeder");
            a.brand = str(j, "brand"); a.model = str(j, "model"); a.postMeter = str(j, "postMeter");
            a.billGroup = str(j, "billGroup"); a.addr = str(j, "addr"); a.con = str(j, "con"); a.mobile = str(j, "mobile");
            a.nid = str(j, "nid"); a.movedTo = str(j, "movedTo");
            if (!str(j, "tariff").isEmpty()) a.tariff = str(j, "tariff");
            a.activated = j.optBoolean("activated"); a.mustChange = j.optBoolean("mustChangePassword");
            a.identityDone = j.optBoolean("identityDone");
            a.lat = j.optDouble("lat", 0); a.lon = j.optDouble("lon", 0);
            a.arrears = j.optDouble("arrears", 0); a.balance = j.optDouble("balance", 0);
            JSONObject lr = j.optJSONObject("lastRecharge");
            if (lr != null) a.lastRecharge = o("amount", lr.optDouble("amount", 0), "token", str(lr, "token"),
                "date", fmt(DMYHM, now - 86_400_000L * lr.optInt("daysAgo")));
            accounts.put(a.id, a);
        }
        for (JSONObject j : list(s.optJSONArray("admins"))) {
            Admin d = new Admin();
            d.user = str(j, "user"); d.password = str(j, "password"); d.name = str(j, "name");
            d.office = str(j, "office"); d.canActivate = j.optBoolean("canActivate", false);
            admins.put(d.user, d);
        }
        for (JSONObject j : list(s.optJSONArray("notices"))) {
            Notice n = newNotice(str(j, "type"), str(j, "title"), str(j, "body"), now - 60_000L * j.optInt("minutesAgo"));
            n.feeder = str(j, "feeder"); n.kind = str(j, "kind"); n.meter = str(j, "meter"); n.canReply = j.optBoolean("canReply");
        }
    }

    private Notice newNotice(String type, String title, String body, long time) {
        Notice n = new Notice();
        n.id = "n" + (++noticeSeq); n.type = type; n.title = title; n.body = body; n.time = time;
        notices.add(n);
        return n;
    }

    private void feederNotice(Feeder f, long time) {
        Notice n = f.on ? newNotice("feeder_on", f.name + " \u09ab\u09bf\u09a1\u09be\u09b0 \u099a\u09be\u09b2\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7", "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u09b8\u09cd\u09ac\u09be\u09ad\u09be\u09ac\u09bf\u0995\u0964", time)
            : newNotice("feeder_off", f.name + " \u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7",
                "\u0995\u09be\u09b0\u09a3: " + orDash(f.reason) + "\n\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1: " + orDash(f.eta), time);
        n.feeder = f.id;
    }

    Feeder feeder(String idOrName) {
        for (Feeder f : feeders.values()) if (f.id.equalsIgnoreCase(idOrName) || f.name.equalsIgnoreCase(idOrName)) return f;
        return null;
    }

    // ---- HTTP plumbing ----

    static final class Req {
        final String method, path, bearer; final byte[] raw; private JSONObject json;
        Req(String method, String path, String auth, byte[] raw) {
            this.method = method; this.path = path; this.raw = raw;
            this.bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        }
        /** The body as JSON whatever the Content-Type (the app also sends application/x-bpdbai). */
        JSONObject body() {
            if (json == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                json = s.isEmpty() ? new JSONObject() : parse(s);
                if (json == null) throw new Fail(400, E_BAD);
            }
            return json;
        }
        String s(String k) { return str(body(), k).trim(); }
        String raw(String k) { return str(body(), k); }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        int status = 200;
        Object out;
        try {
            Req r = new Req(method, ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Authorization"),
                ex.getRequestBody().readAllBytes());
            out = route(r);
        } catch (Fail f) {
            status = f.status; out = o("ok", false, "error", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500; out = o("ok", false, "error", "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u09aa\u09b0\u09c7 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8");
        }
        byte[] body; String type = "application/json; charset=utf-8";
        if (out instanceof Raw raw) { status = raw.status(); type = raw.type(); body = raw.body(); }
        else body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (method.equals("HEAD") || body.length == 0) ex.sendResponseHeaders(status, -1);
        else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        }
        ex.close();
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/stub/")) return stubRoute(r);
        if (maintenance && p.startsWith("/api/")) throw new Fail(503, E_MAINT);
        switch (r.method + " " + p) {
            case "GET /api/dev-ping": return o("ok", true, "time", fmt(DMYHM, System.currentTimeMillis()));
            case "HEAD /api/app/ping": case "GET /api/app/ping": return o("ok", true);
            case "POST /api/app/login": return login(r);
            case "POST /api/app/password": return password(r);
            case "POST /api/app/otp/send": return otpSend(r);
            case "POST /api/app/identity": return identity(r);
            case "POST /api/app/activate": return activate(r);
            case "POST /api/app/register/start": return regStart(r);
            case "POST /api/app/register/otp": return regOtp(r);
            case "POST /api/app/register/identity": return regIdentity(r);
            case "POST /api/app/register/finish": return regFinish(r);
            case "POST /api/app/bill-check": case "POST /api/app/register/bill-check": return billCheck(r);
            case "POST /api/app/migrate-prepaid": return migrate(r);
            case "GET /api/app/status": return status(r);
            case "GET /api/app/notices": return notices(r);
            case "POST /api/app/notices/reply": return reply(r);
            case "GET /api/app/version": return version();
            case "POST /api/app/cert": case "GET /api/app/cert": return cert(r);
            case "POST /api/app/admin/login": return adminLogin(r);
            case "POST /api/app/admin/lookup": return adminLookup(r);
            case "POST /api/app/admin/activate": return adminActivate(r);
            case "POST /api/app/admin/deactivate": return adminDeactivate(r);
            case "POST /api/instant/start": return ai.start(r);
            case "POST /api/instant/ask": return ai.ask(r);
            case "POST /api/instant/nearest-office": return ai.nearestOffice(r);
            case "POST /api/instant/feedback": return ai.feedback(r);
            case "POST /api/meter-ocr": return meterOcr(r);
            case "POST /api/app/ai/ocr": return aiOcr(r);
            case "GET /": return homePage();
            default:
        }
        if (r.method.equals("GET") && p.startsWith("/cert/") && p.endsWith(".pdf")) return certPdf(p.substring(6, p.length() - 4));
        if (r.method.equals("GET") && p.startsWith("/verify/")) return verifyPage(p.substring(8));
        throw new Fail(404, "\u098f\u0987 \u09a0\u09bf\u0995\u09be\u09a8\u09be\u09af\u09bc \u0995\u09bf\u099b\u09c1 \u09a8\u09c7\u0987");
    }

    private Object stubRoute(Req r) {
        JSONObject b = r.body();
        switch (r.path) {
            case "/stub/version":
                synchronized (this) {
                    setVersion(b.optInt("latestCode", latestCode), b.optInt("minCode", minCode),
                        b.has("name") ? str(b, "name") : b.has("latestName") ? str(b, "latestName") : latestName,
                        b.has("notes") ? str(b, "notes") : notes);
                }
                if (b.has("url")) synchronized (this) { url = str(b, "url"); }
                return version();
            case "/stub/maintenance": setMaintenance(b.optBoolean("on")); return o("ok", true, "maintenance", maintenance);
            case "/stub/feeder":
                try { setFeeder(str(b, "feeder"), b.optBoolean("on"), str(b, "reason"), str(b, "eta")); }
                catch (IllegalArgumentException e) { throw new Fail(404, e.getMessage()); }
                return o("ok", true);
            case "/stub/notice":
                try { return o("ok", true, "id", addNotice(str(b, "type"), str(b, "title"), str(b, "body"), str(b, "feeder"), b.optBoolean("canReply"))); }
                catch (IllegalArgumentException e) { throw new Fail(404, e.getMessage()); }
            default:
                if (r.path.startsWith("/stub/account/")) {
                    JSONObject a = account(r.path.substring(14));
                    if (a == null) throw new Fail(404, E_UNKNOWN);
                    return put(a, "ok", true);
                }
                throw new Fail(404, "unknown stub path");
        }
    }

    // ---- auth helpers ----

    static String token() {
        byte[] b = new byte[18]; RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String newToken(String who) { String t = token(); tokens.put(t, who); return t; }

    Account consumer(Req r) {
        String who = tokens.get(r.bearer);
        if (who == null) throw new Fail(401, E_SESSION);
        if (!who.startsWith("c:")) throw new Fail(403, "\u098f\u0987 \u0995\u09be\u099c \u09b6\u09c1\u09a7\u09c1 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc");
        Account a = accounts.get(who.substring(2));
        if (a == null) throw new Fail(401, E_SESSION);
        return a;
    }

    private Admin admin(Req r) {
        String who = tokens.get(r.bearer);
        if (who == null) throw new Fail(401, E_SESSION);
        if (!who.startsWith("a:")) throw new Fail(403, "\u098f\u0987 \u0995\u09be\u099c \u09b6\u09c1\u09a7\u09c1 \u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09b2\u0997\u0987\u09a8\u09c7 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc");
        return admins.get(who.substring(2));
    }

    // ---- consumer auth & account ----

    JSONObject session(Account a) {
        Office of = offices.get(a.office); Feeder f = feeders.get(a.feeder);
        return o("ok", true, "activated", a.activated, "mustChangePassword", a.mustChange, "identityDone", a.identityDone,
            "admin", false, "customer", o("meter", a.id, "name", a.name, "office", of == null ? "" : of.name,
                "feeder", f == null ? "" : f.name, "brand", a.brand, "brandHint", brandHint(a.brand),
                "officePhone", of == null ? "" : of.phone, "mobile", a.mobile, "nidLast", last4(a.nid), "kind", a.kind,
                "postMeter", a.postMeter, "billGroup", a.billGroup));
    }

    private static void checkId(String kind, String id) {
        if (kind.equals("post") ? !id.matches("\\d{8}") : !id.matches("\\d{11,12}")) throw new Fail(400, kind.equals("post") ? E_POST_ID : E_PRE_ID);
    }

    private synchronized Object login(Req r) {
        String id = digits(r.s("meter")), pw = r.raw("password"), kind = r.s("kind");
        if (!kind.equals("pre") && !kind.equals("post")) kind = id.length() == 8 ? "post" : "pre";
        checkId(kind, id);
        Account a = accounts.get(id);
        if (a == null || !a.kind.equals(kind)) throw new Fail(401, E_LOGIN);
        if (a.password.isEmpty()) throw new Fail(401, E_NO_ACCOUNT);
        if (!a.password.equals(pw)) throw new Fail(401, E_LOGIN);
        if (!a.movedTo.isEmpty()) throw new Fail(409, movedMsg(a.movedTo));
        return put(session(a), "token", newToken("c:" + a.id));
    }

    private synchronized Object password(Req r) {
        Account a = consumer(r);
        String pw = r.raw("newPassword");
        if (pw.length() < 8 || !pw.matches(".*\\d.*")) throw new Fail(400, "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u09a4\u09be\u09a4\u09c7 \u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a5\u09be\u0995\u09a4\u09c7 \u09b9\u09ac\u09c7");
        if (pw.contains(a.id)) throw new Fail(400, "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1\u09c7 \u09ae\u09bf\u099f\u09be\u09b0/\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b0\u09be\u0996\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be");
        if (pw.equals(a.password)) throw new Fail(400, "\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u0986\u0997\u09c7\u09b0\u099f\u09bf\u09b0 \u09ae\u09a4\u09cb \u09b9\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7 \u09a8\u09be");
        a.password = pw; a.mustChange = false;
        return o("ok", true);
    }

    private static String mobile(Req r) {
        String m = digits(r.s("mobile"));
        if (!m.matches("01[3-9]\\d{8}")) throw new Fail(400, E_MOBILE);
        return m;
    }

    private static Otp issueOtp(String mobile) {
        Otp o = new Otp(); o.mobile = mobile; o.at = System.currentTimeMillis();
        o.code = String.format("%06d", RND.nextInt(1_000_000));
        return o;
    }

    /** Checks mobile + code against the issued one and returns the NID. */
    private static String checkOtp(Otp otp, Req r, String mobile) {
        if (otp == null || !otp.mobile.equals(mobile)) throw new Fail(400, "\u0986\u0997\u09c7 \u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8");
        if (System.currentTimeMillis() - otp.at > 10 * 60_000L) throw new Fail(400, "\u0995\u09cb\u09a1\u09c7\u09b0 \u09ae\u09c7\u09af\u09bc\u09be\u09a6 \u09b6\u09c7\u09b7 \u2014 \u0986\u09ac\u09be\u09b0 \u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8");
        if (!otp.code.equals(digits(r.s("code")))) throw new Fail(400, E_CODE);
        String nid = digits(r.s("nid"));
        if (!nid.matches("\\d{10}|\\d{13}|\\d{17}")) throw new Fail(400, E_NID);
        return nid;
    }

    private synchronized Object otpSend(Req r) {
        Account a = consumer(r);
        a.otp = issueOtp(mobile(r));
        return o("ok", true, "devCode", a.otp.code);
    }

    private synchronized Object identity(Req r) {
        Account a = consumer(r);
        String m = mobile(r);
        a.nid = checkOtp(a.otp, r, m);
        a.mobile = m; a.identityDone = true; a.otp = null;
        return o("ok", true);
    }

    /** Photo + place + what the phone read, as sent by activate / register/finish / migrate-prepaid. */
    record Capture(byte[] photo, String read, String method, double lat, double lon) {}

    private static Capture capture(Req r) {
        byte[] img = image(r.raw("photo"));
        if (img == null || img.length == 0) throw new Fail(400, E_PHOTO);
        double lat = r.body().optDouble("lat", 0), lon = r.body().optDouble("lon", 0);
        if (Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0) || Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Fail(400, E_GPS);
        String method = r.s("method");
        if (!List.of("both", "barcode", "ocr", "none", "bill").contains(method)) throw new Fail(400, E_BAD);
        return new Capture(img, r.s("read").toUpperCase(Locale.ROOT), method, lat, lon);
    }

    /** The number the phone read must be the account's own (prepaid meter, postpaid meter, or a checked bill). */
    private static void checkRead(Capture c, String kind, String id, String postMeter, String billGroup, boolean billOk) {
        String msg = "\u099b\u09ac\u09bf\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (" + orDash(c.read()) + ") \u098f\u0987 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf \u2014 \u0986\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8";
        switch (c.method()) {
            case "bill":
                if (!kind.equals("post") || !billGroup.replaceFirst("^0+", "").equals("22")) throw new Fail(400, "\u098f\u0987 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7 \u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf \u09a6\u09bf\u09af\u09bc\u09c7 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc \u09a8\u09be");
                if (!billOk) throw new Fail(400, "\u0986\u0997\u09c7 \u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8");
                return;
            case "none":
                if (!kind.equals("post")) throw new Fail(400, msg);
                return;
            default:
                if (kind.equals("pre") ? !digits(c.read()).contains(id) : !norm(c.read()).contains(norm(postMeter)) || norm(postMeter).isEmpty())
                    throw new Fail(400, msg);
        }
    }

    private synchronized Object activate(Req r) {
        Account a = consumer(r);
        if (a.activated) return o("ok", true);
        if (!a.identityDone) throw new Fail(403, "\u0986\u0997\u09c7 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u0993 \u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8");
        Capture c = capture(r);
        checkRead(c, a.kind, a.id, a.postMeter, a.billGroup, a.billOk);
        onFile(a, c);
        a.activated = true;
        return o("ok", true);
    }

    private static void onFile(Account a, Capture c) {
        a.photoOnFile = true; a.gpsOnFile = true;
        if (a.lat == 0 && a.lon == 0) { a.lat = c.lat(); a.lon = c.lon(); }
    }

    // ---- registration ----

    private synchronized Object regStart(Req r) {
        String kind = r.s("kind").equals("post") ? "post" : "pre", id = digits(r.s("id"));
        checkId(kind, id);
        Account a = accounts.get(id);
        if (a == null || !a.kind.equals(kind)) throw new Fail(404, E_UNKNOWN);
        if (!a.movedTo.isEmpty()) throw new Fail(409, movedMsg(a.movedTo));
        if (!a.password.isEmpty()) throw new Fail(409, "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0986\u0997\u09c7\u0987 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u0996\u09cb\u09b2\u09be \u0986\u099b\u09c7 \u2014 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8");
        Reg g = new Reg(); g.token = token(); g.id = id;
        regs.put(g.token, g);
        Office of = offices.get(a.office);
        return o("ok", true, "regToken", g.token, "kind", a.kind, "name", a.name, "billGroup", a.billGroup,
            "postMeter", a.postMeter, "brand", a.brand, "office", of == null ? "" : of.name);
    }

    private Reg reg(Req r) {
        Reg g = regs.get(r.s("regToken"));
        if (g == null) throw new Fail(401, "\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8\u09c7\u09b0 \u09ae\u09c7\u09af\u09bc\u09be\u09a6 \u09b6\u09c7\u09b7 \u2014 \u0986\u09ac\u09be\u09b0 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8");
        return g;
    }

    private synchronized Object regOtp(Req r) {
        Reg g = reg(r);
        g.otp = issueOtp(mobile(r));
        return o("ok", true, "devCode", g.otp.code);
    }

    private synchronized Object regIdentity(Req r) {
        Reg g = reg(r);
        String m = mobile(r);
        g.nid = checkOtp(g.otp, r, m);
        g.mobile = m; g.identityDone = true; g.otp = null;
        return o("ok", true);
    }

    private synchronized Object regFinish(Req r) {
        Reg g = reg(r);
        if (!g.identityDone) throw new Fail(403, "\u0986\u0997\u09c7 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u0993 \u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8");
        Account a = accounts.get(g.id);
        if (!a.password.isEmpty()) throw new Fail(409, "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0986\u0997\u09c7\u0987 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u0996\u09cb\u09b2\u09be \u0986\u099b\u09c7 \u2014 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8");
        Capture c = capture(r);
        checkRead(c, a.kind, a.id, a.postMeter, a.billGroup, g.billOk);
        String pw = newPassword(a.id);
        a.password = pw; a.mustChange = true; a.identityDone = true; a.activated = true;
        a.mobile = g.mobile; a.nid = g.nid; onFile(a, c);
        regs.remove(g.token);
        return o("ok", true, "password", pw);
    }

    static String newPassword(String id) {
        String letters = "abcdefghjkmnpqrstuvwxyz";
        for (;;) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 4; i++) b.append(letters.charAt(RND.nextInt(letters.length())));
            for (int i = 0; i < 4; i++) b.append((char) ('2' + RND.nextInt(8)));
            if (!b.toString().contains(id)) return b.toString();
        }
    }

    // ---- bill check (tesseract) ----

    private Object billCheck(Req r) {
        Account a; Reg g = null;
        synchronized (this) {
            if (!r.s("regToken").isEmpty()) { g = reg(r); a = accounts.get(g.id); }
            else a = consumer(r);
            if (!a.kind.equals("post") || !a.billGroup.replaceFirst("^0+", "").equals("22"))
                throw new Fail(400, "\u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf \u09b6\u09c1\u09a7\u09c1 \u09ac\u09bf\u09b2 \u0997\u09cd\u09b0\u09c1\u09aa \u09e8\u09e8-\u098f\u09b0 \u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u099c\u09a8\u09cd\u09af");
        }
        byte[] img = image(r.raw("photo"));
        if (img == null || img.length == 0) throw new Fail(400, E_PHOTO);
        Ocr.Result res = Ocr.read(img);
        synchronized (this) {
            if (!res.ok) return o("ok", false, "error", E_OCR_DOWN, "msg", E_OCR_DOWN, "rows", new JSONArray(),
                "fields", o("month", ""), "unavailable", true);
            String con = Ocr.billConsumer(res, a.id), meter = Ocr.billMeter(res, a.postMeter), month = Ocr.billMonth(res);
            boolean conOk = con.equals(a.id), meterOk = !a.postMeter.isEmpty() && norm(meter).equals(norm(a.postMeter));
            boolean ok = conOk || meterOk;
            if (ok) { if (g != null) g.billOk = true; else a.billOk = true; }
            String msg = ok ? "\u09ac\u09bf\u09b2\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u09ae\u09bf\u09b2\u09c7\u099b\u09c7" : "\u09ac\u09bf\u09b2\u09c7\u09b0 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf \u2014 \u09ac\u09bf\u09b2\u09c7\u09b0 \u09aa\u09c1\u09b0\u09cb \u099b\u09ac\u09bf \u09aa\u09b0\u09bf\u09b7\u09cd\u0995\u09be\u09b0 \u0995\u09b0\u09c7 \u09a4\u09c1\u09b2\u09c1\u09a8";
            JSONArray rows = new JSONArray()
                .put(o("k", "con", "label", "\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0", "ok", conOk, "bill", con, "want", a.id))
                .put(o("k", "meter", "label", "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0", "ok", meterOk, "bill", meter, "want", a.postMeter));
            JSONObject j = o("ok", ok, "msg", msg, "rows", rows, "fields", o("month", month, "con", con, "meter", meter), "unavailable", false);
            return ok ? j : put(j, "error", msg);
        }
    }

    // ---- migration to prepaid ----

    private synchronized Object migrate(Req r) {
        Account old = consumer(r);
        if (!old.kind.equals("post")) throw new Fail(400, "\u09b6\u09c1\u09a7\u09c1 \u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1\u09c7 \u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc");
        String m = digits(r.s("meter"));
        checkId("pre", m);
        Account n = accounts.get(m);
        if (n != null && (!n.password.isEmpty() || !n.kind.equals("pre"))) throw new Fail(409, "\u098f\u0987 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0986\u0997\u09c7\u0987 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u0986\u099b\u09c7");
        Capture c = capture(r);
        if (c.method().equals("bill") || c.method().equals("none")) throw new Fail(400, E_BAD);
        checkRead(c, "pre", m, "", "", false);
        if (n == null) {
            n = new Account(); n.id = m; n.kind = "pre";
            n.office = old.office; n.feeder = old.feeder; n.addr = old.addr; n.tariff = old.tariff; n.con = old.id;
            accounts.put(m, n);
        }
        if (n.name.isEmpty()) n.name = old.name;
        n.password = old.password; n.activated = true; n.mustChange = false; n.identityDone = old.identityDone;
        n.mobile = old.mobile; n.nid = old.nid; n.lat = c.lat(); n.lon = c.lon(); n.photoOnFile = n.gpsOnFile = true;
        old.movedTo = m;
        tokens.put(r.bearer, "c:" + m);
        return put(session(n), "token", r.bearer);
    }

    // ---- home data ----

    private synchronized Object status(Req r) {
        Account a = consumer(r);
        JSONObject j = o("ok", true, "time", fmt(DMYHM, System.currentTimeMillis()));
        Feeder f = feeders.get(a.feeder);
        if (f != null) {
            put(j, "feeder", feederJson(f));
            if (f.shutdown != null) put(j, "nextShutdown", f.shutdown);
        }
        return j;
    }

    JSONObject feederJson(Feeder f) {
        JSONArray ups = new JSONArray();
        for (String[] u : f.updates) ups.put(o("time", u[0], "text", u[1]));
        return o("name", f.name, "state", f.on ? "on" : "off", "reason", f.reason, "since", fmt(DMYHM, f.since),
            "eta", f.eta, "duration", f.on ? "" : duration(System.currentTimeMillis() - f.since), "area", f.area, "updates", ups);
    }

    static String duration(long ms) {
        long min = Math.max(0, ms / 60_000L);
        return (min >= 60 ? (min / 60) + " \u0998\u09a3\u09cd\u099f\u09be " : "") + (min % 60) + " \u09ae\u09bf\u09a8\u09bf\u099f";
    }

    private static boolean visible(Notice n, Account a) {
        return (n.feeder.isEmpty() || n.feeder.equals(a.feeder)) && (n.kind.isEmpty() || n.kind.equals(a.kind))
            && (n.meter.isEmpty() || n.meter.equals(a.id));
    }

    private synchronized Object notices(Req r) {
        Account a = consumer(r);
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) if (visible(n, a)) mine.add(n);
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        JSONArray items = new JSONArray();
        for (Notice n : mine) {
            JSONArray reps = new JSONArray();
            for (String[] rep : n.replies) if (rep[0].equals(a.id)) reps.put(o("text", rep[1], "time", rep[2]));
            items.put(o("id", n.id, "type", n.type, "title", n.title, "body", n.body, "time", fmt(DMYHM, n.time),
                "canReply", n.canReply, "replies", reps));
        }
        return o("ok", true, "items", items);
    }

    private synchronized Object reply(Req r) {
        Account a = consumer(r);
        String id = r.s("id"), text = r.s("text");
        Notice n = null;
        for (Notice x : notices) if (x.id.equals(id) && visible(x, a)) n = x;
        if (n == null) throw new Fail(404, "\u09a8\u09cb\u099f\u09bf\u09b6\u099f\u09bf \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf");
        if (!n.canReply) throw new Fail(403, "\u098f\u0987 \u09a8\u09cb\u099f\u09bf\u09b6\u09c7 \u0989\u09a4\u09cd\u09a4\u09b0 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc \u09a8\u09be");
        if (text.isEmpty() || text.length() > 1000) throw new Fail(400, "\u0989\u09a4\u09cd\u09a4\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8 (\u09e7\u09e6\u09e6\u09e6 \u0985\u0995\u09cd\u09b7\u09b0\u09c7\u09b0 \u09ae\u09a7\u09cd\u09af\u09c7)");
        String time = fmt(DMYHM, System.currentTimeMillis());
        n.replies.add(new String[]{a.id, text, time});
        return o("ok", true, "time", time);
    }

    private synchronized Object version() {
        return o("ok", true, "latestCode", latestCode, "latestName", latestName, "minCode", minCode, "notes", notes, "url", url);
    }

    // ---- certificate ----

    private synchronized Object cert(Req r) {
        Account a = consumer(r);
        LocalDate today = LocalDate.now(TZ);
        if (a.cert != null && !LocalDate.parse(a.cert.validUntil).isBefore(today)) return o("ok", true, "cert", certJson(a, a.cert, true));
        if (r.method.equals("GET")) return o("ok", true);
        if (a.arrears > 0) throw new Fail(402, String.format(Locale.ROOT,
            "\u09ac\u0995\u09c7\u09af\u09bc\u09be \u09ac\u09bf\u09b2 %.2f \u099f\u09be\u0995\u09be \u09aa\u09b0\u09bf\u09b6\u09cb\u09a7 \u09a8\u09be \u09b9\u0993\u09af\u09bc\u09be \u09aa\u09b0\u09cd\u09af\u09a8\u09cd\u09a4 \u09b8\u09a8\u09a6 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be", a.arrears));
        Cert c = new Cert();
        c.id = String.format("BKD-%d-%06d", today.getYear(), ++certSeq);
        c.code = (token().replaceAll("[^A-Za-z0-9]", "") + "ABCDEFGH").toUpperCase(Locale.ROOT).substring(0, 8);
        c.code = c.code.substring(0, 4) + "-" + c.code.substring(4);
        c.account = a.id; c.issued = today.toString(); c.validUntil = today.plusDays(90).toString();
        a.cert = c; certs.put(c.id, c); certs.put(c.code, c);
        return o("ok", true, "cert", certJson(a, c, false));
    }

    private JSONObject certJson(Account a, Cert c, boolean reused) {
        boolean pre = a.kind.equals("pre");
        return o("id", c.id, "code", c.code, "type", pre ? "prepaid" : "postpaid", "name", a.name,
            "con", pre ? a.con : a.id, "meter", pre ? a.id : a.postMeter, "addr", a.addr, "tariff", a.tariff,
            "issued", c.issued, "validUntil", c.validUntil, "pdf", "/cert/" + c.id + ".pdf", "verify", "/verify/" + c.code,
            "reused", reused);
    }

    private synchronized Object certPdf(String id) {
        Cert c = certs.get(id);
        if (c == null || !c.id.equals(id)) return new Raw(404, "text/plain; charset=utf-8", "certificate not found".getBytes(StandardCharsets.UTF_8));
        Account a = accounts.get(c.account);
        JSONObject j = certJson(a, c, true);
        List<String> lines = new ArrayList<>(List.of("Utility Certificate", "", "Certificate: " + c.id, "Verification code: " + c.code));
        for (String k : new String[]{"type", "name", "con", "meter", "addr", "tariff", "issued", "validUntil"}) lines.add(k + ": " + str(j, k));
        lines.add(""); lines.add("Verify at /verify/" + c.code);
        return new Raw(200, "application/pdf", pdf(lines));
    }

    private synchronized Object verifyPage(String code) {
        Cert c = certs.get(code);
        boolean found = c != null && c.code.equals(code);
        StringBuilder h = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>Certificate check</title></head><body>");
        if (!found) h.append("<h1>\u09b8\u09a8\u09a6 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf</h1><p>").append(esc(code)).append("</p>");
        else {
            Account a = accounts.get(c.account);
            boolean valid = !LocalDate.parse(c.validUntil).isBefore(LocalDate.now(TZ));
            JSONObject j = certJson(a, c, true);
            h.append("<h1>").append(valid ? "\u09b8\u09a8\u09a6\u099f\u09bf \u09ac\u09c8\u09a7" : "\u09b8\u09a8\u09a6\u09c7\u09b0 \u09ae\u09c7\u09af\u09bc\u09be\u09a6 \u09b6\u09c7\u09b7").append("</h1><table>");
            for (String k : new String[]{"id", "code", "type", "name", "con", "meter", "addr", "tariff", "issued", "validUntil"})
                h.append("<tr><th>").append(k).append("</th><td>").append(esc(str(j, k))).append("</td></tr>");
            h.append("</table><p><a href=\"/cert/").append(c.id).append(".pdf\">PDF</a></p>");
        }
        return new Raw(found ? 200 : 404, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object homePage() {
        StringBuilder h = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>Offices</title></head><body><h1>\u0985\u09ab\u09bf\u09b8\u09b8\u09ae\u09c2\u09b9</h1><ul>");
        for (Office of : offices.values()) h.append("<li>").append(esc(of.name)).append(" \u2014 <a href=\"tel:").append(esc(of.phone))
            .append("\">").append(esc(of.phone)).append("</a> \u2014 ").append(esc(of.address)).append("</li>");
        return new Raw(200, "text/html; charset=utf-8", h.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF (Helvetica, ASCII; other characters become '?'). */
    static byte[] pdf(List<String> lines) {
        StringBuilder c = new StringBuilder("BT /F1 13 Tf 50 790 Td 20 TL\n");
        for (String l : lines) {
            StringBuilder e = new StringBuilder();
            for (char ch : l.toCharArray()) e.append(ch < 32 || ch > 126 ? "?" : ch == '(' || ch == ')' || ch == '\\' ? "\\" + ch : String.valueOf(ch));
            c.append('(').append(e).append(") Tj T*\n");
        }
        c.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) { off[i] = s.length(); s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int x = s.length();
        s.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) s.append(String.format("%010d 00000 n \n", o));
        s.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(x).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- office (admin) ----

    private synchronized Object adminLogin(Req r) {
        Admin d = admins.get(r.s("user"));
        if (d == null || !d.password.equals(r.raw("password"))) throw new Fail(401, E_ADMIN_LOGIN);
        Office of = offices.get(d.office);
        return o("ok", true, "token", newToken("a:" + d.user), "admin", true, "adminName", d.name, "canActivate", d.canActivate,
            "activated", false, "mustChangePassword", false, "identityDone", false,
            "customer", o("office", of == null ? "" : of.name, "officePhone", of == null ? "" : of.phone));
    }

    private Account lookupTarget(Req r) {
        String m = digits(r.s("meter"));
        if (!m.matches("\\d{8}|\\d{11,12}")) throw new Fail(400, "\u09ee, \u09e7\u09e7 \u09ac\u09be \u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8");
        Account a = accounts.get(m);
        if (a == null) throw new Fail(404, E_UNKNOWN);
        return a;
    }

    private synchronized Object adminLookup(Req r) {
        admin(r);
        Account a = lookupTarget(r);
        Office of = offices.get(a.office); Feeder f = feeders.get(a.feeder);
        return o("ok", true, "activated", a.activated, "movedTo", a.movedTo, "customer", o("meter", a.id, "kind", a.kind, "name", a.name,
            "office", of == null ? "" : of.name, "feeder", f == null ? "" : f.name));
    }

    private synchronized Object adminActivate(Req r) {
        Admin d = admin(r);
        if (!d.canActivate) throw new Fail(403, "\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09a6\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a8\u09c7\u0987");
        Account a = lookupTarget(r);
        if (!a.movedTo.isEmpty()) throw new Fail(409, movedMsg(a.movedTo));
        if (a.activated) throw new Fail(409, "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u0986\u0997\u09c7\u0987 \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7");
        Set<String> skip = new LinkedHashSet<>();
        JSONArray sk = r.body().optJSONArray("skip");
        for (int i = 0; sk != null && i < sk.length(); i++) skip.add(sk.optString(i, ""));
        if (!Set.of("photo", "gps", "identity").containsAll(skip)) throw new Fail(400, E_BAD);
        String reason = r.s("reason");
        if (reason.isEmpty()) throw new Fail(400, "\u0995\u09be\u09b0\u09a3 \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8");
        List<String> missing = new ArrayList<>();
        if (!skip.contains("photo") && !a.photoOnFile) missing.add("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf");
        if (!skip.contains("gps") && !a.gpsOnFile) missing.add("\u099c\u09bf\u09aa\u09bf\u098f\u09b8 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8");
        if (!skip.contains("identity") && !a.identityDone) missing.add("\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u0993 \u098f\u09a8\u0986\u0987\u09a1\u09bf \u09af\u09be\u099a\u09be\u0987");
        if (!missing.isEmpty()) throw new Fail(409, "\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09b0\u09c7\u0995\u09b0\u09cd\u09a1\u09c7 \u09a8\u09c7\u0987: " + String.join(", ", missing)
            + " \u2014 \u09a7\u09be\u09aa\u099f\u09bf \u09ac\u09be\u09a6 \u09a6\u09c7\u0993\u09af\u09bc\u09be\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09af\u09bc \u09a6\u09bf\u09a8 \u0985\u09a5\u09ac\u09be \u0997\u09cd\u09b0\u09be\u09b9\u0995\u0995\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u09c7 \u0995\u09b0\u09a4\u09c7 \u09ac\u09b2\u09c1\u09a8");
        String pw = newPassword(a.id);
        a.password = pw; a.activated = true; a.mustChange = true;
        return o("ok", true, "password", pw);
    }

    private synchronized Object adminDeactivate(Req r) {
        Admin d = admin(r);
        if (!d.canActivate) throw new Fail(403, "\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09a6\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u099a\u09be\u09b2\u09c1/\u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a8\u09c7\u0987");
        Account a = lookupTarget(r);
        if (!a.activated) throw new Fail(409, "\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u099a\u09be\u09b2\u09c1 \u09a8\u09c7\u0987");
        a.activated = false;
        return o("ok", true);
    }

    // ---- photo reading ----

    private Object meterOcr(Req r) {
        synchronized (ocrWindow) {
            long now = System.currentTimeMillis();
            if (now - ocrWindow[0] > 60_000L) { ocrWindow[0] = now; ocrWindow[1] = 0; }
            if (++ocrWindow[1] > 60) throw new Fail(429, E_RATE);
        }
        byte[] img = image(r.raw("image"));
        if (img == null || img.length == 0) throw new Fail(400, E_PHOTO);
        Ocr.Result res = Ocr.read(img);
        synchronized (this) { return r.body().optInt("slot", 1) == 2 ? meterSide(res, r.s("meter")) : displaySide(res); }
    }

    private Object aiOcr(Req r) {
        synchronized (this) { consumer(r); }
        byte[] img = image(r.raw("photo"));
        if (img == null || img.length == 0) throw new Fail(400, E_PHOTO);
        Ocr.Result res = Ocr.read(img);
        synchronized (this) {
            JSONObject j = displaySide(res), m = meterSide(res, "");
            for (String k : new String[]{"meter", "brand", "model"}) put(j, k, m.opt(k));
            return put(j, "text", res.text());
        }
    }

    /** Slot 1: the display text (with its meaning when known) or a best guess. */
    JSONObject displaySide(Ocr.Result res) {
        if (!res.ok) return o("ok", false, "error", E_OCR_DOWN, "unavailable", true);
        JSONObject j = o("ok", true, "unavailable", false);
        Ocr.Line disp = null, guess = null; String meaning = "";
        List<String> meters = Ocr.meterNumbers(res);
        for (Ocr.Line l : res.lines) {
            String u = l.text.toUpperCase(Locale.ROOT), compact = u.replaceAll("[\\s-]", "");
            if (meters.stream().anyMatch(compact::contains) || isBrandLine(u)) continue;
            String code = displayCode(u);
            if (code != null) { disp = l; meaning = str(displayCodes, code); break; }
            if (disp == null && u.trim().matches("[-+]?\\d{1,7}([.,]\\d{1,3})?\\s*(KWH|TK|KW|V|A)?")) {
                disp = l; meaning = "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09a4\u09c7 \u09a6\u09c7\u0996\u09be\u09a8\u09cb \u09b8\u0982\u0996\u09cd\u09af\u09be (\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09ac\u09be \u09b0\u09bf\u09a1\u09bf\u0982)";
            } else if (guess == null || l.text.length() > guess.text.length()) guess = l;
        }
        if (disp != null) put(j, "display", o("text", disp.text.trim(), "conf", disp.conf, "meaning", meaning));
        else if (guess != null) put(j, "guess", o("text", guess.text.trim(), "conf", guess.conf));
        return j;
    }

    /** Slot 2: the printed meter number and the brand/model it belongs to. */
    JSONObject meterSide(Ocr.Result res, String meter) {
        if (!res.ok) return o("ok", false, "error", E_OCR_DOWN, "unavailable", true);
        List<String> nums = Ocr.meterNumbers(res);
        String num = nums.contains(meter) ? meter : nums.isEmpty() ? "" : nums.get(0);
        String brand = "", model = "", up = res.text().toUpperCase(Locale.ROOT);
        for (JSONObject b : list(brands)) if (up.contains(str(b, "name").toUpperCase(Locale.ROOT))) { brand = str(b, "name"); model = str(b, "model"); }
        Account a = accounts.get(num);
        if (a != null && brand.isEmpty()) { brand = a.brand; model = a.model; }
        if (model.isEmpty()) for (JSONObject b : list(brands)) if (str(b, "name").equals(brand)) model = str(b, "model");
        return o("ok", true, "meter", o("number", num, "source", num.isEmpty() ? "" : "printed"), "brand", brand, "model", model);
    }

    String displayCode(String upper) {
        String best = null;
        for (Iterator<String> it = displayCodes.keys(); it.hasNext(); ) {
            String k = it.next();
            if (upper.contains(k.toUpperCase(Locale.ROOT)) && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    private boolean isBrandLine(String upper) {
        for (JSONObject b : list(brands)) if (upper.contains(str(b, "name").toUpperCase(Locale.ROOT))) return true;
        return false;
    }

    String brandHint(String brand) {
        for (JSONObject b : list(brands)) if (str(b, "name").equalsIgnoreCase(brand)) return str(b, "hint");
        return "";
    }

    // ---- small helpers (org.json basics only, so Android's org.json works too) ----

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String k, Object v) {
        try { j.put(k, v); } catch (Exception e) { throw new IllegalStateException(e); }
        return j;
    }

    static JSONObject parse(String s) {
        try { return new JSONObject(s); } catch (Exception e) { return null; }
    }

    /** optString with JSON null and "null" read as "" (Android's org.json returns "null"). */
    static String str(JSONObject j, String k) {
        String v = j == null ? "" : j.optString(k, "");
        return "null".equals(v) ? "" : v;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    /** Base64 (standard or URL-safe, optional data: prefix) to bytes; null when not decodable. */
    static byte[] image(String s) {
        if (s == null || s.isEmpty()) return null;
        int comma = s.startsWith("data:") ? s.indexOf(',') : -1;
        String b = s.substring(comma + 1).replaceAll("\\s", "");
        try { return Base64.getDecoder().decode(b); }
        catch (IllegalArgumentException e) {
            try { return Base64.getUrlDecoder().decode(b); } catch (IllegalArgumentException e2) { return null; }
        }
    }

    /** Bengali digits to ASCII, then digits only. */
    static String digits(String s) { return asciiDigits(s).replaceAll("\\D", ""); }

    static String asciiDigits(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) b.append(c >= '\u09e6' && c <= '\u09ef' ? (char) ('0' + (c - '\u09e6')) : c);
        return b.toString();
    }

    static String norm(String s) { return s.toUpperCase(Locale.ROOT).replaceAll("[^0-9A-Z]", ""); }

    static String last4(String s) { return s.length() <= 4 ? s : s.substring(s.length() - 4); }

    static String orDash(String s) { return s == null || s.isEmpty() ? "\u099c\u09be\u09a8\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09a8\u09bf" : s; }

    static String fmt(DateTimeFormatter f, long ms) { return f.format(Instant.ofEpochMilli(ms).atZone(TZ)); }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
