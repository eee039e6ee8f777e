/*
 * Holds a Compose state flag true while the model's suspending server check runs.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

suspend fun checkServerNowWithSpinner(model: AppViewModel, checking: MutableState<Boolean>) {
    checking.value = true
    model.checkServerNow()
    // Reached only if checkServerNow returns without throwing.
    checking.value = false
}
