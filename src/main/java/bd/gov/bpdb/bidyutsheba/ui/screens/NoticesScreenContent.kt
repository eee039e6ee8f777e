/*
 * Renders notices as a scrolling column of cards, or a single empty-state item when the given list
 * is empty. Each card picks an accent colour and icon from the notice type, and the badge and the
 * type label pill share that colour. Beside the badge it shows the label, time, title, an optional
 * body and, when relevant, a reply section. The view model is used only to hand it to NoticeReply,
 * which handles replying for each card.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PowerOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.data.NoticeType
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors

@Composable
internal fun NoticesScreenContent(shown: List<Notice>, vm: AppViewModel) {
    // Bottom content padding is 2dp while the other sides use 16dp, so the last card sits close to
    // the bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 2.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // show an empty state when there are no notices
        if (shown.isEmpty()) {
            item { EmptyState("⚠", "কোনো নোটিশ নেই") }
        } else {
            // Items are keyed by notice id, so Compose keeps each card's state with its notice
            // when the list changes; ids must be unique or LazyColumn throws. A null content type
            // puts every card in one type.
            items(shown, { it.id }, { null }) { n ->
                val (c, ic) = when (n.type) {
                    // The when is exhaustive over NoticeType, so a new type needs a branch here.
                    // OFF and EMERGENCY share red but differ in icon, and EMERGENCY and INFO share
                    // an icon but differ in colour.
                    NoticeType.OFF -> ThemeColors.HRed to Icons.Filled.PowerOff
                    NoticeType.ON -> ThemeColors.HGreen to Icons.Filled.Bolt
                    NoticeType.SHUTDOWN -> ThemeColors.HAmber to Icons.Filled.CalendarMonth
                    NoticeType.EMERGENCY -> ThemeColors.HRed to Icons.Filled.Notifications
                    NoticeType.INFO -> ThemeColors.HBlue to Icons.Filled.Notifications
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeColors.HCard, RoundedCornerShape(18.dp))
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    IconBadge(ic, c, 40.dp)
                    // weight(1f) gives the text column all the width left after the 40dp badge and
                    // the 12dp gap.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The label pill uses the accent at 16% alpha as its fill and the full
                            // accent for its text.
                            Text(
                                n.type.label,
                                modifier = Modifier
                                    .background(c.copy(alpha = 0.16f), CircleShape)
                                    .padding(horizontal = 9.dp, vertical = 2.dp),
                                color = c,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // The weighted spacer pushes the time to the right end of the header
                            // row.
                            Spacer(Modifier.weight(1f))
                            Text(n.time, color = ThemeColors.HMuted, fontSize = 12.sp)
                        }
                        Text(n.title, color = ThemeColors.HText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // An empty body is skipped entirely, so spacedBy adds no extra 4dp gap for
                        // it.
                        if (n.body.isNotEmpty()) {
                            Text(
                                n.body,
                                color = ThemeColors.HMuted,
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                        }
                        // The reply section appears when replying is allowed or replies already
                        // exist, so a notice that no longer takes replies still shows its thread.
                        if (n.canReply || n.replies.isNotEmpty()) {
                            NoticeReply(vm, n)
                        }
                    }
                }
            }
        }
    }
}
