/*
 * Click handler passing its index and false to vm.rate, mirroring RateUpAction.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

internal class RateDownAction(private val vm: AppViewModel, private val index: Int) : () -> Unit {
    override fun invoke() = vm.rate(index, false)
}
