/*
 * Provides the confirm button for the change-password dialog. Each tap checks the caller-owned new
 * and confirm password states and writes the result into the shared error state. runChangePassword
 * is launched in the given scope only when that result is empty.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ChangePasswordConfirmButton(
    scope: CoroutineScope,
    vm: AppViewModel,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    err: MutableState<String>,
) {
    // The enabled flag reads busy, so taps are ignored while a submission is marked as running.
    Button(
        { validateAndSubmit(scope, newPassword, confirmPassword, err, vm, onClose, busy) },
        enabled = !busy.value,
    ) { Text("\u09ac\u09a6\u09b2\u09be\u09a8", fontWeight = FontWeight.Bold) }
}

private fun validateAndSubmit(
    scope: CoroutineScope,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    err: MutableState<String>,
    vm: AppViewModel,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
) {
    // The first failing rule wins. "abcdefgh" fails the length-and-digit rule. "abc12345" passes
    // it and then fails only if the confirmation differs.
    val validationError = when {
        newPassword.value.length < 8 || !newPassword.value.any { it.isDigit() } ->
            "\u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0, \u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be"
        newPassword.value != confirmPassword.value -> "\u09a6\u09c1\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf"
        else -> ""
    }
    // The error is written on every tap, so an earlier message clears once the input passes.
    err.value = validationError
    if (err.value.isEmpty()) {
        scope.launch { runChangePassword(vm, onClose, busy, newPassword, err) }
    }
}
