/*
 * Shows each entry of REASONS as a dropdown item; picking one stores it in the shared reason state
 * and sets expanded to false.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.Text

@Composable
fun ColumnScope.AdminReasonMenu(
    reason: MutableState<String>,
    expanded: MutableState<Boolean>,
) {
    REASONS.forEach { r ->
        DropdownMenuItem({ Text(r) }, { onReasonSelected(r, reason, expanded) })
    }
}

private fun onReasonSelected(r: String, reason: MutableState<String>, expanded: MutableState<Boolean>) {
    // The stored reason is the item's exact text.
    reason.value = r
    expanded.value = false
}
