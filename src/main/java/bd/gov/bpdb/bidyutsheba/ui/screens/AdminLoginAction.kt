package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

/**
 * Runs the admin login through the view model and updates the busy and error state.
 */
suspend fun adminLoginAction(vm: AppViewModel, onDone: () -> Unit, busy: MutableState<Boolean>, err: MutableState<String>, user: MutableState<String>, pass: MutableState<String>) {
    busy.value = true
    // Clears any earlier error first, so a successful retry leaves no stale message on screen.
    err.value = ""
    try {
        vm.adminLogin(user.value, pass.value)
        onDone()
    } catch (e: Exception) {
        err.value = e.message ?: "\u09b2\u0997\u0987\u09a8 \u09b9\u09af\u09bc\u09a8\u09bf"
    }
    // Reached after success or a caught exception, so the form becomes usable again either way.
    busy.value = false
}
