/*
 * Checks that ResourceIds' numbers resolve to the same string and colour as R, and that its logo
 * id names the logo drawable. A plain Application keeps App.onCreate out of this.
 */
package bd.gov.bpdb.bidyutsheba

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The numbers the code names for resources reach the resources aapt built. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    @Test
    fun numericIdsReachTheirResources() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(ctx.getString(R.string.project_id), ctx.getString(ResourceIds.string.project_id))
        assertEquals(ctx.getColor(R.color.brand), ctx.getColor(ResourceIds.color.brand))
        // The drawable is compared by entry name, since it has no simple value to compare.
        assertEquals("logo", ctx.resources.getResourceEntryName(ResourceIds.drawable.logo))
    }
}
