/*
 * Fixed sizes, shapes, text sizes and resource-backed colors for dialogs, grouped into nested
 * objects for the button, body content and title. Plain values are created once with the object.
 * Each color is a @Composable getter because colorResource only works inside composition, so these
 * must be read from composable code.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import tw.com.lanvotix.android.animad.R

object DialogStyleDefault {
    val cornerShape = RoundedCornerShape(16.dp)
    val minHeight = 160.dp
    val minWidth = 480.dp

    /**
     * Turning off the platform default width lets the dialog's own sizing, such as minWidth, set
     * its width.
     */
    val properties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    val backgroundColor: Color
        @Composable get() = colorResource(R.color.default_background_color)

    object Button {
        val color: ButtonColors
            // A transparent container leaves only the label showing, tinted separately by
            // textColor.
            @Composable get() = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
            )

        val textColor: Color
            @Composable get() = colorResource(R.color.colorAccent)

        val textSize = 16.sp
    }

    object Content {
        val color: Color
            @Composable get() = colorResource(R.color.text_color_primary)

        val lineHeight = 28.sp

        val size = 18.sp
    }

    object Title {
        val color: Color
            @Composable get() = colorResource(R.color.text_color_primary)

        val size = 20.sp

        val fontWeight = FontWeight.SemiBold
    }
}
