package bd.gov.bpdb.bidyutsheba.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Records the typed length reported for the item at [index]. */
internal class TypedLenSetter(private val typedLen: SnapshotStateMap<Int, Int>, private val index: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Overwrites any earlier length for this index, so each item keeps one entry.
        typedLen.put(index, value)
    }
}
