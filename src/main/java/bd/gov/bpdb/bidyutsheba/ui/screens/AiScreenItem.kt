/*
 * Draws one chat row, picked by index from a shared message list. A user message is right-aligned,
 * with image thumbnails and then a text bubble. An assistant message sits beside a logo and has
 * three stages: a spinner while pending, animated typing text, and then static linkified text with
 * copy and rating buttons. Typing progress goes into the shared typedLen map, and the end of
 * typing is reported through vm.typed(index). The geo button reads geoBusy and geoIdx, which the
 * caller owns and which every row shares.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors

/**
 * Holds the list and the shared state once, so that each invoke(index) call can draw one message
 * without passing them again.
 */
class AiScreenItem(
    private val items: List<ChatMsg>,
    private val follow: () -> Unit,
    private val vm: AppViewModel,
    private val typedLen: SnapshotStateMap<Int, Int>,
    private val askGeo: (Int) -> Unit,
    private val geoBusy: MutableState<Boolean>,
    private val geoIdx: MutableIntState,
    private val ctx: Context
) {

    @Composable
    operator fun invoke(index: Int) {
        // index must be within items' bounds, or this lookup throws.
        val msg = items[index]
        if (msg.fromUser) {
            val spacing = 6f
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
                horizontalAlignment = Alignment.End
            ) {
                if (!msg.images.isEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                        val iterator = msg.images.iterator()
                        while (iterator.hasNext()) {
                            // One image is drawn at size 180, and several are drawn at 100 each.
                            // For example, two images give two size-100 thumbnails 6 dp apart.
                            Thumb(iterator.next(), if (msg.images.size == 1) 180 else 100)
                        }
                    }
                }
                // Empty text skips the bubble, so a message with only images shows just its
                // thumbnails.
                if (msg.text.length > 0) {
                    val colors = ThemeColors
                    val textColor = colors.AiText
                    val fontSize = 16.sp
                    Text(
                        msg.text,
                        Modifier.widthIn(max = 280.dp)
                            .background(colors.AiBubble, RoundedCornerShape(22.dp))
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        textColor,
                        fontSize,
                    )
                }
            }
        } else {
            // This spacing sets the gap to the logo and also the top padding above the geo block.
            val spacing = 10f
            Row(horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                AiLogo(28, false)
                Column(Modifier.weight(1f)) {
                    // pending is checked before anything else, so while it is set the text, geo
                    // block and action buttons are all hidden.
                    if (msg.pending) {
                        CircularProgressIndicator(Modifier.size(22.dp), color = ThemeColors.AiAccent, strokeWidth = 2.5.dp)
                    } else {
                        if (msg.typing) {
                            // Remembered per index, so the setter built from the shared typedLen
                            // map and this row's index is kept across recompositions of the same
                            // row.
                            val onTyped = remember(index) { TypedLenSetter(typedLen, index) }
                            // Keeps one completion lambda while vm and index stay the same, so
                            // TypingText gets a stable callback that reports back through
                            // vm.typed(index).
                            val onDone = remember(vm, index) { { vm.typed(index) } }
                            TypingText(msg.text, follow, onTyped, onDone)
                        } else {
                            val colors = ThemeColors
                            androidx.compose.material3.Text(
                                linkify(msg.text, colors.HBlue),
                                color = colors.AiBody, fontSize = 16.sp, lineHeight = 25.sp
                            )
                        }
                        // The geo button appears only after typing has finished and only on
                        // messages flagged geo.
                        if (!msg.typing && msg.geo) {
                            Column(Modifier.padding(top = spacing.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                val onAskGeo = remember(askGeo, index) { GeoClickAction(askGeo, index, geoBusy) }
                                // geoBusy is one state shared by all rows, so while it is true
                                // every geo button in the list is disabled, not only this one.
                                val enabled = !geoBusy.value
                                val shape = RoundedCornerShape(14.dp)
                                val colors = ThemeColors
                                val accent = colors.AiAccent
                                OutlinedButton(
                                    onAskGeo,
                                    Modifier,
                                    enabled,
                                    shape,
                                    border = BorderStroke(1.dp, SolidColor(accent))
                                ) {
                                    // The label is built from this row's index together with the
                                    // shared geoBusy and geoIdx, then invoked with the button's
                                    // RowScope as receiver.
                                    GeoButtonLabel(index, geoBusy, geoIdx)(this)
                                }
                                // A muted 12 sp note shown under the geo button.
                                Text(
                                    "\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09b6\u09c1\u09a7\u09c1 \u098f\u0987 \u0996\u09cb\u0981\u099c\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u2014 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3 \u0995\u09b0\u09be \u09b9\u09af\u09bc \u09a8\u09be",
                                    color = colors.AiMuted, fontSize = 12.sp
                                )
                            }
                        }
                        // Copy and rating controls appear only after typing ends, so partly typed
                        // text cannot be copied or rated.
                        if (!msg.typing) {
                            Row {
                                // Keyed on ctx and msg, so when a new msg value arrives for this
                                // row, a fresh copy action bound to it is built.
                                IconButton(onClick = remember(ctx, msg) { CopyAction(ctx, msg) }) {
                                    Icon(Icons.Filled.ContentCopy, "\u0995\u09aa\u09bf", Modifier.size(18.dp), tint = ThemeColors.AiMuted)
                                }
                                IconButton(onClick = remember(vm, index) { RateUpAction(vm, index) }) {
                                    // ThumbUpIcon(msg) returns composable content, which is called
                                    // at once inside the button.
                                    ThumbUpIcon(msg)()
                                }
                                // The up and down actions are both keyed on vm and index, so each
                                // one acts on the message at this row's position.
                                IconButton(onClick = remember(vm, index) { RateDownAction(vm, index) }) {
                                    // Filled and accented only when the message is rated not
                                    // helpful (-1).
                                    Icon(
                                        if (msg.rated == -1) Icons.Filled.ThumbDown else Icons.Outlined.ThumbDown,
                                        "\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09b8\u09b9\u09be\u09af\u09bc\u0995 \u09a8\u09af\u09bc", Modifier.size(18.dp),
                                        if (msg.rated == -1) ThemeColors.AiAccent else ThemeColors.AiMuted
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
