/*
 * Renders an assistant chat screen over AppViewModel's flows: questions from typed text, chips,
 * voice or attached photos go to vm.ask or vm.askWithPhotos, and replies come back through
 * vm.chat. A reply still marked typing is revealed grapheme by grapheme by TypingText. Its
 * progress goes into a per-message map that vm.stopAi receives when the user stops it. Finished
 * replies pass through linkify and get copy and, when asked for, location buttons. Location
 * requests run permission check, then aiLocation, then vm.nearestOffice or vm.geoFailed. Photos are
 * copied into a cache folder by newChatFile, which also deletes files older than two days.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import bd.gov.bpdb.bidyutsheba.R
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.Dot
import bd.gov.bpdb.bidyutsheba.ui.Text
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import bd.gov.bpdb.bidyutsheba.ui.tr
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.io.FileOutputStream
import java.text.BreakIterator

/**
 * Upper bound on photos attached to one message; the camera result, the gallery copy loop and the
 * add-photo button all check pics.size against it.
 */
private const val MAX_PICS = 3

/**
 * Suggestion chips shown on the empty screen when session.postpaid is false; tapping one sends its
 * label unchanged through vm.ask, and the colour only tints the dot before it.
 */
internal val CHIPS = listOf(
    "লাস্ট রিচার্জ কত" to Color(0xFFF2A93B),
    "ব্যালেন্স কত আছে" to Color(0xFF4ADE80),
    "ডিসপ্লের লেখার মানে" to Color(0xFF60A5FA),
    "টোকেন আসেনি" to Color(0xFFF87171),
    "শাটডাউন কবে" to Color(0xFFC084FC),
    "২০০ ইউনিটে বিল কত" to Color(0xFF2DD4BF),
    "অভিযোগ জানাতে চাই" to Color(0xFF9AA3AF)
)

/**
 * Chip set used instead of CHIPS when session.postpaid is true; labels go to vm.ask exactly as
 * written.
 */
internal val CHIPS_POST = listOf(
    "আমার বকেয়া কত" to Color(0xFFF2A93B),
    "বিল কিভাবে দেব" to Color(0xFF4ADE80),
    "প্রিপেইড মিটার কিভাবে নেব" to Color(0xFF60A5FA),
    "আমার বিদ্যুতের দাম কত" to Color(0xFF2DD4BF),
    "শাটডাউন কবে" to Color(0xFFC084FC),
    "অভিযোগ জানাতে চাই" to Color(0xFF9AA3AF)
)

// Round BPDB AI badge; with the ring it gets a blue glow and a thicker border.
@Composable
fun AiLogo(size: Int, withRing: Boolean = true) {
    // The shadow elevation scales with the badge, e.g. size 96 gives 96 / 5 = 19 dp by integer
    // division; without the ring no shadow is added and the border drops to 1 dp.
    Box(
        Modifier.size(size.dp)
            .then(
                if (withRing) Modifier.shadow(
                    (size / 5).dp, CircleShape,
                    ambientColor = Color(0xFF3B82F6), spotColor = Color(0xFF3B82F6)
                ) else Modifier
            )
            .clip(CircleShape)
            .background(Color.White)
            .border(if (withRing) 2.dp else 1.dp, Color(0xFF3B82F6).copy(alpha = 0.55f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painterResource(R.drawable.bpdb_ai), contentDescription = "BPDB AI",
            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )
    }
}

/**
 * FlowRow for the chips needs the ExperimentalLayoutApi opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiScreen(vm: AppViewModel) {
    val ctx = LocalContext.current
    val chat by vm.chat.collectAsState()
    val online by vm.online.collectAsState()
    val checking by vm.checking.collectAsState()
    val sessionState = vm.session.collectAsState()
    val session by sessionState
    val aiInfo by vm.aiInfo.collectAsState()
    // Runs on first composition and again whenever the session's meter changes, so the account
    // summary follows a switched meter.
    LaunchedEffect(session.meter) { vm.loadAiInfo() }

    var draft by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // photos attached to the next message
    val pics = remember { mutableStateListOf<File>() }
    // Whether the camera/gallery dropdown is open.
    var menu by remember { mutableStateOf(false) }
    // Holds the file handed to the camera until its result arrives, because the TakePicture
    // callback only reports success and not which file was written.
    // Saved with the instance state, so a capture that ends after a recreation is still attached.
    var pendingCapture by rememberSaveable { mutableStateOf<File?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val f = pendingCapture
        // A capture counts only when the camera reports success, the file actually has bytes and
        // the limit still has room; otherwise the empty file stays in the cache folder until
        // pruned.
        if (ok && f != null && f.length() > 0L && pics.size < MAX_PICS) pics.add(f)
    }

    fun openCamera() {
        // Each capture gets a fresh cache file; creating it also prunes old chat photos.
        val f = newChatFile(ctx)
        pendingCapture = f
        try {
            // FileProvider needs a provider declared under exactly this authority, packageName
            // plus ".files"; any failure here, or no camera app, ends in a toast instead of a
            // crash.
            val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".files", f)
            camera.launch(uri)
        } catch (e: Exception) {
            Toast.makeText(ctx, tr("ক্যামেরা খোলা যায়নি"), Toast.LENGTH_SHORT).show()
        }
    }

    // After a camera permission prompt, a grant goes straight on to the capture, so the user
    // doesn't have to tap again.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) openCamera()
        else Toast.makeText(ctx, tr("ছবি তুলতে ক্যামেরার অনুমতি দিন"), Toast.LENGTH_SHORT).show()
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        for (u in uris.take(MAX_PICS - pics.size)) {
            try {
                val f = newChatFile(ctx)
                // Content URIs are copied into app-owned cache files so later upload and thumbnail
                // decoding work from a plain path; a null stream copies nothing and the length
                // check below drops it.
                ctx.contentResolver.openInputStream(u)?.use { ins -> FileOutputStream(f).use { out -> ins.copyTo(out) } }
                if (f.length() > 0L) pics.add(f)
            } catch (e: Exception) {
                // a photo that can't be copied is skipped
            }
        }
    }

    // whether a recognised voice question goes straight to the AI or only into the draft
    var sendVoice by remember { mutableStateOf(false) }
    // Language tag passed to the recogniser; toggled between bn-BD and en-US by the chip beside
    // the text field.
    var asrLang by remember { mutableStateOf("bn-BD") }
    val speech = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        if (r.resultCode == Activity.RESULT_OK) {
            // Only the recogniser's first, most likely result is used; an empty or cancelled
            // result changes nothing.
            val heard = r.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: ""
            if (heard.isNotEmpty()) {
                // The send button's mic asks at once, while the other mic only fills the draft so
                // the text can be edited first.
                if (sendVoice) vm.ask(heard) else draft = heard
            }
        }
    }

    // Scope tied to this composition; location lookups and scroll jumps launched on it are
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Index of the reply whose location button was last tapped, kept so the permission callback
    // knows which message to answer; -1 means none yet.
    val geoIdxState = remember { mutableIntStateOf(-1) }
    var geoIdx by geoIdxState
    // True while a location fix is being fetched; the rows' location buttons are disabled meanwhile
    // and the one at geoIdx shows a spinner.
    val geoBusy = remember { mutableStateOf(false) }
    var locating by geoBusy
    // Message handed to vm.geoFailed when no location could be obtained, even though permission
    // was granted.
    val noFix = "লোকেশন পাওয়া যায়নি — ফোনের লোকেশন (GPS) চালু করে আবার চাপুন, অথবা এলাকার নাম লিখুন (যেমন \"চকরিয়া অফিসের নাম্বার\")।"
    // Remembered on scope, ctx and vm so askGeo and the permission callback keep a stable
    // reference; the fix is requested off the main thread and reported for the message at idx.
    val fetchGeo: (Int) -> Unit = remember(scope, ctx, vm) {
        { idx ->
            locating = true
            scope.launch {
                val loc = aiLocation(ctx)
                locating = false
                if (loc != null) vm.nearestOffice(idx, loc.latitude, loc.longitude) else vm.geoFailed(noFix)
            }
        }
    }
    // Callback for the two-location-permission prompt.
    val locPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
        val idx = geoIdx
        // Either fine or coarse granted is enough to try; a result with no pending index is
        // ignored.
        if (idx >= 0 && res.values.any { it }) {
            fetchGeo(idx)
        } else if (idx >= 0) {
            // Refusal is reported through vm.geoFailed with advice instead of failing silently.
            vm.geoFailed("লোকেশনের অনুমতি দেওয়া হয়নি — আবার চেপে অনুমতি দিন, অথবা এলাকার নাম লিখুন (যেমন \"চকরিয়া অফিসের নাম্বার\")।")
        }
    }
    // Records the message index first, so the permission callback can reuse it, then prompts only
    // when neither location permission is held.
    val askGeo: (Int) -> Unit = remember(ctx, fetchGeo, locPermission) {
        { idx ->
            geoIdx = idx
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                locPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            } else {
                fetchGeo(idx)
            }
        }
    }

    // Stick the chat to the latest message, but stand down once the user drags the list.
    val stuckState = remember { mutableStateOf(true) }
    var stuck by stuckState
    // Any drag by the user releases the auto-follow, so incoming text no longer yanks the list
    // while they read.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect(DragUnstickCollector(stuckState))
    }
    // True when the list cannot scroll further down, meaning the user is already at the end.
    val nearBottom by remember { derivedStateOf { !listState.canScrollForward } }
    // Scrolling back to the end, by hand or otherwise, re-enables following.
    LaunchedEffect(nearBottom) { if (nearBottom) stuck = true }
    // New message → if we were already at the bottom (or it's our own send), snap to the end.
    LaunchedEffect(chat.size) {
        // Because && binds tighter than ||, this bails out on an empty chat, or when not following
        // and the new last message is a reply; a user's own message always scrolls.
        if (chat.isEmpty() || !stuck && !chat.last().fromUser) return@LaunchedEffect
        stuck = true
        // scrollToItem aligns the item's top, so the oversized scrollBy that follows pushes on to
        // the end of a tall last item; the list stops at its end.
        listState.scrollToItem(chat.lastIndex)
        listState.scrollBy(100000f)
    }
    // keeps a reply that is still being typed in view
    val follow: () -> Unit = remember(scope, listState) {
        { if (stuck) scope.launch { listState.scrollBy(100000f) } }
    }

    // True while any reply is awaited or still being typed; it swaps the send button for a stop
    // button and blocks send().
    val busy = chat.any { it.pending || it.typing }
    // characters of each reply shown so far, handed to the server when the reply is stopped
    val typed = remember { mutableStateMapOf<Int, Int>() }

    fun takePhoto() {
        // Opens the camera directly when permission is already held, otherwise asks first and lets
        // the permission callback continue.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    // The send flag is stored before launching because the result arrives later in the speech
    // callback.
    fun listen(send: Boolean) {
        sendVoice = send
        try {
            // Free-form recognition in the chosen language, with a prompt in that language; a
            // phone without a recogniser throws on launch and shows a toast.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, asrLang)
                .putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    if (asrLang == "bn-BD") "বলুন — বাংলায় প্রশ্ন করুন" else "Speak — ask in English"
                )
            speech.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(ctx, tr("এই ফোনে কথা থেকে লেখা চালু নেই"), Toast.LENGTH_SHORT).show()
        }
    }

    fun send() {
        // Same busy check as the stop button, so a keyboard Send while a reply is running does
        // nothing.
        if (chat.any { it.pending || it.typing }) return
        val text = draft.trim()
        // Photos take precedence and may go with empty text; plain text must be non-blank after
        // trimming, and the draft is cleared only when something was actually sent.
        if (pics.isNotEmpty()) {
            // A copy of the list is handed over because pics is cleared on the next line.
            vm.askWithPhotos(pics.toList(), text)
            pics.clear()
            draft = ""
        } else if (text.isNotEmpty()) {
            vm.ask(text)
            draft = ""
        }
    }

    // Used by the jump-down pill: following is re-enabled first so the pill hides, then the same
    // two-step scroll as for new messages reaches the real end.
    fun toBottom() {
        stuck = true
        scope.launch {
            // The check runs inside the coroutine because the chat may have emptied by the time it
            // runs.
            if (chat.isEmpty()) return@launch
            listState.scrollToItem(chat.lastIndex)
            listState.scrollBy(100000f)
        }
    }

    Column(Modifier.fillMaxSize().background(ThemeColors.AiBg)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier.background(ThemeColors.AiChip, CircleShape).padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status chip: a spinner while the connection is being checked, otherwise a dot
                // coloured by the online flag.
                if (checking) {
                    CircularProgressIndicator(Modifier.size(10.dp), color = ThemeColors.AiMuted, strokeWidth = 1.5.dp)
                } else {
                    Dot(if (online) Color(0xFF4ADE80) else ThemeColors.Yellow)
                }
                Text(
                    if (checking) "  যাচাই হচ্ছে…" else if (online) "  অনলাইন · Mars 2.3" else "  অফলাইন",
                    color = ThemeColors.AiSub, fontSize = 13.sp
                )
            }
            Spacer(Modifier.weight(1f))
            Row(
                Modifier.clip(CircleShape).background(ThemeColors.AiChip)
                    .border(1.dp, ThemeColors.AiLine, CircleShape)
                    .clickable {
                        // The remembered draft, photos, typing progress and follow state outlive
                        // the chat list, so a new chat resets them here alongside vm.newChat().
                        vm.newChat()
                        draft = ""
                        pics.clear()
                        typed.clear()
                        stuck = true
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp), tint = ThemeColors.AiText)
                Text(" নতুন", color = ThemeColors.AiText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }

        // With no messages the middle area shows the welcome view; once one exists it switches to
        // the message list.
        if (chat.isEmpty()) {
            // empty state: logo, greeting, account summary, chips
            Column(
                Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AiLogo(96)
                Spacer(Modifier.height(16.dp))
                // Falls back to a generic greeting name when the session has no name.
                Text(
                    "${greeting()}, ${session.name.ifEmpty { "গ্রাহক" }}",
                    color = ThemeColors.AiText, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                Text(
                    "বিদ্যুৎ নিয়ে কী জানতে চান?", Modifier.padding(top = 8.dp),
                    color = ThemeColors.AiSub, fontSize = 17.sp
                )
                Text(
                    "বাংলা, English বা Banglish — যেভাবে সুবিধা লিখুন; মিটার বা ডিসপ্লের ছবিও দিতে পারেন",
                    Modifier.padding(top = 6.dp),
                    color = ThemeColors.AiMuted, fontSize = 13.sp, textAlign = TextAlign.Center
                )
                aiInfo?.let { p ->
                    val kind = p.kindLabel.ifEmpty { null }?.let { tr(it) }
                    val category = p.category.ifEmpty { null }
                    // The brand is shown only for kind "pre" or when a meter number is present.
                    val brand = p.brand.ifEmpty { null }?.takeIf { p.kind == "pre" || p.meter.isNotEmpty() }
                    val parts = listOfNotNull(kind, category, brand)
                    // The summary card is omitted entirely when no part survives.
                    if (parts.isNotEmpty()) {
                        Column(
                            Modifier.padding(top = 14.dp)
                                .background(ThemeColors.AiChip, RoundedCornerShape(16.dp))
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                parts.joinToString(" · "), color = ThemeColors.AiText, fontSize = 14.sp,
                                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                            )
                            Text(
                                "আপনার অ্যাকাউন্টের এই তথ্য ধরে উত্তর দেওয়া হবে",
                                color = ThemeColors.AiMuted, fontSize = 12.sp, textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                Spacer(Modifier.height(24.dp))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    AskChipContent(sessionState, vm)(this)
                }
            }
        } else {
            Box(Modifier.weight(1f)) {
                LazyColumn(
                    Modifier.fillMaxSize(), state = listState,
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The row index is the message identity used by typed, vm.typed and
                    // askGeo, so those calls rely on messages keeping their positions.
                    val row = AiScreenItem(chat, follow, vm, typed, askGeo, geoBusy, geoIdxState, ctx)
                    items(chat.size) { i -> row(i) }
                }
                // jump-down pill while the user reads further up
                androidx.compose.animation.AnimatedVisibility(
                    visible = !stuck && listState.canScrollForward,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Pill shown only while following is off and there is more below; tapping it
                    // runs toBottom.
                    Box(
                        Modifier.size(36.dp).clip(CircleShape).background(ThemeColors.AiChip).clickable { toBottom() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = ThemeColors.AiText)
                    }
                }
            }
        }

        // Thumbnail strip of pending photos, each with a remove button.
        if (pics.isNotEmpty()) {
            Row(
                Modifier.fillMaxWidth().padding(start = 18.dp, top = 6.dp, end = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Removing by index works because each remove causes a recomposition that rebuilds
                // the indices.
                pics.forEachIndexed { i, f ->
                    Box {
                        Thumb(f.path, 64)
                        Box(
                            Modifier.align(Alignment.TopEnd).padding(2.dp).size(22.dp)
                                .background(Color.Black.copy(alpha = 0.65f), CircleShape)
                                .clickable { pics.removeAt(i) },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Filled.Close, "বাদ দিন", Modifier.size(14.dp), tint = Color.White)
                        }
                    }
                }
            }
        }

        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 10.dp).fillMaxWidth()
                .background(ThemeColors.AiCard, RoundedCornerShape(30.dp))
                .border(1.dp, ThemeColors.AiLine, RoundedCornerShape(30.dp))
                .padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                // Disabled at the photo limit, so neither menu entry can be reached once MAX_PICS
                // are attached.
                IconButton(onClick = { menu = true }, Modifier.size(42.dp), enabled = pics.size < MAX_PICS) {
                    Icon(
                        Icons.Filled.AddPhotoAlternate, "ছবি যুক্ত করুন",
                        tint = if (pics.size < MAX_PICS) ThemeColors.AiText else ThemeColors.AiMuted
                    )
                }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    DropdownMenuItem(text = { Text("ছবি তুলুন") }, onClick = { menu = false; takePhoto() })
                    // Gallery accepts any image type and may return several, trimmed by the
                    // gallery callback.
                    DropdownMenuItem(text = { Text("গ্যালারি") }, onClick = { menu = false; gallery.launch("image/*") })
                }
            }
            Box(Modifier.weight(1f).padding(start = 4.dp, end = 6.dp)) {
                // Placeholder is drawn under the empty field, and its wording changes once photos
                // are attached.
                if (draft.isEmpty()) {
                    Text(
                        if (pics.isNotEmpty()) "ছবি নিয়ে কিছু জানতে চাইলে লিখুন" else "বাংলা, English বা Banglish-এ লিখুন",
                        color = ThemeColors.AiMuted, fontSize = 15.sp, maxLines = 1
                    )
                }
                // Input is cut to 400 characters on every change, so pasted text is truncated; the
                // keyboard's Send action runs send().
                BasicTextField(
                    value = draft,
                    onValueChange = { draft = it.take(400) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = ThemeColors.AiText, fontSize = 16.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { send() }),
                    maxLines = 4,
                    cursorBrush = SolidColor(ThemeColors.AiAccent)
                )
            }
            // speech-recognition language toggle
            Text(
                if (asrLang == "bn-BD") "বাং" else "EN",
                Modifier.clip(RoundedCornerShape(8.dp))
                    .border(1.dp, ThemeColors.AiLine, RoundedCornerShape(8.dp))
                    .clickable { asrLang = if (asrLang == "bn-BD") "en-US" else "bn-BD" }
                    .padding(horizontal = 7.dp, vertical = 3.dp),
                color = ThemeColors.AiMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
            )
            // Left mic always lands in the draft for editing, whatever the right-hand button
            // shows.
            Spacer(Modifier.size(6.dp))
            IconButton(
                onClick = { listen(false) },
                Modifier.size(46.dp).background(ThemeColors.AiBubble, CircleShape)
            ) {
                Icon(Icons.Filled.Mic, contentDescription = "কথা বলে লিখুন", tint = ThemeColors.AiText)
            }
            Spacer(Modifier.size(8.dp))
            // The right-hand button has three states: stop while busy, a sending mic when there is
            // nothing to send, otherwise send.
            if (busy) {
                IconButton(
                    onClick = {
                        vm.stopAi(typed.toMap())
                        typed.clear()
                    },
                    Modifier.size(46.dp).background(ThemeColors.AiAccent, CircleShape)
                ) {
                    Icon(Icons.Filled.Stop, contentDescription = null, tint = Color.White)
                }
            } else if (draft.isBlank() && pics.isEmpty()) {
                IconButton(
                    onClick = { listen(true) },
                    Modifier.size(46.dp).background(ThemeColors.AiAccent, CircleShape)
                ) {
                    Icon(Icons.Filled.Mic, contentDescription = null, tint = Color.White)
                }
            } else {
                // Following is forced on so the user's own message and the reply that follows stay
                // in view.
                IconButton(
                    onClick = {
                        send()
                        stuck = true
                    },
                    Modifier.size(46.dp).background(ThemeColors.AiAccent, CircleShape)
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = Color.White)
                }
            }
        }
    }
}

/**
 * Header for the assistant screen; the title depends on login, and a guest also gets a login
 * button that runs the same onBack action as the arrow.
 */
@Composable
fun AiTopBar(loggedIn: Boolean, onBack: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(ThemeColors.AiBg).padding(start = 4.dp, top = 4.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = ThemeColors.AiText)
        }
        Text(
            if (loggedIn) "অফিস · BPDB AI" else "অতিথি হিসেবে BPDB AI",
            Modifier.weight(1f),
            color = ThemeColors.AiText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold
        )
        if (!loggedIn) {
            TextButton(onClick = onBack) { Text("লগইন", color = ThemeColors.AiAccent) }
        }
    }
}

// Attached-photo thumbnail: sampled down while the long side stays at least 480 px, turned upright
// from the EXIF orientation.
@Composable
internal fun Thumb(path: String, size: Int) {
    // Remembered per path, so decoding and rotation run once per photo and not on every
    // recomposition.
    val bmp = remember(path) {
        try {
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Bounds-only pass: it reads the dimensions without allocating pixels.
            BitmapFactory.decodeFile(path, opts)
            var s = 1
            val maxDim = maxOf(opts.outWidth, opts.outHeight)
            // Doubles the sample size while the result would keep at least 480 px, e.g. 4000 px
            // gives s = 8 and a 500 px long side; unreadable bounds report -1, leaving s = 1.
            while (maxDim / (s * 2) >= 480) s *= 2
            val dec = BitmapFactory.Options().apply { inSampleSize = s }
            val raw = BitmapFactory.decodeFile(path, dec)
            // Camera files often store pixels sideways with an orientation tag, so the tag is read
            // to rotate the preview upright.
            val rot = ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            // Only the three plain rotations are handled; mirrored or missing orientations are
            // treated as zero.
            val deg = when (rot) {
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
            // A new rotated bitmap is created only when a turn is needed and decoding succeeded.
            val fin = if (deg != 0f && raw != null) {
                val mtx = Matrix().apply { postRotate(deg) }
                Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, mtx, true)
            } else raw
            fin?.asImageBitmap()
        } catch (_: Exception) {
            null
        }
    }
    if (bmp != null) {
        Image(
            bmp, contentDescription = null,
            modifier = Modifier.size(size.dp).clip(RoundedCornerShape(14.dp)),
            alignment = Alignment.Center, contentScale = ContentScale.Crop
        )
    } else {
        // Same-size empty tile when the file can't be decoded, so the strip layout doesn't shift.
        Box(Modifier.size(size.dp).background(ThemeColors.AiChip, RoundedCornerShape(14.dp)))
    }
}

// ── AI reply text: reveals graphemes step by step ──
@Composable
internal fun TypingText(text: String, onTick: () -> Unit, onProgress: (Int) -> Unit, onDone: () -> Unit) {
    // grapheme cluster boundaries of the text
    val cuts = remember(text) {
        // Character instance splits text into user-perceived characters, so a Bengali conjunct or
        // emoji is never cut in half while revealing.
        val bi = BreakIterator.getCharacterInstance()
        bi.setText(text)
        // Collects the end offset of every grapheme, e.g. "ab" gives [1, 2]; empty text gives an
        // empty list.
        val out = ArrayList<Int>(); var i = bi.next(); while (i != BreakIterator.DONE) { out.add(i); i = bi.next() }; out
    }
    // Keyed on the text, so a new text restarts the reveal from zero.
    var shown by remember(text) { mutableIntStateOf(0) }
    LaunchedEffect(text) {
        val n = cuts.size
        // Long texts reveal several graphemes per step to bound the step count, e.g. 1000
        // graphemes give step 4 and 250 steps of at least 18 ms each; under 500 the step stays 1.
        val step = maxOf(1, n / 250)
        var end = 0
        var tick = 0
        while (end < n) {
            end = minOf(n, end + step)
            // end counts graphemes, so cuts[end - 1] is the character offset just past the last
            // revealed one.
            shown = cuts[end - 1]
            onProgress(shown)
            // The scroll callback fires only every third step to avoid launching a scroll per
            // grapheme.
            tick++; if (tick % 3 == 0) onTick()
            // shown is always at least 1 inside the loop, so this reads the last revealed
            // character.
            val c = text[shown - 1]
            // pause longer at line and sentence ends
            delay(if (c == '\n' || c == '।') 90L else 18L)
        }
        // A final tick brings the finished text fully into view before onDone hands the message
        // back to normal rendering; empty text reaches here at once.
        onTick()
        onDone()
    }
    // Plain text while typing; links are applied only after vm.typed turns the message into a
    // normal reply.
    Text(text.substring(0, shown), color = ThemeColors.AiBody, fontSize = 16.sp, lineHeight = 25.sp)
}

/**
 * Three alternatives: http(s) URLs up to whitespace, brackets or angle brackets; paths of
 * lowercase letters and hyphens with an optional query; phone numbers with an optional +880 prefix
 * and 9 to 14 ASCII or Bengali digits, single spaces or hyphens allowed between them.
 */
private val LINK_RX = Regex("""(?:https?://[^\s)\]<>]+|\/[a-z\-]+(?:\?[^\s)\]<>]*)?|(?:\+?880[ -]?)?(?:[০-৯0-9][ -]?){8,13}[০-৯0-9])""")

// Web links, app paths and phone numbers (Bengali digits too) become underlined links.
fun linkify(text: String, color: Color): AnnotatedString {
    // One style shared by every link: the given colour, underlined.
    val linkStyle = TextLinkStyles(SpanStyle(color = color, textDecoration = TextDecoration.Underline))
    return buildAnnotatedString {
        var last = 0
        for (mr in LINK_RX.findAll(text)) {
            // A match starting before the end of the previous link is skipped.
            if (mr.range.first < last) continue
            // strip trailing punctuation that got swallowed
            var raw = mr.value
            // Punctuation at the end of a sentence is trimmed off, e.g. "…/bill." links "…/bill",
            // and the dot is later appended as plain text.
            while (raw.isNotEmpty() && ".,;:!?।)]".contains(raw.last())) raw = raw.dropLast(1)
            // Matches shorter than two characters after trimming stay plain text, since last
            // doesn't advance past them.
            if (raw.length < 2) continue
            // Bengali digits map to ASCII by their position in the digit string, e.g. ৫ becomes 5;
            // only phone hrefs use the result.
            val digitsOnly = raw.map { c -> val i = "০১২৩৪৫৬৭৮৯".indexOf(c); if (i >= 0) ('0' + i) else c }.joinToString("")
            val href: String; val label: String
            if (raw.startsWith("http")) {
                // Map links get a fixed translated label instead of the long URL; other URLs show
                // as themselves.
                val isMaps = MAPS_RX.containsMatchIn(raw)
                label = if (isMaps) tr("Google ম্যাপে দেখুন ↗") else raw
                href = raw
            } else if (raw.startsWith("/")) {
                // App paths keep their visible text but open against Api.BASE.
                label = raw; href = Api.BASE + raw
            } else {
                // Everything except + and ASCII digits is removed for the dial URI, e.g. "12
                // 34-56" dials 123456.
                val d = Regex("[^+0-9]").replace(digitsOnly, "")
                label = raw; href = "tel:$d"
            }
            append(text.substring(last, mr.range.first))
            withLink(LinkAnnotation.Url(href, linkStyle)) { append(label) }
            // Advances by the trimmed length rather than the full match, so stripped punctuation
            // is kept as ordinary text.
            last = mr.range.first + raw.length
        }
        // Whatever follows the last link, or the whole text when nothing matched, is appended
        // unchanged.
        append(text.substring(last))
    }
}
/**
 * Recognises common map hosts and short-link forms anywhere in a URL.
 */
private val MAPS_RX = Regex("""google\.[a-z.]+/maps|maps\.google|goo\.gl/maps|maps\.app\.goo""")

private fun newChatFile(ctx: Context): File {
    // mkdirs is harmless when the folder already exists; the folder lives in the app cache, which
    // the system may also clear.
    val dir = File(ctx.cacheDir, "chat")
    dir.mkdirs()
    // prune chat photos older than 2 days
    dir.listFiles()?.forEach { if (System.currentTimeMillis() - it.lastModified() > 48 * 3600_000L) it.delete() }
    // Names come from the current time in milliseconds.
    return File(dir, "p${System.currentTimeMillis()}.jpg")
}

// Current fix within 15 s, else the last known location; null when that fails too.
@SuppressLint("MissingPermission")
private suspend fun aiLocation(ctx: Context): Location? = try {
    val fused = LocationServices.getFusedLocationProviderClient(ctx)
    // Balanced-power fix with a 15 s cap; a timeout, or a fix that resolves to null, falls through
    // to the last known location.
    val res = withTimeoutOrNull(15_000) {
        fused.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, CancellationTokenSource().token).await()
    }
    res ?: fused.lastLocation.await()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    null
}

internal fun copyToClipboard(ctx: Context, text: String) {
    // The clip carries a fixed label, and a toast confirms the copy.
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("BPDB AI", text))
    Toast.makeText(ctx, tr("কপি হয়েছে"), Toast.LENGTH_SHORT).show()
}
