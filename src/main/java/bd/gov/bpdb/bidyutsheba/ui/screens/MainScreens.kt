/*
 * Builds the consumer's home, feeder and notices screens, plus the dark-theme pieces they and
 * other screens reuse: headers, cards, badges, info boxes, the server chip and a drawn scene. Each
 * screen reads its data by collecting AppViewModel state flows with collectAsState, so a new value
 * from the view model recomposes whatever reads it. Lists sit inside RefreshBox, which passes the
 * pull gesture to vm.pullRefresh and shows its spinner from vm.refreshing. On first entry,
 * HomeScreen asks for the notification permission where needed and then for battery-optimisation
 * exemption, guarded by a pref so the sequence completes once. NoticeReply keeps its draft, busy
 * and error state locally and passes them to noticeReplyJob.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.FeederInfo
import bd.gov.bpdb.bidyutsheba.data.FeederUpdate
import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.InfoTile
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.SecondaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.TopBar
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.tr
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

// The consumer's main screens (home, feeder, notices) and the small parts they share with the
// other screens: the dark header, info boxes, the server chip, greeting and clock.

/** A greeting for the time of day. */
fun greeting(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
    in 5..11 -> L("শুভ সকাল", "Good morning")
    in 12..16 -> L("শুভ অপরাহ্ন", "Good afternoon")
    in 17..20 -> L("শুভ সন্ধ্যা", "Good evening")
    else -> L("শুভ রাত্রি", "Good night")
}

/** The time of day of a moment in ms, e.g. "১০:৩০ AM"; 0 (never) gives a dash. */
fun clock(ms: Long): String =
    if (ms <= 0L) "—" else bn(SimpleDateFormat("h:mm a", Locale.US).format(Date(ms)))

/** The drawing beside the greeting: a pylon, its lines and a lit house. */
@Composable
fun PowerScene(modifier: Modifier = Modifier) {
    // Every coordinate is a fraction of the canvas size, so the scene scales to whatever size the
    // modifier gives it. With w = 200 and h = 100, the ground is at y = 92 and the pylon apex is
    // at (56, 12). The pylon legs meet the ground at x = 36 and x = 76.
    Canvas(modifier) {
        val w = size.width
        val h = size.height
        val ground = h * 0.92f
        val line = Color(0xFF5B8DEF)
        val amber = Color(0xFFF5A524)
        // The faint ground line is drawn first, so the pylon legs and the house body are drawn
        // over it.
        drawLine(line.copy(alpha = 0.4f), Offset(0f, ground), Offset(w, ground), 2.dp.toPx())
        // Pylon: two legs, a cross arm and a brace
        val px = w * 0.28f
        val top = h * 0.12f
        val stroke = 3.dp.toPx()
        drawLine(line, Offset(px - w * 0.1f, ground), Offset(px, top), stroke, StrokeCap.Round)
        drawLine(line, Offset(px + w * 0.1f, ground), Offset(px, top), stroke, StrokeCap.Round)
        // The cross arm at 0.26h spans ±0.14w around the pylon centre. With w = 200 it runs from x
        // = 28 to x = 84. Its right end is where the amber feed line starts.
        drawLine(line, Offset(px - w * 0.14f, h * 0.26f), Offset(px + w * 0.14f, h * 0.26f), stroke, StrokeCap.Round)
        // At 0.55h the legs are about ±0.054w from the centre, so the ±0.06w brace ends just
        // beyond them. With w = 200 that is ±12 against legs at about ±10.75.
        drawLine(line, Offset(px - w * 0.06f, h * 0.55f), Offset(px + w * 0.06f, h * 0.55f), stroke, StrokeCap.Round)
        // House with a lit window, fed by the line from the cross arm
        val hx = w * 0.62f
        val hw = w * 0.3f
        val roof = h * 0.5f
        // The feed line is drawn before the roof strokes, so the roof is drawn over its end. It
        // runs from the cross arm's right end to 0.12h above the roof line, just below the apex at
        // 0.16h. With w = 200 and h = 100 that is (84, 26) to (154, 38), with the apex at (154,
        // 34).
        drawLine(amber.copy(alpha = 0.8f), Offset(px + w * 0.14f, h * 0.26f), Offset(hx + hw / 2, roof - h * 0.12f), 2.dp.toPx())
        // The two roof strokes overhang the body by 0.03w on each side and meet above the house
        // centre.
        drawLine(line, Offset(hx - w * 0.03f, roof), Offset(hx + hw / 2, roof - h * 0.16f), stroke, StrokeCap.Round)
        drawLine(line, Offset(hx + hw + w * 0.03f, roof), Offset(hx + hw / 2, roof - h * 0.16f), stroke, StrokeCap.Round)
        // The body spans from the roof line down to the ground, so its height is ground - roof.
        // With h = 100 that is 42.
        drawRect(line.copy(alpha = 0.35f), Offset(hx, roof), androidx.compose.ui.geometry.Size(hw, ground - roof))
        // The window covers 0.35 to 0.65 of the body width and starts a quarter of the way down.
        // With the numbers above it is an 18 by 12.6 rectangle at (145, 60.5).
        drawRect(amber, Offset(hx + hw * 0.35f, roof + (ground - roof) * 0.25f), androidx.compose.ui.geometry.Size(hw * 0.3f, (ground - roof) * 0.3f))
        // The glow is drawn last, on top of the window. It is a translucent circle with a radius
        // of 0.45 of the house width, centred on the window's centre (154, 66.8) with the numbers
        // above.
        drawCircle(amber.copy(alpha = 0.25f), radius = hw * 0.45f, center = Offset(hx + hw / 2, roof + (ground - roof) * 0.4f))
    }
}

/** A section heading on the dark screens. */
@Composable
fun SecTitle(text: String) {
    Text(text, Modifier.padding(top = 4.dp), color = ThemeColors.HText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
}

/** An icon on a round tinted badge of its own colour. */
@Composable
fun IconBadge(icon: ImageVector, color: Color, size: Dp) {
    // The badge is filled with the same colour at 16% alpha, and the icon is 55% of the badge
    // size. A 42dp badge therefore holds an icon of about 23dp.
    Box(Modifier.size(size).background(color.copy(alpha = 0.16f), CircleShape), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(size * 0.55f), tint = color)
    }
}

/** One of the home screen's status cards: icon, title, value in the card's colour, and a line below. */
@Composable
fun StatusCard(icon: ImageVector, color: Color, title: String, value: String, sub: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes before the background, so weights or outer padding passed in
    // stay outside the rounded card.
    Column(
        modifier.background(ThemeColors.HCard, RoundedCornerShape(18.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        IconBadge(icon, color, 34.dp)
        Text(title, color = ThemeColors.HMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Only the value takes the card's colour. Title and sub stay muted and are cut with an
        // ellipsis when too long.
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(sub, color = ThemeColors.HMuted, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A tappable service card; [badge] is drawn at the top right. */
@Composable
fun ActionCard(
    icon: ImageVector,
    color: Color,
    title: String,
    sub: String,
    modifier: Modifier = Modifier,
    badge: @Composable () -> Unit = {},
    onClick: () -> Unit,
) {
    // clip comes before background and clickable, so the press ripple stays inside the rounded
    // corners. Padding comes after clickable, so the whole padded area is the tap target.
    Column(
        modifier.clip(RoundedCornerShape(18.dp)).background(ThemeColors.HCard).clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconBadge(icon, color, 42.dp)
            // The weighted spacer pushes the badge to the right end of the row. With the default
            // empty badge, the row holds only the icon.
            Spacer(Modifier.weight(1f))
            badge()
        }
        Text(title, color = ThemeColors.HText, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The subtitle may use two lines before it is cut, unlike the one-line title.
        Text(sub, color = ThemeColors.HMuted, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/** An empty list: a round icon, the message and a hint to pull down for new data. */
@Composable
fun EmptyState(icon: String, text: String) {
    Column(
        Modifier.fillMaxWidth().padding(top = 60.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is a string drawn as text inside a 72dp circle, not an image vector.
        Box(Modifier.size(72.dp).background(ThemeColors.HCard, CircleShape), contentAlignment = Alignment.Center) {
            Text(icon, color = ThemeColors.HMuted, fontSize = 30.sp)
        }
        Text(text, color = ThemeColors.HText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // The hint line is fixed. Only the icon and the main message change with the arguments.
        Text("নতুন নোটিশ এলে এখানে দেখাবে — নিচে টেনে রিফ্রেশ করুন", color = ThemeColors.HMuted, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

/** The title bar of the dark screens, with room for action icons at the end. */
@Composable
fun DarkHeader(title: String, subtitle: String = "", actions: @Composable () -> Unit = {}) {
    Row(
        Modifier.fillMaxWidth().background(ThemeColors.HBg).padding(start = 20.dp, top = 14.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column's weight takes the free width, which pushes the actions to the end of
        // the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = ThemeColors.HText, fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            // An empty subtitle adds no line, so the header keeps its single-line height.
            if (subtitle.isNotEmpty()) Text(subtitle, color = ThemeColors.HMuted, fontSize = 13.sp, maxLines = 1)
        }
        actions()
    }
}

/** A small label/value box on the dark screens. */
@Composable
fun DarkInfo(label: String, value: String, modifier: Modifier) {
    // modifier has no default, so each caller must supply one. It is applied before the
    // background, outside the rounded box.
    Column(modifier.background(ThemeColors.HCard2, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 10.dp)) {
        Text(label, color = ThemeColors.HMuted, fontSize = 12.sp)
        Text(value, color = ThemeColors.HText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The server's state as a pill: checking, online with the last check, or offline. */
@Composable
fun ServerChip(online: Boolean, lastCheck: Long, dark: Boolean = false, checking: Boolean = false) {
    // dark switches the chip to translucent white with white ink for a dark header. Otherwise the
    // chip uses the brand tint with ink text.
    val ink = if (dark) Color.White else ThemeColors.Ink
    Row(
        Modifier.background(if (dark) Color.White.copy(alpha = 0.14f) else ThemeColors.BrandSoft, CircleShape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While a check runs, a small spinner takes the dot's place. Otherwise the dot is green
        // when online and amber when offline.
        if (checking) CircularProgressIndicator(Modifier.size(10.dp), color = ink, strokeWidth = 1.5.dp)
        else Box(Modifier.size(9.dp).background(if (online) ThemeColors.HGreen else ThemeColors.HAmber, CircleShape))
        Text(
            when {
                checking -> "  সার্ভার যাচাই হচ্ছে…"
                online -> L("  সার্ভার অনলাইন · ", "  Server online · ") + clock(lastCheck)
                else -> L("  সার্ভার অফলাইন · শেষ যাচাই ", "  Server offline · last check ") + clock(lastCheck)
            },
            color = ink, fontSize = 13.sp,
        )
    }
}

/** Pull down to re-check the server and reload status and notices. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshBox(vm: AppViewModel, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The indicator is driven only by vm.refreshing, which this box never sets. A pull just calls
    // vm.pullRefresh.
    val refreshing by vm.refreshing.collectAsState()
    PullToRefreshBox(refreshing, { vm.pullRefresh() }, modifier.fillMaxWidth()) { content() }
}

/** Asks once (pref asked_battery) to exempt the app from battery optimisation, so checks keep running. */
private fun requestBatteryExemption(context: Context, vm: AppViewModel) {
    // The flag is stored before anything else. An app that is already exempt, or a prompt that
    // fails to open, therefore still counts as asked, and later calls return here.
    if (vm.prefs.askedBattery) return
    vm.prefs.askedBattery = true
    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    // An app that is already exempt gets no settings screen.
    if (pm.isIgnoringBatteryOptimizations(context.packageName)) return
    // startActivity throws when no activity handles the request. Any exception is dropped, and
    // because the flag is already set, the prompt is not tried again.
    try {
        context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName)))
    } catch (e: Exception) {
    }
}

/** The complaint card opens the utility's site in a browser. */
private fun openComplaintPage(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Api.BASE)))
}

/**
 * Collects the session, status, notices and server flags from the view model. It passes them,
 * together with a local checking flag and two intent callbacks, to HomeScreenContent inside a
 * RefreshBox.
 */
@Composable
fun HomeScreen(vm: AppViewModel, onNav: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val session by vm.session.collectAsState()
    val status by vm.status.collectAsState()
    val notices by vm.notices.collectAsState()
    val srvChecking by vm.checking.collectAsState()
    val online by vm.online.collectAsState()
    val lastCheck by vm.lastCheck.collectAsState()
    val lastOk by vm.lastOk.collectAsState()
    // checking is separate from srvChecking. It is local state held by this screen, passed to
    // HomeScreenContent, and reset whenever the screen leaves composition.
    val checking = remember { mutableStateOf(false) }
    // First visit: the notification permission (Android 13+), then the battery prompt
    val notifPrompt = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The callback ignores whether the permission was granted, so the battery prompt follows
        // either way.
        requestBatteryExemption(context, vm)
    }
    // LaunchedEffect(Unit) runs once each time HomeScreen enters composition. The askedBattery
    // check stops the sequence once the battery step has run.
    LaunchedEffect(Unit) {
        if (vm.prefs.askedBattery) return@LaunchedEffect
        // The permission is requested only on Android 13 (TIRAMISU) and later, and only while it
        // is not yet granted. Earlier versions, or an already granted permission, go straight to
        // the battery prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            notifPrompt.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            requestBatteryExemption(context, vm)
        }
    }
    RefreshBox(vm, Modifier.fillMaxSize().background(ThemeColors.HBg)) {
        // status may be null, so feeder and nextShutdown reach HomeScreenContent as null until a
        // status arrives.
        HomeScreenContent(
            status?.feeder, status?.nextShutdown, onNav, session, scope, vm,
            srvChecking, online, lastCheck, lastOk, checking, notices,
            { openComplaintPage(context) },
            {
                // The office phone is read at tap time. A non-empty number opens the dialer
                // prefilled with it, and an empty one opens Api.BASE instead.
                val p = session.officePhone
                context.startActivity(if (p.isNotEmpty()) Intent(Intent.ACTION_DIAL, Uri.parse("tel:$p")) else Intent(Intent.ACTION_VIEW, Uri.parse(Api.BASE)))
            },
        )
    }
}

/**
 * Shows one feeder's status on a light page. The session is passed down as State, so the call
 * button reads the office phone at tap time.
 */
@Composable
fun FeederScreen(vm: AppViewModel, onBack: () -> Unit, onNav: (String) -> Unit) {
    val status by vm.status.collectAsState()
    val s = vm.session.collectAsState()
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(ThemeColors.Bg)) {
        // The title falls back in order: the status feeder's name, then the session's feeder, then
        // a fixed label. With an empty name and a session feeder of "F-12", the title is "F-12".
        TopBar(status?.feeder?.name?.ifEmpty { null } ?: s.value.feeder.ifEmpty { "ফিডার" }, onBack)
        FeederDetails(status?.feeder, onNav, s, context)
    }
}

/**
 * Renders a status block, a timeline, info tiles and two action buttons from info. When info is
 * null it renders a single muted line instead.
 */
@Composable
private fun FeederDetails(info: FeederInfo?, onNav: (String) -> Unit, s: State<Session>, context: Context) {
    // verticalScroll comes before padding, so the 16dp inset scrolls with the content rather than
    // staying fixed at the edges.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        if (info == null) {
            Text(NO_INFO_TEXT, color = C.Muted)
        } else {
            val on = info.on
            // on picks the block colour (green or red). It also decides whether the restore
            // estimate and the pending timeline entry appear.
            val col = if (on) C.Green else C.Red
            // Big status
            Column(Modifier.fillMaxWidth().background(col, RoundedCornerShape(18.dp)).padding(18.dp)) {
                Text(CURRENT_STATUS_LABEL, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
                Text(
                    if (on) SUPPLY_ON_TEXT else SUPPLY_OFF_TEXT,
                    color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                )
                // The restore estimate is only meaningful while the supply is off, so it is hidden
                // when on.
                if (!on) {
                    // The restore line is a prefix, then eta, then a suffix, with a fixed fallback
                    // when eta is empty. The prefix and the suffix each come from an L call given
                    // a Bangla and an English constant.
                    Text(
                        "${L(EXPECTED_RESTORE_BANGLA, EXPECTED_RESTORE_ENGLISH)}${tr(info.eta.ifEmpty { UNKNOWN_TEXT })}${L(APPROX_BANGLA, APPROX_ENGLISH)}",
                        color = Color.White.copy(alpha = 0.9f), fontSize = 15.sp,
                    )
                }
            }
            // Timeline: the feeder's updates, followed by the ETA notice while the supply is off
            if (info.updates.isNotEmpty() || !on) {
                // The card is skipped only when the supply is on and there are no updates, because
                // then no row would be drawn.
                Column(Modifier.fillMaxWidth().card().padding(16.dp)) {
                    // While off, a synthetic entry built from eta is appended, so the last row is
                    // always the pending restore. With no updates, that entry is the only row.
                    val updates = info.updates + if (!on) listOf(FeederUpdate(info.eta, ETA_NOTICE_TEXT)) else emptyList()
                    // The first row gets a red dot and later rows get amber dots. While the supply
                    // is off, the last row is a green ring instead. Two updates while off give a
                    // red dot, an amber dot and a green ring. One update while on gives a single
                    // red dot.
                    updates.forEachIndexed { i, u ->
                        val last = i == updates.lastIndex
                        Row { // timeline item
                            Column(Modifier.width(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // Ring and filled dot share this base so both sit at the same 4dp
                                // offset and 14dp size.
                                val dot = Modifier.padding(top = 4.dp).size(14.dp)
                                // The pending restore is drawn as a hollow ring, past updates as filled dots
                                Box(
                                    if (last && !on) dot.border(2.5.dp, C.Green, CircleShape)
                                    else dot.background(if (i == 0) C.Red else C.Amber, CircleShape)
                                )
                                // The connector is drawn only between rows, never after the last
                                // one.
                                if (!last) {
                                    // The 34dp connector has a fixed length, so it does not
                                    // stretch to match a row whose text wraps.
                                    Box(Modifier.width(2.dp).height(34.dp).background(C.Field))
                                }
                            }
                            // The last row drops its 12dp bottom padding so the card does not end
                            // with extra space.
                            Column(Modifier.padding(start = 12.dp, bottom = if (last) 0.dp else 12.dp)) {
                                // time and text come straight from each FeederUpdate. The
                                // synthetic row uses eta as its time, which may be empty.
                                Text(u.time, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                Text(u.text, color = C.Muted, fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
            // Info grid + AI + phone fallback
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) { // info-grid
                // Blank duration or area shows an em dash so the tile keeps its height and layout.
                InfoTile(DURATION_LABEL, if (info.duration.isNotEmpty()) info.duration else EM_DASH, Modifier.weight(1f).card(radius = 14), bg = Color.White)
                InfoTile(AREA_LABEL, if (info.area.isNotEmpty()) info.area else EM_DASH, Modifier.weight(1f).card(radius = 14), bg = Color.White)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Asking the AI only navigates to the "ai" route through onNav.
                PrimaryButton(ASK_AI_LABEL, { onNav("ai") }, Modifier.weight(1f))
                SecondaryButton(CALL_OFFICE_LABEL, {
                    // The phone is read from s.value inside the click, so it reflects the session
                    // at tap time rather than at composition.
                    val p = s.value.officePhone
                    // ACTION_DIAL only opens the dialer with the number filled in. With no office
                    // phone, Api.BASE opens in a viewer instead.
                    context.startActivity(if (p.isNotEmpty()) Intent(Intent.ACTION_DIAL, Uri.parse("tel:$p")) else Intent(Intent.ACTION_VIEW, Uri.parse(Api.BASE)))
                }, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Shown in place of all details when status carries no feeder info.
 */
private const val NO_INFO_TEXT = "\u09a4\u09a5\u09cd\u09af \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf"

/**
 * The label above the supply state in the big status block.
 */
private const val CURRENT_STATUS_LABEL = "\u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u0985\u09ac\u09b8\u09cd\u09a5\u09be"

/**
 * The headline when info.on is true.
 */
private const val SUPPLY_ON_TEXT = "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u099a\u09be\u09b2\u09c1"

/**
 * The headline when info.on is false.
 */
private const val SUPPLY_OFF_TEXT = "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u09ac\u09a8\u09cd\u09a7"

/**
 * The Bangla prefix of the restore line, paired with EXPECTED_RESTORE_ENGLISH in an L call.
 */
private const val EXPECTED_RESTORE_BANGLA = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1\u09b0 \u09b8\u09ae\u09af\u09bc: "

private const val EXPECTED_RESTORE_ENGLISH = "Expected restore: "

/**
 * Replaces an empty eta in the restore line.
 */
private const val UNKNOWN_TEXT = "\u0985\u099c\u09be\u09a8\u09be"

/**
 * The Bangla suffix of the restore line, paired with APPROX_ENGLISH in an L call.
 */
private const val APPROX_BANGLA = " (\u0986\u09a8\u09c1\u09ae\u09be\u09a8\u09bf\u0995)"

private const val APPROX_ENGLISH = " (approx.)"

/**
 * The text of the synthetic last timeline row that is appended while the supply is off.
 */
private const val ETA_NOTICE_TEXT = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1 \u2014 \u099a\u09be\u09b2\u09c1 \u09b9\u09b2\u09c7\u0987 \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8\u09c7 \u099c\u09be\u09a8\u09be\u09a8\u09cb \u09b9\u09ac\u09c7"

/**
 * The label of the left info tile, whose value is info.duration.
 */
private const val DURATION_LABEL = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u09b8\u09ae\u09af\u09bc\u0995\u09be\u09b2"

/**
 * The placeholder for a blank duration or area, so both tiles keep their height.
 */
private const val EM_DASH = "\u2014"

/**
 * The label of the right info tile, whose value is info.area.
 */
private const val AREA_LABEL = "\u09aa\u09cd\u09b0\u09ad\u09be\u09ac\u09bf\u09a4 \u098f\u09b2\u09be\u0995\u09be"

/**
 * The label of the button that navigates to the "ai" route.
 */
private const val ASK_AI_LABEL = "AI-\u0995\u09c7 \u099c\u09bf\u099c\u09cd\u099e\u09be\u09b8\u09be"

/**
 * The label of the button that dials the office phone, or opens Api.BASE when there is none.
 */
private const val CALL_OFFICE_LABEL = "\u0985\u09ab\u09bf\u09b8\u09c7 \u09ab\u09cb\u09a8"

/**
 * Lists notices under a row of type filter chips. The filtered list sits inside a RefreshBox that
 * takes the remaining height.
 */
@Composable
fun NoticesScreen(vm: AppViewModel) {
    val notices by vm.notices.collectAsState()
    // "" shows every notice; otherwise the name of the one type shown
    val filter = remember { mutableStateOf("") }
    // The filter is applied again on each recomposition to the latest notices, so a refresh
    // updates the shown list under the same filter.
    val shown = if (filter.value.isEmpty()) notices else notices.filter { it.type.name == filter.value }
    Column(Modifier.fillMaxSize().background(ThemeColors.HBg)) {
        DarkHeader("নোটিশ")
        // The chips are "All" followed by one chip per distinct notice type, in order of first
        // appearance in the list. Each chip's key is the type name, which is matched against
        // filter.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            (listOf("" to L("সব", "All")) + notices.map { it.type }.distinct().map { it.name to it.label }).forEach { (key, label) ->
                val on = filter.value == key
                // Tapping a chip sets filter to its key, even when that chip is already selected,
                // so chips never toggle off. Only "All" clears the filter.
                Text(
                    label,
                    Modifier.clip(CircleShape)
                        .background(if (on) ThemeColors.HBlue else ThemeColors.HCard)
                        .clickable { filter.value = key }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    color = if (on) Color.White else ThemeColors.HMuted,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // weight(1f) gives the refresh area the height left under the header and chips.
        RefreshBox(vm, Modifier.weight(1f)) {
            NoticesScreenContent(shown, vm)
        }
    }
}

/** The replies under a notice and, where replying is allowed, a box to write one. */
@Composable
fun NoticeReply(vm: AppViewModel, n: Notice) {
    val scope = rememberCoroutineScope()
    // open, text, busy and err are remembered per NoticeReply, so each notice keeps its own draft
    // while it stays in composition.
    val open = remember { mutableStateOf(false) }
    val text = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(top = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each reply is destructured into its text and its time. Existing replies are listed even
        // when canReply is false.
        n.replies.forEach { (reply, time) ->
            Column(Modifier.fillMaxWidth().background(ThemeColors.HCard2, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 8.dp)) {
                Text(reply, color = ThemeColors.HText, fontSize = 14.sp)
                Text(L("আপনার উত্তর · ", "Your reply · ") + time, color = ThemeColors.HMuted, fontSize = 12.sp)
            }
        }
        // With canReply false, neither the link nor the editor appears. Otherwise the link shows
        // while the editor is closed, and the editor shows while it is open. Opening the editor
        // clears any earlier error.
        if (n.canReply && !open.value) {
            Text(
                L("উত্তর দিন", "Reply"),
                Modifier.clickable { open.value = true; err.value = "" }.padding(vertical = 4.dp),
                color = ThemeColors.HBlue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            )
        } else if (n.canReply) {
            // The field is disabled while busy, so the draft cannot change while a send is
            // running.
            OutlinedTextField(
                text.value, { text.value = it }, Modifier.fillMaxWidth(),
                enabled = !busy.value,
                placeholder = { Text("অফিসকে যা জানাতে চান লিখুন…") },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = ThemeColors.HText, unfocusedTextColor = ThemeColors.HText,
                    focusedBorderColor = ThemeColors.HBlue, unfocusedBorderColor = ThemeColors.HLine,
                ),
            )
            if (err.value.isNotEmpty()) Text(err.value, color = ThemeColors.HRed, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // A blank draft cannot be sent
                Text(
                    if (busy.value) L("পাঠানো হচ্ছে…", "Sending…") else L("পাঠান", "Send"),
                    Modifier.clickable(enabled = !busy.value && text.value.isNotBlank()) {
                        // The send is launched only when not busy and the draft is not blank. The
                        // busy, error, draft and open states are all passed to noticeReplyJob.
                        scope.launch { noticeReplyJob(vm, n, busy, err, text, open) }
                    }.padding(vertical = 4.dp),
                    color = if (text.value.isNotBlank()) ThemeColors.HBlue else ThemeColors.HMuted,
                    fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
                // Cancel discards the draft and closes the editor. It is disabled while busy, so a
                // running send cannot be abandoned from here.
                Text(
                    "বাতিল",
                    Modifier.clickable(enabled = !busy.value) { text.value = ""; open.value = false }.padding(vertical = 4.dp),
                    color = ThemeColors.HMuted, fontSize = 14.sp,
                )
            }
        }
    }
}
