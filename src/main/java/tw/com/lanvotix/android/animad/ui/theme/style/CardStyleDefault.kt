/*
 * Base card style that the other card styles reference. It sets a resource-backed background
 * color, 4 dp rounded corners and cropped images. Title text is 13 sp and info text is 11 sp. Both
 * are one line with an ellipsis on overflow, and each takes its color from its own resource.
 * Changing a value here changes every style that reads it.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.R

/**
 * 卡片預設樣式
 */
object CardStyleDefault {

    val backgroundColor: Color
        @Composable
        get() = colorResource(id = R.color.card_background_color)

    val shape = RoundedCornerShape(4.dp)

    object Image {

        val contentScale = ContentScale.Crop
    }

    object Title {

        val color: Color
            @Composable
            get() = colorResource(id = R.color.card_title_text_color)

        const val maxLine = 1

        val overflow = TextOverflow.Ellipsis

        val size = 13.sp
    }

    object Info {

        val color: Color
            @Composable
            get() = colorResource(id = R.color.card_info_text_color)

        const val maxLine = 1

        val overflow = TextOverflow.Ellipsis

        val size = 11.sp

    }

}
