/*
 * Runs admin activation for a looked-up meter. It turns the skip checkboxes into a list, then
 * writes the returned password and the done flag, or an error, back into the caller's state.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.data.AdminLookup
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

suspend fun runAdminActivate(
    vm: AppViewModel,
    lookup: AdminLookup,
    busy: MutableState<Boolean>,
    err: MutableState<String>,
    skipPhoto: MutableState<Boolean>,
    skipGps: MutableState<Boolean>,
    skipIdentity: MutableState<Boolean>,
    reason: MutableState<String>,
    newPw: MutableState<String>,
    done: MutableState<Boolean>,
) {
    busy.value = true
    err.value = ""
    // Keeps the order photo, gps, identity; ticking photo and identity gives [photo, identity].
    val skip = buildList {
        if (skipPhoto.value) add("photo")
        if (skipGps.value) add("gps")
        if (skipIdentity.value) add("identity")
    }
    try {
        newPw.value = vm.adminActivate(lookup.meter, skip, reason.value)
        done.value = true
    } catch (e: Exception) {
        err.value = e.message ?: "\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u09b9\u09af\u09bc\u09a8\u09bf"
    }
    busy.value = false
}
