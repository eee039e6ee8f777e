/*
 * Update surfaces: a blocking full-screen force-update gate and a dismissible soft-update
 * dialog. Both link to the newer build. Written in Kotlin from UpdateScreensKt.java, whose
 * library calls (Dp/Color/TextUnit parameters) Java cannot make; that file is kept as its twin.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.AppVersion
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import bd.gov.bpdb.bidyutsheba.ui.tr

/** Full-screen blocking update gate. Back closes the activity and taps behind the content are swallowed. */
@Composable
fun ForceUpdateScreen(v: AppVersion) {
    // The context is read once during composition and is captured by both the back handler and the
    // download button, so openUpdate receives the same context that this screen was shown in.
    val ctx = LocalContext.current
    // Back closes the activity instead of leaving the gate. Only an Activity context is finished;
    // with any other context, back does nothing and the gate stays on screen.
    BackHandler { (ctx as? Activity)?.finish() }
    // A no-op click handler swallows taps so nothing behind the gate can be reached.
    Box(
        Modifier.fillMaxSize()
            .background(ThemeColors.Brand)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
            .systemBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        // This plain Int serves as both the gap between column items and the corner radius of the
        // notes card, so each is 16.dp and changing it moves both.
        val spacing = 16
        // The column scrolls vertically, so the button and the hint below it stay reachable on a
        // short screen or when the notes are long.
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(spacing.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BpdbLogo(96)
            // One colour drives the title, the icon tint and the two translucent backgrounds:
            // alpha 0.14 for the icon circle and 0.1 for the notes card.
            val contentColor = Color.White
            Box(
                Modifier.size(72.dp).background(contentColor.copy(alpha = 0.14f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A null content description marks the icon as decorative, so accessibility
                // services skip it.
                Icon(Icons.Filled.SystemUpdate, null, Modifier.size(38.dp), tint = contentColor)
            }
            Text(
                "\u0985\u09cd\u09af\u09be\u09aa \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8",
                color = contentColor, fontSize = 24.sp, fontWeight = FontWeight.Bold,
            )
            // The message is built in two languages with the same optional insert. When latestName
            // is non-empty it is added with one leading space, run through bn in the Bengali text
            // and used as-is in the English one. When latestName is empty, nothing is added and no
            // extra space appears.
            Text(
                L(
                    "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09c7\u09ac\u09be \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3" +
                        (if (v.latestName.isNotEmpty()) " " + bn(v.latestName) else "") +
                        " \u098f\u09b8\u09c7\u099b\u09c7\u0964 \u098f\u0987 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3\u099f\u09bf \u0986\u09b0 \u099a\u09b2\u09ac\u09c7 \u09a8\u09be \u2014 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u09a8\u09be\u09ae\u09bf\u09af\u09bc\u09c7 \u09ac\u09b8\u09be\u09a8\u0964",
                    "A new version" +
                        (if (v.latestName.isNotEmpty()) " " + v.latestName else "") +
                        " of Bidyut Sheba is available. This version no longer works \u2014 download and install the new one.",
                ),
                color = Color(0xFFDCE7F3), fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 24.sp,
            )
            // An empty notes string hides the whole card, including its heading. Non-empty notes
            // are shown verbatim.
            if (v.notes.isNotEmpty()) {
                Column(
                    Modifier.fillMaxWidth()
                        .background(contentColor.copy(alpha = 0.1f), RoundedCornerShape(spacing.dp))
                        .padding(14.dp),
                ) {
                    Text("\u0995\u09c0 \u09a8\u09a4\u09c1\u09a8", color = contentColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text(v.notes, color = Color(0xFFDCE7F3), fontSize = 14.sp, lineHeight = 21.sp)
                }
            }
            // The button only launches the link and changes no state, so the gate stays on screen
            // until whatever composes it stops doing so.
            PrimaryButton("\u0986\u09aa\u09a1\u09c7\u099f \u09a8\u09be\u09ae\u09be\u09a8", { openUpdate(ctx, v) }, Modifier.fillMaxWidth())
            // The current version in this hint is the fixed literal 1.1.2 in both texts and is not
            // read from the installed package.
            Text(
                L(
                    "\u09a8\u09be\u09ae\u09be\u09a8\u09cb \u09b6\u09c7\u09b7 \u09b9\u09b2\u09c7 \u09ab\u09be\u0987\u09b2\u099f\u09bf \u0996\u09c1\u09b2\u09c7 \"Install / \u0986\u09aa\u09a1\u09c7\u099f\" \u099a\u09be\u09aa\u09c1\u09a8\u0964 \u09aa\u09cd\u09b0\u09a5\u09ae\u09ac\u09be\u09b0 \"\u0985\u099c\u09be\u09a8\u09be \u0989\u09ce\u09b8 \u09a5\u09c7\u0995\u09c7 \u0987\u09a8\u09b8\u09cd\u099f\u09b2\"-\u098f\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09be\u0987\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u0964\n\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3: " +
                        bn("1.1.2"),
                    "When the download finishes, open the file and tap \"Install / Update\". The first time it may ask to allow installs from unknown sources.\nYour version: 1.1.2",
                ),
                color = Color(0xFFB9CCE3), fontSize = 12.sp, textAlign = TextAlign.Center, lineHeight = 18.sp,
            )
        }
    }
}

/**
 * Dismissible update prompt. The confirm button opens the download link and then calls
 * [onLater]; the dismiss button only calls [onLater].
 *
 * @param onLater closes the dialog
 */
@Composable
fun SoftUpdateDialog(v: AppVersion, onLater: () -> Unit) {
    // The context is captured for the confirm button's lambda, which passes it to openUpdate.
    val ctx = LocalContext.current
    // Every way out of the dialog ends in onLater: a back press or outside tap, the later button,
    // and the confirm button. Confirm calls openUpdate first, and because openUpdate swallows
    // launch errors, onLater still runs and the dialog closes even if no app opened the link. The
    // title adds the version name in parentheses only when it is non-empty. The body shows the
    // notes, or a fixed text through tr when the notes are empty.
    AlertDialog(
        onDismissRequest = onLater,
        confirmButton = {
            TextButton(onClick = {
                openUpdate(ctx, v)
                onLater()
            }) { Text("\u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8", fontWeight = FontWeight.Bold) }
        },
        dismissButton = {
            TextButton(onClick = onLater) { Text("\u09aa\u09b0\u09c7") }
        },
        icon = { Icon(Icons.Filled.SystemUpdate, null, tint = ThemeColors.Brand) },
        title = {
            Text(
                L("\u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u098f\u09b8\u09c7\u099b\u09c7", "New version available") +
                    if (v.latestName.isNotEmpty()) " (" + bn(v.latestName) + ")" else "",
            )
        },
        text = {
            Text(
                if (v.notes.isEmpty()) tr("\u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3\u09c7 \u0989\u09a8\u09cd\u09a8\u09a4 \u09b8\u09c1\u09ac\u09bf\u09a7\u09be \u0986\u099b\u09c7\u0964 \u098f\u0996\u09a8\u0987 \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8\u0964")
                else v.notes,
            )
        },
    )
}

/** Opens the update link, falling back to the APK on the API host; launch failures are ignored. */
fun openUpdate(ctx: Context, v: AppVersion) {
    // The url is used unchanged when present, with no check of its form.
    val link = v.url
    // An empty url falls back to Api.BASE followed by /app/bidyut-sheba.apk, so the download
    // target is the APK path on the API host.
    val target = if (link.isEmpty()) Api.BASE + "/app/bidyut-sheba.apk" else link
    // Any exception from the launch is dropped, including the case where no app handles the link,
    // so the tap then does nothing visible and callers get no signal.
    try {
        // ACTION_VIEW hands the URI to whichever app handles it. FLAG_ACTIVITY_NEW_TASK lets the
        // start succeed even when ctx is not an Activity.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
    }
}
