/*
 * Renders the office screen and the customer profile screen, plus the small row widgets both use.
 * The office screen searches a meter or consumer number and shows the account. When the session
 * allows it, the screen then activates the app for that meter with chosen checks skipped and a
 * reason, and can undo that. The profile screen shows the signed-in account, notification
 * switches, server status, location permission and a password dialog. Both read `vm.session` as
 * Compose state and call `vm` suspend functions from a composition-bound coroutine scope, keeping
 * results in remembered local state so recomposition redraws them.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import bd.gov.bpdb.bidyutsheba.data.AdminLookup
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Banner
import bd.gov.bpdb.bidyutsheba.ui.BannerKind
import bd.gov.bpdb.bidyutsheba.ui.InfoTile
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.SecondaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.digits
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import kotlinx.coroutines.launch

/**
 * Choices offered in the reason dropdown. The first entry is the default, so the list must never
 * be empty, because `REASONS[0]` is read when the screen first composes. The chosen string is
 * passed unchanged to `vm.adminActivate`.
 */
val REASONS = listOf(
    "\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09bf\u099c\u09c7 \u0985\u09ab\u09bf\u09b8\u09c7 \u098f\u09b8\u09c7 \u0986\u09ac\u09c7\u09a6\u09a8 \u0995\u09b0\u09c7\u099b\u09c7\u09a8",
    "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0/\u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u0985\u09b8\u09cd\u09aa\u09b7\u09cd\u099f",
    "\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09ab\u09cb\u09a8\u09c7 \u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be/GPS \u0995\u09be\u099c \u0995\u09b0\u099b\u09c7 \u09a8\u09be",
    "\u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be",
    "\u0985\u09a8\u09cd\u09af\u09be\u09a8\u09cd\u09af",
)

/**
 * Office flow in three steps: a search fills `found`, activation fills `newPassword` and sets
 * `done`, and undo clears `done` again. Editing the number discards both `found` and `done`. All
 * of this state lives in `remember`, so it resets whenever the screen leaves composition.
 */
@Composable
fun AdminScreen(vm: AppViewModel, onLogout: () -> Unit, onBack: () -> Unit = {}) {
    // `canActivate` on this session decides the header title, whether the skip and reason cards
    // appear, which bottom bar is shown, and whether the undo button exists.
    val s by vm.session.collectAsState()
    // This scope is cancelled when the screen leaves composition, which also cancels any lookup,
    // activation or deactivation still running.
    val scope = rememberCoroutineScope()
    // Always holds digits only and at most 12 of them, because of the filter in the text field's
    // change handler.
    val meterState = remember { mutableStateOf("") }
    var meter by meterState
    // Result of the last successful lookup. Null means nothing has been found since the last edit
    // of the number.
    val foundState = remember { mutableStateOf<AdminLookup?>(null) }
    var found by foundState
    // The three skip flags go to `adminActivate` in the order photo, GPS, identity. Photo and GPS
    // start skipped and identity starts required.
    val skipPhotoState = remember { mutableStateOf(true) }
    var skipPhoto by skipPhotoState
    val skipGpsState = remember { mutableStateOf(true) }
    var skipGps by skipGpsState
    val skipIdentityState = remember { mutableStateOf(false) }
    var skipIdentity by skipIdentityState
    val reasonState = remember { mutableStateOf(REASONS[0]) }
    var reason by reasonState
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    // True only after activation succeeded for the current `found`. It swaps the bottom bar for
    // the reset button, hides the skip and reason cards, and shows the success banner.
    val doneState = remember { mutableStateOf(false) }
    var done by doneState
    // Password returned by `adminActivate`. It appears only in the success banner and is cleared
    // by the reset button.
    val newPasswordState = remember { mutableStateOf("") }
    var newPassword by newPasswordState
    // Shown as the spinner on the activate button. Search and undo also set it, but only that
    // button and the number field read it.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    // An empty string means no error banner is shown.
    val errState = remember { mutableStateOf("") }
    var err by errState

    Column(Modifier.fillMaxSize().background(C.Bg)) {
        Row(
            Modifier.fillMaxWidth().background(Color(0xFF1C2A3D)).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // `weight(1f)` lets the title column take the remaining width, so the two text buttons
            // keep their natural size.
            Column(Modifier.weight(1f)) {
                Text(
                    if (s.canActivate) "\u0985\u09ab\u09bf\u09b8 \u00b7 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8"
                    else "\u0985\u09ab\u09bf\u09b8 \u00b7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af",
                    color = Color.White,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
                // Empty parts are filtered out before joining, so no separator dangles. For
                // example, a name with an empty office shows only the name, and two empty values
                // show an empty line.
                Text(
                    listOf(s.adminName, s.office).filter { it.isNotEmpty() }.joinToString(" \u00b7 "),
                    color = Color(0xFFC9D3E0),
                    fontSize = 13.sp,
                )
            }
            TextButton(onClick = onBack) {
                Text("\u09aa\u09c7\u099b\u09a8\u09c7", color = Color.White)
            }
            TextButton(onClick = onLogout) {
                Text("\u09b2\u0997\u0986\u0989\u099f", color = Color.White)
            }
        }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(
                Modifier.fillMaxWidth().card().padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every keystroke strips non-digits and cuts the text to 12 characters. For
                    // example, pasting "0123-4567-8901-23" leaves "012345678901". The handler also
                    // clears `found` and `done`, so account tiles and success state never describe
                    // a different number than the one typed.
                    // The field is locked while a lookup, activation or undo runs, so its result
                    // lands on the number shown and a new password is not dropped with `found`.
                    OutlinedTextField(
                        value = meter,
                        onValueChange = {
                            meter = digits(it).take(12)
                            found = null
                            done = false
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !busy,
                        label = { Text("\u09ae\u09bf\u099f\u09be\u09b0 / \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                    )
                    // Clears the previous error first, so a new attempt never shows a stale
                    // message next to new results.
                    SecondaryButton(
                        "\u0996\u09c1\u0981\u099c\u09c1\u09a8",
                        onClick = {
                            err = ""
                            // Prepaid meter numbers have 11 or 12 digits, postpaid consumer numbers 8.
                            if (meter.length in 11..12 || meter.length == 8) {
                                // Only lengths 8, 11 and 12 reach this point. Any other length,
                                // for example 10 digits, goes to the else branch and never calls
                                // the server.
                                scope.launch { runAdminLookup(vm, busyState, meterState, foundState, doneState, errState) }
                            } else {
                                err = "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u09e7\u09e7/\u09e7\u09e8 \u0985\u0999\u09cd\u0995) \u09ac\u09be \u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u09ee \u0985\u0999\u09cd\u0995) \u09a6\u09bf\u09a8\u0964"
                            }
                        },
                    )
                }

                // The account tiles appear only while a lookup result is held. Empty name, office
                // or feeder values show a dash instead of a blank tile.
                found?.let { f ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        InfoTile(
                            "\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae",
                            f.name.ifEmpty { "\u2014" }, Modifier.weight(1f),
                        )
                        InfoTile(
                            "\u09a6\u09aa\u09cd\u09a4\u09b0",
                            f.office.ifEmpty { "\u2014" }, Modifier.weight(1f),
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        InfoTile(
                            "\u09ab\u09bf\u09a1\u09be\u09b0",
                            f.feeder.ifEmpty { "\u2014" }, Modifier.weight(1f),
                        )
                        // This status comes from the local `done` flag, which the lookup sets
                        // from the account's app state and activation or undo change here.
                        InfoTile(
                            "\u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be",
                            if (done) "\u098f\u0995\u09cd\u099f\u09bf\u09ad"
                            else "\u098f\u0995\u09cd\u099f\u09bf\u09ad \u09a8\u09af\u09bc",
                            Modifier.weight(1f),
                        )
                    }
                    Text(
                        "\u09a4\u09a5\u09cd\u09af\u09b8\u09c2\u09a4\u09cd\u09b0: \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0",
                        color = C.Muted, fontSize = 12.sp,
                    )
                }
            }

            // The skip checklist and reason picker show only between a successful lookup and
            // activation, and only for sessions with `canActivate`.
            if (found != null && !done && s.canActivate) {
                Column(Modifier.fillMaxWidth().card().padding(horizontal = 8.dp, vertical = 6.dp)) {
                    Text(
                        "\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09af\u09c7 \u09a7\u09be\u09aa\u0997\u09c1\u09b2\u09cb \u09ac\u09be\u09a6 \u09af\u09be\u09ac\u09c7",
                        Modifier.padding(start = 6.dp, top = 6.dp),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    // Each row writes back into its own flag. The current values are read only
                    // when the activate button is pressed.
                    Check(
                        "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b2\u09be\u0987\u09ad \u099b\u09ac\u09bf \u0993 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09af\u09be\u099a\u09be\u0987",
                        skipPhoto,
                    ) { skipPhoto = it }
                    Check("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS)", skipGps) { skipGps = it }
                    Check(
                        "\u09ae\u09cb\u09ac\u09be\u0987\u09b2 (\u0993\u099f\u09bf\u09aa\u09bf) \u0993 \u098f\u09a8\u0986\u0987\u09a1\u09bf",
                        skipIdentity,
                    ) { skipIdentity = it }
                }
                Column(
                    Modifier.fillMaxWidth().card().padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text("\u0995\u09be\u09b0\u09a3", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    // The Box anchors the dropdown to the field row, so the menu opens under it.
                    Box {
                        // The whole bordered row opens the menu, and the 48dp minimum height keeps
                        // it a usable touch target.
                        Row(
                            Modifier.fillMaxWidth()
                                .heightIn(min = 48.dp)
                                .border(1.5.dp, C.Field, RoundedCornerShape(12.dp))
                                .clickable { expanded = true }
                                .padding(horizontal = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(reason, Modifier.weight(1f), fontSize = 15.sp)
                            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                        }
                        // Picking an entry stores it and closes the menu. Dismissing closes the
                        // menu and keeps the previous reason.
                        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                            AdminReasonMenu(reasonState, expandedState)
                        }
                    }
                }
            }

            // Both conditions are needed: `found` is cleared by edits and `done` by undo, and
            // either one hides the banner.
            if (done && found != null) {
                // The body names the activated meter. The line carrying the new password is
                // appended only when `adminActivate` returned a non-empty string, otherwise
                // nothing is added.
                Banner(
                    BannerKind.OK,
                    "\u2713 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad",
                    L(
                        "\u09ae\u09bf\u099f\u09be\u09b0 ${found?.meter} \u098f\u0996\u09a8 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0993 \u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b8\u09b0\u09be\u09b8\u09b0\u09bf \u09b9\u09cb\u09ae\u09c7 \u09a2\u09c1\u0995\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u0964 \u09aa\u09cd\u09b0\u09a5\u09ae \u09b2\u0997\u0987\u09a8\u09c7 \u09b6\u09c1\u09a7\u09c1 \u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09be\u09a8\u09be\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964",
                        "Meter ${found?.meter} can now log in with the meter number and the office password and go straight to Home. Only a new password is needed at first login.",
                    ) + if (newPassword.isNotEmpty()) {
                        L(
                            "\n\n\u09a8\u09a4\u09c1\u09a8 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7\u09b0 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1: $newPassword  (\u098f\u0996\u09a8\u0987 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u0995\u09c7 \u09a6\u09bf\u09a8 \u2014 \u0986\u09b0 \u09a6\u09c7\u0996\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be)",
                            "\n\nNew account password: $newPassword  (give it to the customer now \u2014 it won't be shown again)",
                        )
                    } else "",
                ) {
                    // The undo action is offered only to sessions that could activate.
                    if (s.canActivate) {
                        TextButton(
                            onClick = {
                                scope.launch {
                                    // Reads `found` when the coroutine runs and stops quietly if
                                    // it has been cleared meanwhile.
                                    found ?: return@launch
                                    // Only the meter number is sent. On success `done` turns
                                    // false, which hides this banner and brings back the
                                    // checklist, reason picker and activate button for the
                                    // same account.
                                    runAdminDeactivate(vm, busyState, foundState, doneState, errState)
                                }
                            },
                        ) {
                            Text("\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c1\u09a8")
                        }
                    }
                }
            }
            // A single error banner serves search, activation and undo, showing whichever failed
            // last.
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
            // Static caption placed at the end of the scrolling area, below every state.
            Text(
                "\u09aa\u09cd\u09b0\u09a4\u09bf\u099f\u09bf \u098f\u09a1\u09ae\u09bf\u09a8 \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b2\u0997\u09c7 \u09a5\u09be\u0995\u09c7 \u2014 \u0995\u09c7, \u0995\u0996\u09a8, \u0995\u09cb\u09a8 \u09ae\u09bf\u099f\u09be\u09b0, \u0995\u09cb\u09a8 \u09a7\u09be\u09aa \u09ac\u09be\u09a6, \u0995\u09be\u09b0\u09a3\u0964",
                color = C.Muted, fontSize = 13.sp,
            )
        }
        // The bottom bar sits outside the scroll area, so it stays visible. It shows exactly one
        // of three things: the reset button after success, an info banner for sessions that cannot
        // activate, or the activate button.
        Box(Modifier.padding(16.dp)) {
            if (done) {
                // Resets the number, result, success flag and password so a new search starts
                // clean. The error text is left as it was.
                SecondaryButton(
                    "\u0986\u09b0\u09c7\u0995\u099f\u09bf \u09ae\u09bf\u099f\u09be\u09b0",
                    onClick = {
                        meter = ""
                        found = null
                        done = false
                        newPassword = ""
                    },
                    Modifier.fillMaxWidth(),
                )
            } else if (!s.canActivate) {
                // Sessions without `canActivate` can still search and see the account, but they
                // never get the activate button.
                Banner(
                    BannerKind.INFO,
                    "\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09cb\u09b2\u09c7 \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a8\u09c7\u0987",
                    "\u09ae\u09bf\u099f\u09be\u09b0 \u0996\u09c1\u0981\u099c\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \u0993 \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be \u09a6\u09c7\u0996\u09a4\u09c7 \u098f\u09ac\u0982 BPDB AI \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u0995\u09b0\u09a4\u09c7 Admin \u09ac\u09be Supervisor-\u0995\u09c7 \u09ac\u09b2\u09c1\u09a8\u0964",
                )
            } else {
                // Disabled until a lookup has succeeded. While `busy` is set it shows the progress
                // state instead.
                PrimaryButton(
                    "\u098f\u0987 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u0995\u09b0\u09c1\u09a8",
                    onClick = {
                        val f = found
                        if (f != null) {
                            // `f` was captured when the button was pressed, so the request uses
                            // the account shown at that moment.
                            // `newPassword` and `done` are set together after the call
                            // returns, so the success banner is drawn already holding the
                            // password. A failure changes neither value.
                            scope.launch {
                                runAdminActivate(
                                    vm, f, busyState, errState, skipPhotoState, skipGpsState, skipIdentityState,
                                    reasonState, newPasswordState, doneState,
                                )
                            }
                        }
                    },
                    enabled = found != null,
                    busy = busy,
                )
            }
        }
    }
}

/**
 * Shows the signed-in account and app settings. The server row and the location badge follow live
 * state, and the password dialog is overlaid while `showPassword` is true.
 */
@Composable
fun ProfileScreen(vm: AppViewModel, onLogout: () -> Unit, onSettings: () -> Unit = {}, onConvert: () -> Unit = {}) {
    // Needed both for the permission check and to start the system settings activity.
    val context = LocalContext.current
    val s by vm.session.collectAsState()
    // `online` and `lastCheck` feed the server row's badge and subtitle, and they redraw whenever
    // the view model emits new values.
    val online by vm.online.collectAsState()
    val lastCheck by vm.lastCheck.collectAsState()
    val scope = rememberCoroutineScope()
    // The three switches are seeded from `vm.prefs` once per composition. Each toggle then writes
    // both the local state, so the switch moves, and `vm.prefs`, so the choice persists.
    var notifFeeder by remember { mutableStateOf(vm.prefs.notifFeeder) }
    var notifShutdown by remember { mutableStateOf(vm.prefs.notifShutdown) }
    var notifEmergency by remember { mutableStateOf(vm.prefs.notifEmergency) }
    // Controls whether the password dialog is composed at all.
    var showPassword by remember { mutableStateOf(false) }
    // Checked on every recomposition, so after the user grants or revokes the permission in system
    // settings, the badge changes the next time the screen recomposes.
    val locationOn = ContextCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_FINE_LOCATION,
    ) == PackageManager.PERMISSION_GRANTED

    Column(Modifier.fillMaxSize().background(C.HBg)) {
        DarkHeader(
            "\u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2",
            "\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u0993 \u09b8\u09c7\u099f\u09bf\u0982\u09b8",
        ) {
            IconButton(onClick = onSettings) {
                Icon(Icons.Filled.Settings, contentDescription = null, tint = C.HText)
            }
        }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Column(
                Modifier.fillMaxWidth().background(C.HCard, RoundedCornerShape(22.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar shows the first character of the trimmed name, or a fixed
                    // fallback letter when the name is empty or only spaces.
                    Box(
                        Modifier.size(58.dp).background(C.HBlue.copy(alpha = 0.18f), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            s.name.trim().take(1).ifEmpty { "\u0997" },
                            color = C.HBlue,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                    Column(Modifier.weight(1f).padding(start = 14.dp)) {
                        Text(
                            s.name.ifEmpty { "\u0997\u09cd\u09b0\u09be\u09b9\u0995" },
                            color = C.HText,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                        // The label depends on `postpaid` and is followed by the number in groups
                        // of four. For example, "012345678901" shows as "0123 4567 8901" and an
                        // 8-digit number as "1234 5678".
                        val kind = if (s.postpaid) {
                            L(
                                "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u00b7 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 ",
                                "Postpaid \u00b7 consumer ",
                            )
                        } else {
                            L(
                                "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u00b7 \u09ae\u09bf\u099f\u09be\u09b0 ",
                                "Prepaid \u00b7 meter ",
                            )
                        }
                        // The number is shown in groups of four digits.
                        Text(
                            kind + s.meter.chunked(4).joinToString(" "),
                            color = C.HMuted,
                            fontSize = 14.sp,
                        )
                        // The green status pill is always shown, whatever the session state.
                        Row(
                            Modifier.padding(top = 6.dp)
                                .background(C.HGreen.copy(alpha = 0.16f), CircleShape)
                                .padding(horizontal = 9.dp, vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null, Modifier.size(13.dp), tint = C.HGreen)
                            Text(
                                " \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09b8\u0995\u09cd\u09b0\u09bf\u09af\u09bc",
                                color = C.HGreen,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    DarkInfo("\u09a6\u09aa\u09cd\u09a4\u09b0", s.office.ifEmpty { "\u2014" }, Modifier.weight(1f))
                    DarkInfo("\u09ab\u09bf\u09a1\u09be\u09b0", s.feeder.ifEmpty { "\u2014" }, Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only the last three digits of the mobile number are kept, behind a fixed
                    // "01" and bullets. For example, "01712345678" shows "01•••••678". Numbers
                    // shorter than three characters show a dash.
                    DarkInfo(
                        "\u09ae\u09cb\u09ac\u09be\u0987\u09b2",
                        if (s.mobile.length >= 3) "01\u2022\u2022\u2022\u2022\u2022" + s.mobile.takeLast(3) else "\u2014",
                        Modifier.weight(1f),
                    )
                    // `nidLast` is shown after five bullets exactly as stored. If it is empty, a
                    // dash is shown.
                    DarkInfo(
                        "\u098f\u09a8\u0986\u0987\u09a1\u09bf",
                        if (s.nidLast.isNotEmpty()) "\u2022\u2022\u2022\u2022\u2022" + s.nidLast else "\u2014",
                        Modifier.weight(1f),
                    )
                }
            }

            SectionHeading("\u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8")
            Column(
                Modifier.fillMaxWidth()
                    .background(C.HCard, RoundedCornerShape(20.dp))
                    .padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                // Each Toggle row updates its state and its matching `vm.prefs` field in the same
                // order.
                Toggle(
                    Icons.Filled.Bolt, C.HGreen,
                    "\u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7 \u0993 \u099a\u09be\u09b2\u09c1",
                    "\u09b8\u0999\u09cd\u0997\u09c7 \u09b8\u0999\u09cd\u0997\u09c7 \u099c\u09be\u09a8\u09be\u09ac\u09c7",
                    notifFeeder,
                ) {
                    // Local state is updated first, so the switch redraws immediately, and the
                    // preference is then saved.
                    notifFeeder = it
                    vm.prefs.notifFeeder = it
                }
                HorizontalDivider(color = C.HLine)
                Toggle(
                    Icons.Filled.CalendarMonth, C.HAmber,
                    "\u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8",
                    "\u0986\u0997\u09be\u09ae \u09a8\u09cb\u099f\u09bf\u09b6",
                    notifShutdown,
                ) {
                    notifShutdown = it
                    vm.prefs.notifShutdown = it
                }
                HorizontalDivider(color = C.HLine)
                Toggle(
                    Icons.Filled.Notifications, C.HBlue,
                    "\u099c\u09b0\u09c1\u09b0\u09bf \u09ac\u09bf\u099c\u09cd\u099e\u09aa\u09cd\u09a4\u09bf",
                    "\u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u0997\u09c1\u09b0\u09c1\u09a4\u09cd\u09ac\u09aa\u09c2\u09b0\u09cd\u09a3 \u0998\u09cb\u09b7\u09a3\u09be",
                    notifEmergency,
                ) {
                    notifEmergency = it
                    vm.prefs.notifEmergency = it
                }
            }

            // The meter conversion entry appears only for postpaid sessions that are not admin
            // sessions. It only calls `onConvert`.
            if (s.postpaid && !s.admin) {
                SectionHeading("\u09ae\u09bf\u099f\u09be\u09b0 \u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0")
                Column(Modifier.fillMaxWidth().background(C.HCard, RoundedCornerShape(20.dp))) {
                    SettingsRow(
                        Icons.Filled.SwapHoriz, C.HAmber,
                        "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0",
                        "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u09a5\u09c7\u0995\u09c7 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09b2\u09be\u0997\u09be\u09a8\u09cb \u09b9\u09b2\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u09a8\u09a4\u09c1\u09a8 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u09a8\u09bf\u09a8",
                        onClick = onConvert,
                    )
                }
            }

            SectionHeading("\u09b8\u09c7\u099f\u09bf\u0982\u09b8")
            Column(Modifier.fillMaxWidth().background(C.HCard, RoundedCornerShape(20.dp))) {
                SettingsRow(
                    Icons.Filled.Tune, C.HBlue,
                    "\u09b8\u09c7\u099f\u09bf\u0982\u09b8",
                    "\u09ab\u09a8\u09cd\u099f, \u09a5\u09bf\u09ae, \u09ad\u09be\u09b7\u09be \u0993 \u0986\u09aa\u09a1\u09c7\u099f",
                    onClick = onSettings,
                )
                HorizontalDivider(Modifier.padding(start = 66.dp), color = C.HLine)
                // The subtitle ends with the time of the last check, the badge text and colour
                // follow `online`, and tapping starts a manual `vm.checkServerNow` in this screen's
                // scope.
                SettingsRow(
                    Icons.Filled.Cloud, C.HTeal,
                    "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u0982\u09af\u09cb\u0997",
                    L(
                        "\u09aa\u09cd\u09b0\u09a4\u09bf \u09e7\u09eb \u09ae\u09bf\u09a8\u09bf\u099f\u09c7 \u09af\u09be\u099a\u09be\u0987 \u00b7 \u09b6\u09c7\u09b7 ",
                        "Checked every 15 min \u00b7 last ",
                    ) + clock(lastCheck),
                    if (online) "\u0985\u09a8\u09b2\u09be\u0987\u09a8" else "\u0985\u09ab\u09b2\u09be\u0987\u09a8",
                    if (online) C.HGreen else C.HAmber,
                    onClick = { scope.launch { vm.checkServerNow() } },
                )
                HorizontalDivider(Modifier.padding(start = 66.dp), color = C.HLine)
                // The badge follows `locationOn`. Tapping opens the system app-details page for
                // this package, built from a `package:` URI with the app's own package name.
                SettingsRow(
                    Icons.Filled.LocationOn, C.HPurple,
                    "\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf",
                    "",
                    if (locationOn) "\u099a\u09be\u09b2\u09c1" else "\u09ac\u09a8\u09cd\u09a7",
                    if (locationOn) C.HGreen else C.HRed,
                    onClick = {
                        context.startActivity(
                            Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            ),
                        )
                    },
                )
                HorizontalDivider(Modifier.padding(start = 66.dp), color = C.HLine)
                // Opens the password dialog by setting `showPassword`.
                SettingsRow(
                    Icons.Filled.Lock, C.HAmber,
                    "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09a6\u09b2\u09be\u09a8",
                    onClick = { showPassword = true },
                )
                HorizontalDivider(Modifier.padding(start = 66.dp), color = C.HLine)
                // Passing `danger = true` makes the title red and drops the trailing chevron.
                SettingsRow(
                    Icons.AutoMirrored.Filled.Logout, C.HRed,
                    "\u09b2\u0997\u0986\u0989\u099f",
                    danger = true,
                    onClick = onLogout,
                )
            }

            // Centred footer below the settings card, holding the logo and the app name with its
            // version.
            Column(
                Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BpdbLogo(52)
                Text(
                    L(
                        "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09c7\u09ac\u09be \u00b7 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 ",
                        "Bidyut Sheba \u00b7 version ",
                    ) + "1.1.2 (4)",
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    color = C.HMuted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
                Text(
                    "App developed by Sample Developer\nExecutive Engineer, S&D Division Sample, BPDB, Sample City",
                    Modifier.fillMaxWidth().padding(top = 4.dp),
                    color = C.HMuted,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                )
            }
        }
    }
    // The dialog is composed outside the page column and only while this flag is set. Closing it
    // removes it from composition, so its remembered fields are discarded and the next opening
    // starts empty.
    if (showPassword) {
        ChangePasswordDialog(vm) { showPassword = false }
    }
}

/**
 * The change button is disabled only while a request is running. It checks the new password
 * (at least 8 characters with a digit) and its repeat, shows what is wrong under the fields, and
 * closes the dialog once the server has taken the new password. Cancel and outside taps close the
 * dialog without a request.
 */
@Composable
private fun ChangePasswordDialog(vm: AppViewModel, onClose: () -> Unit) {
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            ChangePasswordConfirmButton(scope, vm, onClose, busy, newPassword, confirmPassword, error)
        },
        dismissButton = {
            TextButton(onClick = onClose) {
                Text("\u09ac\u09be\u09a4\u09bf\u09b2")
            }
        },
        title = {
            Text("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09a6\u09b2\u09be\u09a8")
        },
        text = {
            ChangePasswordFields(newPassword, confirmPassword, error)()
        },
    )
}

/** One line with a checkbox; the whole row toggles it. */
@Composable
private fun Check(text: String, checked: Boolean, onToggle: (Boolean) -> Unit) {
    // A tap anywhere on the row passes the inverse of `checked`, while the checkbox itself passes
    // its own new value. Both routes go through the same `onToggle`.
    Row(Modifier.fillMaxWidth().clickable { onToggle(!checked) }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onToggle)
        Text(text, fontSize = 15.sp)
    }
}

/**
 * Section heading placed above each profile card group.
 */
@Composable
private fun SectionHeading(title: String) {
    Text(
        title,
        Modifier.padding(start = 4.dp, top = 4.dp),
        color = C.HText,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A tappable settings row with a tinted icon tile, a title and an optional subtitle. At the end it
 * shows either a badge or a chevron. An empty subtitle or badge is left out entirely rather than
 * drawn blank.
 */
@Composable
private fun SettingsRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String = "",
    badge: String = "",
    badgeColor: Color = C.HMuted,
    danger: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth()
            .heightIn(min = 60.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tile uses the same colour as the icon at 18% alpha, so each row's accent colour
        // comes from one `tint` value.
        Box(
            Modifier.size(36.dp).background(tint.copy(alpha = 0.18f), RoundedCornerShape(11.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, Modifier.size(20.dp), tint = tint)
        }
        Column(Modifier.weight(1f).padding(start = 14.dp)) {
            Text(
                title,
                color = if (danger) C.HRed else C.HText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if (subtitle.isNotEmpty()) Text(subtitle, color = C.HMuted, fontSize = 12.sp)
        }
        // A badge takes the trailing slot first. A chevron appears only when there is no badge and
        // the row is not a danger row.
        if (badge.isNotEmpty()) {
            Text(
                badge,
                Modifier.background(badgeColor.copy(alpha = 0.14f), CircleShape)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                color = badgeColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        } else if (!danger) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = C.HMuted)
        }
    }
}

/**
 * Unlike `SettingsRow`, the row itself is not clickable, so only the Switch changes the value. The
 * subtitle is always drawn, even when empty.
 */
@Composable
private fun Toggle(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    checked: Boolean,
    onChecked: (Boolean) -> Unit,
) {
    Row(Modifier.fillMaxWidth().heightIn(min = 64.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(36.dp).background(tint.copy(alpha = 0.18f), RoundedCornerShape(11.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, Modifier.size(20.dp), tint = tint)
        }
        Column(Modifier.weight(1f).padding(start = 14.dp)) {
            Text(title, color = C.HText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = C.HMuted, fontSize = 12.sp)
        }
        // Only the colours are customised. Checked and unchecked values come straight from
        // `checked` and are reported through `onChecked`.
        Switch(
            checked = checked,
            onCheckedChange = onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = C.HBlue,
                uncheckedThumbColor = C.HMuted,
                uncheckedTrackColor = C.HCard2,
                uncheckedBorderColor = C.HLine,
            ),
        )
    }
}
