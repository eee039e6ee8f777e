/*
 * Runs a password change from a screen, keeping busy set during the call and then either calling
 * onDone or storing the error message for display.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

internal suspend fun changePasswordAndDone(
    vm: AppViewModel,
    password: MutableState<String>,
    busy: MutableState<Boolean>, err: MutableState<String>, onDone: () -> Unit
) {
    busy.value = true
    try {
        vm.changePassword(password.value)
        onDone()
    } catch (e: Exception) {
        err.value = e.message ?: "হয়নি"
    }
    // Cleared on both the success and failure paths.
    busy.value = false
}
