package bd.gov.bpdb.bidyutsheba.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.data.AiProfile
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.ApiException
import bd.gov.bpdb.bidyutsheba.data.AppVersion
import bd.gov.bpdb.bidyutsheba.data.BillCheck
import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.data.PhotoRead
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.data.RegInfo
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.data.Status
import bd.gov.bpdb.bidyutsheba.push.Push
import bd.gov.bpdb.bidyutsheba.ui.theme.Look
import bd.gov.bpdb.bidyutsheba.work.ServerCheckWorker
import org.json.JSONException
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shared state for all screens: session, server status, notices, registration
 * and the support chat.
 */
class AppViewModel(app: Application) : AndroidViewModel(app) {
    private var loop: Job? = null

    val prefs = Prefs(app)

    private val _session = MutableStateFlow(prefs.session())
    val session: StateFlow<Session> = _session.asStateFlow()

    private val _online = MutableStateFlow(prefs.serverOnline)
    val online: StateFlow<Boolean> = _online.asStateFlow()

    // When we last checked (any check) and when the server last answered.
    private val _lastCheck = MutableStateFlow(prefs.lastCheck)
    val lastCheck: StateFlow<Long> = _lastCheck.asStateFlow()
    private val _lastOk = MutableStateFlow(prefs.lastOkAt)
    val lastOk: StateFlow<Long> = _lastOk.asStateFlow()

    private val _status = MutableStateFlow<Status?>(null)
    val status: StateFlow<Status?> = _status.asStateFlow()

    private val _notices = MutableStateFlow<List<Notice>>(emptyList())
    val notices: StateFlow<List<Notice>> = _notices.asStateFlow()

    /** The support chat. */
    private val _chat = MutableStateFlow<List<ChatMsg>>(emptyList())
    val chat: StateFlow<List<ChatMsg>> = _chat.asStateFlow()

    val themeMode = mutableStateOf(prefs.themeMode)

    /** The newest published build, if an update check has ever found one. */
    private val _version = MutableStateFlow(prefs.appVersion)
    val version: StateFlow<AppVersion> = _version.asStateFlow()

    /** "Later" on the update prompt - hides it for as long as this ViewModel lives. */
    private val _updateLater = MutableStateFlow(false)
    val updateLater: StateFlow<Boolean> = _updateLater.asStateFlow()

    /** Drives the "checking the server…" indicator. */
    private val _checking = MutableStateFlow(false)
    val checking: StateFlow<Boolean> = _checking.asStateFlow()

    /** Drives the pull-to-refresh spinner. */
    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    /** A pending registration (token + applicant details). In memory only. */
    var reg: RegInfo? by mutableStateOf(null)

    /** A registration just completed: the registration and the password it issued,
     *  shown once and then used to pre-fill the login screen. */
    var regResult: Pair<RegInfo, String>? by mutableStateOf(null)

    /** Kind, id and password to pre-fill on the login screen. */
    var loginPrefill: Triple<String, String, String>? by mutableStateOf(null)

    /** The meter being migrated to prepaid, if that flow is in progress. */
    var migrateMeter: String? by mutableStateOf(null)

    private val _aiInfo = MutableStateFlow<AiProfile?>(null)
    val aiInfo: StateFlow<AiProfile?> = _aiInfo

    /** Background work behind chat requests, so "new chat" / stop can cancel it. */
    private val aiJobs = mutableListOf<Job>()

    /** Replaces every ASCII digit with its Bangla digit. */
    private fun bnDigits(n: Int): String =
        n.toString().map { if (it.isDigit()) "\u09e6\u09e7\u09e8\u09e9\u09ea\u09eb\u09ec\u09ed\u09ee\u09ef"[it - '0'] else it }
            .joinToString("")

    /** First screen after launch / a session change. */
    fun nextRoute(s: Session = _session.value): String = when {
        // Order matters: an admin is never sent to the password or activation screens, and a
        // forced password change comes before everything else a consumer sees.
        !s.loggedIn -> "login"
        s.admin -> "admin"
        s.mustChangePassword -> "act_password"
        s.activated -> "home"
        !s.identityDone -> "act_identity"
        else -> "act_permission"
    }

    /**
     * Persists first, then publishes, then syncs push. Callers reach this only after their API
     * call returned without throwing.
     */
    private fun save(session: Session) {
        prefs.saveSession(session)
        _session.value = session
        Push.INSTANCE.sync(getApplication(), session)
    }

    @Throws(ApiException::class, JSONException::class)
    suspend fun login(id: String, password: String, kind: String = "pre") {
        save(Api.login(id, password, kind))
        if (_session.value.activated) refresh()
    }

    fun logout() {
        // Admins and consumers without a meter get no login prefill. The password slot is left
        // empty.
        val s = _session.value
        if (!s.admin && s.meter.isNotEmpty()) {
            loginPrefill = Triple(s.kind, s.meter, "")
        }
        // Push is synced with an empty Session before the stored session is cleared and the flows
        // are reset.
        Push.INSTANCE.sync(getApplication(), Session())
        prefs.logout()
        _session.value = Session()
        _status.value = null
        _notices.value = emptyList()
        _chat.value = emptyList()
        Api.aiEnd()
    }

    @Throws(JSONException::class)
    suspend fun changePassword(password: String) {
        Api.changePassword(_session.value.token, password)
        save(_session.value.copy(mustChangePassword = false))
    }

    /** Verifies the consumer's identity; keeps the mobile and the NID's last four digits. */
    @Throws(ApiException::class, JSONException::class)
    suspend fun verifyIdentity(mobile: String, code: String, nid: String) {
        Api.verifyIdentity(_session.value.token, mobile, code, nid)
        // `nidLast` is taken from `nid`. For example, "1234567890" keeps
        // "7890", and a value shorter than four characters is kept whole.
        save(_session.value.copy(
            identityDone = true,
            mobile = mobile,
            nidLast = nid.takeLast(4),
        ))
    }

    @Throws(JSONException::class)
    suspend fun sendOtp(mobile: String) = Api.sendOtp(_session.value.token, mobile)

    @Throws(JSONException::class)
    suspend fun regStart(kind: String, id: String) {
        // Clears any earlier result so a previous registration's password cannot pre-fill the
        // login screen.
        reg = Api.regStart(kind, id)
        regResult = null
    }

    @Throws(ApiException::class, JSONException::class)
    suspend fun regIdentity(mobile: String, code: String, nid: String) {
        // With no pending registration, an empty token is sent and `reg` stays null.
        Api.regIdentity(reg?.token ?: "", mobile, code, nid)
        reg = reg?.copy(identityDone = true)
    }

    @Throws(JSONException::class)
    suspend fun regOtp(mobile: String) = Api.regOtp(reg?.token ?: "", mobile)

    /** Leaves the registration flow; a finished registration pre-fills the login screen. */
    fun clearReg() {
        // A finished registration's password is handed to the login prefill before both fields are
        // cleared.
        regResult?.let { (info, password) ->
            loginPrefill = Triple(info.kind, info.id, password)
        }
        reg = null
        regResult = null
    }

    /** Final enrolment step: a pending registration, a prepaid migration, or a
     *  normal activation of the logged-in account. */
    @Throws(JSONException::class)
    suspend fun activate(photo: File, meterReading: String, capMethod: String, lat: Double, lng: Double, accuracy: Float) {
        // A pending registration wins over a migration, and a migration wins over a normal
        // activation. Only one branch runs.
        val pending = reg
        if (pending != null) {
            // The issued password is kept with the registration; there is no session or save here.
            val pw = Api.regFinish(pending.token, photo, meterReading, capMethod, lat, lng, accuracy)
            // Hold the credentials to show the applicant - never auto-login.
            regResult = pending to pw
            return
        }
        val migrate = migrateMeter
        if (migrate != null) {
            val old = _session.value
            // The new session comes back from the server. `migrateMeter` is cleared only after it
            // has been saved, and only if the call did not throw.
            val m = Api.migratePrepaid(old.token, migrate, photo, meterReading, capMethod, lat, lng, accuracy)
            // Keep the contact details already known if the server sends none back.
            save(m.copy(
                mobile = m.mobile.ifEmpty { old.mobile },
                nidLast = m.nidLast.ifEmpty { old.nidLast },
            ))
            migrateMeter = null
            prefs.lastFeederOn = ""
            refresh()
            return
        }
        val token = _session.value.token
        // The last argument is true only when `capMethod` is exactly "bill".
        Api.activate(token, photo, meterReading, capMethod, lat, lng, accuracy, capMethod == "bill")
        save(_session.value.copy(activated = true))
        // A fresh activation starts with no remembered feeder state or seen notices.
        prefs.lastFeederOn = ""
        prefs.seenNotices = emptySet()
        refresh()
    }

    /** The session used for meter photos: the pending registration's, the meter
     *  being migrated, or the logged-in one. */
    fun photoSession(): Session {
        val r = reg
        if (r != null) {
            // Only the listed fields are filled; the token and every other field keep their
            // Session defaults.
            return Session(
                meter = r.id, name = r.name, brand = r.brand,
                kind = r.kind, postMeter = r.postMeter, billGroup = r.billGroup,
            )
        }
        val migrate = migrateMeter
        return if (migrate != null) {
            // A migration is always to prepaid, so the kind is forced to "pre" and the old meter's
            // details are blanked.
            _session.value.copy(meter = migrate, brand = "", kind = "pre", postMeter = "", billGroup = "")
        } else {
            _session.value
        }
    }

    /** Checks a bill photo, first against the pending registration if there is one. */
    @Throws(JSONException::class)
    suspend fun billCheck(file: File): BillCheck {
        val r = reg
        if (r != null) {
            // Tries the registration's token first with an empty session token. A null result
            // falls through to the logged-in session's check.
            Api.billCheck("", file, r.token)?.let { return it }
        }
        return Api.billCheck(_session.value.token, file)
    }

    suspend fun certificate(reuse: Boolean = true) = Api.certificate(_session.value.token, reuse)

    /** Publish fresh status + notices. */
    private suspend fun load() {
        // With no token, nothing is fetched. Each fetch fails on its own, so a failed status call
        // still lets notices load. A failure keeps the previous value.
        val t = _session.value.token
        if (t.isEmpty()) return
        try { _status.value = Api.status(t) } catch (_: Exception) {}
        try {
            _notices.value = Api.notices(t)
            // Every loaded notice counts as seen.
            prefs.seenNotices = prefs.seenNotices + _notices.value.map { it.id }
        } catch (_: Exception) {}
    }

    /** Called when the app comes to the foreground: immediate check, then every 15 minutes. */
    fun onAppOpen() {
        // Cancels any earlier loop so repeated foreground events never run two loops. The loop
        // ends with `viewModelScope` when the ViewModel is cleared.
        loop?.cancel()
        loop = viewModelScope.launch {
            while (true) {
                checkServerNow()
                // 900,000 ms = 15 minutes.
                delay(900_000L)
            }
        }
    }

    fun onAppClose() {
        loop?.cancel()
        loop = null
    }

    /** One reachability check. When the server answers, the published version is
     *  checked too, and with [reload] an activated consumer's data is refreshed. */
    suspend fun checkServerNow(reload: Boolean = true): Boolean {
        _checking.value = true
        // `_checking` is reset in `finally` even if the check throws. In that case the online and
        // time flows keep their old values.
        val ok = try {
            ServerCheckWorker.checkServer(prefs)
        } finally {
            _checking.value = false
        }
        _online.value = ok
        // The check times are read back from prefs rather than kept here.
        _lastCheck.value = prefs.lastCheck
        _lastOk.value = prefs.lastOkAt
        if (ok) checkVersion()
        // Admins are never reloaded. `refresh` launches its own job, so this returns before the
        // data has arrived.
        if (reload && ok && _session.value.activated && !_session.value.admin) refresh()
        return ok
    }

    /** Stores the newest published build, if the server reports one. */
    private suspend fun checkVersion() {
        // A failed check (null) leaves the stored version and the flow untouched.
        val v = Api.version() ?: return
        prefs.appVersion = v
        _version.value = v
    }

    /** Same fetch on demand. Returns the version found, or null if the check failed. */
    suspend fun checkUpdateNow(): AppVersion? {
        val v = Api.version() ?: return null
        prefs.appVersion = v
        _version.value = v
        return v
    }

    fun dismissUpdate() {
        // Kept in memory only, so a new ViewModel shows the prompt again.
        _updateLater.value = true
    }

    fun refresh() {
        viewModelScope.launch { load() }
    }

    @Throws(JSONException::class)
    suspend fun replyNotice(id: String, text: String) {
        val reply = Api.replyNotice(_session.value.token, id, text)
        // Only the notice with this id gains the reply, paired with the text sent. If that id is
        // not in the list, nothing local changes even though the server call succeeded.
        _notices.value = _notices.value.map {
            if (it.id == id) it.copy(replies = it.replies + (text to reply)) else it
        }
    }

    /** Pull-to-refresh: re-check the server and, for an activated consumer, reload. */
    fun pullRefresh() {
        // Ignores a second pull while one is running. The flag is set inside the launch, so two
        // calls made before it starts can both pass.
        if (_refreshing.value) return
        viewModelScope.launch {
            _refreshing.value = true
            try {
                // With reload = false, `load` is awaited here instead of being launched, so the
                // spinner stays up until status and notices are in.
                val ok = checkServerNow(reload = false)
                if (ok && _session.value.activated && !_session.value.admin) load()
            } finally {
                _refreshing.value = false
            }
        }
    }

    fun setFont(f: Float) {
        prefs.fontScale = f
        Look.INSTANCE.fontScale = f
    }

    fun setLang(l: String) {
        prefs.lang = l
        // Channels are recreated after the language changes. This is skipped if the application is
        // not an `App`.
        Look.INSTANCE.en = l == "en"
        (getApplication<Application>() as? App)?.createChannels()
    }

    fun setTheme(m: String) {
        prefs.themeMode = m
        themeMode.value = m
    }

    // ------------------------------------------------------------ support chat

    fun ask(q: String, fromUser: Boolean = true) {
        val text = q.trim()
        if (text.isEmpty()) return
        // Finished jobs are pruned so the list does not keep growing across questions.
        aiJobs.removeAll { it.isCompleted }
        // Newest-last: the question (if shown), then a loader where the reply will land.
        _chat.update { old ->
            (if (fromUser) old + ChatMsg(true, text) else old) + ChatMsg(false, "", pending = true)
        }
        aiJobs += viewModelScope.launch {
            val reply = try {
                val r = Api.ask(_session.value.meter, text)
                ChatMsg(false, r.text, rid = r.rid, q = text, intent = r.intent,
                    typing = true, geo = r.geo)
            } catch (e: CancellationException) {
                throw e // stopAi() - the stopped text already replaced the loader
            } catch (e: Exception) {
                ChatMsg(false, tr(e.message ?: "\u0989\u09a4\u09cd\u09a4\u09b0 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf"), typing = true)
            }
            replacePending(reply)
        }
    }

    /** Swap the last loader bubble in place for what came back; with no loader left
     *  (the chat was cleared or stopped) the reply is dropped. */
    internal fun replacePending(msg: ChatMsg) {
        // Whichever reply arrives first fills the newest loader. Once "new chat" or stop has
        // removed every pending bubble, a late reply has nowhere to land and is dropped.
        _chat.update { old ->
            val i = old.indexOfLast { it.pending }
            if (i >= 0) old.toMutableList().also { it[i] = msg } else old
        }
    }

    /** Photo questions: the user's bubble shows the pictures they picked. */
    fun askWithPhotos(photos: List<File>, q: String) {
        if (photos.isEmpty()) {
            ask(q)
            return
        }
        // Unlike `ask`, an empty question is allowed when photos are attached.
        val text = q.trim()
        _chat.update { old ->
            old + ChatMsg(true, text, images = photos.map { it.path }) + ChatMsg(false, "", pending = true)
        }
        // Each photo is read through the server, the reading is answered here, then the AI is asked.
        aiJobs += viewModelScope.launch { readPhotosAndAsk(photos, text) }
    }

    /** Builds the chat reply describing what was read from the meter photos. */
    internal fun photoReply(reads: List<PhotoRead>): String {
        val n = reads.size

        // " · photo N" after a reading, only when several photos were sent.
        fun photoTag(index: Int): String = if (n > 1) {
            val k = index + 1
            L(" \u00b7 \u099b\u09ac\u09bf ${bn(k)}", " \u00b7 photo $k")
        } else ""

        // An empty `reads` list also takes this branch, because `all` is true on an empty list.
        if (reads.all { it.unavailable && it.meter.isEmpty() }) {
            return tr("\ud83d\udcf7 \u098f\u0987 \u09ae\u09c1\u09b9\u09c2\u09b0\u09cd\u09a4\u09c7 \u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be\u09b0 \u09ac\u09cd\u09af\u09ac\u09b8\u09cd\u09a5\u09be \u099a\u09be\u09b2\u09c1 \u09a8\u09c7\u0987 \u2014 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09a4\u09c7 \u09af\u09be \u09b2\u09c7\u0996\u09be \u0986\u099b\u09c7 \u09b8\u09c7\u099f\u09bf \u09b2\u09bf\u0996\u09c7 \u09aa\u09be\u09a0\u09be\u09a8\u0964")
        }

        // A barcode reading of the meter number wins over any other.
        val meters = reads.withIndex().filter { it.value.meter.isNotEmpty() }
        // Falls back to the first photo with any meter number. The index is kept so the photo tag
        // names the right picture.
        val meterHit = meters.firstOrNull { it.value.meterFrom == "barcode" } ?: meters.firstOrNull()
        val brand = reads.firstOrNull { it.brand.isNotEmpty() }?.brand ?: ""
        val model = reads.firstOrNull { it.model.isNotEmpty() }?.model ?: ""
        // The same display text read from several photos is shown once.
        val displays = reads.withIndex()
            .filter { it.value.display.isNotEmpty() }
            .distinctBy { it.value.display.uppercase().replace(" ", "") }
        val guesses = reads.withIndex()
            .filter { it.value.display.isEmpty() && it.value.guess.isNotEmpty() }

        if (meterHit == null && displays.isEmpty() && guesses.isEmpty()) {
            return tr("\ud83d\udcf7 \u099b\u09ac\u09bf \u09a5\u09c7\u0995\u09c7 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09b0 \u09b2\u09c7\u0996\u09be \u09ac\u09be \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u09ad\u09be\u09ac\u09c7 \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf\u0964\n\u2022 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7 \u0995\u09be\u099b \u09a5\u09c7\u0995\u09c7, \u09b8\u09cb\u099c\u09be \u0995\u09b0\u09c7, \u0986\u09b2\u09cb\u09a4\u09c7 (\u099d\u09b2\u0995 \u099b\u09be\u09a1\u09bc\u09be) \u09a4\u09c1\u09b2\u09c1\u09a8\n\u2022 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0/\u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09b8\u09cd\u09aa\u09b7\u09cd\u099f \u0995\u09b0\u09c7 \u09a4\u09c1\u09b2\u09c1\u09a8")
        }

        val sb = StringBuilder(
            if (n > 1) L("\ud83d\udcf7 ${bn(n)}\u099f\u09bf \u099b\u09ac\u09bf \u09a5\u09c7\u0995\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af",
                "\ud83d\udcf7 Meter details from $n photos")
            else tr("\ud83d\udcf7 \u099b\u09ac\u09bf \u09a5\u09c7\u0995\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af")
        )

        if (meterHit != null) {
            val (idx, r) = meterHit
            val from = tr(when (r.meterFrom) {
                "barcode" -> "\u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09a5\u09c7\u0995\u09c7"
                "printed" -> "\u099b\u09be\u09aa\u09be \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a5\u09c7\u0995\u09c7"
                else -> "\u099b\u09ac\u09bf \u09a5\u09c7\u0995\u09c7"
            })
            sb.append(L("\n\n\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0: ", "\n\nPrepaid meter number: ") +
                r.meter + " (" + from + photoTag(idx) + ")")
            // Compare with the consumer's own prepaid meter, digits only.
            val mine = _session.value.meter
            // The comparison is made only for a logged-in prepaid meter.
            if (mine.isNotEmpty() && !_session.value.postpaid) {
                // Only digits are compared, so "12-34" read from the photo matches a stored
                // "1234".
                val read = r.meter.filter { it.isDigit() }
                val own = mine.filter { it.isDigit() }
                sb.append(
                    if (read == own) L("\n\u2713 \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u0999\u09cd\u0997\u09c7 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7", "\n\u2713 Matches your meter")
                    else L("\n\u26a0 \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 ($mine) \u09a5\u09c7\u0995\u09c7 \u0986\u09b2\u09be\u09a6\u09be \u09a8\u09ae\u09cd\u09ac\u09b0",
                        "\n\u26a0 Different from your meter ($mine)")
                )
            }
        }

        if (brand.isNotEmpty() || model.isNotEmpty()) {
            sb.append(L("\n\u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1 / \u09ae\u09a1\u09c7\u09b2: ", "\nBrand / model: ") +
                listOf(brand, model).filter { it.isNotEmpty() }.joinToString(" \u00b7 "))
        }

        for ((idx, r) in displays) {
            sb.append(L("\n\n\u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7: ", "\n\nDisplay: ") + r.display + "  (" +
                L("\u0986\u09b8\u09cd\u09a5\u09be ", "confidence ") + bn(r.conf) + "%" + photoTag(idx) + ")")
            if (r.meaning.isNotEmpty()) {
                sb.append(L("\n\u09ae\u09be\u09a8\u09c7: ", "\nMeaning: ") + r.meaning)
            }
            // A display read with confidence below 70% gets an extra warning line.
            if (r.conf < 70) {
                sb.append(tr("\n\u09ad\u09c1\u09b2 \u09aa\u09a1\u09bc\u09be \u09b9\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7 \u2014 \u09ae\u09bf\u09b2\u09bf\u09af\u09bc\u09c7 \u09a8\u09bf\u09a8; \u09a8\u09be \u09ae\u09bf\u09b2\u09b2\u09c7 \u09b2\u09c7\u0996\u09be\u099f\u09bf \u099f\u09be\u0987\u09aa \u0995\u09b0\u09c7 \u09aa\u09be\u09a0\u09be\u09a8\u0964"))
            }
        }

        for ((idx, r) in guesses) {
            // This tag starts the line, so it is built here rather than with `photoTag`, which is
            // written as a suffix.
            val tag = if (n > 1) {
                val k = idx + 1
                L("\u099b\u09ac\u09bf ${bn(k)}: ", "Photo $k: ")
            } else ""
            sb.append("\n\n" + tag +
                L("\u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u09ad\u09be\u09ac\u09c7 \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf (\u0986\u09b8\u09cd\u09a5\u09be ${bn(r.guessConf)}%) \u2014 \u09b8\u09ae\u09cd\u09ad\u09ac\u09a4 \u09b2\u09c7\u0996\u09be \u0986\u099b\u09c7: ",
                    "Display not read with certainty (confidence ${r.guessConf}%) \u2014 it probably says: ") + r.guess)
        }

        // A meter number with no display text gets a hint about the display.
        if (meterHit != null && displays.isEmpty() && guesses.isEmpty()) {
            sb.append(tr("\n\n\u099b\u09ac\u09bf\u09a4\u09c7 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09b0 \u09b2\u09c7\u0996\u09be \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09b0 \u0995\u09be\u099b \u09a5\u09c7\u0995\u09c7 \u09a4\u09cb\u09b2\u09be \u099b\u09ac\u09bf\u0993 \u09a6\u09bf\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u09a8\u0964"))
        }
        return sb.toString()
    }

    /** Stop the reply in flight and keep what already arrived. `shown` is how much
     *  of each typing bubble has been played so far; a pending bubble is dropped. */
    fun stopAi(shown: Map<Int, Int>) {
        // Jobs are cancelled before the list is trimmed, so no cancelled reply can land
        // afterwards. Removing pending bubbles shifts later indices down, so `shown` must be keyed
        // by the indices from before this call.
        aiJobs.forEach { it.cancel() }
        aiJobs.clear()
        _chat.update { old ->
            old.mapIndexedNotNull { i, msg ->
                when {
                    msg.pending -> null
                    msg.typing -> msg.copy(
                        text = msg.text.take(shown[i] ?: 0).trimEnd().ifEmpty { tr("(\u09a5\u09be\u09ae\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09c7\u099b\u09c7)") },
                        typing = false)
                    else -> msg
                }
            }
        }
    }

    /** A typing animation reached its end - drop the marker so the reply shows whole. */
    fun typed(i: Int) = _chat.update { old ->
        old.mapIndexed { j, m -> if (j == i && m.typing) m.copy(typing = false) else m }
    }

    /** Thumbs up/down on an answer that has not been rated yet. */
    fun rate(i: Int, good: Boolean) {
        val msg = _chat.value.getOrNull(i) ?: return
        // Questions and already rated answers are ignored. The rating is shown locally (1 or -1)
        // before it is sent.
        if (msg.fromUser || msg.rated != 0) return
        _chat.update { old -> old.mapIndexed { j, m -> if (j == i) m.copy(rated = if (good) 1 else -1) else m } }
        viewModelScope.launch { rateMessage(msg, good) }
    }

    /** The user shared their location for the reply at [i]: that reply no longer
     *  offers it, and the nearest office is asked for. */
    fun nearestOffice(i: Int, lat: Double, lng: Double) {
        // The reply at i stops offering location. A user bubble and a loader follow it.
        _chat.update { old ->
            (old.mapIndexed { j, m -> if (j == i) m.copy(geo = false) else m }) +
                ChatMsg(true, tr("\ud83d\udccd \u0986\u09ae\u09be\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a6\u09bf\u09b2\u09be\u09ae")) +
                ChatMsg(false, "", pending = true)
        }
        aiJobs += viewModelScope.launch {
            val reply = try {
                val t = Api.nearestOffice(_session.value.meter, lat, lng)
                ChatMsg(false, t, typing = true)
            } catch (e: CancellationException) {
                throw e // stopped mid-flight - do not answer for a chat you left
            } catch (e: Exception) {
                ChatMsg(false, tr(e.message ?: "\u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8 \u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf"), typing = true)
            }
            replacePending(reply)
        }
    }

    /** A location that could not be obtained: say so in the chat. */
    fun geoFailed(text: String) = _chat.update { old ->
        old + ChatMsg(false, tr(text), typing = true)
    }

    /** Cancel whatever is in flight and clear the chat. */
    fun newChat() {
        // Cancelled jobs rethrow before `replacePending`, so none of them writes into the cleared
        // chat.
        aiJobs.forEach { it.cancel() }
        aiJobs.clear()
        _chat.value = emptyList()
    }

    fun loadAiInfo() {
        viewModelScope.launch {
            // Any failure publishes null rather than keeping the previous profile.
            _aiInfo.value = try { Api.aiPrepare(_session.value.meter) } catch (_: Exception) { null }
        }
    }

    // ----------------------------------------------------------------- admin
    @Throws(ApiException::class, JSONException::class)
    suspend fun adminLogin(user: String, pass: String) {
        save(Api.adminLogin(user, pass))
    }

    @Throws(JSONException::class)
    suspend fun adminLookup(meter: String) = Api.adminLookup(_session.value.token, meter)

    @Throws(JSONException::class)
    suspend fun adminActivate(meter: String, skipOptional: List<String>, reason: String) =
        Api.adminActivate(_session.value.token, meter, skipOptional, reason)

    @Throws(JSONException::class)
    suspend fun adminDeactivate(meter: String) {
        Api.adminDeactivate(_session.value.token, meter)
    }
}
