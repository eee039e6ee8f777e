package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.data.AdminLookup
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

suspend fun runAdminLookup(
    vm: AppViewModel,
    busy: MutableState<Boolean>,
    meter: MutableState<String>,
    found: MutableState<AdminLookup?>,
    done: MutableState<Boolean>,
    err: MutableState<String>,
) {
    busy.value = true
    try {
        // Assigned only when the lookup returns. If it throws,
        // `found` keeps its previous value and only the error
        // changes.
        found.value = vm.adminLookup(meter.value)
        done.value = found.value?.activated == true
    } catch (e: Exception) {
        err.value = e.message ?: "\u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf"
    }
    busy.value = false
}
