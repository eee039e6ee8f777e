/*
 * The AI chat ("/api/instant/*") of the stand-in server, written for this project's runs and
 * tests: a plain keyword matcher that answers from the server's own state (the account's feeder,
 * shutdown, office, bill/arrears, recharge, tariff table, meter display codes) and finds the
 * nearest office by distance. Sessions are keyed by the token issued in /start and bound to the
 * meter given there, which is echoed back exactly.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.*;

/**
 * Keeps one Chat per random token handed out by start, bound to the meter given there (empty for a
 * general chat); ask, feedback and nearestOffice look the chat up by token and refuse it unless
 * the request repeats that same meter. ask reads up to three photos through Ocr outside the server
 * lock, puts any display text found in front of the question, then calls answer under the lock.
 * answer tries its keyword groups in a fixed order, so the first group that matches decides the
 * intent. Each answer gets a rid, and feedback stores at most one rating per rid in ratings.
 */
final class Ai {
    private final StubServer s;
    private final Map<String, Chat> chats = new HashMap<>();
    final List<JSONObject> ratings = new ArrayList<>();

    static final class Chat {
        String meter; int seq;
        final Map<String, String[]> answered = new HashMap<>(); // rid -> {q, intent}
        final Set<String> rated = new HashSet<>();
    }

    Ai(StubServer s) { this.s = s; }

    Object start(Req r) {
        synchronized (s) {
            boolean general = r.body().optBoolean("general");
            String meter = general ? "" : r.s("meter");
            if (!general && !meter.matches("\\d{8}|\\d{11,12}")) throw new Fail(400, E_BAD);
            Chat c = new Chat(); c.meter = meter;
            String tok = token();
            chats.put(tok, c);
            JSONObject j = o("ok", true, "meter", meter, "token", tok);
            Account a = account(c);
            if (a != null) {
                JSONObject t = s.tariffs.optJSONObject(a.tariff);
                put(j, "brand", a.brand);
                put(j, "profile", o("kind", a.kind, "kindLabel", a.kind.equals("pre") ? "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1" : "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1",
                    "category", t == null ? a.tariff : str(t, "label"), "brand", a.brand, "meter", a.id));
            }
            return j;
        }
    }

    /** The chat's account, following a postpaid number to the prepaid meter it moved to. */
    private Account account(Chat c) {
        Account a = c.meter.isEmpty() ? null : s.accounts.get(c.meter);
        if (a != null && !a.movedTo.isEmpty() && s.accounts.containsKey(a.movedTo)) a = s.accounts.get(a.movedTo);
        return a;
    }

    private Chat chat(Req r) {
        Chat c = chats.get(r.s("token"));
        if (c == null || !c.meter.equals(r.s("meter"))) throw new Fail(401, "\u099a\u09cd\u09af\u09be\u099f\u09c7\u09b0 \u09b8\u09c7\u09b6\u09a8 \u09b6\u09c7\u09b7 \u2014 \u0986\u09ac\u09be\u09b0 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8");
        return c;
    }

    Object ask(Req r) {
        synchronized (s) { chat(r); }
        String q = r.s("q");
        // Photos are optional: each is read by tesseract before the question is answered.
        StringBuilder fromPhotos = new StringBuilder();
        JSONArray photos = r.body().optJSONArray("photos");
        for (int i = 0; photos != null && i < Math.min(3, photos.length()); i++) {
            byte[] img = image(photos.optString(i, ""));
            if (img == null) continue;
            Ocr.Result res = Ocr.read(img);
            synchronized (s) {
                JSONObject d = s.displaySide(res), m = s.meterSide(res, r.s("meter"));
                String num = str(m.optJSONObject("meter"), "number");
                String disp = str(d.optJSONObject("display"), "text");
                if (!res.ok) fromPhotos.append("\ud83d\udcf7 ").append(E_OCR_DOWN).append('\n');
                else fromPhotos.append("\ud83d\udcf7 \u099b\u09ac\u09bf ").append(i + 1).append(": ")
                    .append(num.isEmpty() ? "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf" : "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 " + num)
                    .append(disp.isEmpty() ? "" : ", \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7 \"" + disp + "\"").append('\n');
                if (!disp.isEmpty()) q = disp + (q.isEmpty() ? "" : " \u2014 " + q);
            }
        }
        if (q.isEmpty() && fromPhotos.length() == 0) throw new Fail(400, "\u09aa\u09cd\u09b0\u09b6\u09cd\u09a8 \u09b2\u09bf\u0996\u09c1\u09a8");
        synchronized (s) {
            Chat c = chat(r);
            String[] a = answer(account(c), q);
            String rid = "r" + (++c.seq);
            c.answered.put(rid, new String[]{q, a[0]});
            return o("ok", true, "answer", fromPhotos + a[1], "rid", rid, "intent", a[0], "geo", a[2] != null);
        }
    }

    Object feedback(Req r) {
        synchronized (s) {
            Chat c = chat(r);
            String rid = r.s("rid");
            if (!c.answered.containsKey(rid)) throw new Fail(404, "\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf");
            if (!c.rated.add(rid)) throw new Fail(409, "\u098f\u0987 \u0989\u09a4\u09cd\u09a4\u09b0\u09c7 \u0986\u0997\u09c7\u0987 \u09ae\u09a4 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7");
            ratings.add(o("meter", c.meter, "rid", rid, "q", c.answered.get(rid)[0], "intent", c.answered.get(rid)[1],
                "good", r.body().optBoolean("good")));
            return o("ok", true);
        }
    }

    Object nearestOffice(Req r) {
        synchronized (s) {
            chat(r);
            double lat = r.body().optDouble("lat", Double.NaN), lng = r.body().optDouble("lng", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) throw new Fail(400, E_GPS);
            Office best = null; double bestKm = Double.MAX_VALUE;
            for (Office of : s.offices.values()) {
                double d = km(lat, lng, of.lat, of.lon);
                if (d < bestKm) { bestKm = d; best = of; }
            }
            if (best == null) return o("ok", true, "answer", "");
            return o("ok", true, "answer", String.format(Locale.ROOT, "\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09ac\u099a\u09c7\u09af\u09bc\u09c7 \u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8: %s (\u09aa\u09cd\u09b0\u09be\u09af\u09bc %.1f \u0995\u09bf\u09ae\u09bf)\n", best.name, bestKm)
                + officeText(best));
        }
    }

    private static String officeText(Office of) {
        return "\u09ab\u09cb\u09a8: " + of.phone + "\n\u09a0\u09bf\u0995\u09be\u09a8\u09be: " + of.address
            + String.format(Locale.ROOT, "\n\u09ae\u09cd\u09af\u09be\u09aa: https://maps.google.com/?q=%.5f,%.5f", of.lat, of.lon);
    }

    private static boolean has(String q, String... words) {
        for (String w : words) if (q.contains(w)) return true;
        return false;
    }

    private static final Pattern UNITS = Pattern.compile("(\\d{1,5})\\s*(?:\u0987\u0989\u09a8\u09bf\u099f|unit|kwh)");

    /** {intent, answer text, non-null when the app should offer "share my location"}. */
    String[] answer(Account a, String q0) {
        String q = asciiDigits(q0).toLowerCase(Locale.ROOT);
        Feeder f = a == null ? null : s.feeders.get(a.feeder);
        Office of = a == null ? null : s.offices.get(a.office);
        String callOffice = of == null ? "\u09a8\u09bf\u0995\u099f\u09b8\u09cd\u09a5 \u0985\u09ab\u09bf\u09b8\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8\u0964" : "\u0985\u09ab\u09bf\u09b8 (" + of.name + "): " + of.phone;
        String code = s.displayCode(q0.toUpperCase(Locale.ROOT));
        if (code != null)
            return r("display", "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09a4\u09c7 \"" + code + "\" \u09ae\u09be\u09a8\u09c7: " + str(s.displayCodes, code));
        if (has(q, "\u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8", "shutdown")) {
            if (f != null) return r("shutdown", f.shutdown == null ? "\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 " + f.name + "-\u098f \u098f\u0996\u09a8 \u0995\u09cb\u09a8\u09cb \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8 \u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09a8\u09c7\u0987\u0964"
                : "\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 " + f.name + "-\u098f \u09aa\u09b0\u09bf\u0995\u09b2\u09cd\u09aa\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8: " + shutdownText(f.shutdown));
            StringBuilder b = new StringBuilder();
            for (Feeder x : s.feeders.values()) if (x.shutdown != null) b.append("\u2022 ").append(x.name).append(": ").append(shutdownText(x.shutdown)).append('\n');
            return r("shutdown", b.length() == 0 ? "\u098f\u0996\u09a8 \u0995\u09cb\u09a8\u09cb \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8 \u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09a8\u09c7\u0987\u0964" : "\u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8:\n" + b.toString().trim());
        }
        if (has(q, "\u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c", "recharge", "\u099f\u09cb\u0995\u09c7\u09a8", "token")) {
            boolean tok = has(q, "\u099f\u09cb\u0995\u09c7\u09a8", "token");
            if (a == null) return r(tok ? "token" : "recharge", "\u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09b2\u09c7 \u09b6\u09c7\u09b7 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u09a6\u09c7\u0996\u09be\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u0964 " + callOffice);
            if (!a.kind.equals("pre")) return r("recharge", "\u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u2014 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u09b2\u09be\u0997\u09c7 \u09a8\u09be, \u09ae\u09be\u09b8\u09c7 \u09ae\u09be\u09b8\u09c7 \u09ac\u09bf\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09af\u09bc\u0964");
            if (a.lastRecharge == null) return r("recharge", "\u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u0995\u09cb\u09a8\u09cb \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 \u09a8\u09c7\u0987\u0964 " + callOffice);
            String rec = String.format(Locale.ROOT, "\u09b6\u09c7\u09b7 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c: %.0f \u099f\u09be\u0995\u09be, %s\n\u099f\u09cb\u0995\u09c7\u09a8: %s", a.lastRecharge.optDouble("amount", 0),
                str(a.lastRecharge, "date"), str(a.lastRecharge, "token"));
            return tok ? r("token", rec + "\n\u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u099f\u09cb\u0995\u09c7\u09a8\u09c7\u09b0 \u09e8\u09e6 \u0985\u0999\u09cd\u0995 \u09b2\u09bf\u0996\u09c7 Enter \u099a\u09be\u09aa\u09c1\u09a8\u0964 \u09a4\u09be\u09b0\u09aa\u09b0\u0993 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09b2\u09c7 " + callOffice)
                : r("recharge", rec);
        }
        if (has(q, "\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8", "balance")) {
            if (a == null || !a.kind.equals("pre")) return r("balance", "\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09b6\u09c1\u09a7\u09c1 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u09a5\u09be\u0995\u09c7 \u2014 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8\u0964");
            return r("balance", String.format(Locale.ROOT, "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09b9\u09bf\u09b8\u09be\u09ac\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09aa\u09cd\u09b0\u09be\u09af\u09bc %.2f \u099f\u09be\u0995\u09be\u0964 \u09b8\u09a0\u09bf\u0995 \u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09a4\u09c7 \u09a6\u09c7\u0996\u09c1\u09a8\u0964", a.balance));
        }
        Matcher u = UNITS.matcher(q);
        if (u.find()) return r("bill", billFor(Integer.parseInt(u.group(1)), a == null ? "LT-A" : a.tariff));
        if (has(q, "\u09ac\u0995\u09c7\u09af\u09bc\u09be", "arrear", "due")) {
            if (a == null) return r("arrears", "\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09b2\u09c7 \u09ac\u0995\u09c7\u09af\u09bc\u09be \u09a6\u09c7\u0996\u09be\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u0964");
            return r("arrears", a.arrears > 0 ? String.format(Locale.ROOT, "\u0986\u09aa\u09a8\u09be\u09b0 \u09ac\u0995\u09c7\u09af\u09bc\u09be \u09ac\u09bf\u09b2 %.2f \u099f\u09be\u0995\u09be\u0964 \u09a6\u09cd\u09b0\u09c1\u09a4 \u09aa\u09b0\u09bf\u09b6\u09cb\u09a7 \u0995\u09b0\u09c1\u09a8\u0964", a.arrears)
                : "\u0986\u09aa\u09a8\u09be\u09b0 \u0995\u09cb\u09a8\u09cb \u09ac\u0995\u09c7\u09af\u09bc\u09be \u09a8\u09c7\u0987\u0964");
        }
        if (has(q, "\u09a6\u09be\u09ae", "price", "rate", "tariff", "\u099f\u09cd\u09af\u09be\u09b0\u09bf\u09ab")) return r("tariff", tariffText(a == null ? "LT-A" : a.tariff));
        if (has(q, "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0", "prepaid meter", "prepaid"))
            return r("prepaid", "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u0985\u09ab\u09bf\u09b8\u09c7 \u0986\u09ac\u09c7\u09a6\u09a8 \u0995\u09b0\u09c1\u09a8\u0964 " + callOffice
                + "\n\u09ae\u09bf\u099f\u09be\u09b0 \u09ac\u09b8\u09be\u09a8\u09cb\u09b0 \u09aa\u09b0 \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2\u09c7 \"\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1\u09c7 \u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0\" \u09a6\u09bf\u09af\u09bc\u09c7 \u09a8\u09a4\u09c1\u09a8 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09bf\u09a8\u0964");
        if (has(q, "\u09ac\u09bf\u09b2", "bill", "pay"))
            return r("bill", (a == null ? "\u09ac\u09bf\u09b2 \u09ac\u09cd\u09af\u09be\u0982\u0995 \u09ac\u09be \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09ac\u09cd\u09af\u09be\u0982\u0995\u09bf\u0982\u09af\u09bc\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09af\u09bc\u09c7 \u099c\u09ae\u09be \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u0964"
                : "\u09ac\u09bf\u09b2 \u09ac\u09cd\u09af\u09be\u0982\u0995 \u09ac\u09be \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09ac\u09cd\u09af\u09be\u0982\u0995\u09bf\u0982\u09af\u09bc\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 " + (a.kind.equals("post") ? a.id : a.con) + " \u09a6\u09bf\u09af\u09bc\u09c7 \u099c\u09ae\u09be \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u0964")
                + (a != null && a.arrears > 0 ? String.format(Locale.ROOT, " \u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u09ac\u0995\u09c7\u09af\u09bc\u09be: %.2f \u099f\u09be\u0995\u09be\u0964", a.arrears) : ""));
        if (has(q, "\u0985\u09ad\u09bf\u09af\u09cb\u0997", "complain"))
            return of == null ? r("complaint", "\u0985\u09ad\u09bf\u09af\u09cb\u0997 \u099c\u09be\u09a8\u09be\u09a4\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u098f\u09b2\u09be\u0995\u09be\u09b0 \u0985\u09ab\u09bf\u09b8\u09c7 \u09ab\u09cb\u09a8 \u0995\u09b0\u09c1\u09a8\u0964 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09b6\u09c7\u09af\u09bc\u09be\u09b0 \u0995\u09b0\u09b2\u09c7 \u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8 \u09ac\u09b2\u09c7 \u09a6\u09c7\u09ac\u0964", true)
                : r("complaint", "\u0985\u09ad\u09bf\u09af\u09cb\u0997 \u099c\u09be\u09a8\u09be\u09a4\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09ab\u09bf\u09b8\u09c7 \u09ab\u09cb\u09a8 \u0995\u09b0\u09c1\u09a8 \u2014 " + of.name + ": " + of.phone);
        if (has(q, "\u0995\u09be\u099b\u09c7\u09b0", "nearest", "near"))
            return r("office", "\u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09b6\u09c7\u09af\u09bc\u09be\u09b0 \u0995\u09b0\u09b2\u09c7 \u09b8\u09ac\u099a\u09c7\u09af\u09bc\u09c7 \u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8 \u09ac\u09b2\u09c7 \u09a6\u09bf\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u0964", true);
        if (has(q, "\u0985\u09ab\u09bf\u09b8", "office", "\u09ab\u09cb\u09a8", "phone", "\u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0", "\u09af\u09cb\u0997\u09be\u09af\u09cb\u0997", "contact")) {
            if (of != null) return r("office", "\u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09ab\u09bf\u09b8: " + of.name + "\n" + officeText(of));
            StringBuilder b = new StringBuilder("\u0985\u09ab\u09bf\u09b8\u09b8\u09ae\u09c2\u09b9:\n");
            for (Office x : s.offices.values()) b.append("\u2022 ").append(x.name).append(": ").append(x.phone).append('\n');
            return r("office", b + "\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09b6\u09c7\u09af\u09bc\u09be\u09b0 \u0995\u09b0\u09b2\u09c7 \u09b8\u09ac\u099a\u09c7\u09af\u09bc\u09c7 \u0995\u09be\u099b\u09c7\u09b0\u099f\u09bf \u09ac\u09b2\u09c7 \u09a6\u09c7\u09ac\u0964", true);
        }
        if (has(q, "\u09ab\u09bf\u09a1\u09be\u09b0", "feeder", "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce", "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09a4", "\u0995\u09be\u09b0\u09c7\u09a8\u09cd\u099f", "current", "power", "\u09b2\u09be\u0987\u09a8", "\u09ac\u09a8\u09cd\u09a7", "\u099a\u09be\u09b2\u09c1", "outage", "\u09b2\u09cb\u09a1\u09b6\u09c7\u09a1\u09bf\u0982")) {
            if (f != null) return r("feeder", f.on ? "\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 " + f.name + " \u098f\u0996\u09a8 \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7\u0964"
                + (f.shutdown == null ? "" : " \u09aa\u09b0\u09bf\u0995\u09b2\u09cd\u09aa\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8: " + shutdownText(f.shutdown))
                : "\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 " + f.name + " \u098f\u0996\u09a8 \u09ac\u09a8\u09cd\u09a7\u0964\n\u0995\u09be\u09b0\u09a3: " + orDash(f.reason) + "\n\u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7: " + fmt(DMYHM, f.since)
                + "\n\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1: " + orDash(f.eta) + "\n" + callOffice);
            StringBuilder b = new StringBuilder();
            for (Feeder x : s.feeders.values()) if (!x.on) b.append("\u2022 ").append(x.name).append(" \u2014 ").append(orDash(x.reason)).append('\n');
            return r("feeder", b.length() == 0 ? "\u098f\u0996\u09a8 \u09b8\u09ac \u09ab\u09bf\u09a1\u09be\u09b0 \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7\u0964" : "\u098f\u0996\u09a8 \u09ac\u09a8\u09cd\u09a7 \u09ab\u09bf\u09a1\u09be\u09b0:\n" + b.toString().trim());
        }
        if (has(q, "\u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7", "display")) {
            StringBuilder b = new StringBuilder("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09b0 \u09b2\u09c7\u0996\u09be:\n");
            for (Iterator<String> it = s.displayCodes.keys(); it.hasNext(); ) { String k = it.next(); b.append("\u2022 ").append(k).append(" \u2014 ").append(str(s.displayCodes, k)).append('\n'); }
            return r("display", b.toString().trim());
        }
        return r("unknown", "\u0986\u09ae\u09bf \u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u09a5\u09c7\u0995\u09c7 \u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be, \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8, \u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09ab\u09cb\u09a8, \u09ac\u09bf\u09b2/\u09ac\u0995\u09c7\u09af\u09bc\u09be, \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u0993 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09b0 \u09b2\u09c7\u0996\u09be \u09a8\u09bf\u09af\u09bc\u09c7 \u09ac\u09b2\u09a4\u09c7 \u09aa\u09be\u09b0\u09bf\u0964 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8\u099f\u09bf \u098f\u0995\u099f\u09c1 \u0985\u09a8\u09cd\u09af\u09ad\u09be\u09ac\u09c7 \u09b2\u09bf\u0996\u09c1\u09a8\u0964");
    }

    private static String[] r(String intent, String text) { return new String[]{intent, text, null}; }

    private static String[] r(String intent, String text, boolean geo) { return new String[]{intent, text, geo ? "geo" : null}; }

    private static String shutdownText(JSONObject sd) {
        return str(sd, "date") + ", " + str(sd, "start") + "\u2013" + str(sd, "end") + " (" + str(sd, "work") + "), \u098f\u09b2\u09be\u0995\u09be: " + str(sd, "area");
    }

    private String tariffText(String tariff) {
        JSONObject t = s.tariffs.optJSONObject(tariff);
        if (t == null) return "\u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 " + tariff + " \u099f\u09cd\u09af\u09be\u09b0\u09bf\u09ab\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u09a8\u09c7\u0987\u0964";
        StringBuilder b = new StringBuilder(str(t, "label") + " \u2014 \u09aa\u09cd\u09b0\u09a4\u09bf \u0987\u0989\u09a8\u09bf\u099f\u09c7\u09b0 \u09a6\u09be\u09ae:\n");
        int from = 1;
        for (JSONObject sl : slabs(t)) {
            int upTo = sl.optInt("upTo");
            b.append("\u2022 ").append(upTo == 0 ? from + "+ \u0987\u0989\u09a8\u09bf\u099f" : from + "\u2013" + upTo + " \u0987\u0989\u09a8\u09bf\u099f")
                .append(String.format(Locale.ROOT, ": %.2f \u099f\u09be\u0995\u09be\n", sl.optDouble("rate", 0)));
            from = upTo + 1;
        }
        return b.append("\u09ad\u09cd\u09af\u09be\u099f ").append(t.optInt("vat")).append("% \u0986\u09b2\u09be\u09a6\u09be\u0964").toString();
    }

    private String billFor(int units, String tariff) {
        JSONObject t = s.tariffs.optJSONObject(tariff);
        if (t == null) return "\u098f\u0987 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7 " + tariff + " \u099f\u09cd\u09af\u09be\u09b0\u09bf\u09ab\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u09a8\u09c7\u0987\u0964";
        double energy = 0; int done = 0;
        for (JSONObject sl : slabs(t)) {
            int upTo = sl.optInt("upTo");
            int inSlab = (upTo == 0 ? units : Math.min(units, upTo)) - done;
            if (inSlab <= 0) break;
            energy += inSlab * sl.optDouble("rate", 0); done += inSlab;
        }
        double vat = energy * t.optInt("vat") / 100.0;
        return String.format(Locale.ROOT, "%d \u0987\u0989\u09a8\u09bf\u099f\u09c7 (%s) \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09ac\u09bf\u09b2 \u0986\u09a8\u09c1\u09ae\u09be\u09a8\u09bf\u0995: %.2f \u099f\u09be\u0995\u09be + \u09ad\u09cd\u09af\u09be\u099f %.2f \u099f\u09be\u0995\u09be = %.2f \u099f\u09be\u0995\u09be (\u09a1\u09bf\u09ae\u09be\u09a8\u09cd\u09a1 \u099a\u09be\u09b0\u09cd\u099c \u0986\u09b2\u09be\u09a6\u09be)\u0964",
            units, str(t, "label"), energy, vat, energy + vat);
    }

    private static List<JSONObject> slabs(JSONObject t) { return list(t.optJSONArray("slabs")); }
}
