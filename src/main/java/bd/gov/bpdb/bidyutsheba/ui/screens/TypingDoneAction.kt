/*
 * No-argument callback that forwards its fixed index to vm.typed.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

internal class TypingDoneAction(private val vm: AppViewModel, private val index: Int) : () -> Unit {
    override fun invoke() = vm.typed(index)
}
