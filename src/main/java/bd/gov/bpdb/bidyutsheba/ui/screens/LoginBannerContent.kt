package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Banner action: a text button showing [label] that asks the view model to check the server again.
 */
@Composable
fun LoginBannerContent(scope: CoroutineScope, vm: AppViewModel, label: @Composable RowScope.() -> Unit) {
    // The click only launches the check, which runs in the caller's scope and stops if that scope
    // is cancelled.
    TextButton(onClick = { launchServerCheck(scope, vm) }, content = label)
}

/**
 * Starts a server check in the given scope.
 */
private fun launchServerCheck(scope: CoroutineScope, vm: AppViewModel) {
    // The job is not kept, so repeated taps can start overlapping checks.
    scope.launch { vm.checkServerNow() }
}
