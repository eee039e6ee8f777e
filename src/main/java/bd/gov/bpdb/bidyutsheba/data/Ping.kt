package bd.gov.bpdb.bidyutsheba.data

import okhttp3.Request

/** Server reachability probe (HEAD /api/app/ping). */
internal fun ping(): Boolean {
    val path = if (Api.DEMO) "/" else "/api/app/ping"  // demo: probe the host root
    return try {
        // Any exception, including a timeout, means down, and a 5xx answer counts as down too.
        Api.http.newCall(Request.Builder().url(Api.BASE + path).head().build()).execute()
            .use { it.code in 200..499 } // any 2xx–4xx answer counts as up
    } catch (e: Exception) { false }
}
