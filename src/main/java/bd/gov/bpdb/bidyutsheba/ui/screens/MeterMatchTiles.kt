/*
 * Renders two equal-width tiles in a spaced row, one for the barcode match and one for the OCR
 * text match, both driven by the same nullable match state.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bd.gov.bpdb.bidyutsheba.ui.InfoTile

// Shows whether the meter was matched by barcode and by OCR text.
@Composable
internal fun ColumnScope.MeterMatchTiles(matchState: MutableState<MeterMatch?>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Reading the state here makes the tiles recompose when the match changes; a null match,
        // like a false flag, shows a dash.
        val match = matchState.value
        InfoTile(
            "বারকোড থেকে",
            if (match?.byBarcode == true) "✓ মিলেছে" else "—",
            Modifier.weight(1f),
            Color.Unspecified
        )
        InfoTile(
            "লেখা থেকে (OCR)",
            if (match?.byText == true) "✓ মিলেছে" else "—",
            Modifier.weight(1f),
            Color.Unspecified
        )
    }
}
