/*
 * Builds the settings screen as a fixed top bar above a scrolling column of cards for text size,
 * colour theme, interface language and app updates. Each card is drawn by Block, and the first
 * three use Segments, a one-row picker that highlights the option whose key equals the current
 * value and reports taps back as that key. Current values come from the view model and the shared
 * Look object, and every change goes to a view-model setter, so the screen holds no settings of
 * its own. UpdateBlock keeps local state for a manual update check and merges it with the version
 * the view model already exposes.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import bd.gov.bpdb.bidyutsheba.BuildConfig
import bd.gov.bpdb.bidyutsheba.data.AppVersion
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import bd.gov.bpdb.bidyutsheba.ui.theme.Look
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Rounded card that shows a tinted icon tile, a bold title and a muted subtitle in a header row,
 * with the caller's content below it; all children are spaced 12dp apart.
 */
@Composable
private fun Block(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(C.HCard, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon background reuses the tint at 18% alpha, so each card's accent colour also
            // sets its tile colour.
            Box(
                Modifier
                    .size(38.dp)
                    .background(tint.copy(alpha = 0.18f), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(icon, null, Modifier.size(22.dp), tint = tint) }
            Column(Modifier.padding(start = 12.dp)) {
                Text(title, color = C.HText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(subtitle, color = C.HMuted, fontSize = 12.sp, lineHeight = 16.sp)
            }
        }
        content()
    }
}

/**
 * Segmented picker where each pair holds a key and its label; the key is matched against selected
 * with ==, so a null or unknown selected value leaves every segment unhighlighted.
 */
@Composable
private fun <T> Segments(list: List<Pair<T, String>>, selected: T?, onSelect: (T) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(C.HCard2)
            .border(1.dp, C.HLine, RoundedCornerShape(14.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Every segment gets weight 1f, so all options share the row width equally, whatever the
        // label length.
        list.forEach { p ->
            val sel = p.first == selected
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(if (sel) C.HBlue else Color.Transparent)
                    .clickable { onSelect(p.first) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    p.second, color = if (sel) Color.White else C.HText,
                    fontSize = 14.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Settings: font size, theme, language and app update.
 */
@Composable
fun SettingsScreen(vm: AppViewModel, onBack: () -> Unit) {
    // Passed as the selected key to the theme picker, so only the strings "system", "light" and
    // "dark" highlight a segment.
    val theme = vm.themeMode.value
    Column(Modifier.fillMaxSize().background(C.HBg)) {
        Row(
            Modifier.fillMaxWidth().background(C.HBar).padding(start = 4.dp, end = 12.dp, top = 6.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Color.White)
            }
            Column {
                Text("সেটিংস", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text("ফন্ট, থিম, ভাষা ও আপডেট", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            }
        }
        // weight(1f) makes the cards take the height left under the top bar, so only they scroll
        // and the bar stays in place.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Block(Icons.Filled.FormatSize, C.HBlue, "ফন্ট সাইজ", "অ্যাপের লেখার আকার") {
                val fonts = listOf(
                    Pair(0.90f, "ছোট"), Pair(1.00f, "স্বাভাবিক"),
                    Pair(1.15f, "\u09ac\u09a1\u09bc"), Pair(1.30f, "\u0996\u09c1\u09ac \u09ac\u09a1\u09bc")
                )
                // Snaps the live font scale to the nearest preset for highlighting; for example
                // 1.1 is 0.2, 0.1, 0.05 and 0.2 away from the presets, so 1.15 is chosen. The list
                // is never empty, so the result is never null.
                val sel = listOf(0.90f, 1.00f, 1.15f, 1.30f).minByOrNull { abs(it - Look.INSTANCE.fontScale) }
                // Selecting a preset sends its exact scale value to the view model, not its label.
                Segments(fonts, sel) { vm.setFont(it) }
                Text(
                    "নমুনা: বিদ্যুৎ সরবরাহ স্বাভাবিক আছে",
                    Modifier.fillMaxWidth().padding(top = 10.dp).background(C.HCard2, RoundedCornerShape(12.dp)).padding(12.dp),
                    color = C.HText, fontSize = 16.sp, textAlign = TextAlign.Center
                )
            }
            // Theme keys are stored as plain strings and handed to setTheme unchanged.
            Block(Icons.Filled.DarkMode, C.HPurple, "থিম", "অ্যাপের রং") {
                val themes = listOf(Pair("system", "ফোনের মতো"), Pair("light", "লাইট"), Pair("dark", "ডার্ক"))
                Segments(themes, theme) { vm.setTheme(it) }
            }
            Block(
                Icons.Filled.Language, C.HGreen, "ভাষা",
                "মেনু ও বোতামের ভাষা — BPDB AI-র উত্তর ও অফিসের নোটিশ বাংলাতেই আসবে"
            ) {
                val langs = listOf(Pair("bn", "বাংলা"), Pair("en", "English"))
                // The highlighted language comes from Look.INSTANCE.en rather than the view model,
                // and any state other than en shows Bengali as selected.
                Segments(langs, if (Look.INSTANCE.en) "en" else "bn") { vm.setLang(it) }
            }
            UpdateBlock(vm)
        }
    }
}

/**
 * Shows update status and either a download button or a check button; found, once filled by a
 * manual check, takes precedence over the view model's version for all comparisons.
 */
@Composable
private fun UpdateBlock(vm: AppViewModel) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val serverVersion by vm.version.collectAsState()
    var busy by remember { mutableStateOf(false) }
    // 0 = not checked, 1 = already latest, 2 = newer found, 3 = server unreachable
    var checkResult by remember { mutableIntStateOf(0) }
    var found by remember { mutableStateOf<AppVersion?>(null) }
    val v = found ?: serverVersion
    val cur = BuildConfig.VERSION_CODE
    // Only the numeric codes are compared; the version name is used for display only.
    val newer = v.latestCode > cur

    Block(
        Icons.Outlined.SystemUpdate, C.HTeal, "অ্যাপের সংস্করণ",
        L("বর্তমান: v1.1.2 (কোড ${bn(cur)})", "Current: v1.1.2 (code 4)")
    ) {
        if (newer) {
            Column(
                Modifier.fillMaxWidth()
                    .background(C.HGreen.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                    .border(1.dp, C.HGreen.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // When latestName is empty, the code is shown in its place, in Bengali digits in
                // one language and plain digits in the other.
                Text(
                    L(
                        "\uD83C\uDF89 নতুন সংস্করণ এসেছে: v${v.latestName.ifEmpty { bn(v.latestCode) }}",
                        "\uD83C\uDF89 New version available: v${v.latestName.ifEmpty { v.latestCode.toString() }}"
                    ),
                    color = C.HText, fontSize = 15.sp, fontWeight = FontWeight.Bold
                )
                if (v.notes.isNotEmpty()) Text(v.notes, color = C.HMuted, fontSize = 13.sp, lineHeight = 19.sp)
                // Extra warning shown when the installed code is below minCode, inside the banner
                // that appears only when a newer code exists.
                if (cur < v.minCode) Text(
                    "এই সংস্করণ বাধ্যতামূলক — আপডেট না করলে অ্যাপ চলবে না",
                    color = C.HRed, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
        } else if (checkResult == 1) {
            Text(
                "✓ আপনি সর্বশেষ সংস্করণ ব্যবহার করছেন",
                color = C.HGreen, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
            )
        }
        // Shown apart from the banner logic, so an unreachable server is reported under whatever
        // status is already visible.
        if (checkResult == 3) Text(
            "সার্ভারে পৌঁছানো যা\u09af\u09bcনি — ইন্টারনেট দেখে আবার চেষ্টা করুন",
            color = C.HRed, fontSize = 13.sp
        )
        if (newer) {
            // Passes the same merged version v that the banner shows, so the download matches what
            // the user saw.
            PrimaryButton("\u2b07 এখনই আপডেট করুন", { openUpdate(ctx, v) })
        } else {
            PrimaryButton(
                if (busy) "যাচাই হচ্ছে…" else "আপডেট চেক করুন",
                {
                    // busy is set before the coroutine starts so the button changes label at once;
                    // the scope is tied to this composition, so leaving the screen cancels a
                    // pending check.
                    busy = true; scope.launch {
                        val fetched = vm.checkUpdateNow()
                        busy = false
                        // A null result is treated as server unreachable; found is left as it was,
                        // so an earlier successful check still decides the banner.
                        if (fetched == null) checkResult = 3
                        else { found = fetched; checkResult = if (fetched.latestCode > cur) 2 else 1 }
                    }
                },
                busy = busy
            )
        }
        // Install guidance appears only next to the download button, when a newer version is
        // known.
        if (newer) Text(
            "চাপলে নতুন APK নামবে — নামানো শেষে ফাইলটি খুলে \"Update / ইনস্টল\" চাপুন। আপনার লগইন ও তথ্য থেকে যাবে।",
            color = C.HMuted, fontSize = 12.sp, lineHeight = 17.sp
        )
    }
}
