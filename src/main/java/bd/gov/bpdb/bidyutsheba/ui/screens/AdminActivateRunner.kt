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
    skipId: MutableState<Boolean>,
    reason: MutableState<String>,
    newPw: MutableState<String>,
    done: MutableState<Boolean>,
) {
    setBusy(busy, true)
    setErr(err, "")
    val skip = buildList {
        if (readSkipPhoto(skipPhoto)) add("photo")
        if (readSkipGps(skipGps)) add("gps")
        if (readSkipId(skipId)) add("identity")
    }
    try {
        setNewPw(newPw, vm.adminActivate(lookup.meter, skip, readReason(reason)))
        setDone(done, true)
    } catch (e: Exception) {
        setErr(err, e.message ?: "\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u09b9\u09af\u09bc\u09a8\u09bf")
    }
    setBusy(busy, false)
}
