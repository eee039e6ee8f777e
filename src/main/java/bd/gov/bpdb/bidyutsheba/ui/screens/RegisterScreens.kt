/*
 * Three Compose screens cover moving a postpaid account to a new prepaid meter, a two-step
 * registration form, and its result page. They keep their inputs in remembered state and exchange
 * results through AppViewModel fields: vm.migrateMeter, vm.reg and vm.regResult. Each screen
 * checks lengths and formats locally before any call. The message goes into err and shows in a BAD
 * banner, and a screen moves on only when err ends up empty. Network work in RegisterScreen runs
 * in its coroutine scope, and vm.reg decides which step is shown.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.BannerKind
import bd.gov.bpdb.bidyutsheba.ui.Banner
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.StepHeader
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.TopBar
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.digits
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import bd.gov.bpdb.bidyutsheba.ui.tr
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Collects a new meter number twice. On an 11- or 12-digit entry that matches in both fields, it
 * stores the number in vm.migrateMeter and calls onNext; onBack is only handed to StepHeader.
 */
@Composable fun MigrateScreen(vm: AppViewModel, onBack: () -> Unit, onNext: () -> Unit) {
    // Read once per composition from vm.session.value; its meter and name fill the current-account
    // card.
    val s = vm.session.value
    // Both fields start from vm.migrateMeter, so a number stored on an earlier visit comes back
    // already matching in both fields; with null both start empty.
    var meter by remember { mutableStateOf(vm.migrateMeter ?: "") }
    var meterAgain by remember { mutableStateOf(vm.migrateMeter ?: "") }
    // err holds the single message shown in the BAD banner; empty means no error, and any edit in
    // either field clears it.
    var err by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(C.Bg)) {
        // Step 1 of the migrating variant; the back action goes through the header.
        StepHeader(1, onBack, migrating = true)
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("\u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f", color = C.Muted, fontSize = 13.sp)
                Text(L("\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u0982 ", "Postpaid consumer no. ") + s.meter,
                    color = C.Ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // The name line is skipped when the session name is empty.
                if (s.name.isNotEmpty()) Text(s.name, color = C.Ink2, fontSize = 14.sp)
            }
            Text("\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u09af\u09cb\u0997\u09c7 \u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09ac\u09a6\u09b2\u09c7 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09b2\u09be\u0997\u09be\u09a8\u09cb \u09b9\u09b2\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u09a8\u09a4\u09c1\u09a8 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u09a8\u09bf\u09a8\u0964 \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1, \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u0993 \u09a8\u09cb\u099f\u09bf\u09b6 \u0986\u0997\u09c7\u09b0 \u09ae\u09a4\u09cb\u0987 \u09a5\u09be\u0995\u09ac\u09c7; \u09aa\u09c1\u09b0\u09a8\u09cb \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09af\u09bc\u09c7\u0993 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7\u0964",
                color = C.Ink2, fontSize = 14.sp)
            Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each edit goes through digits and is cut to 12 characters, the upper bound the
                // button check accepts; clearing err here hides a stale message as soon as the
                // user types.
                OutlinedTextField(meter, { meter = digits(it).take(12); err = "" }, Modifier.fillMaxWidth(),
                    label = { Text("\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)") },
                    placeholder = { Text("\u09e7\u09e7\u2013\u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0") },
                    supportingText = { Text("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0997\u09be\u09af\u09bc\u09c7 \u09ac\u09be \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c\u09c7\u09b0 \u09b0\u09b8\u09bf\u09a6\u09c7 \u09b2\u09c7\u0996\u09be \u09a8\u09ae\u09cd\u09ac\u09b0") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true, shape = RoundedCornerShape(12.dp))
                // The same 12-character cut as the first field keeps the two values comparable; a
                // long paste into both ends up identical after the cut.
                OutlinedTextField(meterAgain, { meterAgain = digits(it).take(12); err = "" }, Modifier.fillMaxWidth(),
                    label = { Text("মিটার নম্বর আবার লিখুন") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true, shape = RoundedCornerShape(12.dp))
            }
            Banner(BannerKind.INFO, "\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa\u09c7 \u09af\u09be \u09b2\u09be\u0997\u09ac\u09c7",
                L("\u2022 \u09a8\u09a4\u09c1\u09a8 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u09be\u09ae\u09a8\u09c7 \u09a6\u09be\u0981\u09a1\u09bc\u09bf\u09af\u09bc\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u2014 \u099b\u09ac\u09bf\u09a4\u09c7 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09ae\u09bf\u09b2\u09a4\u09c7 \u09b9\u09ac\u09c7\n\u2022 \u09ab\u09cb\u09a8\u09c7\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS) \u099a\u09be\u09b2\u09c1 \u2014 \u0986\u0997\u09c7\u09b0 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8\u09c7\u09b0 \u0995\u09be\u099b\u09be\u0995\u09be\u099b\u09bf \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7",
                    "\u2022 A photo of the new prepaid meter, taken in front of it \u2014 the meter number or barcode must match\n\u2022 Phone location (GPS) on \u2014 it must be near the old meter's location"))
            // Placed after the info banner and shown only while err is non-empty.
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
        }
        Box(Modifier.padding(20.dp)) {
            PrimaryButton("\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa: \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u0993 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8", {
                // The length is checked before the two fields are compared. A 10-digit entry
                // reports the length message even when both fields differ. meterAgain needs no
                // length check of its own, since it must equal meter.
                err = if (meter.length in 11..12) {
                    // Example: 01234567890 and 01234567891 are both 11 digits, so this yields the
                    // mismatch message; two equal 11- or 12-digit values yield the empty string.
                    if (meter != meterAgain) "\u09a6\u09c1\u0987\u09ac\u09be\u09b0 \u09b2\u09c7\u0996\u09be \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf" else ""
                } else "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e7 \u09ac\u09be \u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7"
                // Only an empty err stores the number and moves on; the stored value is what seeds
                // both fields the next time this screen is composed.
                if (err.isEmpty()) {
                    vm.migrateMeter = meter
                    onNext()
                }
            })
        }
    }
}

/**
 * Shows the outcome held in vm.regResult: the account id, labelled by its kind, and the password
 * with a copy action. It also shows a login button that calls onLogin whether or not a result
 * exists.
 */
@Composable fun RegisterDoneScreen(vm: AppViewModel, onLogin: () -> Unit) {
    // Read on each composition; when it is null only the icon, the title and the login button
    // appear.
    val result = vm.regResult
    val ctx = LocalContext.current
    Column(Modifier.fillMaxSize().background(C.Bg)) {
        TopBar("\u09a8\u09a4\u09c1\u09a8 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8", null)
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Filled.CheckCircle, null, Modifier.size(64.dp), tint = C.Green)
            Text("\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u09af\u09bc\u09c7\u099b\u09c7", color = C.Ink, fontSize = 22.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            if (result != null) {
                // Destructuring needs a type with component1 and component2: info supplies kind
                // and id, and pass is the password string shown and copied below.
                val (info, pass) = result
                Column(Modifier.fillMaxWidth().card().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Only kind "post" picks the postpaid label; any other value gets the prepaid
                    // label.
                    Text(if (info.kind == "post") "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)" else "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)",
                        color = C.Muted, fontSize = 13.sp)
                    Text(info.id, color = C.Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1", color = C.Muted, fontSize = 13.sp)
                    Row(Modifier.fillMaxWidth().background(C.BrandSoft, RoundedCornerShape(12.dp)).padding(start = 14.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the password text the row's spare width, so the copy
                        // button stays at the right edge.
                        Text(pass, Modifier.weight(1f), color = C.Brand, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace, letterSpacing = 3.sp)
                        // Puts pass on the system clipboard as plain text with the label
                        // "password", then shows a short toast; CLIPBOARD_SERVICE returns a
                        // ClipboardManager, which the cast relies on.
                        IconButton(onClick = {
                            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cm.setPrimaryClip(ClipData.newPlainText("password", pass))
                            Toast.makeText(ctx, tr("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u0995\u09aa\u09bf \u09b9\u09af\u09bc\u09c7\u099b\u09c7"), Toast.LENGTH_SHORT).show()
                        }) {
                            Text("কপি", color = C.Brand, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        }
                    }
                }
                // This warning sits inside the null check, so it only appears together with the
                // password card.
                Banner(BannerKind.WARN, "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1\u099f\u09bf \u09b2\u09bf\u0996\u09c7 \u09b0\u09be\u0996\u09c1\u09a8",
                    "\u098f\u099f\u09bf \u0986\u09b0 \u09a6\u09c7\u0996\u09be\u09a8\u09cb \u09b9\u09ac\u09c7 \u09a8\u09be\u0964 \u09aa\u09cd\u09b0\u09a5\u09ae \u09b2\u0997\u0987\u09a8\u09c7\u09b0 \u09aa\u09b0 \u09a8\u09bf\u099c\u09c7\u09b0 \u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09be\u09a8\u09be\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964")
            }
        }
        Box(Modifier.padding(20.dp)) {
            // onLogin is called with no check on result.
            PrimaryButton("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8", onLogin)
        }
    }
}

/**
 * Two-step registration form. Step 1 checks a prepaid meter or postpaid consumer number and
 * launches startRegistration. Step 2 requests a mobile code, takes the code and the NID, and
 * launches submitIdentity. Which step shows follows only whether vm.reg is null.
 */
@Composable fun RegisterScreen(vm: AppViewModel, onBack: () -> Unit, onNext: () -> Unit) {
    // Read per composition; the step branch, the StepHeader number and the bottom button all
    // follow this value.
    val reg = vm.reg
    // The state here is not keyed on reg. When reg turns non-null and the screen switches to step 2,
    // kind, id, err and busy carry over as they were in step 1.
    val kindS = remember { mutableStateOf(reg?.kind ?: "pre") }; var kind by kindS
    val idS = remember { mutableStateOf(reg?.id ?: "") }; var id by idS
    // mobile, otp and nid start empty each time the screen enters composition and are not taken
    // from reg.
    val mobileS = remember { mutableStateOf("") }; var mobile by mobileS
    // Switches step 2 between the send button and the code field; it becomes true only after
    // regOtp returns and goes back to false on any mobile edit.
    var sent by remember { mutableStateOf(false) }
    // Holds whatever regOtp returned; a non-empty value is printed under the code field.
    var devCode by remember { mutableStateOf("") }
    val otpS = remember { mutableStateOf("") }; var otp by otpS
    val nidS = remember { mutableStateOf("") }; var nid by nidS
    // Resend countdown in seconds; 0 means resend is allowed.
    var wait by remember { mutableIntStateOf(0) }
    val busyS = remember { mutableStateOf(false) }; var busy by busyS
    val errS = remember { mutableStateOf("") }; var err by errS
    val scope = rememberCoroutineScope()
    // Derived from kind on each composition, so a radio change switches labels, the length cut and
    // the checks at once.
    val post = kind == "post"

    // Requests a code for the mobile number and starts the resend countdown.
    fun send() = scope.launch {
        // Cleared before the check so an earlier message disappears even when the new number also
        // fails.
        err = ""
        // Needs exactly 11 digits starting 01 with a third digit from 3 to 9. Example: 01712345678
        // passes, 01212345678 fails on the third digit, and a 10-digit entry fails on length.
        if (!Regex("^01[3-9]\\d{8}$").matches(mobile)) {
            err = "\u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8 (01 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b6\u09c1\u09b0\u09c1, \u09e7\u09e7 \u0985\u0999\u09cd\u0995)"
            return@launch
        }
        // Disables the send and resend buttons while the request runs, and is also passed to the
        // bottom button.
        busy = true
        try {
            // The return value is kept in devCode; sent and wait change only after regOtp returns,
            // so on a throw they keep their old values.
            devCode = vm.regOtp(mobile)
            sent = true
            // Setting 60 starts the LaunchedEffect chain below, which keeps resend disabled for
            // about 60 seconds.
            wait = 60
        } catch (e: Exception) {
            // Any Exception ends up here: its message, or a fixed fallback when the message is
            // null, goes through tr into err.
            err = tr(e.message ?: "\u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09af\u09be\u09af\u09bc\u09a8\u09bf")
        }
        // Reached on both the success and the caught-failure path, so the buttons are enabled
        // again either way.
        busy = false
    }

    // Resend countdown, one second per step.
    LaunchedEffect(wait) {
        // The effect restarts whenever wait changes. Each pass waits one second and decrements,
        // and the new value relaunches the effect until wait is 0, when the body does nothing.
        // From 60 that is 60 passes; if the screen leaves composition, the pending delay is
        // cancelled.
        if (wait > 0) {
            delay(1000)
            wait -= 1
        }
    }

    Column(Modifier.fillMaxSize().background(C.Bg)) {
        // The step number follows reg: 1 while the lookup is pending, 2 once reg exists.
        StepHeader(if (reg == null) 1 else 2, onBack, registering = true)
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            if (reg == null) {
                // Step 1: check the meter or consumer number
                Text("\u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u09a1\u09bc\u09ac\u0995\u09c1\u09a3\u09cd\u09a1 \u09a6\u09aa\u09cd\u09a4\u09b0\u09c7\u09b0 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09a6\u09c7\u09b0 \u099c\u09a8\u09cd\u09af\u0964 \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0/\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09af\u09bc \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09be \u09b9\u09ac\u09c7\u0964",
                    color = C.Ink2, fontSize = 14.sp)
                Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(Modifier.fillMaxWidth().selectableGroup(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The keys "pre" and "post" are what kind stores and what post compares
                        // against.
                        for ((k, label) in listOf("pre" to "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1", "post" to "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1")) {
                            val sel = kind == k
                            Row(
                                Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                                    .border(if (sel) 2.dp else 1.dp, if (sel) C.Brand else C.Field, RoundedCornerShape(12.dp))
                                    .background(if (sel) C.BrandSoft else Color.Transparent)
                                    .selectable(sel, role = Role.RadioButton) {
                                        // Choosing the other kind clears id and err, so a 12-digit
                                        // prepaid number is not left in a field that postpaid cuts
                                        // at 8; clicking the option already selected changes
                                        // nothing.
                                        if (kind != k) { kind = k; id = ""; err = "" }
                                    }
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The null onClick leaves selection to the row's selectable
                                // modifier, which also gives the whole row the radio role inside
                                // selectableGroup.
                                RadioButton(sel, null, colors = RadioButtonDefaults.colors(selectedColor = C.Brand))
                                Text(label, Modifier.padding(start = 4.dp), color = if (sel) C.Brand else C.Ink,
                                    fontSize = 16.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal)
                            }
                        }
                    }
                    // Cut at 8 characters for postpaid and 12 for prepaid; the cut applies only on
                    // edit, so it cannot shorten an id already entered under the other kind.
                    OutlinedTextField(id, { id = digits(it).take(if (post) 8 else 12) }, Modifier.fillMaxWidth(),
                        label = {
                            Text(if (post) "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)"
                                 else "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)")
                        },
                        placeholder = {
                            Text(if (post) "\u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0"
                                 else "\u09e7\u09e7\u2013\u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0")
                        },
                        supportingText = {
                            Text(if (post) "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09ac\u09bf\u09b2\u09c7\u09b0 \u0995\u09be\u0997\u099c\u09c7 \u09b2\u09c7\u0996\u09be \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0"
                                 else "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0997\u09be\u09af\u09bc\u09c7 \u09ac\u09be \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c\u09c7\u09b0 \u09b0\u09b8\u09bf\u09a6\u09c7 \u09b2\u09c7\u0996\u09be \u09a8\u09ae\u09cd\u09ac\u09b0")
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true, shape = RoundedCornerShape(12.dp))
                }
                // For postpaid, both language texts gain the bill-group note inside the
                // meter-photo line.
                Banner(BannerKind.INFO, "\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8\u09c7 \u09af\u09be \u09b2\u09be\u0997\u09ac\u09c7",
                    L("\u2022 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0995\u09cb\u09a1 \u0986\u09b8\u09ac\u09c7)\n\u2022 \u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 (\u098f\u09a8\u0986\u0987\u09a1\u09bf) \u09a8\u09ae\u09cd\u09ac\u09b0\n\u2022 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u09be\u09ae\u09a8\u09c7 \u09a6\u09be\u0981\u09a1\u09bc\u09bf\u09af\u09bc\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf" +
                        (if (post) " (\u09ac\u09bf\u09b2\u0997\u09cd\u09b0\u09c1\u09aa \u09e8\u09e8 \u09b9\u09b2\u09c7 \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf\u0993 \u099a\u09b2\u09ac\u09c7)" else "") +
                        "\n\u2022 \u09ab\u09cb\u09a8\u09c7\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS) \u099a\u09be\u09b2\u09c1",
                        "\u2022 Mobile number (a code will be sent)\n\u2022 National ID (NID) number\n\u2022 A photo of the meter, taken in front of it" +
                        (if (post) " (bill group 22 may use the electricity bill instead)" else "") +
                        "\n\u2022 Phone location (GPS) on"))
            } else {
                // Step 2: mobile code and NID
                Row(Modifier.fillMaxWidth().background(Color(0xFFE7F7EE), RoundedCornerShape(14.dp)).padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.CheckCircle, null, Modifier.size(26.dp), tint = C.Green)
                    Column(Modifier.padding(start = 10.dp)) {
                        Text("\u09ac\u09be\u09a1\u09bc\u09ac\u0995\u09c1\u09a3\u09cd\u09a1 \u09a6\u09aa\u09cd\u09a4\u09b0\u09c7\u09b0 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u2014 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09af\u09bc\u09c7\u099b\u09c7",
                            color = C.Ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        // The label follows reg.kind, the verified record, not the local kind
                        // state.
                        val label = if (reg.kind == "post") L("\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u0982 ", "Consumer no. ")
                                    else L("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u0982 ", "Meter no. ")
                        // The " · name" suffix is appended only when reg.name is non-empty.
                        Text(label + reg.id + (if (reg.name.isNotEmpty()) " \u00b7 " + reg.name else ""),
                            color = C.Ink2, fontSize = 13.sp)
                    }
                }
                Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Any edit sets sent to false. That hides the code field and disables the
                    // next-step button until a new code is requested, while otp keeps its text;
                    // changing one digit after sending needs a fresh send.
                    OutlinedTextField(mobile, { mobile = digits(it).take(11); sent = false }, Modifier.fillMaxWidth(),
                        label = { Text("মোবাইল নম্বর") },
                        prefix = { Text("+88 ") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true, shape = RoundedCornerShape(12.dp))
                    if (!sent) {
                        // Disabled while busy, so a second request cannot start; send itself
                        // rejects a malformed number before calling regOtp.
                        Button({ send() }, Modifier.fillMaxWidth(), enabled = !busy, shape = RoundedCornerShape(12.dp)) {
                            Text("কোড পাঠান")
                        }
                    } else {
                        // Cut to 6 characters, the exact length the next-step check requires.
                        OutlinedTextField(otp, { otp = digits(it).take(6) }, Modifier.fillMaxWidth(),
                            textStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 8.sp),
                            label = { Text("৬ অঙ্কের কোড") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                            singleLine = true, shape = RoundedCornerShape(12.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("\u0995\u09cb\u09a1 \u0986\u09b8\u09c7\u09a8\u09bf?", color = C.Muted, fontSize = 14.sp)
                            // Enabled only when the countdown has reached 0 and no request is
                            // running.
                            TextButton({ send() }, enabled = wait == 0 && !busy) {
                                // Shows the remaining seconds while wait is above 0; the Bengali
                                // text uses bn for the number.
                                Text(if (wait > 0) L("\u0986\u09ac\u09be\u09b0 \u09aa\u09be\u09a0\u09be\u09a8 (" + bn(wait) + " \u09b8\u09c7.)", "Resend (${wait}s)")
                                     else tr("\u0986\u09ac\u09be\u09b0 \u09aa\u09be\u09a0\u09be\u09a8"),
                                    fontWeight = FontWeight.Bold)
                            }
                        }
                        // Shown only when regOtp returned a non-empty string; the word in front
                        // depends on Api.DEMO.
                        if (devCode.isNotEmpty()) {
                            Text(tr(if (Api.DEMO) "\u09a1\u09c7\u09ae\u09cb" else "\u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995") +
                                L(" \u0995\u09cb\u09a1: " + devCode + " (\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u0997\u09c7\u099f\u0993\u09af\u09bc\u09c7 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09b2\u09c7 \u098f\u099f\u09bf \u0986\u09b0 \u09a6\u09c7\u0996\u09be\u09ac\u09c7 \u09a8\u09be)",
                                    " code: " + devCode + " (won't be shown once the SMS gateway is connected)"),
                                color = C.Amber, fontSize = 13.sp)
                        }
                    }
                }
                Column(Modifier.fillMaxWidth().card().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Cut to 17 characters, the longest NID length the check accepts.
                    OutlinedTextField(nid, { nid = digits(it).take(17) }, Modifier.fillMaxWidth(),
                        label = { Text("জাতীয় পরিচয়পত্র (এনআইডি) নম্বর") },
                        placeholder = { Text("১০, ১৩ বা ১৭ অঙ্ক") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true, shape = RoundedCornerShape(12.dp))
                    Text("\u0997\u09cd\u09b0\u09be\u09b9\u0995-\u09b0\u09c7\u0995\u09b0\u09cd\u09a1\u09c7 \u098f\u09a8\u0986\u0987\u09a1\u09bf \u09a5\u09be\u0995\u09b2\u09c7 \u09a4\u09be\u09b0 \u09b8\u09be\u09a5\u09c7 \u09ae\u09bf\u09b2\u09bf\u09af\u09bc\u09c7 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09be \u09b9\u09ac\u09c7\u0964",
                        color = C.Muted, fontSize = 13.sp)
                }
            }
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
        }
        Box(Modifier.padding(20.dp)) {
            if (reg == null) {
                PrimaryButton("\u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8", {
                    // Applies the length rule for the chosen kind; each condition tests post, so
                    // only one of them can match. Example: a 10-digit prepaid number fails 11..12,
                    // and a 7-digit postpaid number fails the exact 8.
                    err = when {
                        !post && id.length !in 11..12 ->
                            "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e7 \u09ac\u09be \u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7"
                        post && id.length != 8 ->
                            "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7"
                        else -> ""
                    }
                    if (err.isEmpty()) {
                        // Runs in the screen's scope with the state holders; the view changes to
                        // step 2 only when vm.reg becomes non-null.
                        scope.launch {
                            startRegistration(vm, busyS, kindS, idS, errS)
                        }
                    }
                }, busy = busy)
            } else {
                PrimaryButton("\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa: \u099b\u09ac\u09bf \u0993 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8", {
                    // The code is checked before the NID, so with both wrong only the code message
                    // shows. Example: otp 12345 and nid 123 report the code length.
                    err = when {
                        otp.length != 6 -> "\u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1\u099f\u09bf \u09b2\u09bf\u0996\u09c1\u09a8"
                        // Only lengths of exactly 10, 13 or 17 pass; 12 or 16 digits fail.
                        nid.length !in listOf(10, 13, 17) ->
                            "\u098f\u09a8\u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6, \u09e7\u09e9 \u09ac\u09be \u09e7\u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09af\u09bc"
                        else -> ""
                    }
                    if (err.isEmpty()) {
                        scope.launch {
                            // submitIdentity gets onNext and the holders for busy, mobile, otp,
                            // nid and err; whether the screen advances is left to that call.
                            submitIdentity(vm, onNext, busyS, mobileS, otpS, nidS, errS)
                        }
                    }
                }, enabled = sent, busy = busy)
            }
        }
    }
}
