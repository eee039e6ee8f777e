/*
 * Deactivates the meter from the current lookup, clearing done on success or storing an error
 * while busy is raised.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.data.AdminLookup

suspend fun runAdminDeactivate(
    vm: AppViewModel,
    busy: MutableState<Boolean>,
    found: MutableState<AdminLookup?>,
    done: MutableState<Boolean>,
    err: MutableState<String>,
) {
    busy.value = true
    try {
        // A null lookup fails here and is handled by the catch.
        vm.adminDeactivate(found.value!!.meter)
        done.value = false
    } catch (e: Exception) {
        err.value = e.message ?: "\u09b9\u09af\u09bc\u09a8\u09bf"
    }
    busy.value = false
}
