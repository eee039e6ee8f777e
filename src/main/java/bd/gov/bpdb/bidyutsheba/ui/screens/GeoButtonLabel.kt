/*
 * Draws the content of a location button row: a small spinner plus a progress label while a
 * location lookup runs for this row's index, otherwise a pin label.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C

/** Shows a spinner while the location request for item [index] is in progress. */
internal class GeoButtonLabel(private val index: Int, private val geoBusy: MutableState<Boolean>, private val geoIdx: MutableIntState) {

    @Composable
    operator fun invoke(scope: RowScope) = with(scope) {
        // geoBusy alone does not say which row is busy, so geoIdx must also match; rows with any
        // other index keep their normal label even while busy.
        if (geoBusy.value && geoIdx.intValue == index) {
            CircularProgressIndicator(Modifier.size(16.dp), color = C.AiAccent, strokeWidth = 2.dp)
            // The leading spaces in the text separate it from the 16dp spinner.
            Text("  \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a8\u09c7\u0993\u09af\u09bc\u09be \u09b9\u099a\u09cd\u099b\u09c7\u2026", color = C.AiText, fontSize = 15.sp)
        } else {
            Text(
                text = "\ud83d\udccd \u0986\u09ae\u09be\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a6\u09bf\u09a8", color = C.AiText, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold)
        }
    }
}
