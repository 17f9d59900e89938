/*
 * Styles a 120 by 160 dp history card with its own settings for the action button, date line,
 * episode list, image, info and title text. The shape, overflow modes, image scaling, background
 * and episode-list colors come from CardStyleDefault, so these cards follow the shared card style.
 * The date, info, title and button colors come from history-specific color resources. Colors are
 * @Composable getters and must be read inside composition.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.R

object HistoryCardStyle {
    val elevation = 2.dp
    val height = 160.dp
    val shape = CardStyleDefault.shape
    val width = 120.dp

    object Button {
        val color: Color
            @Composable get() = colorResource(R.color.history_card_action_button_color)

        val size = 44.dp
    }

    object DateTitle {
        const val maxLine = 1

        val color: Color
            @Composable get() = colorResource(R.color.list_title_text_color)

        val overflow = CardStyleDefault.Info.overflow

        val size = 18.sp
    }

    object EpisodeList {
        /**
         * Episode-list title and info copy the shared card colors and overflow but use a smaller
         * 14 sp text size.
         */
        object Title {
            const val maxLine = 2

            val color: Color
                @Composable get() = CardStyleDefault.Title.color

            val overflow = CardStyleDefault.Title.overflow

            val size = 14.sp
        }

        object Info {
            const val maxLine = 1

            val color: Color
                @Composable get() = CardStyleDefault.Info.color

            val overflow = CardStyleDefault.Info.overflow

            val size = 14.sp
        }
    }

    object Image {
        val scaleType = CardStyleDefault.Image.contentScale
        val shape = RoundedCornerShape(2.dp)
    }

    object Info {
        const val maxLine = 1

        val color: Color
            @Composable get() = colorResource(R.color.history_secondary_text_color)

        val overflow = CardStyleDefault.Info.overflow

        val size = 15.sp
    }

    /**
     * Delegates to the shared card background, resolved each time it is read.
     */
    val backgroundColor: Color
        @Composable get() = CardStyleDefault.backgroundColor

    object Title {
        const val maxLine = 2

        val color: Color
            @Composable get() = colorResource(R.color.history_primary_text_color)

        val overflow = CardStyleDefault.Title.overflow

        val size = 16.sp
    }
}
