/*
 * Shared Compose building blocks that screens call with a current route string, a step number,
 * flags and callbacks. These functions keep no remembered state of their own and take their
 * colours from ThemeColors. The step header is built on top of the app bar and shows its step
 * count through bn. bn and digits convert between ASCII and Bengali digits in opposite directions:
 * bn formats numbers for display, and digits turns typed text back into ASCII digits.
 */
package bd.gov.bpdb.bidyutsheba.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import bd.gov.bpdb.bidyutsheba.ui.theme.Look

// Shared components used across the screens (TopBar, BottomNav, InfoTile, buttons, Banner).

const val CREDIT =
    "App developed by Jane Example\n" +
        "Executive Engineer, Sample Division, ExampleCo, Example City"

/**
 * The order of this list sets the left-to-right order of the tabs. Each route string is compared
 * with BottomNav's current argument, and these routes also decide which colour scheme the bar
 * uses.
 */
private val tabs = listOf(
    Tab("home", "হোম", Icons.Filled.Home),
    Tab("notices", "নোটিশ", Icons.Filled.Notifications),
    Tab("ai", "ExampleCo AI", Icons.AutoMirrored.Filled.Chat),
    Tab("profile", "প্রোফাইল", Icons.Filled.Person),
)

@Composable
fun BottomNav(current: String, onNav: (String) -> Unit) {
    // Every route in tabs makes exactly one of dark and home true. A route outside tabs leaves
    // both false, so the bar is white, no item is selected and the else colours apply.
    val dark = current == "ai"
    val home = current == "home" || current == "notices" || current == "profile"
    NavigationBar(containerColor = if (dark) ThemeColors.AiBg
        else if (home) ThemeColors.HNav else Color.White) {
        tabs.forEach { tab ->
            val on = current == tab.route
            // Tapping the tab that is already selected does nothing, so onNav is only called with
            // a route that differs from current.
            NavigationBarItem(
                selected = on,
                onClick = { if (!on) onNav(tab.route) },
                icon = { Icon(tab.icon, null) },
                label = { Text(tab.label, fontSize = 12.sp, lineHeight = 14.sp, maxLines = 1) },
                colors = when {
                    // home is tested before dark, but the two never hold together, so swapping
                    // these branches would not change the result.
                    home -> NavigationBarItemDefaults.colors(
                        selectedIconColor = ThemeColors.HBlue, selectedTextColor = ThemeColors.HBlue,
                        indicatorColor = ThemeColors.HBlue.copy(alpha = 0.16f),
                        unselectedIconColor = ThemeColors.HMuted, unselectedTextColor = ThemeColors.HMuted,
                    )
                    dark -> NavigationBarItemDefaults.colors(
                        selectedIconColor = ThemeColors.AiText, selectedTextColor = ThemeColors.AiText,
                        indicatorColor = ThemeColors.AiLine,
                        unselectedIconColor = ThemeColors.AiMuted, unselectedTextColor = ThemeColors.AiMuted,
                    )
                    // Other routes: brand-coloured indicator behind the active tab
                    else -> NavigationBarItemDefaults.colors(
                        selectedIconColor = ThemeColors.Brand,
                        selectedTextColor = ThemeColors.Brand,
                        indicatorColor = ThemeColors.BrandSoft,
                        unselectedIconColor = ThemeColors.Muted,
                        unselectedTextColor = ThemeColors.Muted,
                    )
                },
            )
        }
    }
}

@Composable
fun Banner(
    kind: BannerKind,
    title: String,
    subtitle: String = "",
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Each kind maps to a background, border and text colour. Because the when is used as an
    // expression it must cover every BannerKind, so adding a new kind needs a triple here before
    // the code compiles.
    val (bg, line, ink) = when (kind) {
        BannerKind.OK -> Triple(ThemeColors.GreenSoft, ThemeColors.GreenLine, ThemeColors.GreenInk)
        BannerKind.WARN -> Triple(ThemeColors.Warn, ThemeColors.WarnLine, ThemeColors.WarnInk)
        BannerKind.BAD -> Triple(ThemeColors.RedSoft, ThemeColors.RedLine, ThemeColors.RedInk)
        BannerKind.INFO -> Triple(ThemeColors.BrandSoft, Color(0xFFB9CDE4), ThemeColors.Brand)
    }
    // The caller's modifier comes first, so any size or padding it adds sits outside the rounded
    // background and border. The 12dp padding is inside, and children are spaced 4dp apart.
    Column(
        modifier
            .fillMaxWidth()
            .background(bg, RoundedCornerShape(14.dp))
            .border(1.5.dp, line, RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        // An empty subtitle skips this Text, so a title-only banner has no blank line. Any extra
        // content is drawn after it in the same spaced column.
        if (subtitle.isNotEmpty()) Text(subtitle, color = ink, fontSize = 14.sp, lineHeight = 21.sp)
        content()
    }
}

/* ---------------- Atoms ---------------- */

@Composable
fun Dot(color: Color, size: Int = 8) =
    Box(Modifier.size(size.dp).background(color, RoundedCornerShape(50)))

@Composable
fun InfoTile(label: String, value: String, modifier: Modifier = Modifier, bg: Color = ThemeColors.Bg) {
    // The caller's modifier is applied before the background, so outer padding from the caller
    // leaves a gap outside the tinted tile.
    Column(modifier.background(bg, RoundedCornerShape(10.dp)).padding(horizontal = 10.dp, vertical = 7.dp)) {
        Text(label, color = ThemeColors.Muted, fontSize = 12.sp)
        Text(value, color = ThemeColors.Ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    busy: Boolean = false,
) {
    // busy also disables the button, so onClick cannot fire again while it is set. The grey
    // disabled colours apply whether the cause is enabled being false or busy being true.
    val on = enabled && !busy
    Button(
        onClick = onClick, enabled = on,
        modifier = modifier.fillMaxWidth().height(54.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = ThemeColors.Brand,
            disabledContainerColor = Color(0xFFDDE3EA), disabledContentColor = ThemeColors.Muted,
        ),
    ) {
        // While busy, a white 22dp spinner replaces the label. The button height is fixed at 54dp,
        // so swapping between spinner and text does not change its size.
        if (busy) CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.5.dp)
        else Text(text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Unlike PrimaryButton, this button does not fill the width. Its width comes from the caller's
    // modifier or from its text.
    OutlinedButton(
        onClick = onClick, modifier = modifier.height(52.dp),
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.5.dp, ThemeColors.Brand),
    ) { Text(text, color = ThemeColors.Brand, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}

/* -------- StepHeader -------- */

@Composable
fun StepHeader(step: Int, onBack: () -> Unit, registering: Boolean = false, migrating: Boolean = false) {
    // The white background and 12dp bottom padding wrap both the app bar and the progress row
    // below it.
    Column(Modifier.fillMaxWidth().background(Color.White).padding(bottom = 12.dp)) {
        // migrating comes before registering, so it picks the title if both are true. The sub-labels
        // below follow the same order.
        val title = when {
            migrating -> "প্রিপেইড মিটারে রূপান্তর"
            registering -> "নতুন রেজিস্ট্রেশন"
            else -> "প্রথমবার এক্টিভেশন"
        }
        TopBar(title, onBack) {
            // The total of 3 is written into both strings and matches the three sub-labels chosen
            // below. step is passed through bn for one of the two strings.
            Text(
                L("ধাপ ${bn(step)}/৩", "Step $step/3"),
                Modifier.padding(end = 12.dp),
                color = ThemeColors.Muted, fontSize = 14.sp,
            )
        }
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val sub = when {
                migrating -> listOf("নতুন মিটার নম্বর", "অনুমতি", "মিটারের ছবি ও অবস্থান")
                registering -> listOf("গ্রাহক যাচাই", "মোবাইল ও এনআইডি", "ছবি ও অবস্থান")
                else -> listOf(
                    "\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1",
                    "মোবাইল ও এনআইডি",
                    "মিটারের ছবি ও অবস্থান",
                )
            }
            // n is the 1-based position of the label, compared against step.
            sub.forEachIndexed { i, label ->
                val n = i + 1
                // With step 2, bar 1 is green with a check mark, bar 2 uses the brand colour and
                // is bold, and bar 3 uses the Field colour with muted text. A step of 4 or more
                // turns all three bars green, and a step of 0 leaves none highlighted.
                val c = when {
                    n < step -> ThemeColors.Green
                    n == step -> ThemeColors.Brand
                    else -> ThemeColors.Field
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Box(Modifier.fillMaxWidth().height(6.dp).background(c, RoundedCornerShape(3.dp)))
                    // Finished and current labels take their bar's colour, later ones are muted,
                    // and only the current label is bold.
                    Text(
                        (if (n < step) "✓ " else "") + tr(label), color = if (n > step) ThemeColors.Muted else c,
                        fontSize = 13.sp, fontWeight = if (n == step) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/* -------- App bar -------- */

@Composable
fun TopBar(
    title: String,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().background(Color.White)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a back callback, a 12dp spacer replaces the icon so the title still sits away
        // from the edge. The icon has no content description.
        if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
        else Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title all remaining width, which pushes the actions to the end of
        // the row.
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
        actions()
    }
}

/* -------- Helpers -------- */

fun Modifier.card(
    background: Color = Color.White,
    border: Color = ThemeColors.Line,
    radius: Int = 16,
): Modifier = this
    .background(background, RoundedCornerShape(radius.dp))
    .border(1.dp, border, RoundedCornerShape(radius.dp))

// Renders ASCII digits as Bengali digits unless English is selected.
fun bn(n: Any): String {
    // The flag is read on every call, so the same number can come out in either digit set
    // depending on the current setting.
    val en = Look.INSTANCE.en
    val s = n.toString()
    if (en) return s
    // Indexed by digit value: c - '0' turns an ASCII digit into a position from 0 to 9 in this
    // string.
    val map = "০১২৩৪৫৬৭৮৯"
    // Only ASCII digits are replaced, and every other character passes through unchanged. In
    // Bengali mode, bn(12) gives "১২" and bn("10:05") gives "১০:০৫" with the colon kept.
    return s.map { c ->
        if (c in '0'..'9') map[c - '0'] else c
    }.joinToString("")
}

// Converts Bengali digits to ASCII and keeps only the digits.
fun digits(s: String): String = s
    .map { d -> "০১২৩৪৫৬৭৮৯".indexOf(d).let { if (it >= 0) (48 + it).toChar() else d } }
    .filter { it.isDigit() }
    .joinToString("")
