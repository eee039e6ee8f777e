package bd.gov.bpdb.bidyutsheba.ui.screens

import A4.r_2
import F0.n_2
import N4.a_2
import N4.c_2
import N4.g_2
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.I18nKt
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors
import p0.D0_2
import p0.I0_2
import p0.e1_2
import t0.P_2
import t0.X_2
import w3.l4_2

/**
 * Draws one chat entry, items[index], for a lazy list. User entries become an end-aligned column.
 * Other entries become a row with the logo and a body column.
 */
class AiScreenItem(
    private val items: List<ChatMsg>,
    private val follow: a_2,
    private val vm: AppViewModel,
    private val typedLen: D0.A_2,
    private val askGeo: c_2,
    private val geoBusy: X_2,
    private val geoIdx: t0.V_2,
    private val ctx: Context
) : O4.k_2(4), g_2 {

    override fun invoke(o1: Any?, o2: Any?, o3: Any?, o4: Any?): Any? {
        // Unboxes the generic arguments, so o2 and o4 must be Numbers and o1 and o3 must be the
        // exact cast types, or a ClassCastException is thrown.
        invoke(o1 as b0.b_2, (o2 as Number).toInt(), o3 as t0.m_2, (o4 as Number).toInt())
        return r_2.a
    }

    fun invoke(item: b0.b_2, index: Int, composer: t0.m_2, changed: Int) {
        composer as t0.p_2
        // Bits 0x6 track the item scope, bits 0x30 track the index.
        var dirty: Int
        if ((changed and 6) == 0) {
            // This runs only when the caller left bits 0x6 clear. It records 4 when
            // composer.f(item) is true and 2 otherwise. Bits 0x30 get 32 or 16 from
            // composer.d(index) in the same way.
            dirty = changed or (if (composer.f(item)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // 0x93 covers bits 0x1, 0x2, 0x10 and 0x80, and 146 is 0x92. So the body is skipped only
        // when 0x2, 0x10 and 0x80 are set and 0x1 is clear, and only if composer.B() also agrees.
        // Any other mix recomposes the row.
        if ((dirty and 0x93) == 146) {
            if (composer.B()) {
                composer.P()
                return
            }
        }
        // Throws if index is outside items. The list and the index passed in must describe the
        // same snapshot.
        val msg = items[index]
        // Each composer.U is closed by one p(false), and each node opened with Y is closed by one
        // p(true). This pairing must stay balanced on every branch. This U is closed at the final
        // p(false).
        composer.U(268514971)
        val fromUser = msg.fromUser
        val rowAlignment = F0.b_2.S
        val modifier = n_2.a
        if (fromUser) {
            composer.U(268441531)
            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            val endAlignment = F0.b_2.X
            val spacing = 6f
            val columnPolicy = a0.s_2.a(a0.j_2.h(spacing), endAlignment, composer, 54)
            val columnKeyHash = composer.P
            val columnLocals = composer.m()
            val columnModifier = F0.a_2.d(fillWidth, composer)
            val nodeFactory = e1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = e1.j_2.f
            t0.d_2.W(setMeasurePolicy, columnPolicy, composer)
            val setLocals = e1.j_2.e
            t0.d_2.W(setLocals, columnLocals, composer)
            val setKeyHash = e1.j_2.g
            // The key hash is written only on first insert or when the stored value differs from
            // the current one.
            if (composer.O || !O4.j_2.a(composer.K(), columnKeyHash)) {
                A.e_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = e1.j_2.d
            t0.d_2.W(setModifier, columnModifier, composer)
            composer.U(-694566990)
            // The image row is emitted only when there are images. The text bubble below is
            // emitted only for non-empty text. A user entry with neither still emits its empty
            // column.
            if (!msg.images.isEmpty()) {
                val imagesPolicy = a0.i0_2.b(a0.j_2.h(spacing), rowAlignment, composer, 6)
                val imagesKeyHash = composer.P
                val imagesLocals = composer.m()
                val imagesModifier = F0.a_2.d(modifier, composer)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                t0.d_2.W(setMeasurePolicy, imagesPolicy, composer)
                t0.d_2.W(setLocals, imagesLocals, composer)
                if (composer.O || !O4.j_2.a(composer.K(), imagesKeyHash)) {
                    A.e_2.r(imagesKeyHash, composer, imagesKeyHash, setKeyHash)
                }
                t0.d_2.W(setModifier, imagesModifier, composer)
                composer.U(324790749)
                val iterator = msg.images.iterator()
                while (iterator.hasNext()) {
                    // A lone image is drawn at 180. With two or more images, each is drawn at 100.
                    AiScreenKt.Thumb(iterator.next(), if (msg.images.size == 1) 180 else 100, composer, 0)
                }
                composer.p(false)
                composer.p(true)
            }
            // Closes the group opened just before the image check, whether or not the image row
            // was drawn.
            composer.p(false)
            composer.U(-694559437)
            if (msg.text.length > 0) {
                val text = msg.text
                val colors = ThemeColors
                val textColor = colors.aiText
                val fontSize = l4_2.b(16)
                I18nKt.Text(
                    text,
                    androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.a_2.a(
                            androidx.compose.foundation.layout.c_2.o(280f),
                            colors.aiBubble,
                            f0.e_2.b(22f)
                        ),
                        16f,
                        10f
                    ),
                    textColor,
                    fontSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    0,
                    131056
                )
            }
            // Closes, in order, the text-check group, the column node and the user-branch group.
            composer.p(false)
            composer.p(true)
            composer.p(false)
        } else {
            composer.U(-1238244469)
            val spacing = 10f
            val rowPolicy = a0.i0_2.b(a0.j_2.h(spacing), rowAlignment, composer, 6)
            val rowKeyHash = composer.P
            val rowLocals = composer.m()
            val rowModifier = F0.a_2.d(modifier, composer)
            val nodeFactory = e1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = e1.j_2.f
            t0.d_2.W(setMeasurePolicy, rowPolicy, composer)
            val setLocals = e1.j_2.e
            t0.d_2.W(setLocals, rowLocals, composer)
            val setKeyHash = e1.j_2.g
            if (composer.O || !O4.j_2.a(composer.K(), rowKeyHash)) {
                A.e_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = e1.j_2.d
            t0.d_2.W(setModifier, rowModifier, composer)
            val rowScope = a0.l0.a
            AiScreenKt.AiLogo(28, false, composer, 54, 0)
            val bodyWeight = rowScope.b(modifier, 1.0f, true)
            val bodyArrangement = a0.j_2.c
            val startAlignment = F0.b_2.V
            val bodyPolicy = a0.s_2.a(bodyArrangement, startAlignment, composer, 0)
            val bodyKeyHash = composer.P
            val bodyLocals = composer.m()
            val bodyModifier = F0.a_2.d(bodyWeight, composer)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            t0.d_2.W(setMeasurePolicy, bodyPolicy, composer)
            t0.d_2.W(setLocals, bodyLocals, composer)
            if (composer.O || !O4.j_2.a(composer.K(), bodyKeyHash)) {
                A.e_2.r(bodyKeyHash, composer, bodyKeyHash, setKeyHash)
            }
            t0.d_2.W(setModifier, bodyModifier, composer)
            // A pending entry shows only the 22-sized progress indicator, with no text, geo panel
            // or actions.
            if (msg.pending) {
                composer.U(324808663)
                D0_2.a(
                    androidx.compose.foundation.layout.c_2.j(modifier, 22f),
                    ThemeColors.AiAccent,
                    2.5f,
                    0L,
                    0,
                    composer,
                    390
                )
                composer.p(false)
            } else {
                composer.U(1479330193)
                val typing = msg.typing
                val empty: P_2 = t0.l_2.a
                // While typing, text is revealed through TypingText. Its progress goes to
                // typedLen, and completion goes to vm, both for this index. Once typing ends, the
                // text is shown through linkify with hBlue links.
                if (typing) {
                    composer.U(324814142)
                    val text = msg.text
                    val onFollow = follow
                    composer.U(324815634)
                    // This worked bit test on the index is repeated for the typed, done, geo and
                    // action callbacks. With dirty index bits 0x20, the xor gives 0x10, which is
                    // not above 32, so the (dirty and 0x30) == 32 test decides (true). With 0x40
                    // set, the xor gives at least 0x40, so composer.d(index) is asked again.
                    val indexBits = (dirty and 0x70) xor 0x30
                    val indexChanged = (indexBits > 32 && composer.d(index)) || (dirty and 0x30) == 32
                    var typedCallback = composer.K()
                    // A stored callback is reused unless its key changed or the slot still holds
                    // the empty marker. If it is rebuilt without this check, the callback changes
                    // identity on every pass.
                    if (indexChanged || typedCallback === empty) {
                        typedCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$1$1`(typedLen, index)
                        composer.e0(typedCallback)
                    }
                    val onTyped = typedCallback as c_2
                    composer.p(false)
                    composer.U(324816621)
                    // The done callback must be rebuilt when either vm or index changes, because
                    // both are captured.
                    val doneKey = composer.h(vm) or ((indexBits > 32 && composer.d(index)) || (dirty and 0x30) == 32)
                    var doneCallback = composer.K()
                    if (doneKey || doneCallback === empty) {
                        doneCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$2$1`(vm, index)
                        composer.e0(doneCallback)
                    }
                    val onDone = doneCallback as a_2
                    composer.p(false)
                    AiScreenKt.TypingText(text, onFollow, onTyped, onDone, composer, 0)
                    composer.p(false)
                } else {
                    composer.U(324819284)
                    val text = msg.text
                    val colors = ThemeColors
                    e1_2.c(
                        AiScreenKt.linkify(text, colors.hBlue),
                        null,
                        colors.aiBody,
                        l4_2.b(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        l4_2.b(25),
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        composer,
                        3072,
                        6
                    )
                    composer.p(false)
                }
                composer.U(324825239)
                // The geo panel appears only after typing has finished and only for entries
                // flagged geo.
                if (!msg.typing && msg.geo) {
                    val geoPadding = androidx.compose.foundation.layout.b_2.k(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                    val geoPolicy = a0.s_2.a(a0.j_2.h(4f), startAlignment, composer, 6)
                    val geoKeyHash = composer.P
                    val geoLocals = composer.m()
                    val geoModifier = F0.a_2.d(geoPadding, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    t0.d_2.W(setMeasurePolicy, geoPolicy, composer)
                    t0.d_2.W(setLocals, geoLocals, composer)
                    if (composer.O || !O4.j_2.a(composer.K(), geoKeyHash)) {
                        A.e_2.r(geoKeyHash, composer, geoKeyHash, setKeyHash)
                    }
                    t0.d_2.W(setModifier, geoModifier, composer)
                    composer.U(1640915224)
                    val askKey = composer.f(askGeo) or
                        ((((dirty and 0x70) xor 0x30) > 32 && composer.d(index)) || (dirty and 0x30) == 32)
                    var askCallback = composer.K()
                    if (askKey || askCallback === empty) {
                        askCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$3$1$1`(askGeo, index, geoBusy)
                        composer.e0(askCallback)
                    }
                    val onAskGeo = askCallback as a_2
                    composer.p(false)
                    // The geo button is disabled while the geoBusy check is true, so a second
                    // request cannot start before the first one ends.
                    val enabled = !AiScreenKt.`AiScreen$lambda$38`(geoBusy)
                    val shape = f0.e_2.b(14f)
                    val colors = ThemeColors
                    val accent = colors.aiAccent
                    I0_2.e(
                        onAskGeo,
                        null,
                        enabled,
                        shape,
                        null,
                        null,
                        W.w_2(1f, M0.O_2(accent)),
                        null,
                        null,
                        B0.h_2.b(
                            157181013,
                            `AiScreenKt$AiScreen$5$3$1$1$1$2$1$3$2`(index, geoBusy, geoIdx),
                            composer
                        ),
                        composer,
                        805306368,
                        434
                    )
                    // This caption is always shown under the geo button, whatever geoBusy or
                    // geoIdx hold.
                    I18nKt.Text(
                        "\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09b6\u09c1\u09a7\u09c1 \u098f\u0987 \u0996\u09cb\u0981\u099c\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u2014 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3 \u0995\u09b0\u09be \u09b9\u09af\u09bc \u09a8\u09be",
                        null,
                        colors.aiMuted,
                        l4_2.b(12),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3078,
                        0,
                        131058
                    )
                    composer.p(true)
                }
                composer.p(false)
                // The action row is hidden while typing, so its actions never run on partially
                // shown text.
                if (!msg.typing) {
                    val actionsPolicy = a0.i0_2.b(a0.j_2.a, rowAlignment, composer, 0)
                    val actionsKeyHash = composer.P
                    val actionsLocals = composer.m()
                    val actionsModifier = F0.a_2.d(modifier, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    t0.d_2.W(setMeasurePolicy, actionsPolicy, composer)
                    t0.d_2.W(setLocals, actionsLocals, composer)
                    if (composer.O || !O4.j_2.a(composer.K(), actionsKeyHash)) {
                        A.e_2.r(actionsKeyHash, composer, actionsKeyHash, setKeyHash)
                    }
                    t0.d_2.W(setModifier, actionsModifier, composer)
                    composer.U(1640947250)
                    // Keyed on ctx and msg rather than index, so the copy action follows the
                    // message object even if its position shifts.
                    val copyKey = composer.h(ctx) or composer.h(msg)
                    var copyCallback = composer.K()
                    if (copyKey || copyCallback === empty) {
                        copyCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$4$1$1`(ctx, msg)
                        composer.e0(copyCallback)
                    }
                    val onCopy = copyCallback as a_2
                    composer.p(false)
                    I0_2.d(
                        onCopy,
                        null,
                        false,
                        null,
                        null,
                        `ComposableSingletons$AiScreenKt`.INSTANCE.`getLambda_1$app_release`(),
                        composer,
                        196608,
                        30
                    )
                    composer.U(1640952945)
                    val vmChanged = composer.h(vm)
                    val indexBits = (dirty and 0x70) xor 0x30
                    // indexBits is reused from the same dirty value, so the two vm actions rebuild
                    // under the same index rule.
                    val messageActionKey = vmChanged or ((indexBits > 32 && composer.d(index)) || (dirty and 0x30) == 32)
                    var messageActionCallback = composer.K()
                    if (messageActionKey || messageActionCallback === empty) {
                        messageActionCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$4$2$1`(vm, index)
                        composer.e0(messageActionCallback)
                    }
                    val onMessageAction = messageActionCallback as a_2
                    composer.p(false)
                    I0_2.d(
                        onMessageAction,
                        null,
                        false,
                        null,
                        null,
                        B0.h_2.b(-2035504602, `AiScreenKt$AiScreen$5$3$1$1$1$2$1$4$3`(msg), composer),
                        composer,
                        196608,
                        30
                    )
                    composer.U(1640963666)
                    val otherActionKey = composer.h(vm) or ((indexBits > 32 && composer.d(index)) || (dirty and 0x30) == 32)
                    var otherActionCallback = composer.K()
                    if (otherActionKey || otherActionCallback === empty) {
                        otherActionCallback = `AiScreenKt$AiScreen$5$3$1$1$1$2$1$4$4$1`(vm, index)
                        composer.e0(otherActionCallback)
                    }
                    val onOtherMessageAction = otherActionCallback as a_2
                    composer.p(false)
                    I0_2.d(
                        onOtherMessageAction,
                        null,
                        false,
                        null,
                        null,
                        B0.h_2.b(728045671, `AiScreenKt$AiScreen$5$3$1$1$1$2$1$4$5`(msg), composer),
                        composer,
                        196608,
                        30
                    )
                    composer.p(true)
                }
                composer.p(false)
            }
            // Closes the body column, the outer row and the assistant-branch group.
            composer.p(true)
            composer.p(true)
            composer.p(false)
        }
        composer.p(false)
    }
}
