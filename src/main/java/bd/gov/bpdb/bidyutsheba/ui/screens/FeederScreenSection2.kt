package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.FeederInfo
import bd.gov.bpdb.bidyutsheba.data.FeederUpdate
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.ui.InfoTile
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.SecondaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.tr
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C

@Composable
private fun FeederScreenSection2(info: FeederInfo?, onNav: (String) -> Unit, s: State<Session>, context: Context) {
    // verticalScroll comes before padding, so the 16dp inset scrolls with the content rather than
    // staying fixed at the edges.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        if (info == null) {
            Text(NO_INFO_TEXT, color = C.Muted)
        } else {
            val on = info.on
            val col = if (on) C.Green else C.Red
            // Big status
            Column(Modifier.fillMaxWidth().background(col, RoundedCornerShape(18.dp)).padding(18.dp)) {
                Text(CURRENT_STATUS_LABEL, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
                Text(
                    if (on) SUPPLY_ON_TEXT else SUPPLY_OFF_TEXT,
                    color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                )
                // The restore estimate is only meaningful while the supply is off, so it is hidden
                // when on.
                if (!on) {
                    Text(
                        "${L(EXPECTED_RESTORE_BANGLA, EXPECTED_RESTORE_ENGLISH)}${tr(info.eta.ifEmpty { UNKNOWN_TEXT })}${L(APPROX_BANGLA, APPROX_ENGLISH)}",
                        color = Color.White.copy(alpha = 0.9f), fontSize = 15.sp,
                    )
                }
            }
            // Timeline: the feeder's updates, followed by the ETA notice while the supply is off
            if (info.updates.isNotEmpty() || !on) {
                Column(Modifier.fillMaxWidth().card().padding(16.dp)) {
                    // While off, a synthetic entry built from eta is appended, so the last row is
                    // always the pending restore. With no updates, that entry is the only row.
                    val updates = info.updates + if (!on) listOf(FeederUpdate(info.eta, ETA_NOTICE_TEXT)) else emptyList()
                    updates.forEachIndexed { i, u ->
                        val last = i == updates.lastIndex
                        Row { // timeline item
                            Column(Modifier.width(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // Ring and filled dot share this base so both sit at the same 4dp
                                // offset and 14dp size.
                                val dot = Modifier.padding(top = 4.dp).size(14.dp)
                                // The pending restore is drawn as a hollow ring, past updates as filled dots
                                Box(
                                    if (last && !on) dot.border(2.5.dp, C.Green, CircleShape)
                                    else dot.background(if (i == 0) C.Red else C.Amber, CircleShape)
                                )
                                // The connector is drawn only between rows, never after the last
                                // one.
                                if (!last) {
                                    Box(Modifier.width(2.dp).height(34.dp).background(C.Field))
                                }
                            }
                            // The last row drops its 12dp bottom padding so the card does not end
                            // with extra space.
                            Column(Modifier.padding(start = 12.dp, bottom = if (last) 0.dp else 12.dp)) {
                                Text(u.time, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                Text(u.text, color = C.Muted, fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
            // Info grid + AI + phone fallback
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) { // info-grid
                // Blank duration or area shows an em dash so the tile keeps its height and layout.
                InfoTile(DURATION_LABEL, if (info.duration.isNotEmpty()) info.duration else EM_DASH, Modifier.weight(1f).card(radius = 14.dp), color = Color.White)
                InfoTile(AREA_LABEL, if (info.area.isNotEmpty()) info.area else EM_DASH, Modifier.weight(1f).card(radius = 14.dp), color = Color.White)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PrimaryButton(ASK_AI_LABEL, { onNav("ai") }, Modifier.weight(1f))
                SecondaryButton(CALL_OFFICE_LABEL, {
                    val p = s.value.officePhone
                    // ACTION_DIAL only opens the dialer with the number filled in. With no office
                    // phone, Api.BASE opens in a viewer instead.
                    context.startActivity(if (p.isNotEmpty()) Intent(Intent.ACTION_DIAL, Uri.parse("tel:$p")) else Intent(Intent.ACTION_VIEW, Uri.parse(Api.BASE)))
                }, Modifier.weight(1f))
            }
        }
    }
}

private const val NO_INFO_TEXT = "\u09a4\u09a5\u09cd\u09af \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf"

private const val CURRENT_STATUS_LABEL = "\u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u0985\u09ac\u09b8\u09cd\u09a5\u09be"

private const val SUPPLY_ON_TEXT = "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u099a\u09be\u09b2\u09c1"

private const val SUPPLY_OFF_TEXT = "\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u09ac\u09a8\u09cd\u09a7"

private const val EXPECTED_RESTORE_BANGLA = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1\u09b0 \u09b8\u09ae\u09af\u09bc: "

private const val EXPECTED_RESTORE_ENGLISH = "Expected restore: "

private const val UNKNOWN_TEXT = "\u0985\u099c\u09be\u09a8\u09be"

private const val APPROX_BANGLA = " (\u0986\u09a8\u09c1\u09ae\u09be\u09a8\u09bf\u0995)"

private const val APPROX_ENGLISH = " (approx.)"

private const val ETA_NOTICE_TEXT = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u099a\u09be\u09b2\u09c1 \u2014 \u099a\u09be\u09b2\u09c1 \u09b9\u09b2\u09c7\u0987 \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8\u09c7 \u099c\u09be\u09a8\u09be\u09a8\u09cb \u09b9\u09ac\u09c7"

private const val DURATION_LABEL = "\u09b8\u09ae\u09cd\u09ad\u09be\u09ac\u09cd\u09af \u09b8\u09ae\u09af\u09bc\u0995\u09be\u09b2"

private const val EM_DASH = "\u2014"

private const val AREA_LABEL = "\u09aa\u09cd\u09b0\u09ad\u09be\u09ac\u09bf\u09a4 \u098f\u09b2\u09be\u0995\u09be"

private const val ASK_AI_LABEL = "AI-\u0995\u09c7 \u099c\u09bf\u099c\u09cd\u099e\u09be\u09b8\u09be"

private const val CALL_OFFICE_LABEL = "\u0985\u09ab\u09bf\u09b8\u09c7 \u09ab\u09cb\u09a8"
