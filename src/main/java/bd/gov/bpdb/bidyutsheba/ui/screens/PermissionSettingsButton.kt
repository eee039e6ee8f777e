/*
 * Offers a text button that opens the system's application-details settings page for this app's
 * own package.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Banner action that opens this app's system settings page.
@Composable
internal fun ColumnScope.PermissionSettingsButton(context: Context) {
    TextButton(onClick = { openAppSettings(context) }) { Text("সেটিংস") }
}

private fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
    )
}
