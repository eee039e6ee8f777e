/*
 * Sends a bill-check JSON body through Api.billHttp and returns the parsed reply. Non-2xx answers
 * and connection failures become ApiException with a message for the user.
 */
package bd.gov.bpdb.bidyutsheba.data

import bd.gov.bpdb.bidyutsheba.ui.L
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/** POST /api/app/bill-check (/api/app/register/bill-check when a registration token is set);
 *  the error body is JSON. */
internal fun billCheckRequest(regToken: String, token: String, b: JSONObject): JSONObject {
    // A non-empty registration token only picks the route. The token itself is not passed on; only
    // [token] goes to Api.req.
    val path = if (regToken.isNotEmpty()) "/api/app/register/bill-check" else "/api/app/bill-check"
    val req = Api.req(path, token)
        .method("POST", b.toString().toRequestBody("application/x-bpdbai; charset=utf-8".toMediaType()))
        .build()
    return try {
        Api.billHttp.newCall(req).execute().use { r ->
            val o = try { JSONObject(r.body?.string() ?: "") } catch (e: Exception) { JSONObject() }
            // An empty or non-JSON body leaves o empty, so a 502 reads "No response from the
            // server (502)".
            if (r.code !in 200..299)
                throw ApiException(o.optString("error").ifEmpty { L("সার্ভার থেকে উত্তর পাওয়া যায়নি (${r.code})", "No response from the server (${r.code})") })
            o
        }
    } catch (e: IOException) {
        // Network failures get one fixed Bangla message, without the L() pair.
        throw ApiException("সার্ভারের সাথে সংযোগ হচ্ছে না — ইন্টারনেট দেখে আবার চেষ্টা করুন")
    }
}
