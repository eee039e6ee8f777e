/*
 * Builds the consumer and office login screens, plus small shared pieces: two round logo images, a
 * consent checkbox row and a password field with a show/hide toggle. LoginScreen keeps its form in
 * remembered MutableState holders and checks the account type, the number length and the password
 * locally. It then launches loginAction in its own coroutine scope and hands it those holders, so
 * the outcome lands back in the same screen state. Server reachability is read from the view model
 * to drive the header chip and the offline banner. AdminLoginScreen uses the same holder-passing
 * pattern with adminLoginAction but has no local checks.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.R
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.BannerKind
import bd.gov.bpdb.bidyutsheba.ui.Banner
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.TopBar
import bd.gov.bpdb.bidyutsheba.ui.digits
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import kotlinx.coroutines.launch

/**
 * onRegister and onAi default to no-ops, so a caller that omits them gets rows that respond to
 * taps but do nothing.
 */
@Composable
fun LoginScreen(vm: AppViewModel, onDone: () -> Unit, onAdmin: () -> Unit, onRegister: () -> Unit = {}, onAi: () -> Unit = {}) {
    // The prefill is taken once and cleared, so it only applies to this visit.
    val prefill = remember { vm.loginPrefill.also { vm.loginPrefill = null } }
    // kind is either "pre" or "post" and defaults to prepaid. The prefill triple supplies kind,
    // number and password in that order. Each holder is kept as a named val next to its delegate
    // so the holder itself, not a snapshot of its value, can be passed to loginAction.
    val kindS = remember { mutableStateOf(prefill?.first ?: "pre") }; var kind by kindS
    val idS = remember { mutableStateOf(prefill?.second ?: "") }; var id by idS
    val passwordS = remember { mutableStateOf(prefill?.third ?: "") }; var password by passwordS
    // busy is read-only here. Only code that receives busyS can change it, and the button's busy
    // flag follows it.
    val busyS = remember { mutableStateOf(false) }; val busy by busyS
    val errS = remember { mutableStateOf("") }; var err by errS
    val scope = rememberCoroutineScope()
    // These values are collected as Compose state, so the header chip and the offline banner
    // recompose whenever reachability or the checking flag changes.
    val online by vm.online.collectAsState(); val lastCheck by vm.lastCheck.collectAsState(); val checking by vm.checking.collectAsState()

    // The outer column scrolls so the registration, AI and office links stay reachable on short
    // screens or with the keyboard open.
    Column(Modifier.fillMaxSize().background(C.Bg).verticalScroll(rememberScrollState())) {
        Column(Modifier.fillMaxWidth().background(C.Brand).padding(start = 28.dp, top = 44.dp, end = 28.dp, bottom = 64.dp), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // At size 120 the logo gets an inner padding of 120 / 14 = 8 dp, computed with integer
            // division.
            BpdbLogo(120)
            Text("বিদ্যুতের অবস্থা, শাটডাউন ও নোটিশ — সবার আগে আপনার ফোনে", color = Color(0xFFDCE7F3), fontSize = 16.sp, textAlign = TextAlign.Center)
            ServerChip(online, lastCheck, dark = true, checking = checking)
        }
        // Login card overlapping the header.
        Column(Modifier.padding(horizontal = 20.dp).offset(y = (-40).dp).background(Color.White, RoundedCornerShape(20.dp)).padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("লগইন করুন", style = MaterialTheme.typography.titleLarge)
            // selectableGroup marks the two options as one radio group for accessibility services.
            Row(Modifier.fillMaxWidth().selectableGroup(), horizontalArrangement = Arrangement.spacedBy(10.dp)) { listOf("pre" to "প্রিপেইড", "post" to "পোস্টপেইড").forEach { (k, l) ->
                val selected = kind == k
                // Switching the account type clears the entered number and any error.
                Row(Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).border(if (selected) 2.dp else 1.dp, if (selected) C.Brand else C.Field, RoundedCornerShape(12.dp)).background(if (selected) C.BrandSoft else Color.White).selectable(selected = selected, role = Role.RadioButton, onClick = { if (kind != k) { kind = k; id = ""; err = "" } }).padding(horizontal = 6.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // onClick is null so the radio button is only a visual marker. The whole row's
                    // selectable modifier handles the tap and the RadioButton role.
                    RadioButton(selected = selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = C.Brand))
                    Text(l, Modifier.padding(start = 4.dp), color = if (selected) C.Brand else C.Ink, fontSize = 16.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
                }
            } }
            val post = kind == "post"
            // Input goes through digits and is then cut to 8 characters for postpaid or 12 for
            // prepaid. The field can never hold more than the login check accepts, though it can
            // still hold fewer.
            TextField(value = id, onValueChange = { id = digits(it).take(if (post) 8 else 12) }, modifier = Modifier.fillMaxWidth(), label = { Text(if (post) "পোস্টপেইড গ্রাহক নম্বর (আইডি)" else "প্রিপেইড মিটার নম্বর (আইডি)") }, placeholder = { Text(if (post) "৮ অঙ্কের গ্রাহক নম্বর" else "১১–১২ অঙ্কের মিটার নম্বর") }, supportingText = { Text(if (post) "বিদ্যুৎ বিলের কাগজে লেখা গ্রাহক নম্বর" else "মিটারের গায়ে বা রিচার্জের রসিদে লেখা নম্বর") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, shape = RoundedCornerShape(12.dp))
            PasswordField(password, { password = it }, "পাসওয়ার্ড", placeholder = "অফিস থেকে পাওয়া পাসওয়ার্ড")
            // The warning appears only when offline and no check is running, so it does not flash
            // while a retry is in progress. The retry runs checkServerNow in this screen's scope.
            if (!online && !checking) Banner(BannerKind.WARN, "সার্ভার এখন বন্ধ বা সংযোগ নেই", "ইন্টারনেট দেখে কিছুক্ষণ পরে চেষ্টা করুন।") { LoginBannerContent(scope, vm) { Text("আবার চেষ্টা") } }
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
            // The checks run in order and the first failure wins. For example, a 10-digit prepaid
            // number with an empty password shows only the meter-length message. The password is
            // not trimmed, so a password of only spaces passes.
            PrimaryButton("লগইন", {
                err = when {
                    kind == "pre" && id.length !in 11..12 -> "প্রিপেইড মিটার নম্বর ১১ বা ১২ অঙ্কের হতে হবে"
                    kind == "post" && id.length != 8 -> "পোস্টপেইড গ্রাহক নম্বর ৮ অঙ্কের হতে হবে"
                    password.isEmpty() -> "পাসওয়ার্ড লিখুন"
                    else -> ""
                }
                // The request starts only when the local checks pass. loginAction runs onDone on
                // success, and on failure shows the server's error (switching a moved account to
                // prepaid with its new meter).
                if (err.isEmpty()) scope.launch {
                    loginAction(vm, onDone, busyS, idS, passwordS, kindS, errS)
                }
            }, busy = busy)
        }

        // This row is shifted up by 24 dp, less than the card's 40 dp, so it sits close under the
        // card's drawn position while its own layout slot stays below.
        Row(Modifier.padding(horizontal = 20.dp).offset(y = (-24).dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(C.BrandSoft).clickable(onClick = onRegister).padding(horizontal = 16.dp, vertical = 14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.PersonAdd, null, tint = C.Brand)
            Column(Modifier.weight(1f)) {
                Text("অ্যাকাউন্ট নেই? নতুন রেজিস্ট্রেশন", color = C.Brand, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text("যাচাই শেষে অ্যাপ নিজেই পাসওয়ার্ড দেবে", color = C.Ink2, fontSize = 13.sp)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = C.Brand)
        }

        Row(Modifier.padding(horizontal = 20.dp).offset(y = (-14).dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).border(1.5.dp, C.Brand.copy(alpha = 0.35f), RoundedCornerShape(16.dp)).clickable(onClick = onAi).padding(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.SmartToy, null, tint = C.Brand)
            Column(Modifier.weight(1f)) {
                Text("লগইন ছাড়া BPDB AI ব্যবহার করুন", color = C.Brand, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text("বিদ্যুৎ বিষয়ক যেকোনো প্রশ্ন — মিটার, বিল, সংযোগ, অফিসের নাম্বার", color = C.Ink2, fontSize = 12.sp)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = C.Brand)
        }

        // The hint appears only when Api.DEMO is true. It describes demo credentials and has no
        // effect on the local checks above.
        if (Api.DEMO) Text("ডেমো মোড: যেকোনো ১১–১২ অঙ্কের মিটার নম্বর ও ৪+ অক্ষরের পাসওয়ার্ড", Modifier.fillMaxWidth().padding(horizontal = 20.dp), color = C.Amber, fontSize = 13.sp, textAlign = TextAlign.Center)
        TextButton(onClick = onAdmin, modifier = Modifier.align(Alignment.CenterHorizontally)) { Text("অফিস লগইন") }
        Text("বাংলাদেশ বিদ্যুৎ উন্নয়ন বোর্ড", Modifier.fillMaxWidth(), color = C.Muted, fontSize = 13.sp, textAlign = TextAlign.Center)
        Text("App developed by Alex Sample\nExecutive Engineer, S&D Division Sampleville, BPDB, Example City", Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 20.dp), color = C.Muted, fontSize = 11.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Inner padding is size / 16 with integer division. For example, 40 gives 2 dp, and any size under
 * 16 gives none. Clipping before the background keeps the white fill inside the circle, and the
 * padding then insets the image within it.
 */
@Composable
fun AppLogo(size: Int, modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.logo), "বিদ্যুৎ সেবা", modifier.size(size.dp).clip(CircleShape).background(Color.White).padding((size / 16).dp))
}

/**
 * This is the same circular white badge as AppLogo, with a divisor of 14. For example, 120 gives 8
 * dp of inset.
 */
@Composable
fun BpdbLogo(size: Int, modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.bpdb_logo), "বাংলাদেশ বিদ্যুৎ উন্নয়ন বোর্ড", modifier.size(size.dp).clip(CircleShape).background(Color.White).padding((size / 14).dp))
}

/**
 * Stateless: the caller owns checked and must update it in onChange. Only the checkbox reacts to
 * taps, not the text beside it.
 */
@Composable
fun ConsentRow(checked: Boolean, onChange: (Boolean) -> Unit, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(text, color = C.Ink2, fontSize = 14.sp)
    }
}

/**
 * The show/hide flag lives inside this field and is passed as a holder to PasswordFieldToggle. It
 * starts hidden each time the field enters composition and never reaches the caller, which only
 * sees the text.
 */
@Composable
fun PasswordField(value: String, onChange: (String) -> Unit, label: String, placeholder: String = "") {
    val showS = remember { mutableStateOf(false) }; val show by showS
    TextField(value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(), label = { Text(label) }, placeholder = { Text(placeholder) }, trailingIcon = { PasswordFieldToggle(showS) }, visualTransformation = if (show) VisualTransformation.None else PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true, shape = RoundedCornerShape(12.dp))
}

// Office login with portal user credentials, separate from the consumer pre/post-paid flow.
@Composable
fun AdminLoginScreen(vm: AppViewModel, onBack: () -> Unit, onDone: () -> Unit) {
    // As in LoginScreen, the holders rather than plain values are passed to adminLoginAction. That
    // call needs no account-type state, since office accounts have a single kind.
    val idS = remember { mutableStateOf("") }; var id by idS
    val pwS = remember { mutableStateOf("") }; var pw by pwS
    val busyS = remember { mutableStateOf(false) }; val busy by busyS
    // err is only read here. Any message comes from code that writes errS, and the banner below
    // shows it.
    val errS = remember { mutableStateOf("") }; val err by errS
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(C.Bg)) {
        TopBar("অফিস লগইন", onBack)
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // trim runs on every change, so a leading or trailing space is removed as soon as it
            // is typed. A pasted value such as " user " becomes "user", while spaces between
            // characters stay.
            TextField(value = id, onValueChange = { id = it.trim() }, modifier = Modifier.fillMaxWidth(), label = { Text("ইউজারনেম") }, singleLine = true, shape = RoundedCornerShape(12.dp))
            PasswordField(pw, { pw = it }, "পাসওয়ার্ড")
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
            // Unlike consumer login, there is no local validation here. Empty username or password
            // is passed straight to vm.adminLogin; onDone runs only when it does not throw.
            PrimaryButton("লগইন", {
                // rememberCoroutineScope is cancelled when this screen leaves composition, so
                // leaving the screen mid-request cancels the launched login.
                scope.launch {
                    adminLoginAction(vm, onDone, busyS, errS, idS, pwS)
                }
            }, busy = busy)
            Spacer(Modifier.height(4.dp))
            // The help text points the user to the username and password from the portal's user
            // list. It also says which features open once the office login succeeds.
            Text("পোর্টালের \"ব্যবহারকারী, রোল ও অনুমতি\" তালিকার ইউজারনেম ও পাসওয়ার্ড দিয়ে লগইন করুন। লগইনের পর গ্রাহকের অ্যাপ এক্টিভেশন ও BPDB AI ব্যবহার করা যাবে।", color = C.Muted, fontSize = 14.sp, lineHeight = 20.sp)
        }
    }
}
