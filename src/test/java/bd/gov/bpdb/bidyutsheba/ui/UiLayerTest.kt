/*
 * Renders the shared StepHeader and BottomNav composables under BidyutTheme and checks that they
 * follow the global Look settings without being set up again. Changing Look.INSTANCE.en must swap
 * the Bengali texts for English ones in place. Changing Look.INSTANCE.dark must change the colour
 * drawn at the AI bar's corner. Native graphics mode makes drawing real, so pixels can be read
 * from a bitmap. No server is involved.
 */
package bd.gov.bpdb.bidyutsheba.ui

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import bd.gov.bpdb.bidyutsheba.ui.theme.Look
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The shared components follow Look: the language through tr/Text, dark mode through ThemeColors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UiLayerTest {
    /** createComposeRule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val activity = object : ExternalResource() {
        override fun before() {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            // Registering the activity in the shadow package manager before the compose rule, at
            // order 1, lets that rule start it.
            shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()

    /**
     * Look is a single shared instance, so both flags go back to Bengali and dark, the state each
     * test expects at its start.
     */
    @After fun reset() { Look.INSTANCE.en = false; Look.INSTANCE.dark = true }

    @Test
    fun screenTextSwitchesToEnglish() {
        rule.setContent { BidyutTheme { Column { StepHeader(step = 2, onBack = {}); BottomNav("home") {} } } }
        rule.onNodeWithText("প্রথমবার এক্টিভেশন").assertExists()
        rule.onNodeWithText("হোম").assertExists()
        // No new setContent follows: the texts below must change only because Look changed.
        Look.INSTANCE.en = true
        rule.onNodeWithText("First-time activation").assertExists()
        rule.onNodeWithText("Step 2/3").assertExists()
        rule.onNodeWithText("✓ New password").assertExists()
        rule.onNodeWithText("Home").assertExists()
        rule.onNodeWithText("প্রথমবার এক্টিভেশন").assertDoesNotExist()
    }

    @Test
    fun aiBarFollowsDarkMode() {
        lateinit var view: View
        // LocalView is read outside BidyutTheme; it is the host view that corner() draws.
        rule.setContent { view = LocalView.current; BidyutTheme { BottomNav("ai") {} } }
        fun corner(): Int {
            // Waiting first lets any recomposition after a Look change reach the drawing.
            rule.waitForIdle()
            val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(image))
            // The pixel at (2, 2) lies in the top-left corner of the drawn view, inside the bar.
            return image.getPixel(2, 2)
        }
        val dark = corner()
        // The default dark mode must draw exactly ThemeColors.AiBg there.
        assertEquals(ThemeColors.AiBg.toArgb(), dark)
        Look.INSTANCE.dark = false
        assertNotEquals(dark, corner())
    }
}
