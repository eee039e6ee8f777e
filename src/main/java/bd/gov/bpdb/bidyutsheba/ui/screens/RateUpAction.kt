/*
 * Click handler passing its index and true to vm.rate, mirroring RateDownAction.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

internal class RateUpAction(private val vm: AppViewModel, private val index: Int) : () -> Unit {
    override fun invoke() = vm.rate(index, true)
}
