package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Trailing action button trigger to toggle password visibility.
 */
@Composable
fun PasswordFieldToggle(show: MutableState<Boolean>) {
    // The button and the icon read the same state, so one toggle updates both.
    IconButton(onClick = { togglePasswordVisibility(show) }) {
        PasswordVisibilityIcon(show)
    }
}

/**
 * Inverts the boolean tracking state value for passwords
 */
private fun togglePasswordVisibility(show: MutableState<Boolean>) {
    // Writing the MutableState recomposes every composable that reads it, including the icon.
    show.value = !show.value
}
