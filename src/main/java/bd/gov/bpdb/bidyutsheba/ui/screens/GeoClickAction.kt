/*
 * Click handler that starts a location request for its index, ignored while geoBusy is true.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.MutableState

internal class GeoClickAction(private val askGeo: (Int) -> Unit, private val index: Int, private val geoBusy: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        if (!geoBusy.value) askGeo(index)
    }
}
