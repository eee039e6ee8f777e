/*
 * Holds one navigation entry: its route, visible label and icon.
 */
package bd.gov.bpdb.bidyutsheba.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class Tab(val route: String, val label: String, val icon: ImageVector)
