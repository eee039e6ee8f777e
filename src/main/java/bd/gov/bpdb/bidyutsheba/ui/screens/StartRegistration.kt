/*
 * Runs the first registration step. It marks busy, hands kind and id to the model, and on any
 * Exception stores a translated message in err.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.tr

suspend fun startRegistration(
    model: AppViewModel,
    busy: MutableState<Boolean>,
    kind: MutableState<String>,
    id: MutableState<String>,
    err: MutableState<String>
) {

    busy.value = true

    try {

        model.regStart(
            kind.value,
            id.value
        )

    } catch (e: Exception) {

        // An exception with no message falls back to a fixed text.
        err.value = tr(
            e.message ?: "যাচাই করা যায়নি"
        )
    }

    // Reached after success and after a caught failure alike.
    busy.value = false
}
