/*
 * Sends the new password through the view model and calls onClose on success; on failure it stores
 * the error message instead.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

suspend fun runChangePassword(
    vm: AppViewModel,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    newPassword: MutableState<String>,
    err: MutableState<String>,
) {
    busy.value = true
    try {
        vm.changePassword(newPassword.value)
        onClose()
    } catch (e: Exception) {
        err.value = e.message ?: "\u09b9\u09af\u09bc\u09a8\u09bf"
    }
    busy.value = false
}
