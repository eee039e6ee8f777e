/*
 * Renders the home screen as one vertically scrolling column. From top to bottom it shows a
 * greeting header, a connection status row, three status cards, optional feeder-outage and
 * shutdown banners, and a set of action cards. All data comes in through parameters. The only
 * state the function holds itself is the scroll position, and it also reads and writes the
 * caller-owned `checking` flag. Control leaves the screen through `onNav` with route strings or
 * through the `openComplaint` and `callOffice` lambdas. The retry link is the only place that
 * launches work, on the supplied scope against `model`.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PowerOff
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.FeederInfo
import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.data.Shutdown
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as Palette
import bd.gov.bpdb.bidyutsheba.ui.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null `info` means no feeder data and a null `shutdown` means nothing is scheduled; each
 * section below picks its colours and text from those nulls. `srvChecking`, `online`, `lastCheck`
 * and `lastOk` drive only the connection row.
 */
@Composable
internal fun HomeScreenContent(
    info: FeederInfo?,
    shutdown: Shutdown?,
    onNav: (String) -> Unit,
    session: Session,
    scope: CoroutineScope,
    model: AppViewModel,
    srvChecking: Boolean,
    online: Boolean,
    lastCheck: Long,
    lastOk: Long,
    checking: MutableState<Boolean>,
    notices: List<Notice>,
    openComplaint: () -> Unit,
    callOffice: () -> Unit
) {
    // `verticalScroll` with a remembered state keeps the scroll offset across recompositions.
    // `spacedBy(14.dp)` sets the gap between all top-level sections, so none of them needs its own
    // top padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Palette.HCard, RoundedCornerShape(22.dp))
                .padding(start = 20.dp, top = 18.dp, end = 10.dp, bottom = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `weight(1f)` gives this column whatever width is left after the fixed 136 dp scene.
            // Long names therefore wrap or ellipsize instead of pushing the scene off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = greeting() + ",",
                    color = Palette.HMuted,
                    fontSize = 15.sp
                )
                // An empty name falls back to a generic form of address. `maxLines = 2` with
                // ellipsis caps the header height.
                Text(
                    text = session.name.ifEmpty { "সম্মানিত গ্রাহক" },
                    color = Palette.HBlue,
                    fontSize = 23.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 29.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // `removeSuffix` strips at most one trailing space. Example: feeder "A " and
                // office "B" give "A · B". With an empty office the filter drops it, leaving "A"
                // with no dangling separator.
                val aboutFeeder = session.feeder.removeSuffix(" ")
                val subtitle = listOf(aboutFeeder, session.office)
                    .filter { it.isNotEmpty() }
                    .joinToString(" · ")
                // When both feeder and office are empty, the pill is skipped entirely rather than
                // drawn as an empty bordered chip.
                if (subtitle.isNotEmpty()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(Palette.HCard2, CircleShape)
                            .border(1.dp, Palette.HLine, CircleShape)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Palette.HMuted,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            PowerScene(
                Modifier
                    .width(136.dp)
                    .height(100.dp)
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // While a server check runs, a small spinner replaces the dot. Otherwise the dot is
            // green when online and amber when offline.
            if (srvChecking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    color = Palette.HBlue,
                    strokeWidth = 1.5.dp
                )
            } else {
                Box(
                    Modifier
                        .size(9.dp)
                        .background(if (online) Palette.HGreen else Palette.HAmber, CircleShape)
                )
            }
            // The branches are checked in order: a running check overrides everything, then online
            // shows the last check time. Offline with `lastOk` above zero shows when the last good
            // data was fetched. Zero or less means no successful check is known, so only a generic
            // offline text is shown. The two leading spaces separate the text from the indicator.
            val connectionText = if (srvChecking) {
                "  সার্ভার যাচাই হচ্ছে…"
            } else if (online) {
                L("  অনলাইন · শেষ যাচাই ", "  Online · last check ") + clock(lastCheck)
            } else if (lastOk > 0L) {
                L(
                    "  অফলাইন · " + clock(lastOk) + "-এর তথ্য",
                    "  Offline · data from " + clock(lastOk)
                )
            } else {
                L("  অফলাইন · আগের তথ্য", "  Offline · earlier data")
            }
            Text(
                text = connectionText,
                modifier = Modifier.weight(1f),
                color = Palette.HMuted,
                fontSize = 13.sp
            )
            // Retry link is shown only while offline and no server check is running.
            if (!online && !srvChecking) {
                // `checking` is separate from `srvChecking` and is set only in this handler.
                // Disabling the click while it is true stops a second tap from launching another
                // recheck, and the label changes while the call runs. The flag is set before the
                // suspend call and cleared only after it returns.
                Text(
                    text = if (checking.value) "যাচাই…" else "আবার চেষ্টা",
                    modifier = Modifier
                        .clickable(enabled = !checking.value) {
                            scope.launch { checkServerNowWithSpinner(model, checking) }
                        }
                        .padding(4.dp),
                    color = Palette.HBlue,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        SecTitle("বর্তমান অবস্থা")
        // There are three states: muted when no feeder data exists, green when the feeder is on,
        // and red when it is off.
        val feederColor = if (info == null) Palette.HMuted else if (info.on) Palette.HGreen else Palette.HRed
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The label prefers `info.name`. A null info, a null name, or a name that is empty
            // after trimming one trailing space falls back to `session.feeder`. If that is also
            // empty, a dash is shown.
            val feederLabel = info?.name?.removeSuffix(" ")?.ifEmpty { null }
                ?: session.feeder.removeSuffix(" ").ifEmpty { "—" }
            // The `PowerOff` icon is used only for a known-off feeder; a null `info` gets the same
            // `Bolt` icon as an on feeder. Tapping the card opens the feeder screen.
            StatusCard(
                if (info != null && !info.on) Icons.Filled.PowerOff else Icons.Filled.Bolt,
                feederColor,
                "ফিডার স্ট্যাটাস",
                if (info == null) "—" else if (info.on) "চালু" else "বন্ধ",
                feederLabel,
                Modifier.weight(1f).clickable { onNav("feeder") }
            )
            // `CalendarMonth` is shared with the shutdown action card further down. The subtitle shows
            // `shutdown.date` only when a shutdown exists.
            StatusCard(
                Icons.Filled.CalendarMonth,
                if (shutdown != null) Palette.HAmber else Palette.HGreen,
                "আসন্ন শাটডাউন",
                if (shutdown != null) "আছে" else "নেই",
                if (shutdown != null) shutdown.date else "নির্ধারিত নেই",
                Modifier.weight(1f)
            )
            // With notices, the count goes through `bn` and gets a suffix from `L`. For example,
            // three notices show `bn(3)` followed by that suffix. An empty list shows the muted
            // colour and the text passed through `tr`.
            StatusCard(
                Icons.Filled.Notifications,
                if (notices.isNotEmpty()) Palette.HBlue else Palette.HMuted,
                "নোটিশ",
                if (notices.isNotEmpty()) bn(notices.size) + L("টি", "") else tr("নেই"),
                if (notices.isNotEmpty()) "চলমান" else "নতুন নেই",
                Modifier.weight(1f)
            )
        }

        // The outage card appears only for a known-off feeder. A null `info` shows nothing here,
        // because there is no reason or timing to display.
        if (info != null && !info.on) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Palette.HCard, RoundedCornerShape(18.dp))
                    .border(1.dp, Palette.HRed.copy(alpha = 0.55f), RoundedCornerShape(18.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                val reasonPrefix = L(
                    "${info.name} ফিডার বন্ধ — কারণ: ",
                    "${info.name} feeder off — reason: "
                )
                // An empty reason is replaced by a fixed fallback string before it goes through
                // `tr`, so the sentence never ends right after the prefix.
                Text(
                    text = reasonPrefix + tr(info.reason.ifEmpty { "\u099c\u09be\u09a8\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09a8\u09bf" }),
                    color = Palette.HText,
                    fontSize = 14.sp
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // An empty `since` shows a dash and an empty `eta` shows an "unknown" word, so
                    // both boxes always have a value.
                    DarkInfo(
                        "\u09ac\u09a8\u09cd\u09a7 \u09b9\u09af\u09bc\u09c7\u099b\u09c7",
                        info.since.ifEmpty { "—" },
                        Modifier.weight(1f)
                    )
                    DarkInfo(
                        "সম্ভাব্য চালু",
                        info.eta.ifEmpty { "অজানা" },
                        Modifier.weight(1f)
                    )
                }
            }
        }

        // The area is appended with its separator only when it is non-empty. For example, date D,
        // start S, end E and an empty area give "D, S – E". With area X the result is "D, S – E ·
        // X".
        if (shutdown != null) {
            val area = if (shutdown.area.isNotEmpty()) " · " + shutdown.area else ""
            Text(
                text = L("শাটডাউন: ", "Shutdown: ") +
                    "${shutdown.date}, ${shutdown.start} – ${shutdown.end}$area",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Palette.HAmber.copy(alpha = 0.1f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Palette.HAmber,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // The services grid routes through `onNav` with the fixed strings "ai", "notices" and
        // "certificate". The complaint and phone cards call the supplied lambdas directly. The
        // route strings must match what the `onNav` handler accepts.
        SecTitle("সেবাসমূহ")
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The trailing lambda is the click handler; the lambda before it draws a small text
            // badge inside the card.
            ActionCard(
                Icons.Filled.AutoAwesome,
                Palette.HPurple,
                "BPDB AI",
                "প্রশ্ন করুন",
                Modifier.weight(1f),
                {
                    Text(
                        text = "AI",
                        color = Palette.HPurple,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            ) {
                onNav("ai")
            }
            ActionCard(
                Icons.Filled.CalendarMonth,
                Palette.HAmber,
                "শাটডাউন সূচি",
                "সূচি দেখুন",
                Modifier.weight(1f),
                onClick = { onNav("notices") }
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            ActionCard(
                Icons.Filled.Description,
                Palette.HRed,
                "অভিযোগ জানান",
                "অনলাইনে",
                Modifier.weight(1f),
                onClick = openComplaint
            )
            ActionCard(
                Icons.Filled.Phone,
                Palette.HGreen,
                "অফিসে ফোন",
                "সরাসরি কল",
                Modifier.weight(1f),
                onClick = callOffice
            )
        }
        // This card spans the full width, unlike the paired cards above, so it sits alone in its
        // row.
        ActionCard(
            Icons.Filled.Verified,
            Palette.HTeal,
            "সার্টিফিকেট",
            "পাসপোর্ট/ভিসার জন্য ইউটিলিটি সার্টিফিকেট",
            Modifier.fillMaxWidth(),
            onClick = { onNav("certificate") }
        )
        // This adds 4 dp after the last card, on top of the 14 dp section gap and the 16 dp bottom
        // padding, so the end of the list has a little extra room.
        Spacer(Modifier.height(4.dp))
    }
}
