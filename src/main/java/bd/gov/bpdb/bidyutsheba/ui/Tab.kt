package bd.gov.bpdb.bidyutsheba.ui

import S0.f_2

/**
 * Data class: two tabs are equal only when route, label and icon all match.
 */
data class Tab(val route: String, val label: String, val icon: f_2)
