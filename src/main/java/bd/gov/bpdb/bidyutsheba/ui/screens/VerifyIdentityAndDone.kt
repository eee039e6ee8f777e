/*
 * Submits the mobile number, code and nid from screen state for identity verification, then either
 * calls onDone or stores the error text.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

internal suspend fun verifyIdentityAndDone(
    vm: AppViewModel,
    mobile: MutableState<String>,
    code: MutableState<String>,
    nid: MutableState<String>,
    busy: MutableState<Boolean>, err: MutableState<String>, onDone: () -> Unit
) {
    busy.value = true
    try {
        vm.verifyIdentity(mobile.value, code.value, nid.value)
        onDone()
    } catch (e: Exception) {
        err.value = e.message ?: "নিশ্চিত করা যায়নি"
    }
    // Reset whether verification succeeded or threw.
    busy.value = false
}
