/*
 * Renders one tappable pill per suggested question inside a caller's FlowRow, choosing the
 * question list by the session's postpaid flag and sending the raw question to the view model on
 * tap.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Dot
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import bd.gov.bpdb.bidyutsheba.ui.tr

/** Suggestion chips; tapping one asks the view model that question. */
@OptIn(ExperimentalLayoutApi::class)
internal class AskChipContent(private val session: State<Session>, private val vm: AppViewModel) {
    @Composable
    operator fun invoke(scope: FlowRowScope) = with(scope) {
        // Reading session.value during composition makes the chips recompose with the other list
        // whenever the postpaid flag changes.
        val chips = if (session.value.postpaid) CHIPS_POST else CHIPS
        // Each entry is a question key and a dot value; the remember keyed on vm and q hands
        // clickable the same lambda across recompositions until either changes.
        chips.forEach { (q, dot) ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.height(46.dp).background(C.AiChip, RoundedCornerShape(23.dp)).clickable(
                    onClick = remember(vm, q) { { askChip(vm, q) } },
                ).padding(horizontal = 16.dp),
            ) {
                Dot(dot)
                // The shown label goes through tr, but askChip receives the untranslated q.
                Text("  " + tr(q), color = C.AiText, fontSize = 15.sp)
            }
        }
    }

    companion object {
        fun askChip(model: AppViewModel, question: String) {
            model.ask(question)
        }
    }
}
