package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import kotlinx.coroutines.CancellationException

/**
 * Runs the login through the view model; on failure shows the error and, when the error
 * names the number the account was moved to, switches the form to that number.
 */
suspend fun loginAction(vm: AppViewModel, onDone: () -> Unit, busy: MutableState<Boolean>, meter: MutableState<String>, pass: MutableState<String>, kind: MutableState<String>, err: MutableState<String>) {
    busy.value = true
    try {
        vm.login(meter.value, pass.value, kind.value)
        onDone()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        err.value = e.message ?: "\u09b2\u0997\u0987\u09a8 \u09b9\u09af\u09bc\u09a8\u09bf"
        // A "moved to <number>" message prefills that number with kind "pre".
        val m = Regex("(\\d{11,12})-\u098f \u09b8\u09b0\u09be\u09a8\u09cb").find(e.message ?: "")
        // Group 1 holds only the 11 or 12 digits; a null message is searched as empty and never
        // matches.
        if (m != null) {
            kind.value = "pre"
            // Both fields are only prefilled for the user to submit again; nothing here retries
            // the login.
            meter.value = m.groupValues[1]
        }
    }
    // Reached after success or any caught exception, so the busy flag clears either way.
    busy.value = false
}
