/*
 * Shows a utility certificate that is fetched from the view model and offers PDF, share and
 * verification actions for it. On entry, LaunchedEffect runs load once. load sets busy, clears err
 * and calls vm.certificate() in the screen's coroutine scope, then stores the result in cert or an
 * error text in err. The body reads these three state values and shows one of three panels: a
 * spinner, an error card whose retry button calls the same load, or the certificate details. Every
 * outside action goes through an Intent, and any exception from startActivity is caught, so a
 * failed launch leaves the screen unchanged.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.gov.bpdb.bidyutsheba.data.CertInfo
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.SecondaryButton
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.tr
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// Utility certificate screen: loads the certificate, then shows it with PDF, share and verification actions.
private val MON_BN = listOf("জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন", "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর")
/**
 * Both month lists have twelve entries with January first, so index m - 1 gives the same month in
 * either list.
 */
private val MON_EN = listOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

// Turns a "year-month-day" string into "day month-name year"; anything else is returned unchanged.
private fun certDate(s: String): String {
    // Only input with exactly two dashes is parsed. An empty string splits into a single part and
    // is returned as it is.
    val p = s.split("-"); if (p.size != 3) return s
    // Month and day are parsed as integers, so "03" and "07" become 3 and 7; a non-numeric month
    // or day returns the input. The year part is never parsed and is inserted as text.
    val m = p[1].toIntOrNull() ?: return s; val d = p[2].toIntOrNull() ?: return s
    // This check keeps m - 1 inside the lists; a month of 0 or 13 would otherwise go out of range.
    // The day is not range-checked, so 45 is printed as 45.
    if (m !in 1..12) return s
    // With parts year, "03" and "07", the second form gives "7 March year" and the first uses
    // MON_BN[2] with the numbers passed through bn.
    return L("${bn(d)} ${MON_BN[m - 1]} ${bn(p[0])}", "$d ${MON_EN[m - 1]} ${p[0]}")
}

// One label/value line of the certificate details; blank values are not shown.
@Composable
private fun CertRow(label: String, value: String) {
    // isBlank also matches strings of only spaces, so a missing field drops the whole row instead
    // of showing a label with nothing after it.
    if (value.isBlank()) return
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The label column has a fixed 124dp width so that values line up across rows, and the
        // value takes the remaining width through weight.
        Text(label, Modifier.width(124.dp), color = ThemeColors.HMuted, fontSize = 14.sp)
        Text(value, Modifier.weight(1f), color = ThemeColors.HText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The three state values start as null, "" and true, so the first frame already shows the spinner
 * before LaunchedEffect has started loading.
 */
@Composable
fun CertScreen(vm: AppViewModel, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var cert by remember { mutableStateOf<CertInfo?>(null) }
    var err by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(true) }

    // load resets busy and err but keeps the old cert. It runs in rememberCoroutineScope, so the
    // request is cancelled when the screen leaves composition.
    val load: () -> Unit = {
        busy = true; err = ""; scope.launch {
            try {
                cert = vm.certificate()
                // A null result gets the fixed Bengali message, so the error panel always has text
                // to show.
                if (cert == null) err = "সার্টিফিকেট পাওয়া যায়নি — আবার চেষ্টা করুন।"
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that it is not shown as an error. busy is then left
                // alone because the screen is already gone.
                throw e
            } catch (e: Exception) {
                // The exception message is shown to the user directly, and the fixed text is used
                // when the message is null.
                err = e.message ?: "সার্টিফিকেট পাওয়া যায়নি — আবার চেষ্টা করুন।"
            }
            // busy is cleared after both a result and a caught failure, and that change lets the
            // body switch from the spinner to a result panel.
            busy = false
        }
    }
    // The Unit key makes the load run once per entry into composition and not on each
    // recomposition.
    LaunchedEffect(Unit) { load() }

    val openUrl: (String) -> Unit = { url ->
        try {
            // Without an app that handles ACTION_VIEW for the URL, startActivity throws
            // ActivityNotFoundException; catching it makes the tap do nothing.
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
        }
    }

    Column(Modifier.fillMaxSize().background(ThemeColors.HBg)) {
        Row(
            Modifier.fillMaxWidth().background(ThemeColors.HBar).padding(start = 4.dp, top = 6.dp, end = 12.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
            }
            Column(Modifier.weight(1f)) {
                Text("ইউটিলিটি সার্টিফিকেট", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                Text("বিদ্যুৎ সংযোগ প্রত্যয়নপত্র — পাসপোর্ট, ভিসা ও অন্যান্য কাজে",
                    color = Color.White.copy(alpha = 0.88f), fontSize = 13.sp, maxLines = 1)
            }
        }
        // weight(1f) gives this column all the height below the top bar, so only the content
        // scrolls and the bar stays fixed.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // cert is a delegated var and cannot be smart-cast, so a local copy lets the success
            // branch use c as non-null.
            val c = cert
            // busy is checked first, so during a retry the spinner replaces both the error card
            // and any earlier certificate.
            if (busy) {
                Column(
                    Modifier.fillMaxWidth().background(ThemeColors.HCard, RoundedCornerShape(18.dp)).padding(horizontal = 20.dp, vertical = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(Modifier.size(36.dp), color = ThemeColors.HBlue, strokeWidth = 3.dp)
                    Text("সার্টিফিকেট প্রস্তুত হচ্ছে…", color = ThemeColors.HText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("বকেয়া ও সংযোগের অবস্থা যাচাই করা হচ্ছে", color = ThemeColors.HMuted, fontSize = 13.sp, textAlign = TextAlign.Center)
                }
            } else if (err.isNotEmpty() || c == null) {
                Column(
                    Modifier.fillMaxWidth().background(ThemeColors.HCard, RoundedCornerShape(18.dp))
                        .border(1.dp, ThemeColors.HRed.copy(alpha = 0.55f), RoundedCornerShape(18.dp)).padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.ErrorOutline, contentDescription = null, modifier = Modifier.size(26.dp), tint = ThemeColors.HRed)
                        Text("  সার্টিফিকেট দেওয়া যাচ্ছে না", color = ThemeColors.HRed, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    }
                    // ifEmpty covers the case of a null certificate with no error text.
                    Text(err.ifEmpty { "সার্টিফিকেট পাওয়া যায়নি — আবার চেষ্টা করুন।" }, color = ThemeColors.HText, fontSize = 15.sp, lineHeight = 23.sp)
                    Text("বকেয়া পরিশোধের পর তালিকা হালনাগাদ হতে কয়েক দিন লাগতে পারে; জরুরি হলে পরিশোধের রসিদ নিয়ে অফিসে আসুন।",
                        color = ThemeColors.HMuted, fontSize = 13.sp, lineHeight = 20.sp)
                }
                // The retry button passes load itself, so it repeats the same reset-and-fetch
                // steps.
                PrimaryButton("আবার চেষ্টা করুন", load)
            } else {
                Column(
                    Modifier.fillMaxWidth().background(ThemeColors.HGreen, RoundedCornerShape(20.dp)).padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(26.dp), tint = Color.White)
                        // The reused flag selects the heading: one wording for an existing valid
                        // certificate and another for a newly created one.
                        Text(if (c.reused) "  আপনার বৈধ সার্টিফিকেট" else "  সার্টিফিকেট তৈরি হয়েছে",
                            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    }
                    Text(c.id, Modifier.padding(top = 6.dp), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
                    Text(L("যাচাই কোড: ", "Verification code: ") + c.code, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    // Only the first L argument has a word after the date, while the English
                    // prefix "Valid until: " already carries that meaning.
                    Text(L("মেয়াদ: ", "Valid until: ") + certDate(c.validUntil) + L(" পর্যন্ত", ""),
                        color = Color.White.copy(alpha = 0.92f), fontSize = 14.sp)
                }
                Column(
                    Modifier.fillMaxWidth().background(ThemeColors.HCard, RoundedCornerShape(18.dp))
                        .border(1.dp, ThemeColors.HLine, RoundedCornerShape(18.dp)).padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.size(40.dp).background(ThemeColors.HBlue.copy(alpha = 0.14f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Filled.Person, contentDescription = null, modifier = Modifier.size(24.dp), tint = ThemeColors.HBlue)
                        }
                        // An empty name is shown as a dash so the header row is never blank.
                        Text("  " + c.name.ifEmpty { "—" }, Modifier.weight(1f), color = ThemeColors.HText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    }
                    HorizontalDivider(color = ThemeColors.HLine)
                    CertRow("গ্রাহক নম্বর", c.con)
                    CertRow("মিটার নম্বর", c.meter)
                    // Any type other than exactly "prepaid", including an empty one, is shown as
                    // postpaid.
                    CertRow("সংযোগের ধরন", tr(if (c.type == "prepaid") "প্রিপেইড" else "পোস্টপেইড"))
                    CertRow("ট্যারিফ", c.tariff)
                    CertRow("সংযোগের ঠিকানা", c.addr)
                    // Dates that certDate cannot parse are shown as received, and a blank date
                    // hides its row through CertRow.
                    CertRow("ইস্যুর তারিখ", certDate(c.issued))
                    CertRow("মেয়াদ", certDate(c.validUntil))
                }
                // The PDF link opens in whatever app handles ACTION_VIEW for that URL.
                PrimaryButton("PDF দেখুন / ডাউনলোড", { openUrl(c.pdfUrl) })
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    SecondaryButton("শেয়ার করুন", {
                        // The shared text carries the number, code, PDF link and verification
                        // link, so the receiver can check the certificate without this app.
                        val msg = L("বিদ্যুৎ সংযোগ প্রত্যয়নপত্র (ইউটিলিটি সার্টিফিকেট)\nনম্বর: ${c.id}\nযাচাই কোড: ${c.code}\nPDF: ${c.pdfUrl}\nযাচাই: ${c.verifyUrl}",
                            "Electricity connection certificate (utility certificate)\nNo.: ${c.id}\nVerification code: ${c.code}\nPDF: ${c.pdfUrl}\nVerify: ${c.verifyUrl}")
                        // A plain-text ACTION_SEND is wrapped in createChooser, so the user picks
                        // the target app each time.
                        val i = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg)
                        try {
                            ctx.startActivity(Intent.createChooser(i, tr("শেয়ার করুন")))
                        } catch (e: Exception) {
                        }
                    }, Modifier.weight(1f))
                    // This opens verifyUrl through the same openUrl path as the PDF button.
                    SecondaryButton("যাচাই পাতা", { openUrl(c.verifyUrl) }, Modifier.weight(1f))
                }
                Text("দূতাবাস বা যে কেউ সার্টিফিকেটের QR কোড স্ক্যান করে, অথবা যাচাই পাতায় নম্বর ও কোড দিয়ে এটি আসল কিনা দেখতে পারবে। মেয়াদ শেষ হলে এখান থেকেই নতুন সার্টিফিকেট নিন। নাম ভুল থাকলে কাগজপত্র নিয়ে অফিসে আসুন।",
                    Modifier.padding(horizontal = 4.dp), color = ThemeColors.HMuted, fontSize = 13.sp, lineHeight = 20.sp)
            }
            // The spacer adds bottom space after the last item in every one of the three states.
            Spacer(Modifier.height(8.dp))
        }
    }
}
