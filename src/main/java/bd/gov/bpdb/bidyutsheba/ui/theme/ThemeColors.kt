/*
 * Central palette read by Theme.kt's colour scheme and by the screens directly. The fixed values
 * feed the light Material scheme. The Ai and H groups defer to Look.INSTANCE.dark, so each read
 * reflects that flag at the moment of reading, and nothing here stores the chosen value.
 */
package bd.gov.bpdb.bidyutsheba.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Holds two kinds of colour. The fixed ones are computed once when the object loads and ignore dark
 * mode. The Ai and H getters choose between a dark and a light value on every call.
 */
object ThemeColors {
    /**
     * Brand is the scheme's primary colour, the force-update background and the soft-update
     * dialog's icon tint, so changing it recolours all three.
     */
    val Brand = Color(0xFF0B4A86)
    val BrandDark = Color(0xFF07335E)
    val BrandSoft = Color(0xFFE8F0F9)
    val Bg = Color(0xFFF4F7FB)
    val Ink = Color(0xFF0F1B2D)
    val Ink2 = Color(0xFF33425A)
    val Muted = Color(0xFF4B5A6E)
    val Line = Color(0xFFE1E7EF)
    val Field = Color(0xFFC5CFDB)
    val Yellow = Color(0xFFFFD166)
    val Red = Color(0xFFB42318)
    val RedSoft = Color(0xFFFDECEA)
    val RedInk = Color(0xFF8A1C12)
    val RedLine = Color(0xFFF1B5AE)
    val Green = Color(0xFF067647)
    val GreenSoft = Color(0xFFE6F4EC)
    val GreenInk = Color(0xFF054F31)
    val GreenLine = Color(0xFFA6D9BC)
    val Amber = Color(0xFFB45309)
    val AmberSoft = Color(0xFFFDF1E3)
    val AmberInk = Color(0xFF8A3A07)
    val Warn = Color(0xFFFFF7E0)
    val WarnInk = Color(0xFF5C3D00)
    val WarnLine = Color(0xFFE9C46A)
    val AiAccent = Color(0xFFF2A93B)

    /**
     * The flag is read anew on every call with no caching, so each getter below follows any change
     * to it on its next read.
     */
    private fun isDark() = Look.INSTANCE.dark

    /**
     * Each getter returns the first value when dark and the second otherwise. For example, AiBg
     * gives 0xFF121417 in dark mode and opaque white in light mode. A new Color is built on every
     * read, and Color compares by value.
     */
    val AiBg get() = Color(if (isDark()) 0xFF121417 else 0xFFFFFFFF)
    val AiCard get() = Color(if (isDark()) 0xFF1D2025 else 0xFFF7F7F8)
    val AiBubble get() = Color(if (isDark()) 0xFF2C3036 else 0xFFEDEFF3)
    val AiChip get() = Color(if (isDark()) 0xFF23262B else 0xFFF1F3F5)
    val AiLine get() = Color(if (isDark()) 0xFF30343B else 0xFFE2E5E9)
    val AiText get() = Color(if (isDark()) 0xFFF3F4F6 else 0xFF111827)
    val AiBody get() = Color(if (isDark()) 0xFFE5E7EB else 0xFF1F2937)
    val AiSub get() = Color(if (isDark()) 0xFFC9CED6 else 0xFF4B5563)
    val AiMuted get() = Color(if (isDark()) 0xFF9AA3AF else 0xFF6B7280)

    /**
     * The H group uses the same dark-first pattern, each getter pairing a dark value with a light
     * one.
     */
    val HBg get() = Color(if (isDark()) 0xFF0F1626 else 0xFFF2F5FA)
    val HNav get() = Color(if (isDark()) 0xFF151D30 else 0xFFFFFFFF)
    val HText get() = Color(if (isDark()) 0xFFE8EDF7 else 0xFF0F1B2D)
    val HMuted get() = Color(if (isDark()) 0xFF9AA6BD else 0xFF5A6A80)
    val HBar get() = Color(if (isDark()) 0xFF2F6FE8 else 0xFF1F63D6)
    val HCard get() = Color(if (isDark()) 0xFF1A2238 else 0xFFFFFFFF)
    val HCard2 get() = Color(if (isDark()) 0xFF212B45 else 0xFFEEF3F9)
    val HLine get() = Color(if (isDark()) 0xFF283352 else 0xFFDCE4EE)
    val HRed get() = Color(if (isDark()) 0xFFEF5B5B else 0xFFD92D20)
    val HTeal get() = Color(if (isDark()) 0xFF2BB6C4 else 0xFF0E9AA7)
    val HBlue get() = Color(if (isDark()) 0xFF5B8DEF else 0xFF1F5FD1)
    val HPurple get() = Color(if (isDark()) 0xFF9B6BEF else 0xFF7A4BD8)
    val HAmber get() = Color(if (isDark()) 0xFFF5A524 else 0xFFD97706)
    val HGreen get() = Color(if (isDark()) 0xFF34C77B else 0xFF079455)
}
