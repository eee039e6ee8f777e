/*
 * Draws the password field's eye icon from the show state that PasswordFieldToggle flips, so each
 * tap recomposes it with the other image and label.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Eye icon for the password field, crossed out while the password is shown.
 */
@Composable
fun PasswordVisibilityIcon(show: MutableState<Boolean>) {
    // Reading show.value here subscribes this icon to the state, so VisibilityOff appears while
    // the password is shown.
    val icon = if (show.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
    // The description uses the same show.value test, so accessibility services get a matching
    // label for each state.
    Icon(
        imageVector = icon,
        contentDescription = if (show.value) "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b2\u09c1\u0995\u09be\u09a8" else "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a6\u09c7\u0996\u09be\u09a8"
    )
}
