/*
 * Holds one chat message as a data class; every field after fromUser and text defaults to empty,
 * false or zero.
 */
package bd.gov.bpdb.bidyutsheba.data

data class ChatMsg(val fromUser: Boolean, val text: String,
                   val rid: String = "", val q: String = "",
                   val intent: String = "",
                   val pending: Boolean = false,
                   val rated: Int = 0,
                   val images: List<String> = emptyList(),
                   val typing: Boolean = false,
                   val geo: Boolean = false)
