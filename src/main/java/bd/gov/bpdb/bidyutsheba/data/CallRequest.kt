package bd.gov.bpdb.bidyutsheba.data

import bd.gov.bpdb.bidyutsheba.ui.L
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/** Execute; surface a server-supplied `error`, else a generic message. */
internal fun callRequest(req: Request): JSONObject {
    return try {
        Api.http.newCall(req).execute().use { r ->
            val o = try { JSONObject(r.body?.string() ?: "") } catch (e: Exception) { JSONObject() }
            // A 2xx that carries `ok:false` together with an `error` is also an error.
            val okFlag = o.optBoolean("ok", true)   // absent → ok
            // A 2xx with ok:false but no error field still succeeds, and an empty 2xx body returns
            // an empty object.
            if (r.code !in 200..299 || (!okFlag && o.has("error")))
                throw ApiException(o.optString("error").ifEmpty { L("সার্ভার থেকে উত্তর পাওয়া যায়নি (${r.code})", "No response from the server (${r.code})") })
            o
        }
    } catch (e: IOException) {
        throw ApiException("সার্ভারের সাথে সংযোগ হচ্ছে না — ইন্টারনেট দেখে আবার চেষ্টা করুন")
    }
}
