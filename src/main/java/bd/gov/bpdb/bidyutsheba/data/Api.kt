/*
 * Wraps every backend endpoint the app uses in suspend functions that build a JSON body, send it
 * through one shared OkHttp client and turn the reply into app data classes. Most requests go
 * through req, which adds the base URL and optional bearer header, and then call, which runs on
 * the IO dispatcher and turns every failure into an ApiException. The AI helpers keep a meter and
 * token in object state and restart the session when the meter changes or the server rejects a
 * request. Photo uploads are first shrunk and rotated by shrinkJpeg. With DEMO set, each method
 * returns seeded data after a short delay and never reaches the network.
 */
package bd.gov.bpdb.bidyutsheba.data

import android.util.Base64
import bd.gov.bpdb.bidyutsheba.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * Client for the app's backend API.
 *
 * With `DEMO` set, calls return seeded demo data without network access.
 */
object Api {
    /**
     * A compile-time false here means every DEMO branch below is skipped; when true, those
     * branches return before any request is built, and the delays mimic network latency.
     */
    val DEMO = false

    /**
     * Trailing slashes are trimmed so that joining this with a path starting with "/" never gives
     * a double slash.
     * The system property bidyutsheba.base points the app at another server (runs and tests here:
     * the replacement server on this machine).
     */
    val BASE = (System.getProperty("bidyutsheba.base") ?: BuildConfig.BASE_URL).trimEnd('/')
    internal val JSON = "application/json; charset=utf-8".toMediaType()

    /** In-memory cookie jar keyed by host, so the server session cookie persists. */
    private val jar = object : CookieJar {
        // Kept only in this map, so cookies last as long as the process and are shared by every
        // client built from http.
        private val store = mutableMapOf<String, MutableList<Cookie>>()
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            store.getOrPut(url.host) { mutableListOf() }.apply {
                // A new cookie replaces any stored cookie with the same name. For example, if
                // "sid" is set twice, only the later one is kept, so the list never holds
                // duplicates by name.
                cookies.forEach { c -> removeAll { it.name == c.name }; add(c) }
            }
        }
        // A host with nothing stored gets an empty list, so the first request to a host goes out
        // without cookies.
        override fun loadForRequest(url: HttpUrl) = store[url.host] ?: emptyList()
    }

    /**
     * The base client that call and ping use; the other clients are derived from it.
     */
    internal val http: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(jar)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .writeTimeout(45, TimeUnit.SECONDS)
        .build()

    // Paper bill checks take long on the server, so they get longer timeouts.
    internal val billHttp: OkHttpClient by lazy {
        // newBuilder keeps this client's cookie jar and connect timeout and overrides only the
        // read and write timeouts; lazy means it is built on first use.
        http.newBuilder()
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    // Photo reading (OCR) gets its own read timeout.
    internal val ocrHttp: OkHttpClient by lazy {
        // Like billHttp, it shares the cookie jar and connect timeout and overrides only the read
        // timeout.
        http.newBuilder()
            .readTimeout(75, TimeUnit.SECONDS)
            .build()
    }

    /* ── AI Instant CP helpers ───────────────────────────────── */

    private var aiMeter = ""
    /**
     * An empty token means no AI session; aiPrepare, ask and nearestOffice start one when they see
     * it empty.
     */
    private var aiToken = ""
    /** Ends the AI session at a logout, so the next user's questions start a fresh one. */
    fun aiEnd() { aiToken = "" }
    /**
     * Set only by aiStart; callers read it but cannot assign it.
     */
    var aiProfile: AiProfile? = null
        private set

    /**
     * Starts an AI Instant CP session, bound to the meter if it looks like a
     * meter number, otherwise a general one.
     */
    private suspend fun aiStart(meter: String) {
        // matches needs the whole string to fit, so only 8, 11 or 12 digits count as a meter.
        // "12345678" starts a meter session, while "1234567890" (10 digits) or text starts a
        // general one.
        val body = if (meter.matches(Regex("\\d{8}|\\d{11,12}")))
            JSONObject().put("meter", meter)
        else
            JSONObject().put("general", true)
        val j = post("/api/instant/start", body)
        // The meter and token stored are the ones the server returns, not the argument, and later
        // requests send these values.
        aiMeter = j.str("meter")
        aiToken = j.str("token")
        aiProfile = j.optJSONObject("profile")?.let {
            // A profile brand that is missing or empty falls back to the top-level brand in the
            // reply.
            AiProfile(it.str("kind"), it.str("kindLabel"), it.str("category"),
                it.str("brand").ifEmpty { j.str("brand") }, it.str("meter"))
        }
    }

    /** Makes sure an AI session exists for the meter and returns its profile. */
    suspend fun aiPrepare(meter: String): AiProfile? {
        // A session is reused when the meter is empty or matches the current one. With a session
        // for "12345678", calling with "" reuses it, while calling with "87654321" starts a new
        // one.
        // A logout ends it (aiEnd), so the next user's first call starts a fresh one.
        if (aiToken.isEmpty() || (meter.isNotEmpty() && aiMeter != meter)) aiStart(meter)
        return aiProfile
    }

    /** Sends a question; on a server error the session is restarted and the question sent once more. */
    suspend fun ask(meter: String, question: String): AiAnswer {
        // Same check as aiPrepare, so a first question needs no separate prepare call.
        if (aiToken.isEmpty() || (meter.isNotEmpty() && aiMeter != meter)) aiStart(meter)
        val j = try {
            // Only ApiException starts the single retry; call wraps network and parse failures in
            // it as well, so any failed request leads to one restart and one resend.
            post("/api/instant/ask", JSONObject().put("meter", aiMeter).put("token", aiToken).put("q", question))
        } catch (_: ApiException) {
            aiStart(meter)
            // The body is rebuilt after aiStart so the retry carries the new meter and token; a
            // second failure propagates to the caller.
            post("/api/instant/ask", JSONObject().put("meter", aiMeter).put("token", aiToken).put("q", question))
        }
        // The answer is preferred, then the server's error text, then a fixed message, so the
        // returned text is never empty.
        val text = (j.str("answer").ifEmpty { j.str("error") })
            .ifEmpty { "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u098f\u0996\u09a8 \u0989\u09a4\u09cd\u09a4\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09aa\u09be\u09b0\u099b\u09bf \u09a8\u09be\u0964" }
        // Fields missing from the reply become "" or false through str and optBoolean.
        return AiAnswer(
            text = text,
            rid = j.str("rid"),
            intent = j.str("intent"),
            geo = j.optBoolean("geo"),
        )
    }

    /** Asks for the nearest office to a GPS position; retries once with a fresh session. */
    suspend fun nearestOffice(meter: String, lat: Double, lng: Double): String {
        // Uses the same session rule as ask.
        if (aiToken.isEmpty() || (meter.isNotEmpty() && aiMeter != meter)) aiStart(meter)
        // A lambda rather than a value, so the retry calls it again after aiStart and picks up the
        // new meter and token.
        val body = { JSONObject().put("meter", aiMeter).put("token", aiToken).put("lat", lat).put("lng", lng) }
        // One restart and resend on ApiException, as in ask.
        val j = try {
            post("/api/instant/nearest-office", body())
        } catch (_: ApiException) {
            aiStart(meter)
            post("/api/instant/nearest-office", body())
        }
        // An empty answer is replaced with a fixed message, so callers always get text to show.
        return j.str("answer").ifEmpty {
            "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u098f\u0996\u09a8 \u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8 \u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u098f\u09b2\u09be\u0995\u09be\u09b0 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09c1\u09a8 (\u09af\u09c7\u09ae\u09a8 \"\u099a\u0995\u09b0\u09bf\u09af\u09bc\u09be \u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0\")\u0964"
        }
    }

    /** Sends answer feedback — best-effort, skipped without an AI session. */
    suspend fun feedback(question: String, intent: String, rid: String, good: Boolean) {
        // Without a session there is nothing to tie the feedback to, so nothing is sent.
        if (aiToken.isEmpty()) return
        // Every exception is dropped, so feedback never interrupts the caller.
        try {
            post("/api/instant/feedback", JSONObject()
                .put("meter", aiMeter).put("token", aiToken)
                .put("q", question).put("intent", intent).put("rid", rid)
                .put("good", good))
        } catch (_: Exception) { /* best-effort */ }
    }

    /** Checks a photo of a paper bill on the server, for a logged-in user or during registration. */
    suspend fun billCheck(bearer: String, photo: File, regToken: String = ""): BillCheck {
        // The demo result is a single passing row with no month.
        if (DEMO) {
            // Simulated server time only.
            delay(1200)
            return BillCheck(true, "", listOf(BillRow("con", "\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0", true, "", "")))
        }
        // Decoding a large photo blocks, so it runs off the main thread.
        val img = withContext(Dispatchers.IO) { shrinkJpeg(photo, maxDim = 1200) }
        // NO_WRAP keeps the Base64 text on one line inside the JSON string.
        val body = JSONObject().put("photo", Base64.encodeToString(img, Base64.NO_WRAP)).also {
            // The registration token is added only when given, so a logged-in check sends only the
            // photo.
            if (regToken.isNotEmpty()) it.put("regToken", regToken)
        }
        // Goes through billCheckRequest, so a reply with ok:false still brings its rows; only an
        // error status or no connection raises ApiException.
        val j = withContext(Dispatchers.IO) { billCheckRequest(regToken, bearer, body) }
        // A missing rows array gives an empty list; each row maps k, label, ok, bill and want in
        // that order.
        val checks = j.optJSONArray("rows")?.let { a -> (0 until a.length()).map { i -> a.getJSONObject(i).let { r -> BillRow(r.str("k"), r.str("label"), r.optBoolean("ok"), r.str("bill"), r.str("want")) } } } ?: emptyList()
        // The month comes from the nested fields object and is "" when that object is absent.
        return BillCheck(j.optBoolean("ok"), j.str("msg"), checks, j.optJSONObject("fields")?.str("month") ?: "", j.optBoolean("unavailable"))
    }

    /** Reachability probe. */
    suspend fun ping(): Int = withContext(Dispatchers.IO) {
        // Returns 1 on any 2xx, 2 on HTTP 503, and 0 for any other status or any exception, so
        // callers can tell a reachable but unavailable server from no connection.
        try {
            // Sent directly rather than through call, so only the status code matters and the body
            // is never parsed.
            http.newCall(Request.Builder().url("$BASE/api/dev-ping?v=1").get().build())
                .execute().use { if (it.isSuccessful) 1 else if (it.code == HttpURLConnection.HTTP_UNAVAILABLE) 2 else 0 }
        } catch (_: Exception) { 0 }
    }

    /** Sends a meter photo for reading, on the OCR client. */
    suspend fun readPhoto(photo: File, token: String): JSONObject = withContext(Dispatchers.IO) {
        // Uses the default 1600 px limit and already runs on IO, so no extra context switch is
        // needed.
        val img = shrinkJpeg(photo)
        val body = JSONObject().put("photo", Base64.encodeToString(img, Base64.NO_WRAP))
        // Built by req like the other calls, then sent on ocrHttp for its longer read timeout.
        val request = req("/api/app/ai/ocr", token)
            .post(body.toString().toRequestBody(JSON))
            .build()
        // The body is parsed directly without call, so the caller receives the server object
        // whatever its ok field says.
        ocrHttp.newCall(request).execute().use { r -> JSONObject(r.body?.string().orEmpty()) }
    }

    /** Activates the account with a meter photo and its location. */
    suspend fun activate(
        token: String, photo: File, meterReading: String, capMethod: String,
        lat: Double, lon: Double, accuracy: Float, fullSize: Boolean = false,
    ) {
        // The demo returns with no result, which counts as success.
        if (DEMO) { delay(900); return }
        // With fullSize the file bytes are sent unchanged, skipping both scaling and EXIF
        // rotation.
        val img = withContext(Dispatchers.IO) { if (fullSize) photo.readBytes() else shrinkJpeg(photo) }
        // accuracy is widened to Double; takenAt is the device clock in milliseconds when the body
        // is built.
        val body = JSONObject()
            .put("photo", Base64.encodeToString(img, Base64.NO_WRAP))
            .put("read", meterReading)
            .put("method", capMethod)
            .put("lat", lat)
            .put("lon", lon)
            .put("accuracy", accuracy.toDouble())
            .put("takenAt", System.currentTimeMillis())
        // This upload uses its own content type rather than JSON; success means call found ok
        // true.
        call(req("/api/app/activate", token).post(body.toString().toRequestBody("application/x-bpdbai; charset=utf-8".toMediaType())).build())
    }

    // ── Registration finish — meter photo with location; returns the generated password
    suspend fun regFinish(
        regToken: String, photo: File, meterReading: String,
        capMethod: String, lat: Double, lon: Double, accuracy: Float,
    ): String {
        // The demo password is fixed.
        if (DEMO) { delay(900); return "demo2345" }

        // Same shrinking as activate without the full-size option.
        val img = withContext(Dispatchers.IO) { shrinkJpeg(photo) }
        // No bearer is sent; the registration token in the body is what ties this to regStart.
        val body = JSONObject()
            .put("regToken", regToken)
            .put("photo", Base64.encodeToString(img, Base64.NO_WRAP))
            .put("read", meterReading)
            .put("method", capMethod)
            .put("lat", lat)
            .put("lon", lon)
            .put("accuracy", accuracy.toDouble())
            .put("takenAt", System.currentTimeMillis())
        // Same custom content type as activate.
        val j = call(req("/api/app/register/finish").post(body.toString().toRequestBody("application/x-bpdbai; charset=utf-8".toMediaType())).build())
        // An absent password gives "" through str.
        return j.str("password")
    }

    // ── Registration step 1 — returns the registration token and customer details
    suspend fun regStart(kind: String, id: String): RegInfo {
        // The demo echoes the requested id and kind with a placeholder name.
        if (DEMO) { delay(600); return RegInfo("demo", id, kind, "[\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae]") }
        // Sent without a bearer, since no account exists yet.
        val j = post("/api/app/register/start", JSONObject().put("kind", kind).put("id", id))
        // When the server gives no kind, the requested kind is kept.
        return RegInfo(j.str("regToken"), id, j.str("kind").ifEmpty { kind }, j.str("name"), j.str("billGroup"), j.str("postMeter"), j.str("brand"))
    }

    // ── Registration step 2a — sends the SMS code
    suspend fun regOtp(regToken: String, mobile: String): String {
        // The demo returns the same code that the demo regIdentity accepts.
        if (DEMO) { delay(500); return "123456" }
        val j = post("/api/app/register/otp", JSONObject().put("regToken", regToken).put("mobile", mobile))
        // "" when the server leaves devCode out.
        return j.str("devCode")
    }

    // ── Registration step 2b — verifies the code, mobile and NID
    suspend fun regIdentity(regToken: String, mobile: String, code: String, nid: String) {
        // The demo accepts only the code returned by the demo regOtp.
        if (DEMO) { delay(500); if (code != "123456") throw ApiException("\u0995\u09cb\u09a1\u099f\u09bf \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf \u2014 \u098f\u09b8\u098f\u09ae\u098f\u09b8\u09c7 \u0986\u09b8\u09be \u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1 \u09b2\u09bf\u0996\u09c1\u09a8\u0964"); return }
        // The reply is only checked by call; no fields are read.
        post("/api/app/register/identity", JSONObject().put("regToken", regToken).put("mobile", mobile).put("code", code).put("nid", nid))
    }

    // ── Admin login, lookup, activate and deactivate

    suspend fun adminLogin(user: String, password: String): Session {
        // The demo rejects a blank user or a password shorter than 4 characters and otherwise
        // returns an admin session.
        if (DEMO) { delay(600); if (user.isBlank() || password.length < 4) throw ApiException("\u098f\u09a1\u09ae\u09bf\u09a8 \u0986\u0987\u09a1\u09bf \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc"); return Session(token = "demo-admin", office = "[\u09a6\u09aa\u09cd\u09a4\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]", admin = true, adminName = user) }
        // No bearer is sent; the token comes back in the reply.
        val j = post("/api/app/admin/login", JSONObject().put("user", user).put("password", password))
        // admin is forced to true whatever the reply says.
        return sessionOf(j, j.str("token")).copy(admin = true)
    }

    /**
     * Looks up a meter on behalf of an admin using the admin token.
     */
    suspend fun adminLookup(token: String, meter: String): AdminLookup {
        // The demo always reports the meter as not activated.
        if (DEMO) { delay(500); return AdminLookup(meter, "[\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae]", "[\u09a6\u09aa\u09cd\u09a4\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]", "[\u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]", false) }
        // The meter is echoed into the result rather than read back from the server.
        val j = post("/api/app/admin/lookup", JSONObject().put("meter", meter), bearer = token)
        // A missing customer object gives empty name, office and feeder.
        val c = j.optJSONObject("customer") ?: JSONObject()
        return AdminLookup(meter, c.str("name"), c.str("office"), c.str("feeder"), j.optBoolean("activated"))
    }

    /**
     * Activates a meter for an admin and returns the server's password.
     */
    suspend fun adminActivate(token: String, meter: String, skipOptional: List<String>, reason: String): String {
        // The demo returns no password.
        if (DEMO) { delay(600); return "" }
        // The optional step names are sent as a JSON array, which is empty when the list is empty.
        val j = post("/api/app/admin/activate", JSONObject().put("meter", meter).put("skip", JSONArray(skipOptional)).put("reason", reason), bearer = token)
        // "" when the server returns no password.
        return j.str("password")
    }

    /**
     * Deactivation succeeds when call finds ok true; nothing is returned.
     */
    suspend fun adminDeactivate(token: String, meter: String) {
        // Demo returns at once after the delay.
        if (DEMO) { delay(400); return }
        post("/api/app/admin/deactivate", JSONObject().put("meter", meter), bearer = token)
    }

    // ── Prepaid meter migration — meter number plus a meter photo with location
    suspend fun migratePrepaid(token: String, meter: String, photo: File, meterReading: String,
                               capMethod: String, lat: Double, lon: Double, accuracy: Float): Session {
        // The demo keeps the caller's token and marks the session as prepaid.
        if (DEMO) { delay(900); return demoSession(meter).copy(token = token, kind = "pre") }
        // Photo encoding runs off the main thread.
        val img = withContext(Dispatchers.IO) { shrinkJpeg(photo) }
        // Has the same fields as activate plus the meter number.
        val body = JSONObject()
            .put("meter", meter)
            .put("photo", Base64.encodeToString(img, Base64.NO_WRAP))
            .put("read", meterReading)
            .put("method", capMethod).put("lat", lat).put("lon", lon)
            .put("accuracy", accuracy.toDouble()).put("takenAt", System.currentTimeMillis())
        // Uses the custom upload type and the caller's bearer token.
        val j = call(req("/api/app/migrate-prepaid", token).post(body.toString().toRequestBody("application/x-bpdbai; charset=utf-8".toMediaType())).build())
        // The session keeps the token passed in; it is not read from the reply.
        return sessionOf(j, token)
    }

    /**
     * The kind defaults to prepaid and is sent to the server.
     */
    suspend fun login(meter: String, password: String, kind: String = "pre"): Session {
        // The demo accepts any meter with a password of at least 4 characters.
        if (DEMO) {
            delay(700)
            if (password.length < 4) throw ApiException("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc")
            return demoSession(meter).copy(kind = kind)
        }
        // No bearer is sent; the reply carries the new token.
        val j = post("/api/app/login", JSONObject().put("meter", meter).put("password", password).put("kind", kind))
        // Unlike migratePrepaid, the token comes from the reply.
        return sessionOf(j, j.str("token"))
    }

    /**
     * GET with an optional bearer; the JSON is checked by call.
     */
    private suspend fun get(path: String, bearer: String = ""): JSONObject =
        call(req(path, bearer).get().build())

    /**
     * POSTs the body as UTF-8 JSON with an optional bearer.
     */
    private suspend fun post(path: String, body: JSONObject, bearer: String = ""): JSONObject =
        call(req(path, bearer).post(body.toString().toRequestBody(JSON)).build())

    /**
     * The path is appended to BASE as given, so it must start with "/".
     */
    internal fun req(path: String, bearer: String = "") =
        Request.Builder().url("$BASE$path").apply {
            // An empty bearer adds no Authorization header, which is how the unauthenticated calls
            // are sent.
            if (bearer.isNotEmpty()) addHeader("Authorization", "Bearer $bearer")
        }

    /**
     * Every outcome is either a JSON object whose ok is true or an ApiException, so callers handle
     * a single exception type.
     */
    private suspend fun call(request: Request): JSONObject =
        withContext(Dispatchers.IO) {
            // Blocking execute is fine here because the block runs on the IO dispatcher.
            try {
                // use closes the response on every path, including the throws inside.
                http.newCall(request).execute().use { resp ->
                    val raw = resp.body?.string().orEmpty()
                    // A body that is not a JSON object becomes an ApiException with its own
                    // message.
                    val j = runCatching { JSONObject(raw) }.getOrElse {
                        throw ApiException("[BK-103] সার্ভার থেকে বোঝা যায়নি site.example")
                    }
                    // The HTTP status is not checked; the body's ok field alone decides, and the
                    // server's error text is used when present.
                    if (!j.optBoolean("ok")) throw ApiException(j.str("error").ifEmpty
                        { "সার্ভার সাড়া দেয়নি site.example" })
                    j
                }
            } catch (_: UnknownHostException) {
                // A failed host lookup gets its own message, separate from other network failures.
                throw ApiException("[BK-101] ইন্টারনেট সংযোগ নেই (portal.example)")
            } catch (e: ApiException) { throw e
            } catch (_: Exception) {
                // Any other exception, such as a timeout or a reset connection, ends here.
                throw ApiException("[BK-102] সার্ভারে যোগাযোগ করা যায়নি site.example")
            }
        }

    /**
     * Customer details come from the nested customer object, while the flags come from the top
     * level of the reply.
     */
    private fun sessionOf(j: JSONObject, token: String): Session {
        // A missing customer object leaves every customer field as "".
        val c = j.optJSONObject("customer") ?: JSONObject()
        return Session(
            token = token,
            meter = c.str("meter"),
            name = c.str("name"),
            office = c.str("office"),
            feeder = c.str("feeder"),
            brand = c.str("brand"),
            brandHint = c.str("brandHint"),
            officePhone = c.str("officePhone"),
            activated = j.optBoolean("activated"),
            mustChangePassword = j.optBoolean("mustChangePassword"),
            identityDone = j.optBoolean("identityDone"),
            mobile = c.str("mobile"),
            nidLast = c.str("nidLast"),
            admin = j.optBoolean("admin"),
            adminName = j.str("adminName"),
            canActivate = j.optBoolean("canActivate", true),
            // Without a kind from the server, an 8-digit meter is taken as postpaid.
            kind = c.str("kind").ifEmpty { if (c.str("meter").length == 8) "post" else "pre" },
            postMeter = c.str("postMeter"),
            billGroup = c.str("billGroup"),
        )
    }

    /**
     * Changes the password; only the token identifies the account.
     */
    suspend fun changePassword(token: String, newPassword: String) {
        // The demo skips the request and returns after the delay.
        if (DEMO) { delay(500); return }
        post("/api/app/password", JSONObject().put("newPassword", newPassword), bearer = token)
    }

    /**
     * Fetches the feeder state and the next planned shutdown.
     */
    suspend fun status(token: String): Status {
        // The demo status has the power off and two updates.
        if (DEMO) { delay(400); return demoStatus() }
        // A GET, so no body is sent.
        val j = get("/api/app/status", bearer = token)
        // A missing feeder object makes the feeder null rather than empty.
        val f = j.optJSONObject("feeder")
        val feeder = f?.let {
            // on is false only when state is exactly "off"; a missing or any other state
            // counts as on.
            FeederInfo(
                name = it.str("name"),
                on = it.optString("state") != "off",
                reason = it.str("reason"),
                since = it.str("since"),
                eta = it.str("eta"),
                duration = it.str("duration"),
                area = it.str("area"),
                updates = it.optJSONArray("updates")?.let { a ->
                    (0 until a.length()).map { i -> a.getJSONObject(i).let { u -> FeederUpdate(u.str("time"), u.str("text")) } }
                } ?: emptyList(),
            )
        }
        // A missing nextShutdown object gives null.
        val s = j.optJSONObject("nextShutdown")
        // fetchedAt takes the reply's time field.
        return Status(
            feeder = feeder,
            nextShutdown = s?.let { Shutdown(it.str("date"), it.str("start"), it.str("end"), it.str("work"), it.str("area")) },
            fetchedAt = j.str("time"),
        )
    }

    /**
     * Maps each item to a Notice, with replies as text and time pairs.
     */
    suspend fun notices(token: String): List<Notice> {
        // Four demo notices, one for each notice type used.
        if (DEMO) { delay(300); return demoNotices() }
        val j = get("/api/app/notices", bearer = token)
        // A missing items array gives an empty list rather than an error.
        val arr = j.optJSONArray("items") ?: return emptyList()
        return (0 until arr.length()).map { i ->
            val it = arr.getJSONObject(i)
            // The type string goes through NoticeType.of; replies default to an empty list.
            Notice(
                id = it.str("id"),
                type = NoticeType.of(it.str("type")),
                title = it.str("title"),
                body = it.str("body"),
                time = it.str("time"),
                canReply = it.optBoolean("canReply"),
                replies = it.optJSONArray("replies")?.let { r ->
                    (0 until r.length()).map { k -> r.getJSONObject(k).let { x -> Pair(x.str("text"), x.str("time")) } }
                } ?: emptyList(),
            )
        }
    }

    /** Replies to a notice; returns the reply time given by the server. */
    suspend fun replyNotice(token: String, noticeId: String, text: String): String {
        // The demo returns a fixed time label.
        if (DEMO) { delay(500); return "\u098f\u0996\u09a8" }
        // The notice id and text are sent; the reply is checked by call.
        val j = post("/api/app/notices/reply", JSONObject().put("id", noticeId).put("text", text), bearer = token)
        return j.str("time")
    }

    // ── Identity check for a logged-in user (mobile + NID with SMS code)
    suspend fun sendOtp(token: String, mobile: String): String {
        // The demo returns the code that the demo verifyIdentity accepts.
        if (DEMO) { delay(500); return "123456" }
        // Returns devCode, or "" when the server omits it.
        return post("/api/app/otp/send", JSONObject().put("mobile", mobile), bearer = token).str("devCode")
    }

    /**
     * Reads the latest and minimum version codes for update checks.
     */
    suspend fun version(): AppVersion? {
        // The demo reports no version information.
        if (DEMO) return null
        // Any failure gives null, so a version check never throws; missing codes read as 0.
        return try { get("/api/app/version").let { AppVersion(it.optInt("latestCode"), it.str("latestName"), it.optInt("minCode"), it.str("notes"), it.str("url")) } }
        catch (_: Exception) { null }
    }

    /**
     * Verifies a logged-in user's mobile, SMS code and NID together.
     */
    suspend fun verifyIdentity(token: String, mobile: String, code: String, nid: String) {
        // The demo accepts only the code returned by the demo sendOtp.
        if (DEMO) { delay(600); if (code != "123456") throw ApiException("\u0995\u09cb\u09a1\u099f\u09bf \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf \u2014 \u098f\u09b8\u098f\u09ae\u098f\u09b8\u09c7 \u0986\u09b8\u09be \u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1 \u09b2\u09bf\u0996\u09c1\u09a8"); return }
        // Success means call found ok true; nothing is returned.
        post("/api/app/identity", JSONObject().put("mobile", mobile).put("code", code).put("nid", nid), bearer = token)
    }

    // ── Certificate: `reuse = true` POSTs, otherwise the current one is fetched with GET
    suspend fun certificate(token: String, reuse: Boolean = true): CertInfo? {
        // The demo certificate is built locally.
        if (DEMO) { delay(700); return demoCert() }
        // POST sends an empty JSON object; GET sends no body.
        val j = if (reuse) post("/api/app/cert", JSONObject(), bearer = token)
        else get("/api/app/cert", bearer = token)
        // A reply without a cert object gives null.
        val c = j.optJSONObject("cert") ?: return null
        // The pdf and verify paths are prefixed with BASE, so an empty path gives BASE itself.
        return CertInfo(
            id = c.str("id"), code = c.str("code"), type = c.str("type"),
            name = c.str("name"), con = c.str("con"), meter = c.str("meter"), addr = c.str("addr"),
            tariff = c.str("tariff"), issued = c.str("issued"), validUntil = c.str("validUntil"),
            pdfUrl = BASE + c.str("pdf"),
            verifyUrl = BASE + c.str("verify"),
            reused = c.optBoolean("reused"),
        )
    }

    /**
     * Decodes the photo subsampled, applies the EXIF rotation, scales it to at
     * most [maxDim] px on the long side and re-encodes it as JPEG. Falls back to
     * the raw file bytes when the image cannot be decoded.
     */
    internal fun shrinkJpeg(file: java.io.File, maxDim: Int = 1600): ByteArray {
        // The first pass reads only the size, without allocating pixels.
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(file.path, bounds)
        // s doubles while halving again still leaves the long side at least maxDim. A 4000x3000
        // photo with maxDim 1600 stops at s=2, since 4000/4 is below 1600. If the bounds cannot be
        // read, s stays 1.
        var s = 1; while (maxOf(bounds.outWidth, bounds.outHeight) / (s * 2) >= maxDim) s *= 2
        val opt = android.graphics.BitmapFactory.Options().apply { inSampleSize = s }
        // Decoding at s gives about 2000x1500 in that example; a file that cannot be decoded is
        // sent as raw bytes, unrotated.
        val src = android.graphics.BitmapFactory.decodeFile(file.path, opt) ?: return file.readBytes()
        // Only the 90, 180 and 270 tags count; mirrored or missing tags and read errors give no
        // rotation.
        val rot = try {
            when (androidx.exifinterface.media.ExifInterface(file.path)
                .getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL)) {
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } catch (_: Exception) { 0f }
        // Capped at 1, so images are never enlarged. From 2000x1500 with 1600 the scale is 0.8,
        // giving 1600x1200; billCheck's 1200 limit gives 0.6, or 1200x900.
        val scale = kotlin.math.min(1f, maxDim.toFloat() / kotlin.math.max(src.width, src.height))
        // Scaling comes before rotating, so maxDim applies to the long side whatever the
        // orientation.
        val m = android.graphics.Matrix().apply { if (scale < 1f) postScale(scale, scale); if (rot != 0f) postRotate(rot) }
        // When there is nothing to scale or rotate, the decoded bitmap is encoded as is.
        val bmp = if (scale < 1f || rot != 0f)
            android.graphics.Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true) else src
        // Always re-encodes as JPEG at quality 82, even when the source was not a JPEG.
        return java.io.ByteArrayOutputStream().use { baos ->
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 82, baos); baos.toByteArray()
        }
    }

    /**
     * Placeholder certificate for demo mode, with URLs built on BASE.
     */
    private fun demoCert() = CertInfo(
        id = "BKD-2026-000000", code = "XXXX-XXXX", type = "prepaid",
        name = "[\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae]", con = "[\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u0982]", meter = "[\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u0982]", addr = "[\u09a0\u09bf\u0995\u09be\u09a8\u09be], SITAKUNDA, CHATTOGRAM",
        tariff = "LT-A", issued = "2026-11-23", validUntil = "2027-02-22",
        pdfUrl = BASE + "/certificate", verifyUrl = BASE + "/verify",
        reused = false,
    )

    /**
     * One demo notice for each of the OFF, SHUTDOWN, EMERGENCY and ON types.
     */
    private fun demoNotices(): List<Notice> = listOf(
        Notice("d1", NoticeType.OFF,
            "[\u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae] \u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7",
            "\u0995\u09be\u09b0\u09a3: [\u09ac\u09a8\u09cd\u09a7\u09c7\u09b0 \u0995\u09be\u09b0\u09a3]\n\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1: [\u09b8\u09ae\u09af\u09bc]",
            "[\u09b8\u09ae\u09af\u09bc]"),
        Notice("d2", NoticeType.SHUTDOWN,
            "\u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8: [\u0995\u09be\u099c\u09c7\u09b0 \u09ac\u09bf\u09ac\u09b0\u09a3]",
            "[\u09a4\u09be\u09b0\u09bf\u0996], [\u09b6\u09c1\u09b0\u09c1]\u2013[\u09b6\u09c7\u09b7]\n\u09aa\u09cd\u09b0\u09ad\u09be\u09ac\u09bf\u09a4 \u098f\u09b2\u09be\u0995\u09be: [\u098f\u09b2\u09be\u0995\u09be]",
            "[\u09a4\u09be\u09b0\u09bf\u0996]"),
        Notice("d3", NoticeType.EMERGENCY,
            "[\u099c\u09b0\u09c1\u09b0\u09bf \u0998\u09cb\u09b7\u09a3\u09be\u09b0 \u09b6\u09bf\u09b0\u09cb\u09a8\u09be\u09ae]",
            "[\u09ac\u09bf\u099c\u09cd\u099e\u09aa\u09cd\u09a4\u09bf\u09b0 \u09b8\u0982\u0995\u09cd\u09b7\u09bf\u09aa\u09cd\u09a4 \u09ac\u09bf\u09ac\u09b0\u09a3]",
            "[\u09a4\u09be\u09b0\u09bf\u0996]"),
        Notice("d4", NoticeType.ON,
            "[\u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae] \u09ab\u09bf\u09a1\u09be\u09b0 \u099a\u09be\u09b2\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7",
            "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u09b8\u09cd\u09ac\u09be\u09ad\u09be\u09ac\u09bf\u0995\u0964",
            "[\u09b8\u09ae\u09af\u09bc]"),
    )

    /**
     * activated is false and mustChangePassword is true, so demo logins go through the password
     * and activation steps.
     */
    private fun demoSession(meter: String) = Session(
        token = "demo-" + meter,
        meter = meter,
        name = "[\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae]",
        office = "[\u09a6\u09aa\u09cd\u09a4\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]",
        feeder = "[\u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]",
        brand = "[\u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1]",
        brandHint = "[\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8]",
        officePhone = "",
        activated = false,
        mustChangePassword = true,
    )

    /**
     * The demo feeder is off, with two updates and one planned shutdown.
     */
    private fun demoStatus() = Status(
        FeederInfo("[\u09ab\u09bf\u09a1\u09be\u09b0\u09c7\u09b0 \u09a8\u09be\u09ae]", false,
            "[\u09ac\u09a8\u09cd\u09a7\u09c7\u09b0 \u0995\u09be\u09b0\u09a3]", "[\u09b8\u09ae\u09af\u09bc]",
            "[\u09b8\u09ae\u09af\u09bc]", "[\u0998\u09a3\u09cd\u099f\u09be]", "[\u098f\u09b2\u09be\u0995\u09be]",
            listOf(
                FeederUpdate("[\u09b8\u09ae\u09af\u09bc]",
                    "\u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 [\u09ac\u09a8\u09cd\u09a7\u09c7\u09b0 \u0995\u09be\u09b0\u09a3]"),
                FeederUpdate("[\u09b8\u09ae\u09af\u09bc]",
                    "\u0995\u09be\u099c \u099a\u09b2\u099b\u09c7 \u2014 [\u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09b9\u09be\u09b2\u09a8\u09be\u0997\u09be\u09a6 \u09ac\u09be\u09b0\u09cd\u09a4\u09be]"),
            )),
        Shutdown("[\u09a4\u09be\u09b0\u09bf\u0996]", "[\u09b6\u09c1\u09b0\u09c1]", "[\u09b6\u09c7\u09b7]",
            "[\u0995\u09be\u099c\u09c7\u09b0 \u09ac\u09bf\u09ac\u09b0\u09a3]",
            "[\u09aa\u09cd\u09b0\u09ad\u09be\u09ac\u09bf\u09a4 \u098f\u09b2\u09be\u0995\u09be]"),
        "[\u09b8\u09ae\u09af\u09bc]",
    )

    /** Reads a string field; missing and JSON null both give "". */
    internal fun JSONObject.str(k: String) = optString(k, "").let { if (it == "null") "" else it }
}
