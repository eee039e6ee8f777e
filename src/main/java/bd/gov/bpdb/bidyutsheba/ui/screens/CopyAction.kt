/*
 * Click handler that copies the given chat message's text to the clipboard via copyToClipboard.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import bd.gov.bpdb.bidyutsheba.data.ChatMsg

internal class CopyAction(private val ctx: Context, private val msg: ChatMsg) : () -> Unit {
    override fun invoke() {
        copyToClipboard(ctx, msg.text)
    }
}
