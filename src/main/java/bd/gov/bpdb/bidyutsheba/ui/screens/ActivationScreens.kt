/*
 * Jetpack Compose screens for the activation steps: identity check by mobile OTP and NID, password
 * creation, and location permission, plus two small private row composables used by the last two.
 * Each screen keeps its form entries in remembered state and redraws from it. The identity and
 * password screens check entries locally when the bottom primary button is tapped, and only then
 * launch a coroutine that passes the state holders and onDone to a separate helper. The identity
 * screen must send an OTP before its confirm button is enabled, and a countdown keyed on the wait
 * counter gates resending. The permission screen records fine, coarse-only and denied outcomes
 * from the system dialog and picks one banner and one button from them.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Banner
import bd.gov.bpdb.bidyutsheba.ui.BannerKind
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.StepHeader
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.TopBar
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.digits
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import bd.gov.bpdb.bidyutsheba.ui.tr
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/** Step 2: identity verification by mobile OTP and NID. */
@Composable
fun IdentityScreen(vm: AppViewModel, onBack: () -> Unit, onDone: () -> Unit) {
    // The mobile field starts from the number already in the session. It is read only once, when
    // the state is first remembered, so later session changes do not overwrite what the user
    // typed.
    val mobileState = remember { mutableStateOf(vm.session.value.mobile) }
    var mobile by mobileState
    var sent by remember { mutableStateOf(false) }
    var devCode by remember { mutableStateOf("") }
    // mobile, otp, nid, busy and err each keep both a MutableState holder and a delegated var. The
    // var is used inside this screen, and the holder is passed to verifyIdentityAndDone so that
    // helper works on the same state the UI reads.
    val otpState = remember { mutableStateOf("") }
    var otp by otpState
    val nidState = remember { mutableStateOf("") }
    var nid by nidState
    var consent by remember { mutableStateOf(true) }
    // Seconds left before a resend is allowed; 0 means resend is open. The LaunchedEffect keyed on
    // wait drives it: each decrement changes the key and restarts the effect, so 60 steps down to
    // 0 about once a second and stops at 0, where the body does nothing.
    var wait by remember { mutableIntStateOf(0) }
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val errState = remember { mutableStateOf("") }
    var err by errState
    val scope = rememberCoroutineScope()
    // Recomputed on every recomposition from the current entry. The pattern needs exactly 11
    // digits, starting with 01, with a third digit from 3 to 9. For example, 01712345678 passes,
    // 01212345678 fails on the third digit, and a 10-digit entry fails on length.
    val mobileOk = Pattern.compile("^01[3-9]\\d{8}$").matcher(mobile).matches()

    // Requests an OTP for the current number, and the order of steps matters. err is cleared first
    // so a stale message does not linger. The number is checked before any network call. busy is
    // set around vm.sendOtp so the Send and Resend buttons stay disabled while it runs. Whatever
    // sendOtp returns is kept as devCode.
    fun send() = scope.launch {
        err = ""
        if (!mobileOk) {
            err = "\u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8 (01 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b6\u09c1\u09b0\u09c1, \u09e7\u09e7 \u0985\u0999\u09cd\u0995)"
            return@launch
        }
        busy = true
        try {
            devCode = vm.sendOtp(mobile)
            // Only a successful call reaches these lines: sent switches the card to OTP entry, and
            // wait starts the 60-second resend countdown.
            sent = true
            wait = 60
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception carries none. sent and wait keep
            // their earlier values, so a failed resend leaves the OTP field visible.
            err = e.message ?: "\u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09af\u09be\u09af\u09bc\u09a8\u09bf"
        }
        // Reached after both success and a caught failure, which re-enables the buttons.
        busy = false
    }

    // Resend countdown, one second per step.
    LaunchedEffect(wait) { if (wait > 0) { delay(1000); wait -= 1 } }

    Column(Modifier.fillMaxSize().background(ThemeColors.Bg)) {
        // Step number 2 in the activation header.
        StepHeader(2, onBack)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Editing the number resets sent. This swaps the OTP block back to the Send button
                // and disables the confirm button, so an OTP must be requested again for the new
                // number. Input passes through digits and is cut to 11 characters, the length the
                // pattern needs.
                OutlinedTextField(value = mobile, onValueChange = { mobile = digits(it).take(11); sent = false }, modifier = Modifier.fillMaxWidth(), label = { Text("Registered mobile") }, prefix = { Text("+88") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true, shape = RoundedCornerShape(12.dp))
                if (!sent) {
                    // Disabled only while a send is in flight; a malformed number is rejected
                    // inside send(), not here.
                    Button(onClick = { send() }, modifier = Modifier.fillMaxWidth(), enabled = !busy, shape = RoundedCornerShape(12.dp)) { Text("Send OTP") }
                } else {
                    // Cut to 6 characters, the exact length the confirm check requires; the
                    // keyboard type asks for a numeric pad.
                    OutlinedTextField(value = otp, onValueChange = { otp = digits(it).take(6) }, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold, letterSpacing = 8.sp), label = { Text("6-digit OTP") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true, shape = RoundedCornerShape(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("\u0995\u09cb\u09a1 \u0986\u09b8\u09c7\u09a8\u09bf?", color = ThemeColors.Muted, fontSize = 14.sp)
                        // Enabled only when the countdown has reached 0 and no request is running.
                        // While it counts, the label shows the seconds left; about 18 seconds
                        // after a send it shows 42.
                        TextButton(onClick = { send() }, enabled = wait == 0 && !busy) {
                            Text(
                                if (wait > 0) L("\u0986\u09ac\u09be\u09b0 \u09aa\u09be\u09a0\u09be\u09a8 (${bn(wait)} \u09b8\u09c7.)", "Resend (${wait}s)")
                                else tr("\u0986\u09ac\u09be\u09b0 \u09aa\u09be\u09a0\u09be\u09a8"),
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // Shown only when sendOtp returned a non-empty code; the prefix wording
                    // depends on Api.DEMO.
                    if (devCode.isNotEmpty()) Text(
                        tr(if (Api.DEMO) "\u09a1\u09c7\u09ae\u09cb" else "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995") +
                            L(" \u0995\u09cb\u09a1: $devCode (\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u0997\u09c7\u099f\u0993\u09af\u09bc\u09c7 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09b2\u09c7 \u098f\u099f\u09bf \u0986\u09b0 \u09a6\u09c7\u0996\u09be\u09ac\u09c7 \u09a8\u09be)", " code: $devCode (won't be shown once the SMS gateway is connected)"),
                        color = ThemeColors.Amber, fontSize = 13.sp
                    )
                }
            }
            Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Cut to 17 characters, the longest accepted NID length. The exact 10, 13 or 17
                // check happens only on confirm.
                OutlinedTextField(value = nid, onValueChange = { nid = digits(it).take(17) }, modifier = Modifier.fillMaxWidth(), label = { Text("NID") }, placeholder = { Text("10 / 13 / 17 digits") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, shape = RoundedCornerShape(12.dp))
                Text("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0997\u09cd\u09b0\u09be\u09b9\u0995-\u09b0\u09c7\u0995\u09b0\u09cd\u09a1\u09c7 \u09a5\u09be\u0995\u09be \u098f\u09a8\u0986\u0987\u09a1\u09bf\u09b0 \u09b8\u09be\u09a5\u09c7 \u09ae\u09bf\u09b2\u09bf\u09af\u09bc\u09c7 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09be \u09b9\u09ac\u09c7\u0964", color = ThemeColors.Muted, fontSize = 13.sp)
            }
            // consent starts true and changes only through the callback given to ConsentRow.
            ConsentRow(consent, { consent = it }, "\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09ac\u09a8\u09cd\u09a7, \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8 \u0993 \u099c\u09b0\u09c1\u09b0\u09bf \u09a8\u09cb\u099f\u09bf\u09b6 \u09aa\u09c7\u09a4\u09c7 \u099a\u09be\u0987")
            // Shows the latest message set by send() or by the confirm checks below.
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
        }
        Box(Modifier.padding(20.dp)) {
            // The checks run in order and the first failure sets err: OTP length first, then NID
            // length. For example, a 6-digit OTP with a 12-digit NID gives the NID message, and a
            // 5-digit OTP gives the OTP message whatever the NID is. Verification is launched only
            // when err ends up empty, and the button stays disabled until an OTP has been sent.
            PrimaryButton("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c7 \u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa", onClick = {
                err = if (otp.length != 6) "\u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1\u099f\u09bf \u09b2\u09bf\u0996\u09c1\u09a8"
                else if (nid.length !in listOf(10, 13, 17)) "\u098f\u09a8\u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6, \u09e7\u09e9 \u09ac\u09be \u09e7\u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09af\u09bc"
                else ""
                if (err.isEmpty()) scope.launch {
                    // The helper receives the state holders rather than their values. It therefore
                    // reads the entries as they are when it runs and shares busy and err with this
                    // screen; onDone is passed along to it.
                    verifyIdentityAndDone(vm, mobileState, otpState, nidState, busyState, errState, onDone)
                }
            }, enabled = sent, busy = busy)
        }
    }
}

/** Step 1: password creation; shown under a top bar once the account is activated. */
@Composable
fun PasswordScreen(vm: AppViewModel, onBack: () -> Unit, onDone: () -> Unit) {
    // Read on each recomposition. activated chooses between the top-bar layout with a save label
    // and the step-1 layout with a next label.
    val session = vm.session.value
    // password, busy and error keep their holders for changePasswordAndDone, as on the identity
    // screen. confirm is only compared locally, so it needs no holder.
    val passwordState = remember { mutableStateOf("") }
    var password by passwordState
    var confirm by remember { mutableStateOf("") }
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val errorState = remember { mutableStateOf("") }
    var error by errorState
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(ThemeColors.Bg)) {
        if (session.activated) {
            Column(Modifier.fillMaxWidth().background(Color.White)) { TopBar("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1", onBack) }
        } else StepHeader(1, onBack)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("\u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09c1\u09a8", style = MaterialTheme.typography.titleLarge)
            // Shown only for an already activated account.
            if (session.activated) Banner(BannerKind.OK, "\u2713 \u0985\u09ab\u09bf\u09b8 \u09a5\u09c7\u0995\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad \u0995\u09b0\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7", "\u09b6\u09c1\u09a7\u09c1 \u09a8\u09bf\u099c\u09c7\u09b0 \u098f\u0995\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a6\u09bf\u09a8 \u2014 \u09a4\u09be\u09b0\u09aa\u09b0\u0987 \u0985\u09cd\u09af\u09be\u09aa \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964")
            Text("\u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b6\u09c1\u09a7\u09c1 \u09aa\u09cd\u09b0\u09a5\u09ae \u09b2\u0997\u0987\u09a8\u09c7\u09b0 \u099c\u09a8\u09cd\u09af\u0964 \u098f\u0996\u09a8 \u098f\u09ae\u09a8 \u098f\u0995\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a6\u09bf\u09a8 \u09af\u09be \u09b6\u09c1\u09a7\u09c1 \u0986\u09aa\u09a8\u09bf \u099c\u09be\u09a8\u09c7\u09a8\u0964", color = ThemeColors.Ink2)
            PasswordField(password, { password = it }, "\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1", "\u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0")
            PasswordField(confirm, { confirm = it }, "\u0986\u09ac\u09be\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8")
            Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A live checklist recomputed on every keystroke. It only displays status; the
                // submit checks below decide whether to proceed.
                Rule("\u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0", password.length >= 8)
                Rule("\u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be", password.any { it.isDigit() })
                // An empty meter number is swapped for "-" because String.contains with an empty
                // argument is true for any string, which would mark this rule failed for every
                // password. For example, with meter 12345678901 the password ab12345678901x fails
                // through contains. An empty password fails through isNotEmpty.
                Rule("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0, \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u099c\u09a8\u09cd\u09ae\u09a4\u09be\u09b0\u09bf\u0996 \u09a8\u09af\u09bc", password.isNotEmpty() && digits(password) != session.meter && !password.contains(session.meter.ifEmpty { "-" }))
            }
            if (error.isNotEmpty()) Banner(BannerKind.BAD, error)
        }
        Box(Modifier.padding(20.dp)) {
            PrimaryButton(if (session.activated) "\u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3 \u0995\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09c1\u09a8" else "\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa", onClick = {
                error = when {
                    password.length < 8 || !password.any { it.isDigit() } -> "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0\u09c7\u09b0 \u09b9\u09ac\u09c7, \u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be\u09b8\u09b9"
                    session.meter.isNotEmpty() && password.contains(session.meter) -> "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1\u09c7 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b0\u09be\u0996\u09ac\u09c7\u09a8 \u09a8\u09be"
                    password != confirm -> "\u09a6\u09c1\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf"
                    else -> ""
                }
                if (error.isEmpty()) scope.launch {
                    changePasswordAndDone(vm, passwordState, busyState, errorState, onDone)
                }
            }, busy = busy)
        }
    }
}

/** Location permission step, with explanation, partial-grant and denial handling. */
@Composable
fun PermissionScreen(onBack: () -> Unit, onDone: () -> Unit, returning: Boolean = false, shortFlow: Boolean = false) {
    // True only when precise location is granted; coarse location alone does not count.
    fun fine(context: Context) = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    val context = LocalContext.current
    // Starts from the current grant, so a user who already allowed precise location sees the
    // success banner and the continue button at once.
    var granted by remember { mutableStateOf(fine(context)) }
    var denied by remember { mutableStateOf(false) }
    var coarseOnly by remember { mutableStateOf(false) }
    // The result map holds one Boolean per requested permission. granted needs fine, and
    // coarseOnly is set when only approximate location was allowed. denied is simply not granted,
    // so it is also true in the coarse-only case. For example, fine false and coarse true give
    // granted false, coarseOnly true and denied true.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
        granted = res[Manifest.permission.ACCESS_FINE_LOCATION] == true
        coarseOnly = !granted && res[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        denied = !granted
    }
    // Re-reads the grant after the first composition. It is keyed on Unit, so it does not run
    // again on later recompositions.
    LaunchedEffect(Unit) { granted = fine(context) }

    Column(Modifier.fillMaxSize().background(ThemeColors.Bg)) {
        // The step number is 2 in the short flow and 3 otherwise; returning and shortFlow are
        // passed straight to the header.
        StepHeader(if (shortFlow) 2 else 3, onBack, returning, shortFlow)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Box(Modifier.size(72.dp).background(ThemeColors.BrandSoft, RoundedCornerShape(22.dp)), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.LocationOn, null, Modifier.size(38.dp), tint = ThemeColors.Brand)
            }
            Text("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09b6\u09c7\u09af\u09bc\u09be\u09b0\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09bf\u09a8", style = MaterialTheme.typography.titleLarge)
            Text("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u09a4\u09cb\u09b2\u09be\u09b0 \u09ae\u09c1\u09b9\u09c2\u09b0\u09cd\u09a4\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09cb\u09a8\u09c7\u09b0 GPS \u09a5\u09c7\u0995\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u09a0\u09bf\u0995 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09a8\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09ac\u09c7\u0964 \u098f\u099c\u09a8\u09cd\u09af \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09b2\u09be\u0997\u09ac\u09c7\u0964", color = ThemeColors.Ink2)
            Column(Modifier.fillMaxWidth().card().padding(horizontal = 16.dp, vertical = 4.dp)) {
                Point(Icons.Filled.CheckCircle, ThemeColors.Green, "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 (\u0985\u0995\u09cd\u09b7\u09be\u0982\u09b6, \u09a6\u09cd\u09b0\u09be\u0998\u09bf\u09ae\u09be\u0982\u09b6 \u0993 \u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2\u09a4\u09be) \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3")
                Point(Icons.Filled.CheckCircle, ThemeColors.Green, "\u09b2\u09be\u0987\u09a8\u09ae\u09cd\u09af\u09be\u09a8 \u09a6\u09cd\u09b0\u09c1\u09a4 \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u09ac\u09c7\u09a8")
                Point(Icons.Filled.Lock, ThemeColors.Muted, "\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09b6\u09c1\u09a7\u09c1 \u0985\u09cd\u09af\u09be\u09aa \u0996\u09cb\u09b2\u09be \u09a5\u09be\u0995\u09be \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09af\u09bc \u09a8\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc \u2014 \u0986\u09aa\u09a8\u09be\u09b0 \u099a\u09b2\u09be\u09ab\u09c7\u09b0\u09be \u099f\u09cd\u09b0\u09cd\u09af\u09be\u0995 \u0995\u09b0\u09be \u09b9\u09af\u09bc \u09a8\u09be")
            }
            // Banners are checked in priority order: granted, then coarse-only, then denied.
            // Because coarse-only also sets denied, this order is what makes a partial grant show
            // the warning rather than the denial banner.
            if (granted) Banner(BannerKind.OK, "\u2713 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09aa\u09be\u0993\u09af\u09bc\u09be \u0997\u09c7\u099b\u09c7")
            else if (coarseOnly) Banner(BannerKind.WARN, "\u09b6\u09c1\u09a7\u09c1 \u0986\u09a8\u09c1\u09ae\u09be\u09a8\u09bf\u0995 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7", "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \"\u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2\" \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09a6\u09b0\u0995\u09be\u09b0 \u2014 \u0986\u09ac\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09c7\u09af\u09bc\u09c7 \"\u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2\" \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8, \u0985\u09a5\u09ac\u09be \u09b8\u09c7\u099f\u09bf\u0982\u09b8 \u09a5\u09c7\u0995\u09c7 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964")
            else if (denied) Banner(BannerKind.BAD, "\u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099b\u09be\u09a1\u09bc\u09be \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b6\u09c7\u09b7 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be", "\u09ab\u09cb\u09a8\u09c7\u09b0 \u09b8\u09c7\u099f\u09bf\u0982\u09b8 \u203a \u0985\u09cd\u09af\u09be\u09aa \u203a \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09c7\u09ac\u09be \u203a \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u203a \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a5\u09c7\u0995\u09c7 \"\u0985\u09cd\u09af\u09be\u09aa \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0\u09c7\u09b0 \u09b8\u09ae\u09af\u09bc\" \u0993 \"\u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8\" \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964") {
                // Only the denial banner carries the settings shortcut, as its trailing content.
                PermissionSettingsButton(context)
            }
        }
        Box(Modifier.padding(20.dp)) {
            // With precise location, the button calls onDone. Otherwise it requests fine and
            // coarse together, which on Android 12 and later lets the system dialog offer a
            // precise or approximate choice. The label switches to the ask-again text after any
            // denial, including coarse-only.
            if (granted) PrimaryButton("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8", onDone)
            else PrimaryButton(
                if (!denied && !coarseOnly) "\u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09bf\u09a8" else "\u0986\u09ac\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09be\u09a8",
                { launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) }
            )
        }
    }
}

/** One bullet of the permission explanation card. */
@Composable private fun Point(icon: ImageVector, tint: Color, text: String) {
    Row(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text.
        Icon(icon, null, Modifier.size(22.dp), tint = tint)
        Text(text, fontSize = 15.sp)
    }
}

/**
 * One line of the password checklist. When ok, the check icon is tinted green with green-ink text;
 * otherwise it uses the Field and Ink2 colours.
 */
@Composable private fun Rule(text: String, ok: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.CheckCircle, null, Modifier.size(18.dp), tint = if (ok) ThemeColors.Green else ThemeColors.Field)
        // The two leading spaces give the gap after the icon, since this Row sets no horizontal
        // spacing.
        Text("  $text", color = if (ok) ThemeColors.GreenInk else ThemeColors.Ink2, fontSize = 14.sp)
    }
}
