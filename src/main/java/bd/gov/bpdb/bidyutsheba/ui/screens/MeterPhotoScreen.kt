/*
 * Runs the meter-photo step: it asks for camera permission, binds a CameraX preview and an
 * image-capture use case to the screen's lifecycle, and on each shutter tap saves a JPEG into the
 * cache directory, refreshes the GPS fix and checks the picture. In meter mode, ML Kit barcode
 * scanning and Latin text recognition feed matchMeter or matchPostpaid, which compare what was
 * read with the session's number. In bill mode the file goes to the view model's bill check
 * instead. The result is held in the Ocr state, which picks the result panel, colours the guide
 * frame and enables the submit button; saveMeterPhoto then receives the file, the match and the
 * location. Photo file, match, bill result and capture mode are shared Compose state: a new check
 * or a mode switch replaces and deletes the earlier file, and both the shutter and the mode switch
 * hold off while a check or a submission runs.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import bd.gov.bpdb.bidyutsheba.data.BillCheck
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Banner
import bd.gov.bpdb.bidyutsheba.ui.BannerKind
import bd.gov.bpdb.bidyutsheba.ui.InfoTile
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.PrimaryButton
import bd.gov.bpdb.bidyutsheba.ui.StepHeader
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.card
import bd.gov.bpdb.bidyutsheba.ui.digits
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C
import bd.gov.bpdb.bidyutsheba.ui.tr
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await

@Composable
fun MeterPhotoScreen(vm: AppViewModel, onBack: () -> Unit, onDone: () -> Unit) {
    // The context serves the permission check, camera provider, location client, ML Kit image
    // loading and the main-thread executors used by the helpers below.
    val ctx = LocalContext.current
    // The camera use cases are bound to this lifecycle owner, so CameraX opens and closes the
    // camera as the screen's lifecycle starts and stops.
    val owner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val session = vm.photoSession()
    // linked and migrating can never both be true, because migrating requires that no registration
    // exists; together they pick the header variant and the submit button's wording.
    val linked = vm.reg != null
    val migrating = !linked && vm.migrateMeter != null

    // Seeded from the current grant so that a permission already given starts the preview at once,
    // without a prompt.
    var camOk by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED)
    }
    // The launcher writes the user's answer back into camOk; a grant re-runs the camera effect
    // keyed on camOk, while a refusal leaves the placeholder text shown and the shutter disabled.
    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()) { camOk = it }
    // Keyed on Unit, so the prompt is shown once when the screen is entered and not again on
    // recomposition.
    LaunchedEffect(Unit) { if (!camOk) permLauncher.launch(Manifest.permission.CAMERA) }

    // One preview view and one capture use case serve both capture modes.
    val previewView = remember {
        // Remembered so the same view, and with it the same surface provider, outlives
        // recompositions; the AndroidView factory below hands back this instance. FILL_CENTER
        // crops the feed to fill the box.
        PreviewView(ctx).apply { scaleType = PreviewView.ScaleType.FILL_CENTER }
    }
    // takePicture in ImageCapture.shoot only works once this use case has been bound together with
    // the preview in the camera effect below.
    val imageCapture = remember { ImageCapture.Builder().build() }

    // The Ocr state decides the guide frame colour, the shutter spinner, which result panel is
    // shown and whether the submit button is enabled.
    var ocr by remember { mutableStateOf(Ocr.IDLE) }
    // Kept as a MutableState holder, not only as a delegated var, so MeterMatchTiles receives the
    // holder itself rather than a copy of the current value.
    val matchState = remember { mutableStateOf<MeterMatch?>(null) }
    var matchData by matchState
    // Holds the server's answer in bill mode; it is reset to null when a new bill photo is checked
    // or the mode changes.
    var billData by remember { mutableStateOf<BillCheck?>(null) }
    // The last checked picture in the cache directory; it is the file handed to saveMeterPhoto and
    // is deleted whenever a newer check or a mode switch replaces it.
    var photoFile by remember { mutableStateOf<File?>(null) }
    // Set once on entry and again after each capture; the GPS badge, the location tiles and the
    // submit guard all read it.
    var location by remember { mutableStateOf<Location?>(null) }
    // errState and busyState are likewise passed as holders into saveMeterPhoto so that the
    // submission can set the error text and the busy flag that shoot and the mode switch read.
    val errState = remember { mutableStateOf("") }
    var err by errState
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    // Capture mode: false = meter photo, true = bill photo.
    var captureBill by remember { mutableStateOf(false) }

    // Keyed on camOk, so binding first happens as soon as the permission is granted; the early
    // return keeps the effect idle until then.
    LaunchedEffect(camOk) {
        if (!camOk) return@LaunchedEffect
        try {
            // The provider arrives asynchronously as a ListenableFuture; awaitMain suspends until
            // it is ready and resumes on the main thread, where CameraX expects binding calls.
            val provider = ProcessCameraProvider.getInstance(ctx).awaitMain(ctx)
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
            // Clears earlier bindings first, so that if the effect runs again the preview and
            // capture use cases are not bound a second time.
            provider.unbindAll()
            // Preview and capture are bound in one call to the back camera, so the frame the user
            // sees and the photo that is taken come from the same camera.
            provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
        } catch (e: Exception) {
            // A failure to start the camera is only reported in the error banner; the rest of the
            // screen stays usable.
            err = L("\u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf: ",
                "Could not start the camera: ") + e.message
        }
    }
    DisposableEffect(Unit) {
        MeterPhotoDisposeEffect(ctx)
    }

    // Gets a first fix on entry so the GPS badge and tiles are filled before the first photo is
    // taken.
    LaunchedEffect(Unit) { location = currentLocation(ctx) }
    // Coroutines launched from this scope are cancelled when the screen leaves the composition,
    // which also cancels a pending capture or check.
    val scope = rememberCoroutineScope()

    // Takes the photo, refreshes the GPS fix and checks it: barcodes and recognized text
    // against the meter number, or the server bill check in bill mode.
    fun shoot() = scope.launch {
        // The shutter stays clickable while a check runs, so a second tap returns here instead of
        // starting a parallel capture.
        // A tap during a submission returns too, so the photo being sent is not deleted.
        if (ocr == Ocr.CHECKING || busy) return@launch
        // CHECKING is set before the first suspension point, so a second tap that arrives while
        // this capture is running already meets the guard above.
        err = ""
        ocr = Ocr.CHECKING
        try {
            // The current time in milliseconds makes each capture's file name unique within the
            // cache directory.
            val file = File(ctx.cacheDir, "meter-" + System.currentTimeMillis() + ".jpg")
            // Suspends until CameraX has written the file; a capture error is thrown from here and
            // ends in the outer catch with the generic message.
            imageCapture.shoot(ctx, file)
            // A failed refresh returns null, and the earlier fix is kept instead of being lost.
            location = currentLocation(ctx) ?: location
            // The checks read the saved file rather than a preview frame, so they judge exactly
            // the picture that will be submitted.
            val image = InputImage.fromFilePath(ctx, Uri.fromFile(file))
            // use closes the scanner client once its task completes; rawValue is preferred and
            // displayValue is the fallback, and barcodes with neither are dropped.
            val barcodes = BarcodeScanning.getClient().use { it.process(image).await() }
                .mapNotNull { it.rawValue ?: it.displayValue }
            val result = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).use { it.process(image).await() }
            // Each line is checked on its own and each block's whole text is added as well; a
            // block's text holds all of its lines, so a number that recognition broke over two
            // lines still appears in a single string, while short lines stay separate candidates.
            val lines = result.textBlocks.flatMap { block -> block.lines.map { it.text } } +
                result.textBlocks.map { it.text }
            // Meter mode: a local match is computed and the method returns before any server call.
            if (!captureBill) {
                // Postpaid sessions match the postpaid meter number with letters allowed; all
                // others match the session's meter ID by digit runs.
                val m = if (session.postpaid) matchPostpaid(session.postMeter, barcodes, lines)
                else matchMeter(session.meter, barcodes, lines)
                // The previous photo is deleted only after the new one has been scanned, so if ML
                // Kit throws, the older file and match remain in place (although the state drops
                // to IDLE).
                photoFile?.delete()
                photoFile = file
                matchData = m
                // Example: a match that is not ok with read "98765432109" (11 digits) gives
                // NOMATCH, meaning a plausible number was found but it is the wrong one; a read of
                // "12345678" or "" gives UNREAD. matchPostpaid always returns ok, so postpaid
                // photos always end in OK.
                ocr = when {
                    m.ok -> Ocr.OK
                    m.read.length in 11..12 -> Ocr.NOMATCH
                    else -> Ocr.UNREAD
                }
                return@launch
            }
            // Only the digits of the session's meter are kept, so "0123-4567" becomes "01234567"
            // for display in the bill result.
            val con = session.meter.filter { it.isDigit() }
            photoFile?.delete()
            photoFile = file
            // Clears the previous bill result so that no stale rows are shown while the new check
            // runs.
            billData = null
            // A not-ok match with method "bill" is stored before the server call, so matchData
            // already reflects bill mode while CHECKING and cannot satisfy the submit guard.
            matchData = MeterMatch(false, false, false, con, "bill")
            // Any failure of the server check resets the state to IDLE and shows the message; the
            // photo stays in photoFile, but submit remains disabled because the state is not OK.
            val check = try {
                vm.billCheck(file)
            } catch (e: Exception) {
                ocr = Ocr.IDLE
                err = tr(e.message ?: "\u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf")
                return@launch
            }
            billData = check
            // The server's ok flag becomes both the overall and the text flag of the match, and
            // the barcode flag stays false; the method stays "bill", which the OK panel uses to
            // pick the bill banner.
            matchData = MeterMatch(check.ok, false, check.ok, con, "bill")
            // BILLBAD shows the server's reason and per-field rows from billData set just above.
            ocr = if (check.ok) Ocr.OK else Ocr.BILLBAD
        } catch (e: Exception) {
            // Reached by failures in capture, image loading, scanning or recognition; the error
            // text is the generic retry message.
            ocr = Ocr.IDLE
            err = "\u099b\u09ac\u09bf \u09a4\u09cb\u09b2\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8"
        }
    }

    // Layout: step header on top, a scrolling middle that takes the remaining height, and the
    // submit button pinned at the bottom.
    Column(Modifier.fillMaxSize().background(C.Bg)) {
        StepHeader(3, onBack, linked, migrating)

        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The meter/bill toggle appears only when the session allows a bill photo; otherwise
            // captureBill keeps its initial false and only meter mode is reachable.
            if (session.billPhotoOk) {
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .border(1.dp, C.Field, RoundedCornerShape(12.dp)).padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Each pair is the mode flag a segment selects and its label; the segment
                    // whose flag equals captureBill is drawn filled.
                    listOf(
                        false to "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf",
                        true to "\u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf",
                    ).forEach { (bill, label) ->
                        val active = captureBill == bill
                        Box(
                            Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(9.dp))
                                .background(if (active) C.Brand else Color.Transparent)
                                .clickable {
                                    // Switching mode discards the result and deletes the photo, so
                                    // a result from one mode can never be submitted under the
                                    // other.
                                    // It waits while a check or a submission runs.
                                    if (captureBill != bill && ocr != Ocr.CHECKING && !busy) {
                                        // Clearing the state to IDLE with null match and bill
                                        // result also disables submit until a photo is checked in
                                        // the new mode.
                                        captureBill = bill
                                        ocr = Ocr.IDLE; matchData = null; billData = null
                                        photoFile?.delete(); photoFile = null
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                label,
                                color = if (active) Color.White else C.Ink,
                                fontSize = 15.sp,
                                fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            }

            // The annotated sample bill is shown only in bill mode, above the instruction text.
            if (captureBill) BillSample()
            // The instruction text depends on the capture mode.
            val sub = if (captureBill)
                "\u09a8\u09bf\u099a\u09c7\u09b0 \u09a8\u09ae\u09c1\u09a8\u09be\u09b0 \u09ae\u09a4\u09cb \u09aa\u09c1\u09b0\u09cb \u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09ac\u09bf\u09b2\u099f\u09bf (\u0989\u09aa\u09b0\u09c7\u09b0 \"BANGLADESH POWER DEVELOPMENT BOARD\" \u09a5\u09c7\u0995\u09c7 \u09a8\u09bf\u099a\u09c7\u09b0 \u099f\u09be\u0995\u09be\u09b0 \u0998\u09b0 \u09aa\u09b0\u09cd\u09af\u09a8\u09cd\u09a4) \u09b9\u09b2\u09c1\u09a6 \u09ab\u09cd\u09b0\u09c7\u09ae\u09c7 \u09b0\u09c7\u0996\u09c7, \u09b8\u09cb\u099c\u09be \u0995\u09b0\u09c7, \u0986\u09b2\u09cb\u09af\u09bc \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8\u0964 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7\u09b0 \u09ae\u09a1\u09c7\u09b2 OCR \u09ac\u09bf\u09b2\u09c7\u09b0 CONSUMER NO \u0993 KWH METER NO \u09aa\u09a1\u09bc\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09b0 \u09b8\u09be\u09a5\u09c7 \u09ae\u09c7\u09b2\u09be\u09ac\u09c7 \u2014 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u09ae\u09bf\u09b2\u09b2\u09c7\u0987 \u09b9\u09ac\u09c7\u0964"
            else
                "\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u09be\u09ae\u09a8\u09c7\u09b0 \u09aa\u09c1\u09b0\u09cb \u0985\u0982\u09b6 \u09ab\u09cd\u09b0\u09c7\u09ae\u09c7 \u09b0\u09c7\u0996\u09c7 \u09b8\u09b0\u09be\u09b8\u09b0\u09bf \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8\u0964 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09af\u09c7\u0996\u09be\u09a8\u09c7\u0987 \u09a5\u09be\u0995\u09c1\u0995, \u0985\u09cd\u09af\u09be\u09aa \u09a8\u09bf\u099c\u09c7 \u0996\u09c1\u0981\u099c\u09c7 \u09a8\u09bf\u09af\u09bc\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0986\u0987\u09a1\u09bf\u09b0 \u09b8\u09be\u09a5\u09c7 \u09ae\u09c7\u09b2\u09be\u09ac\u09c7\u0964"
            Text(sub, color = C.Ink2, fontSize = 14.sp)

            // Live preview; the guide frame turns green once the photo is verified.
            Box(
                Modifier.fillMaxWidth()
                    .height(if (captureBill) 440.dp else 300.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFF1C2A3D)),
            ) {
                // The preview is attached only after permission is granted; until then a white
                // prompt sits centred in the dark box.
                if (camOk) AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
                else Text(
                    "\u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09bf\u09a8",
                    Modifier.align(Alignment.Center), color = Color.White,
                )
                // Guide frame sized per mode, 260 by 368 dp for a bill and 220 by 260 dp for a
                // meter, with rounder corners for the meter; its border turns green only in the OK
                // state and is yellow otherwise.
                Box(
                    Modifier.align(Alignment.Center)
                        .size(if (captureBill) 260.dp else 220.dp, if (captureBill) 368.dp else 260.dp)
                        .border(
                            3.dp,
                            if (ocr == Ocr.OK) Color(0xFF22C55E) else C.Yellow,
                            RoundedCornerShape(if (captureBill) 6.dp else 16.dp),
                        ),
                )
                // A small badge with a red dot, drawn over the top-left corner of the preview.
                Row(
                    Modifier.align(Alignment.TopStart).padding(10.dp)
                        .background(Color(0x80000000), RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(8.dp).background(Color(0xFFF04438), CircleShape))
                    Text("  \u09b2\u09be\u0987\u09ad \u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be",
                        color = Color.White, fontSize = 12.sp)
                }
                // The accuracy is cut to whole metres by toInt, so 12.8 m appears as 12; while
                // there is no fix the badge shows the searching text.
                Text(
                    location?.let { "GPS ±" + bn(it.accuracy.toInt()) + " " + L("\u09ae\u09bf.", "m") }
                        ?: "GPS \u0996\u09cb\u0981\u099c\u09be \u09b9\u099a\u09cd\u099b\u09c7\u2026",
                    Modifier.align(Alignment.TopEnd).padding(10.dp)
                        .background(Color(0x80000000), RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color.White, fontSize = 12.sp,
                )
                // The shutter is dimmed while checking but still clickable. shoot() ignores taps
                // during a check.
                // It ignores them during a submission too.
                Box(
                    Modifier.align(Alignment.BottomCenter).padding(12.dp).size(66.dp)
                        .border(4.dp, Color.White, CircleShape).padding(7.dp)
                        .background(
                            if (camOk && ocr != Ocr.CHECKING) Color.White else Color(0x80FFFFFF),
                            CircleShape,
                        )
                        .semantics { contentDescription = "\u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8" }
                        .clickable(enabled = camOk) { shoot() },
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner inside the shutter is the only progress sign on the preview
                    // while a check runs.
                    if (ocr == Ocr.CHECKING) {
                        CircularProgressIndicator(Modifier.size(26.dp), color = C.Brand, strokeWidth = 3.dp)
                    }
                }
            }

            // Information note beneath the preview.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Info, null, Modifier.size(16.dp), tint = C.Muted)
                Text(
                    "  \u0997\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09bf\u09b0 \u09aa\u09c1\u09b0\u09cb\u09a8\u09cb \u099b\u09ac\u09bf \u09a8\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc \u09a8\u09be \u2014 \u09b6\u09c1\u09a7\u09c1 \u098f\u0996\u09a8 \u09a4\u09cb\u09b2\u09be \u099b\u09ac\u09bf",
                    color = C.Muted, fontSize = 13.sp,
                )
            }

            // Status / result panel.
            when (ocr) {
                // IDLE shows the meter brand and, when present, where its number and barcode are;
                // without a brand it falls back to general photo advice.
                Ocr.IDLE -> Column(Modifier.fillMaxWidth().card().padding(12.dp)) {
                    Text(
                        if (session.brand.isNotEmpty())
                            L("\u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0: ", "Your meter: ") +
                                session.brand +
                                (if (session.brandHint.isNotEmpty())
                                    L(" \u2014 \u098f\u0987 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0993 \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09a5\u09be\u0995\u09c7 ",
                                        " \u2014 number & barcode are at: ") + session.brandHint
                                else "")
                        else "\u099d\u09be\u09aa\u09b8\u09be \u09ac\u09be \u09aa\u09cd\u09b0\u09a4\u09bf\u09ab\u09b2\u09a8\u09af\u09c1\u0995\u09cd\u09a4 \u099b\u09ac\u09bf \u09b9\u09b2\u09c7 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be \u2014 \u0986\u09b2\u09cb\u09af\u09bc \u09a6\u09be\u0981\u09a1\u09bc\u09bf\u09af\u09bc\u09c7, \u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be \u09b8\u09cd\u09a5\u09bf\u09b0 \u09b0\u09c7\u0996\u09c7 \u09a4\u09c1\u09b2\u09c1\u09a8\u0964",
                        fontSize = 14.sp,
                    )
                }
                // Bill mode shows a title and a detail line during the server check; meter mode
                // shows a single line.
                Ocr.CHECKING -> {
                    if (captureBill) Banner(
                        BannerKind.INFO,
                        "\u09ae\u09a1\u09c7\u09b2\u09c7\u09b0 OCR \u09a6\u09bf\u09af\u09bc\u09c7 \u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u09b9\u099a\u09cd\u099b\u09c7\u2026",
                        "\u09ac\u09bf\u09b2\u09c7\u09b0 CONSUMER NO \u0993 KWH METER NO \u09aa\u09a1\u09bc\u09be \u09b9\u099a\u09cd\u099b\u09c7 \u2014 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u09ae\u09bf\u09b2\u09b2\u09c7\u0987 \u098f\u0995\u09cd\u099f\u09bf\u09ad \u09b9\u09ac\u09c7\u0964 \u09e9\u09e6\u2013\u09ec\u09e6 \u09b8\u09c7\u0995\u09c7\u09a8\u09cd\u09a1 \u09b2\u09be\u0997\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u0964",
                    ) else Banner(
                        BannerKind.INFO,
                        "\u099b\u09ac\u09bf\u09a4\u09c7 \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u0993 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0996\u09cb\u0981\u099c\u09be \u09b9\u099a\u09cd\u099b\u09c7\u2026",
                    )
                }
                // A check the server marks unavailable is shown as a warning rather than a
                // failure; a missing message becomes an empty string, and the field rows appear
                // whenever billData is set.
                Ocr.BILLBAD -> Banner(
                    if (billData?.unavailable == true) BannerKind.WARN else BannerKind.BAD,
                    "\u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09af\u09bc\u09a8\u09bf", tr(billData?.msg ?: ""),
                ) { billData?.let { BillRows(it) } }
                // Three OK variants: a verified bill (method "bill"), a postpaid capture whose
                // method is "none", and a matched meter number for all other cases.
                Ocr.OK -> {
                    if (matchData?.method == "bill") Banner(
                        BannerKind.OK,
                        L("\u2713 \u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 ",
                            "\u2713 Bill verified \u2014 consumer number ") + session.meter +
                            (billData?.month?.takeIf { it.isNotEmpty() }?.let { " · $it" } ?: ""),
                    ) { billData?.let { BillRows(it) } }
                    else if (session.postpaid && matchData?.method == "none") Banner(
                        BannerKind.INFO,
                        L("\u2713 \u099b\u09ac\u09bf \u0993 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09a8\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7",
                            "\u2713 Photo and location captured"),
                        L(
                            "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 " +
                                session.meter +
                                (if (session.postMeter.isNotEmpty())
                                    " \u2014 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 " + session.postMeter +
                                        " \u099b\u09ac\u09bf\u09a4\u09c7 \u09b8\u09cd\u09aa\u09b7\u09cd\u099f \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf; \u099b\u09ac\u09bf\u099f\u09bf \u0985\u09ab\u09bf\u09b8\u09c7 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4 \u09b9\u09ac\u09c7\u0964"
                                else "\u0964 \u099b\u09ac\u09bf\u099f\u09bf \u0985\u09ab\u09bf\u09b8\u09c7 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4 \u09b9\u09ac\u09c7\u0964"),
                            "Postpaid consumer " + session.meter +
                                (if (session.postMeter.isNotEmpty())
                                    " \u2014 meter number " + session.postMeter +
                                        " couldn't be read clearly; the photo will be kept at the office."
                                else ". The photo will be kept at the office."),
                        ),
                    )
                    else Banner(
                        BannerKind.OK,
                        if (session.postpaid)
                            L("\u2713 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7 \u2014 ",
                                "\u2713 Meter number matched \u2014 ") + session.postMeter
                        else L("\u2713 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7 \u2014 \u0986\u0987\u09a1\u09bf ",
                            "\u2713 Meter number matched \u2014 ID ") + session.meter,
                    ) {
                        // Shows the raw number read from the photo above the tiles built from
                        // matchState.
                        matchData?.let { Text(it.read, color = C.Ink2, fontSize = 13.sp) }
                        MeterMatchTiles(matchState)
                    }
                }
                // NOMATCH is set only in meter mode for non-postpaid sessions, so read holds the
                // 11–12 digit number that was found instead of the meter ID.
                Ocr.NOMATCH -> Banner(
                    BannerKind.BAD,
                    "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf",
                    L(
                        "\u099b\u09ac\u09bf\u09a4\u09c7 \u09aa\u09be\u0993\u09af\u09bc\u09be \u0997\u09c7\u099b\u09c7 ${matchData?.read}, \u0995\u09bf\u09a8\u09cd\u09a4\u09c1 \u0986\u09aa\u09a8\u09be\u09b0 \u0986\u0987\u09a1\u09bf ${session.meter}\u0964 \u09a8\u09bf\u099c\u09c7\u09b0 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u099b\u09c7\u09a8 \u0995\u09bf\u09a8\u09be \u09a6\u09c7\u0996\u09c7 \u0986\u09ac\u09be\u09b0 \u09a4\u09c1\u09b2\u09c1\u09a8\u0964",
                        "The photo shows ${matchData?.read}, but your ID is ${session.meter}. " +
                            "Make sure it is your own meter and take it again.",
                    ),
                )
                // UNREAD has separate wording for bill and meter mode.
                Ocr.UNREAD -> {
                    if (captureBill) Banner(
                        BannerKind.WARN,
                        "\u09ac\u09bf\u09b2\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf",
                        "\u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09c7\u0996\u09be \u0985\u0982\u09b6\u099f\u09bf \u0995\u09be\u099b \u09a5\u09c7\u0995\u09c7, \u0986\u09b2\u09cb\u09af\u09bc, \u09b8\u09cb\u099c\u09be \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u09a4\u09c1\u09b2\u09c1\u09a8\u0964",
                    ) else Banner(
                        BannerKind.WARN,
                        "\u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u0995\u09cb\u09a8\u09cb\u099f\u09bf\u0987 \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf",
                        "\u0986\u09b0\u0993 \u0995\u09be\u099b \u09a5\u09c7\u0995\u09c7, \u0986\u09b2\u09cb\u09af\u09bc, \u09aa\u09cd\u09b0\u09a4\u09bf\u09ab\u09b2\u09a8 \u098f\u09a1\u09bc\u09bf\u09af\u09bc\u09c7 \u0986\u09ac\u09be\u09b0 \u09a4\u09c1\u09b2\u09c1\u09a8 \u2014 \u09ac\u09be\u09b0\u0995\u09cb\u09a1 \u09ac\u09be \u09a8\u09ae\u09cd\u09ac\u09b0 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u09b8\u09cd\u09aa\u09b7\u09cd\u099f \u09b9\u09b2\u09c7\u0987 \u099a\u09b2\u09ac\u09c7\u0964",
                    )
                }
            }

            // GPS fix at capture time.
            Column(
                Modifier.fillMaxWidth().card().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Card heading for the location recorded with the photo.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.LocationOn, null, Modifier.size(20.dp), tint = C.Green)
                    Text(
                        "  \u099b\u09ac\u09bf \u09a4\u09cb\u09b2\u09be\u09b0 \u09b8\u09ae\u09af\u09bc\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8",
                        fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Latitude and longitude use fmt with six decimals; a dash stands in until the
                    // first fix arrives.
                    InfoTile("\u0985\u0995\u09cd\u09b7\u09be\u0982\u09b6", location?.latitude?.fmt() ?: "—",
                        Modifier.weight(1f))
                    InfoTile("\u09a6\u09cd\u09b0\u09be\u0998\u09bf\u09ae\u09be\u0982\u09b6", location?.longitude?.fmt() ?: "—",
                        Modifier.weight(1f))
                    InfoTile(
                        "\u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2\u09a4\u09be",
                        location?.let { "± " + bn(it.accuracy.toInt()) + " " + L("\u09ae\u09bf.", "m") } ?: "—",
                        Modifier.weight(1f),
                    )
                }
                // The hint appears only above 30 m: 45.2 m shows it, 30.0 m does not; with no fix
                // the fallback of 0 keeps it hidden.
                if ((location?.accuracy ?: 0f) > 30f) {
                    Text(
                        "\u09a8\u09bf\u09b0\u09cd\u09ad\u09c1\u09b2\u09a4\u09be \u0995\u09ae \u2014 \u0996\u09cb\u09b2\u09be \u099c\u09be\u09af\u09bc\u0997\u09be\u09af\u09bc \u09a6\u09be\u0981\u09a1\u09bc\u09bf\u09af\u09bc\u09c7 \u0995\u09af\u09bc\u09c7\u0995 \u09b8\u09c7\u0995\u09c7\u09a8\u09cd\u09a1 \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u09a4\u09c1\u09b2\u09c1\u09a8\u0964",
                        color = C.Amber, fontSize = 13.sp,
                    )
                }
            }
            // One banner shows the latest error from the camera, the capture, the bill check or a
            // submission.
            if (err.isNotEmpty()) Banner(BannerKind.BAD, err)
        }

        Box(Modifier.padding(20.dp)) {
            // The button's label, action and enabled state all follow the check state and the
            // location and photo being present.
            PrimaryButton(
                when {
                    // Before a successful check the label describes what will happen once the
                    // number matches; after OK it invites completion. In both cases migration
                    // takes precedence over registration, which takes precedence over activation.
                    ocr == Ocr.OK -> if (migrating) "\u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09c1\u09a8"
                    else if (linked) "\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09c1\u09a8"
                    else "\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09c1\u09a8"
                    else -> if (migrating) "\u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09b2\u09c7 \u09b0\u09c2\u09aa\u09be\u09a8\u09cd\u09a4\u09b0 \u09b9\u09ac\u09c7"
                    else if (linked) "\u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09b2\u09c7 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b9\u09ac\u09c7"
                    else "\u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09b2\u09c7 \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u09b9\u09ac\u09c7"
                },
                {
                    // Copying the state into locals allows smart casts and fixes the exact file,
                    // match and fix that the launched submission will use.
                    val loc = location
                    val file = photoFile
                    val match = matchData
                    // saveMeterPhoto receives the busy and error holders, so it can mark the
                    // submission running, which the shutter and mode switch respect, and report
                    // failures into the banner.
                    if (loc != null && file != null && match != null) {
                        scope.launch {
                            saveMeterPhoto(vm, file, match, loc, migrating, ctx, onDone, busyState, errState)
                        }
                    } else if (loc == null) {
                        err = "\u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 GPS \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8"
                    }
                },
                enabled = ocr == Ocr.OK && location != null && photoFile != null,
                busy = busy,
            )
        }
    }
}

// The sample bill shown while capturing a bill photo; highlighted cells are the fields the check reads.
@Composable
private fun BillSample() {
    // Colours for a sample bill printed in red on white, with yellow highlights on the fields to
    // be read.
    val red = Color(0xFFE5487A)
    val yellow = Color(0xFFFFE58A)
    val ink = Color(0xFF111827)

    // A single bordered cell with a small red label over a one-line value; on fills the cell
    // yellow to mark it as a field the check reads.
    @Composable
    fun Cell(label: String, value: String, on: Boolean, modifier: Modifier) {
        Column(
            modifier.border(0.5.dp, red).background(if (on) yellow else Color.White)
                .padding(horizontal = 3.dp, vertical = 2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(label, color = red, fontSize = 7.sp, lineHeight = 8.sp, maxLines = 1)
            Text(
                value, color = ink, fontSize = 9.sp, fontWeight = FontWeight.SemiBold,
                lineHeight = 10.sp, maxLines = 1,
            )
        }
    }

    // White rounded card holding the mock bill.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, Color(0xFFF3C3D3), RoundedCornerShape(12.dp)).padding(10.dp),
    ) {
        Text(
            "\u09ac\u09bf\u09b2\u09c7\u09b0 \u09a8\u09ae\u09c1\u09a8\u09be \u2014 \u09b9\u09b2\u09c1\u09a6 \u09a6\u09c1\u099f\u09bf \u0998\u09b0\u09c7\u09b0 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u09ae\u09bf\u09b2\u09b2\u09c7\u0987 \u09b9\u09ac\u09c7",
            color = Color(0xFF334155), fontSize = 12.sp, fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text("BANGLADESH POWER DEVELOPMENT BOARD", Modifier.fillMaxWidth(), color = red, fontSize = 9.sp,
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text("ELECTRICITY BILL", Modifier.fillMaxWidth(), color = red, fontSize = 9.sp,
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Row(Modifier.fillMaxWidth()) {
            Box(Modifier.padding(horizontal = 3.dp)) {
                Text("S & D Barabkunda, Ctg.", color = ink, fontSize = 8.sp)
            }
        }
        Spacer(Modifier.height(4.dp))
        // Name block on the left, then a three-row grid whose last row carries the highlighted
        // consumer-number cell at double width.
        Row(Modifier.fillMaxWidth()) {
            Column(Modifier.weight(1f).border(0.5.dp, red).background(Color.White).padding(3.dp)) {
                Text("\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae", color = red, fontSize = 7.sp)
                Text("NAME / ADDRESS", color = ink, fontSize = 9.sp, fontWeight = FontWeight.SemiBold)
            }
            Column(Modifier.weight(1.6f)) {
                Row {
                    Cell("MONTH", "Oct-26", false, Modifier.weight(1f))
                    Cell("BILL NO", "28•••944", false, Modifier.weight(1f))
                }
                Row {
                    Cell("LOCATION", "N4", false, Modifier.weight(1f))
                    Cell("BILL GROUP", "22", false, Modifier.weight(1f))
                    Cell("BOOK NO", "H33", false, Modifier.weight(1f))
                }
                Row {
                    Cell("PRV A/C", "H/03", false, Modifier.weight(1f))
                    Cell("CONSUMER NO", "8 \u0985\u0999\u09cd\u0995", true, Modifier.weight(2f))
                }
            }
        }
        // Only the KWH meter row is highlighted; the KVARH row below it uses the same layout with
        // empty labels and no highlight.
        Row(Modifier.fillMaxWidth()) {
            Cell("MTR TYPE", "KWH", true, Modifier.weight(1f))
            Cell("METER NO", "6375••••E", true, Modifier.weight(2f))
            Cell("COND", "00", false, Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth()) {
            Cell("", "KVARH", false, Modifier.weight(1f))
            Cell("", "6375••••V", false, Modifier.weight(2f))
            Cell("", "00", false, Modifier.weight(1f))
        }
        Text(
            "\u2026 \u09b0\u09bf\u09a1\u09bf\u0982 \u0993 \u099f\u09be\u0995\u09be\u09b0 \u09b9\u09bf\u09b8\u09be\u09ac \u2026",
            Modifier.fillMaxWidth().padding(top = 3.dp),
            color = Color(0xFF94A3B8), fontSize = 8.sp, textAlign = TextAlign.Center,
        )
    }
}

// One line per field of the server's bill check: tick or cross, label and the value read from the bill.
@Composable
private fun BillRows(bill: BillCheck) {
    // White rounded panel nested inside the result banner.
    Column(
        Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(10.dp)).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // One row for each entry in bill.rows, in the server's order; an empty list leaves the
        // panel blank.
        bill.rows.forEach { r ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed 22 dp mark column keeps the labels aligned; green tick for a field that
                // matched and red cross for one that did not.
                Text(
                    if (r.ok) "✓" else "✗", modifier = Modifier.width(22.dp),
                    color = Color(if (r.ok) 0xFF16A34A else 0xFFDC2626),
                    fontWeight = FontWeight.Bold, fontSize = 15.sp,
                )
                Text(r.label, modifier = Modifier.weight(1f), color = Color(0xFF334155), fontSize = 13.sp)
                // A field the server could not read from the bill is shown as a dash.
                Text(
                    r.bill.ifEmpty { "—" }, modifier = Modifier.weight(1.2f),
                    color = Color(0xFF0F172A), fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp, textAlign = TextAlign.End,
                )
            }
        }
    }
}

// Best-effort position fix with a last-known fallback.
@SuppressLint("MissingPermission")
private suspend fun currentLocation(ctx: Context): Location? = try {
    // Fused provider client; the permission check is left to the caller, hence the lint
    // suppression above.
    val client = LocationServices.getFusedLocationProviderClient(ctx)
    val cts = CancellationTokenSource()
    // Asks for a fresh high-accuracy fix; if that yields null, the last known location is used,
    // which can also be null. Any exception, including a missing permission, makes the whole call
    // return null.
    client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cts.token).await()
        ?: client.lastLocation.await()
} catch (e: Exception) { null }

/**
 * Six decimals with Locale.US so the decimal point is a dot whatever the device locale, e.g.
 * 23.8103 becomes "23.810300", before the result is passed through bn.
 */
private fun Double.fmt(): String = bn("%.6f".format(Locale.US, this))

// Waits for the future, resuming on the main thread.
private suspend fun <T> ListenableFuture<T>.awaitMain(ctx: Context): T =
    suspendCancellableCoroutine { cont ->
        addListener({
            // The listener runs only after the future has completed, so get() returns without
            // blocking; an exception from get() is rethrown in the suspended caller.
            try {
                cont.resume(get())
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }, ContextCompat.getMainExecutor(ctx))
    }

// Saves one picture into [file].
private suspend fun ImageCapture.shoot(ctx: Context, file: File): File =
    suspendCancellableCoroutine { cont ->
        takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(ctx),
            object : ImageCapture.OnImageSavedCallback {
                // Resumes with the same file that was passed in, now holding the saved JPEG.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    cont.resume(file)
                }

                // Capture errors are rethrown to the suspended caller, where shoot's outer catch
                // turns them into the retry message.
                override fun onError(e: ImageCaptureException) {
                    cont.resumeWithException(e)
                }
            },
        )
    }

// Looks for the consumer number among the digits of the barcodes and the recognized text.
internal fun matchBill(con: String, barcodes: List<String>, textLines: List<String>): MeterMatch {
    // Only digits count, so "12-34 56" is searched as "123456".
    val onlyDigits = { s: String -> s.filter { it.isDigit() } }
    // A barcode hit requires the consumer number to appear inside the digits of a single barcode.
    val barcodeHit = barcodes.any { onlyDigits(it).contains(con) }
    // Besides each line on its own, all lines are joined and their digits merged, so a number
    // split over lines, e.g. "1234" and "5678", still matches "12345678".
    val textHit = textLines.any { onlyDigits(it).contains(con) } ||
        onlyDigits(textLines.joinToString(" ")).contains(con)
    // read is the consumer number when it was found and empty otherwise; the method is always
    // "bill".
    return MeterMatch(barcodeHit || textHit, barcodeHit, textHit, if (!barcodeHit && !textHit) "" else con, "bill")
}

// Collects runs of 8+ digits from barcodes and recognized text; the meter counts as found when a
// run equals it or contains it. Otherwise the first 11-12 digit run (or the first run) is reported.
internal fun matchMeter(meter: String, barcodes: List<String>, textLines: List<String>): MeterMatch {
    // Runs shorter than 8 digits are never candidates, so stray readings, dates and similar short
    // numbers are ignored.
    val run = Regex("\\d{8,}")
    fun cands(s: String): List<String> {
        // join digit groups that OCR splits with spaces, dashes or dots
        val joined = s.replace(Regex("(?<=\\d)[\\s\\-.]+(?=\\d)"), "")
        // Runs are taken from both the joined and the raw string, so both the merged number and
        // its separate parts are candidates; distinct drops duplicates while keeping first-seen
        // order.
        return sequenceOf(
            run.findAll(digits(joined)).map { it.value },
            run.findAll(digits(s)).map { it.value },
        ).flatten().distinct().toList()
    }
    // Example for meter "12345678901": "12345678901" and "912345678901" hit, while "2345678901"
    // does not, because a shorter run never counts even when the meter contains it.
    fun hit(c: String) = c == meter || (c.length > meter.length && c.contains(meter))
    // Barcode candidates come first, so they take precedence when read is chosen below.
    val barcodeCands = barcodes.flatMap { cands(it) }
    val textCands = textLines.flatMap { cands(it) }
    val barcodeHit = barcodeCands.any { hit(it) }
    val textHit = textCands.any { hit(it) }
    // read prefers the first 11–12 digit candidate, then any first candidate, then ""; e.g.
    // candidates "87654321" and "98765432109" give "98765432109".
    val read = (barcodeCands + textCands).firstOrNull { it.length in 11..12 }
        ?: (barcodeCands + textCands).firstOrNull() ?: ""
    // On a hit, read is the meter itself rather than the candidate that contained it.
    return MeterMatch(barcodeHit || textHit, barcodeHit, textHit, if (!barcodeHit && !textHit) read else meter)
}

// Postpaid meter numbers may carry letters; the result is always ok and only records where the
// number was seen. Numbers shorter than 4 characters are not searched.
internal fun matchPostpaid(target: String, barcodes: List<String>, textLines: List<String>): MeterMatch {
    // Uppercases and removes everything except digits and Latin letters, so "ab-12 34" becomes
    // "AB1234".
    val norm = { s: String -> s.uppercase().replace(Regex("[^0-9A-Z]"), "") }
    val t = norm(target)
    // Targets under four characters after normalising skip the search and give an ok match with an
    // empty read and no hit flags.
    if (t.length < 4) return MeterMatch(true, false, false, "")
    val barcodeHit = barcodes.any { norm(it).contains(t) }
    // Lines are also joined without a separator, so "AB 12" and "34" still contain "AB1234" once
    // normalised.
    val textHit = textLines.any { norm(it).contains(t) } ||
        norm(textLines.joinToString("")).contains(t)
    // ok is true whether or not the number was seen; read is the normalised target only when a
    // barcode or text hit occurred, otherwise "".
    return MeterMatch(true, barcodeHit, textHit, if (!barcodeHit && !textHit) "" else t)
}
