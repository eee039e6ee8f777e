/*
 * Draws the two password inputs and an error line for a password change form. It reads and writes
 * three MutableState holders that the caller owns, so the caller keeps the values and decides when
 * an error shows. Each keystroke writes straight into its state, and that recomposes the field.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors

/**
 * The states are passed in rather than created here, so they outlive this composable and the
 * caller can check them on submit.
 */
internal class ChangePasswordFields(
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val error: MutableState<String>
) {

    @Composable
    operator fun invoke() {

        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {

            PasswordField(
                newPassword.value,
                { newPassword.value = it },
                "নতুন পাসওয়ার্ড",
                "কমপক্ষে ৮ অক্ষর, একটি সংখ্যা"
            )

            // Supporting text is left at its default here
            PasswordField(
                confirmPassword.value,
                { confirmPassword.value = it },
                "আবার লিখুন"
            )

            // An empty string means no error, so clearing the state removes the red line.
            if (error.value.isNotEmpty()) {
                Text(
                    text = error.value,
                    color = ThemeColors.Red,
                    fontSize = 14.sp
                )
            }
        }
    }
}
