/*
 * Jumps the home grid to its first item when the UI state asks for a scroll to top, then animates
 * the app bar, the bottom navigation's parent and three floating buttons back to their resting
 * positions over 500 ms. Views are looked up by id from the root view, so any of them may be null,
 * and each step skips a missing one. It then suspends until the grid reports item 0 at offset 0
 * and only then sends the End event.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.flow.first
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.HomeUiEvent
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.HomeUiState

suspend fun scrollToTopEffect(
    uiState: HomeUiState,
    listState: LazyGridState,
    view: View,
    uiEventHandler: UiEventHandler
) {
    // With no request pending, it returns at once and sends no End event.
    if (!uiState.scrollToTop) {
        return
    }

    // 先滾動列表到頂部
    listState.scrollToItem(0, 0)
    
    val rootView: View = view.rootView
    val appBarLayout: View? = rootView.findViewById<View?>(R.id.app_bar_layout)
    val bottomNavigationView: View? = rootView.findViewById<View?>(R.id.bottom_navigation)
    // The parent container is moved, not the bottom navigation view itself.
    val bottomNavAsSibling: View? = bottomNavigationView?.parent as? View
    val fab: View? = rootView.findViewById<View?>(R.id.fab)
    val seasonInfoFab: View? = rootView.findViewById<View?>(R.id.season_info_fab)
    val acgQuizFab: View? = rootView.findViewById<View?>(R.id.acg_quiz_fab)

    val coordinatorLayoutParams = appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
    val behavior = coordinatorLayoutParams?.behavior as? AppBarLayout.Behavior
    // Falls back to 0 when there is no AppBarLayout behavior, and that skips the app bar animation
    // below.
    val startOffset = behavior?.topAndBottomOffset ?: 0

    // A negative translation is reset to 0, so a view at -20 snaps to 0, while one at 80 animates
    // from 80 down to 0.
    val bottomNavStartY = if (bottomNavAsSibling != null && bottomNavAsSibling.translationY >= 0) bottomNavAsSibling.translationY else 0f
    val fabStartY = if (fab != null && fab.translationY >= 0) fab.translationY else 0f
    val seasonInfoFabStartY = if (seasonInfoFab != null && seasonInfoFab.translationY >= 0) seasonInfoFab.translationY else 0f
    val acgQuizFabStartY = if (acgQuizFab != null && acgQuizFab.translationY >= 0) acgQuizFab.translationY else 0f

    // 確保初始值正確
    bottomNavAsSibling?.setTranslationY(bottomNavStartY)
    fab?.setTranslationY(fabStartY)
    seasonInfoFab?.setTranslationY(seasonInfoFabStartY)
    acgQuizFab?.setTranslationY(acgQuizFabStartY)

    // 啟動動畫
    if (behavior != null && startOffset != 0) {
        // Drives the offset from, say, -150 to 0, and the overshoot briefly carries it past 0
        // before it settles.
        ValueAnimator.ofInt(startOffset, 0).apply {
            duration = 500
            interpolator = OvershootInterpolator(1.2f)
            addUpdateListener { valueAnimator: ValueAnimator ->
                behavior.setTopAndBottomOffset(valueAnimator.animatedValue as Int)
            }
            start()
        }
    }
    
    // These animations are started and not awaited, so End may be sent while they still run.
    bottomNavAsSibling?.animate()?.translationY(0f)?.setDuration(500)?.setInterpolator(DecelerateInterpolator(4.0f))?.start()
    fab?.animate()?.translationY(0f)?.setDuration(500)?.setInterpolator(OvershootInterpolator(1.2f))?.start()
    seasonInfoFab?.animate()?.translationY(0f)?.setDuration(500)?.setInterpolator(OvershootInterpolator(1.2f))?.start()
    acgQuizFab?.animate()?.translationY(0f)?.setDuration(500)?.setInterpolator(OvershootInterpolator(1.2f))?.start()

    // 等待列表真正滾動到頂部
    snapshotFlow {
        // Completes on the first snapshot where both values are 0, which confirms the jump
        // actually took effect.
        listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
    }.first { it }
    
    uiEventHandler.onEvent(HomeUiEvent.ScrollToTop(ScrollToTopState.End))
}
