/*
 * The app's language layer. Bangla is the language the code is written in; with Look.en set,
 * tr and Text give the English for the Bangla they are handed (text with no entry stays as it
 * is), and L picks its second argument.
 */
@file:JvmName("I18nKt")

package bd.gov.bpdb.bidyutsheba.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.material3.LocalTextStyle
import bd.gov.bpdb.bidyutsheba.ui.theme.Look

/** English for the Bangla texts the app hands to tr and Text. */
private val english: Map<String, String> = mapOf(
)

/** The English for a Bangla text when English is chosen, else the text itself. */
fun tr(text: String): String = if (Look.INSTANCE.en) english[text] ?: text else text

/** Picks between a Bangla and an English form by the chosen language. */
fun L(bn: String, en: String): String = if (Look.INSTANCE.en) en else bn

/** material3's Text, with the text passed through tr. */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(
    tr(text), modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
    textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style,
)
