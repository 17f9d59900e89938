/*
 * Shows a full-screen dialog that explains age verification for rated content: a title, a rating
 * badge with a colored bar, a description and a QR code with a hint line beneath it.
 * TvAgeAuthGuideScreen wraps AgeAuthGuideContent in a Dialog, and the content builds its badge
 * through RatingBadge and its code through QrCodeImage. The QR bitmap is encoded with ZXing from
 * one fixed address and remembered per address. If encoding fails, the image is left out and the
 * rest of the layout still renders. No state is shared beyond that remembered bitmap.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import android.graphics.Bitmap
import androidx.compose.ui.tooling.preview.Preview
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.graphics.set
import androidx.tv.material3.Text
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * The QR bitmap is encoded at this pixel size in both dimensions, 512 x 512. Image then scales it
 * down to QrCodeSize on screen.
 */
private const val QR_SIZE_PX = 512
private val QrCodeSize = 180.dp
private val QrCornerRadius = 10.dp

/**
 * This is the only content ever encoded, so every dialog shows the same code whatever the rating.
 */
private const val GUIDE_URL = "https://portal.example/animeAgeValidate.php"
private const val DEFAULT_GUIDE_DESCRIPTION =
    "未滿18歲者不宜觀賞，內容可能包含強烈裸露、性聯想、恐怖、血腥等，必須通過年齡驗證。"

/**
 * Lays out the title across the top. Below it sits a box at 60% of the screen width, centered
 * horizontally, that stacks badge, description, QR code and hint from the top-left.
 */
@Composable
internal fun AgeAuthGuideContent(
    title: String,
    ratingLabel: String,
    ratingLevel: Int,
    ratingTxt: String,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.BlackRust),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 36.dp),
            color = Color.Lavender,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 36.sp,
        )

        // Content
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Rating badge
                RatingBadge(ratingLabel, ratingLevel)

                Spacer(modifier = Modifier.height(8.dp))

                // Description, falling back to the default text when empty
                val description = ratingTxt.ifEmpty { DEFAULT_GUIDE_DESCRIPTION }
                // The default text replaces ratingTxt only when it is exactly empty. A string of
                // spaces is shown as it stands.
                Text(
                    text = description,
                    modifier = Modifier.width(640.dp),
                    color = Color.White,
                    fontSize = 24.sp,
                    lineHeight = 36.sp,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // QR Code
                QrCodeImage(GUIDE_URL)

                Spacer(modifier = Modifier.height(12.dp))

                // QR hint
                Text(
                    text = "掃描 QR Code 查看年齡驗證說明",
                    color = Color.Ghost,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Draws a full-width, rounded, translucent strip holding a 6 x 24 dp bar and the label in one row.
 * The bar's color comes from getRatingBarColor(ratingLevel).
 */
@Composable
@Suppress("MagicNumber")
private fun RatingBadge(
    ratingLabel: String,
    ratingLevel: Int,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.BlackRust70,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Rating color bar: 6dp width
            Box(
                modifier = Modifier
                    .width(6.dp)
                    .height(24.dp)
                    .background(
                        color = getRatingBarColor(ratingLevel),
                        shape = RoundedCornerShape(4.dp),
                    ),
            )

            Spacer(modifier = Modifier.width(10.dp))

            Text(
                text = ratingLabel,
                color = Color.Lavender,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun QrCodeImage(url: String) {
    // Keying remember on url means the 262,144-pixel encode runs once per address, not on every
    // recomposition.
    val qrBitmap = remember(url) { generateQrBitmap(url) }
    // A null bitmap means encoding threw, so nothing is drawn. The 24 dp and 12 dp spacers then
    // sit directly on top of each other.
    if (qrBitmap != null) {
        Image(
            bitmap = qrBitmap.asImageBitmap(),
            contentDescription = "年齡驗證 QR Code",
            modifier = Modifier
                .size(QrCodeSize)
                .clip(RoundedCornerShape(QrCornerRadius)),
        )
    }
}

/**
 * Levels 1 to 4 each get their own color and levels 5 and 6 share RatingRed. Any other value, for
 * example 0 or 7, gives Transparent, so the bar keeps its 6 dp slot but is invisible.
 */
private fun getRatingBarColor(rating: Int): ComposeColor = when (rating) {
    1 -> Color.RatingGreen
    2 -> Color.RatingBlue
    3 -> Color.RatingAmber
    4 -> Color.RatingOrange
    5, 6 -> Color.RatingRed
    else -> Color.Transparent
}

@Composable
@Suppress("MagicNumber")
fun TvAgeAuthGuideScreen(
    title: String,
    ratingLabel: String,
    ratingLevel: Int,
    ratingTxt: String,
    onDismiss: () -> Unit,
) {
    // With usePlatformDefaultWidth off, the content's fillMaxSize spans the whole screen instead
    // of the platform dialog width. Back press and other dismiss requests only call onDismiss, so
    // the caller must stop composing this screen to close it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false),
    ) {
        AgeAuthGuideContent(
            title = title,
            ratingLabel = ratingLabel,
            ratingLevel = ratingLevel,
            ratingTxt = ratingTxt,
        )
    }
}

@Composable
@Suppress("MagicNumber")
@Preview
private fun TvAgeAuthGuideScreenPreview() {
    TvAppTheme {
        // Level 5 shows the red bar, and the empty ratingTxt shows the default description.
        TvAgeAuthGuideScreen(
            title = "18歲以上才能觀看本作品",
            ratingLabel = "限制 18 歲以上觀看",
            ratingLevel = 5,
            ratingTxt = "",
            onDismiss = {},
        )
    }
}

private fun generateQrBitmap(content: String): Bitmap? {
    return try {
        // MARGIN 1 makes the quiet zone around the symbol one module wide, narrower than ZXing's
        // default.
        val hints = mapOf(EncodeHintType.MARGIN to 1)
        // Returns a BitMatrix of the requested 512 x 512 size, with the QR modules scaled up to
        // fit inside it.
        val bitMatrix = QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            QR_SIZE_PX,
            QR_SIZE_PX,
            hints,
        )
        val bitmap = Bitmap.createBitmap(QR_SIZE_PX, QR_SIZE_PX, Bitmap.Config.ARGB_8888)
        for (x in 0 until QR_SIZE_PX) {
            for (y in 0 until QR_SIZE_PX) {
                // A set matrix cell is a dark module, so it becomes a black pixel. Every other
                // pixel is painted white, so the bitmap has no transparent areas.
                bitmap[x, y] = if (bitMatrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE
            }
        }
        bitmap
    } catch (e: Exception) {
        null
    }
}
