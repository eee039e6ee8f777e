/*
 * Draws the thumb-up icon for a chat message, filled and accent-colored only when its rated value
 * is 1.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C

/** Thumb-up icon, filled and accented when the message is rated helpful. */
internal class ThumbUpIcon(private val msg: ChatMsg) {

    @Composable
    operator fun invoke() {
        // Any rated value other than 1 gives the outlined shape and, below, the muted tint; both
        // checks read the same field, so shape and color always agree.
        val icon = if (msg.rated == 1) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp
        Icon(
            icon, "\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09b8\u09b9\u09be\u09af\u09bc\u0995", Modifier.size(18.dp),
            if (msg.rated == 1) C.AiAccent else C.AiMuted,
        )
    }
}
