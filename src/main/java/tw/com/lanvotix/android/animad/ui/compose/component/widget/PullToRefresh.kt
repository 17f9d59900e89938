/*
 * Shows a Lottie animation under a pull-to-refresh gesture, in a box whose height tracks how far
 * the user has pulled. One effect loops the animation while no refresh is running and plays a
 * single pass once refreshTriggered turns true. A second effect waits for that pass to reach its
 * end, then hides the pull state and calls onFinish. Both effects and the drawing share
 * lottieAnimatable: the first drives its progress, the drawing reads it, and the second reacts to
 * its isAtEnd flag.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.compose.ui.unit.times
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

import tw.com.lanvotix.android.animad.R

/**
 * 上拉刷新動畫元件。
 * @param state      PullToRefreshState，用於查詢即時拉動比例。
 * @param refreshTriggered 是否正在執行資料刷新。
 * @param onFinish   動畫結束時的回呼。
 * */
@Composable
fun PullToRefreshIndicator(
    state: PullToRefreshState,
    modifier: Modifier = Modifier,
    refreshTriggered: Boolean,
    onFinish: () -> Unit
) {
    // ── Lottie 動畫狀態 ─────────────────────────────────────────
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.anim_ptr), cacheKey = "ptr_animation")
    // Holds the playback progress shared by the drawing below and both effects, remembered so it
    // survives recomposition.
    val lottieAnimatable = rememberLottieAnimatable()

    // ── UI 繪製 ─────────────────────────────────────────────────
    // Box 高度即時讀取 state.distanceFraction，配合 animateContentSize 保留平滑感。
    Box(
        modifier = modifier
            .height(state.distanceFraction * PullToRefreshDefaults.PositionalThreshold)
            .animateContentSize()
    ) {
        // Fills the box width while Fit scales it to the height the pull allows, e.g. half of
        // PositionalThreshold when distanceFraction is 0.5.
        LottieAnimation(
            composition = composition,
            progress = { lottieAnimatable.progress },
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }

    // ── Lottie 動畫控制 ────────────────────────────────────────
    LaunchedEffect(composition, refreshTriggered) {
        // 刷新觸發時只播放一次，否則持續循環
        val iteration = if (refreshTriggered) 1 else Int.MAX_VALUE
        // animate suspends until its iterations finish; a change in composition (including when
        // loading completes) or refreshTriggered relaunches this effect and cancels the running
        // loop.
        lottieAnimatable.animate(composition, iteration)
    }

    // Relaunches whenever isAtEnd flips; under the Int.MAX_VALUE loop it stays false, so in
    // practice only the single pass started by refreshTriggered reaches it.
    LaunchedEffect(lottieAnimatable.isAtEnd) {
        if (!lottieAnimatable.isAtEnd) return@LaunchedEffect // If the animation is not at its end, do nothing

        // 動畫結束：狀態 Reset
        state.animateToHidden()
        // 通知父層動畫結束
        onFinish()
    }
}
