/*
 * Suspends until the model's server check returns; being private, only this file can call it.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel

private suspend fun runServerCheck(model: AppViewModel) {
    model.checkServerNow()
}
