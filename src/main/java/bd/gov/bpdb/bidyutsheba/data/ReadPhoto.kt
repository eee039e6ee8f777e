package bd.gov.bpdb.bidyutsheba.data

import android.util.Base64
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

/** One blocking /api/meter-ocr call; null = transport or shape failure. */
internal fun readPhotoOne(image: String, meter: String, slot: Int): JSONObject? {
    val b = JSONObject().put("slot", slot).put("src", "app").put("image", image).put("meter", meter)
    val r = try {
        Api.ocrHttp.newCall(Api.req("/api/meter-ocr").method("POST", b.toString().toRequestBody(Api.JSON)).build()).execute()
    } catch (ae: ApiException) { throw ae } catch (e: Exception) { return null }
    return try { r.use { val q = it.body?.string() ?: ""
        // Rate limiting is thrown rather than returned as null, so the user is told to wait.
        if (it.code == 429) throw ApiException("অনেকবার ছবি পাঠানো হয়েছে — কিছুক্ষণ পরে চেষ্টা করুন।")
        // A body that isn't a JSON object counts as a shape failure.
        if (q.startsWith("{")) JSONObject(q) else null } }
        catch (ae: ApiException) { throw ae } catch (e: Exception) { null }
}

/** Read a meter photo: two /api/meter-ocr calls, one after the other (slot 1 gives display and
 *  guess, slot 2 gives meter, brand and model); a side that didn't read is simply absent. */
internal fun readPhoto(photo: File, meter: String): PhotoRead {
    // The photo is shrunk and encoded once, and both slots get the same string.
    val s = "data:image/jpeg;base64," + Base64.encodeToString(Api.shrinkJpeg(photo, 1800), Base64.NO_WRAP)
    val a = readPhotoOne(s, meter, 1)
    // Slot 2 runs even when slot 1 failed, so either side can be present alone.
    val b = readPhotoOne(s, meter, 2)
    val dsp = a?.optJSONObject("display")
    val g = a?.optJSONObject("guess")
    val m = b?.optJSONObject("meter")
    // Missing parts become empty strings and 0 confidence. The unavailable flag comes only from
    // slot 1.
    return PhotoRead(dsp?.let { Api.str(it, "text") } ?: "", dsp?.optInt("conf") ?: 0, dsp?.let { Api.str(it, "meaning") } ?: "",
        g?.let { Api.str(it, "text") } ?: "", g?.optInt("conf") ?: 0,
        m?.let { Api.str(it, "number") } ?: "", m?.let { Api.str(it, "source") } ?: "",
        b?.let { Api.str(it, "brand") } ?: "", b?.let { Api.str(it, "model") } ?: "",
        a != null && a.optBoolean("unavailable"))
}

/** The call form used above for Api's JSONObject.str. */
private fun Api.str(o: JSONObject, k: String) = o.str(k)
