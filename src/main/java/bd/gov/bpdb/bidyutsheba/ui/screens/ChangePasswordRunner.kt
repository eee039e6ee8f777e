package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

suspend fun runChangePassword(
    vm: AppViewModel,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    p1: MutableState<String>,
    err: MutableState<String>,
) {
    setPasswordBusy(busy, true)
    try {
        vm.changePassword(readP1(p1))
        onClose()
    } catch (e: Exception) {
        setPasswordErr(err, e.message ?: "\u09b9\u09af\u09bc\u09a8\u09bf")
    }
    setPasswordBusy(busy, false)
}
