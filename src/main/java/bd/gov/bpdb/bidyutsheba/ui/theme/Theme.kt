/*
 * Builds one light Material 3 colour scheme and one type scale from ThemeColors and applies both
 * through BidyutTheme around the app's content. The scheme and the type scale are top-level values
 * created once and shared by every call. The JvmName annotation fixes the generated class name as
 * ThemeKt for Java callers.
 */
@file:JvmName("ThemeKt")

package bd.gov.bpdb.bidyutsheba.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only a light scheme exists, so dark mode does not swap these roles. Roles not listed here keep
 * the lightColorScheme defaults.
 */
private val scheme = lightColorScheme(
    primary = ThemeColors.Brand, onPrimary = Color.White, primaryContainer = ThemeColors.BrandSoft,
    onPrimaryContainer = ThemeColors.Brand, secondary = ThemeColors.Amber, background = ThemeColors.Bg,
    onBackground = ThemeColors.Ink, surface = Color.White, onSurface = ThemeColors.Ink,
    surfaceVariant = ThemeColors.Bg, onSurfaceVariant = ThemeColors.Muted, error = ThemeColors.Red,
    outline = ThemeColors.Field, outlineVariant = ThemeColors.Line,
)

/**
 * Styles not listed keep the Material defaults. labelLarge is the style Material 3 buttons use for
 * their labels.
 */
private val type = Typography(
    headlineMedium = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Bold, lineHeight = 34.sp),
    titleLarge = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp),
    titleMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp),
    bodyLarge = TextStyle(fontSize = 16.sp, lineHeight = 25.sp),
    bodyMedium = TextStyle(fontSize = 15.sp, lineHeight = 23.sp),
    bodySmall = TextStyle(fontSize = 13.sp, lineHeight = 19.sp),
    labelLarge = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
)

/**
 * Content composed inside reads this scheme and type scale through MaterialTheme.colorScheme and
 * MaterialTheme.typography.
 */
@Composable
fun BidyutTheme(content: @Composable () -> Unit) =
    MaterialTheme(colorScheme = scheme, typography = type, content = content)
