package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** Clears the stick flag as soon as a matching interaction is emitted. */
internal class DragUnstickCollector(private val stick: MutableState<Boolean>) : FlowCollector<Interaction> {
    /**
     * Only one interaction type clears the flag; every other emission leaves it as it is.
     */
    override suspend fun emit(value: Interaction) {
        if (value is DragInteraction.Start) stick.value = false
    }
}
