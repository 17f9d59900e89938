/*
 * Holds the Compose lambdas used by the history screen: a grid title item, a centred placeholder
 * for an empty history, a centred placeholder for a logged-out user, and two parameterless
 * wrappers. Both placeholders receive PaddingValues but ignore it, stacking an image, a spacer and
 * a line of text in a column centred both ways. As vals of an object, each lambda is created once
 * and the same instance is reused on every use.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.Icon.PainterIcon
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import androidx.tv.material3.Text as SectionTitleText
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * Composable lambdas shared by [TvHistoryScreen].
 * */
internal object ComposableSingletonsTvHistoryScreenKt {

    /**
     * Title item of the history grid.
     * */
    val historyTitleItem: @Composable LazyGridItemScope.() -> Unit = {
        ScreenTitle(
            stringResource(id = R.string.tv_navigation_title_history),
        )
    }

    /**
     * Content shown when there is no history.
     * */
    val emptyHistoryContent = @Composable { _: PaddingValues ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 56dp timer icon tinted TowerGrey; scaleX = -1 in graphicsLayer mirrors the drawing
            // around its centre without changing its layout size or position.
            PainterIcon(
                // 使用計時器代表沒有紀錄
                painter = painterResource(id = R.drawable.ic_timer_18),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    // 水平鏡像
                    .graphicsLayer { scaleX = -1f }
                    .align(alignment = Alignment.CenterHorizontally),
                tint = Color.TowerGrey,
            )

            // Fixed 20dp gap between the icon and the message.
            Spacer(modifier = Modifier.height(20.dp))

            // The message comes from a string resource and shares the icon's TowerGrey colour, so
            // the whole empty state reads as one muted block.
            SectionTitleText(
                text = stringResource(id = R.string.history_no_data),
                color = Color.TowerGrey,
                fontSize = 20.sp,
            )
        }
    }

    /**
     * Content shown when the user is not logged in.
     * */
    @OptIn(ExperimentalGlideComposeApi::class)
    val noLoginContent = @Composable { _: PaddingValues ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Glide loads a drawable resource id as its model; fillMaxHeight(0.5f) makes it half
            // the column's maximum height, and FillHeight scales the image to that height, so its
            // width follows its aspect ratio.
            GlideImage(
                model = R.drawable.ic_history_bg,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(0.5f)
                    .align(alignment = Alignment.CenterHorizontally),
                contentScale = ContentScale.FillHeight,
            )

            // Fixed 24dp gap between the image and the prompt.
            Spacer(modifier = Modifier.height(24.dp))

            // Unlike the empty-history message, this prompt is a hard-coded string, shown in
            // white.
            SectionTitleText(
                text = "請先登入",
                modifier = Modifier,
                color = Color.White,
                fontSize = 20.sp,
            )
        }
    }

    /**
     * Parameterless wrapper that only calls NoLoginScreen.
     */
    val noLoginScreenContent: @Composable () -> Unit = { NoLoginScreen() }

    /**
     * Parameterless wrapper that only calls EmptyHistoryScreen.
     */
    val emptyHistoryScreenContent: @Composable () -> Unit = { EmptyHistoryScreen() }

}
