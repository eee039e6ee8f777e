/*
 * Runs the identity step of registration. It passes mobile, code and nid to the model and moves on
 * through onNext only if that call returns without throwing.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.tr

suspend fun submitIdentity(
    model: AppViewModel,
    onNext: () -> Unit,
    busy: MutableState<Boolean>,
    mobile: MutableState<String>,
    code: MutableState<String>,
    nid: MutableState<String>,
    err: MutableState<String>
) {

    busy.value = true

    try {

        model.regIdentity(
            mobile.value,
            code.value,
            nid.value
        )

        // Skipped when regIdentity throws, so the screen stays put and shows err instead.
        onNext()

    } catch (e: Exception) {

        err.value = tr(
            e.message ?: "নিশ্চিত করা যায়নি"
        )
    }

    // Cleared on both paths, so the form becomes usable again.
    busy.value = false
}
