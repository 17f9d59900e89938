/*
 * Insets views against the system bars and the on-screen keyboard through window-insets listeners
 * set on the first view of each list. The system-bar helpers add the bar size once to margins or
 * padding, remove their listener, then pass the measured insets to an optional callback. The
 * keyboard helpers keep their listener, recompute the bottom margin on each dispatch from values
 * captured at call time, and add an animation callback that slides every view so the layout jump
 * follows the keyboard. Each list must be non-empty.
 */
@file:JvmName("EdgeToEdge")

package tw.com.lanvotix.android.animad.util

import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/**
 * Adds the bottom system-bar inset to each view's bottom margin, so each view needs
 * MarginLayoutParams; e.g. a 16px margin over a 48px navigation bar becomes 64px. Only the first
 * view receives insets, and the others are updated from its dispatch.
 */
fun applyBottomMargin(views: List<View>, callback: ((Insets) -> Unit)? = null) {
    val listenerView = views.first()
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        views.forEach { view ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin += systemBars.bottom
            }
        }
        // the insets are added only once, so the listener removes itself
        ViewCompat.setOnApplyWindowInsetsListener(listenerView, null)
        callback?.invoke(systemBars)
        // Returning the insets unconsumed lets child views still receive them.
        insets
    }
}

fun applyBottomPadding(views: List<View>, callback: ((Insets) -> Unit)? = null) {
    val listenerView = views.first()
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        views.forEach { view ->
            // a fixed height has to grow by the added padding
            if (view.layoutParams.height > 0) {
                view.updateLayoutParams {
                    height += systemBars.bottom
                }
            }
            // Padding is added to the current value: 8px plus a 48px bar gives 56px, and a fixed
            // 56px height becomes 104px.
            view.updatePadding(bottom = view.paddingBottom + systemBars.bottom)
        }
        // the insets are added only once, so the listener removes itself
        ViewCompat.setOnApplyWindowInsetsListener(listenerView, null)
        callback?.invoke(systemBars)
        insets
    }
}

/**
 * Keeps the first view's bottom margin clear of the keyboard or the system bars on every dispatch.
 * min is read before the listener is set, so each dispatch starts from the original margin instead
 * of adding to the last result.
 */
fun applyImeMargin(views: List<View>) {
    val listenerView = views.first()
    val min = (listenerView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val params = listenerView.layoutParams as ViewGroup.MarginLayoutParams
        // E.g. min 16 and a 48px bar give 64 while the keyboard is hidden; an 800px keyboard inset
        // gives 800, with min ignored.
        params.bottomMargin = when (imeVisible) {
            true -> imeHeight
            false -> min + systemBars.bottom
        }
        listenerView.layoutParams = params
        insets
    }
    // Shared by the callbacks below: the listener view's bottom edge before and after the layout
    // that the keyboard change causes.
    var start = 0f
    var end = 0f
    // moves the views along with the keyboard while it animates
    ViewCompat.setWindowInsetsAnimationCallback(
        listenerView,
        object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
            // onPrepare runs before the new insets are laid out, so start is the old bottom edge;
            // onStart runs after that layout, so end is the new one.
            override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                start = listenerView.bottom.toFloat()
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat
            ): WindowInsetsAnimationCompat.BoundsCompat {
                end = listenerView.bottom.toFloat()
                return bounds
            }

            override fun onProgress(
                insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>
            ): WindowInsetsCompat {
                // Only a keyboard animation moves the views; other inset animations leave them as
                // they are.
                val imeAnim = runningAnimations
                    .firstOrNull { it.typeMask and WindowInsetsCompat.Type.ime() != 0 }
                    ?: return insets
                // Puts each view back at its pre-layout place and shrinks the offset to zero: with
                // start 2000 and end 1200, views begin 800px lower at fraction 0 and reach their
                // laid-out place at fraction 1. Both edges come from the listener view, so all
                // views move by the same amount.
                views.forEach { view ->
                    view.translationY = (start - end) *
                            (1f - imeAnim.interpolatedFraction)
                }
                return insets
            }
        }
    )
}

/**
 * Like applyImeMargin, but the system-bar inset goes into bottom padding and only the rest into
 * the margin. Height, margin and padding are captured once, so repeated dispatches do not stack.
 */
fun applyImePadding(views: List<View>) {
    val listenerView = views.first()
    val height = listenerView.layoutParams.height
    val min = (listenerView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    val padding = listenerView.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val params = listenerView.layoutParams as ViewGroup.MarginLayoutParams
        // With a 48px bar and an 800px keyboard the margin is 752 plus 48 of padding, so the
        // content ends 800px above the bottom; with the keyboard hidden the margin returns to min.
        params.bottomMargin = when (imeVisible) {
            true -> imeHeight - systemBars.bottom
            false -> min
        }
        // a fixed height has to grow by the added padding
        if (height > 0) params.height = height + systemBars.bottom
        listenerView.layoutParams = params
        listenerView.updatePadding(bottom = padding + systemBars.bottom)
        insets
    }
    var start = 0f
    var end = 0f
    // moves the views along with the keyboard while it animates
    ViewCompat.setWindowInsetsAnimationCallback(
        listenerView,
        object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
            override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                start = listenerView.bottom.toFloat()
            }

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat
            ): WindowInsetsAnimationCompat.BoundsCompat {
                end = listenerView.bottom.toFloat()
                return bounds
            }

            override fun onProgress(
                insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>
            ): WindowInsetsCompat {
                val imeAnim = runningAnimations
                    .firstOrNull { it.typeMask and WindowInsetsCompat.Type.ime() != 0 }
                    ?: return insets
                views.forEach { view ->
                    view.translationY = (start - end) *
                            (1f - imeAnim.interpolatedFraction)
                }
                return insets
            }
        }
    )
}

/**
 * Top-edge form of applyBottomMargin: each view's top margin grows once by the top system-bar
 * inset.
 */
fun applyTopMargin(views: List<View>, callback: ((Insets) -> Unit)? = null) {
    val listenerView = views.first()
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        views.forEach { view ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin += systemBars.top
            }
        }
        // the insets are added only once, so the listener removes itself
        ViewCompat.setOnApplyWindowInsetsListener(listenerView, null)
        callback?.invoke(systemBars)
        insets
    }
}

/**
 * Top-edge form of applyBottomPadding, growing fixed heights by the top inset as well.
 */
fun applyTopPadding(views: List<View>, callback: ((Insets) -> Unit)? = null) {
    val listenerView = views.first()
    ViewCompat.setOnApplyWindowInsetsListener(listenerView) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        views.forEach { view ->
            // a fixed height has to grow by the added padding
            if (view.layoutParams.height > 0) {
                view.updateLayoutParams {
                    height += systemBars.top
                }
            }
            view.updatePadding(top = view.paddingTop + systemBars.top)
        }
        // the insets are added only once, so the listener removes itself
        ViewCompat.setOnApplyWindowInsetsListener(listenerView, null)
        callback?.invoke(systemBars)
        insets
    }
}

/**
 * Single-view overloads wrap the view in a one-element list, so it becomes the listener view.
 */
fun applyBottomMargin(view: View, callback: ((Insets) -> Unit)? = null) {
    applyBottomMargin(listOf(view), callback)
}

fun applyBottomPadding(view: View, callback: ((Insets) -> Unit)? = null) {
    applyBottomPadding(listOf(view), callback)
}

fun applyTopMargin(view: View, callback: ((Insets) -> Unit)? = null) {
    applyTopMargin(listOf(view), callback)
}

fun applyTopPadding(view: View, callback: ((Insets) -> Unit)? = null) {
    applyTopPadding(listOf(view), callback)
}

/**
 * A call with only a view resolves to these overloads rather than to the ones above with a
 * defaulted callback; no callback is passed.
 */
fun applyBottomMargin(view: View) {
    applyBottomMargin(listOf(view))
}

fun applyBottomPadding(view: View) {
    applyBottomPadding(listOf(view))
}

fun applyTopMargin(view: View) {
    applyTopMargin(listOf(view))
}

fun applyTopPadding(view: View) {
    applyTopPadding(listOf(view))
}

fun applyImeMargin(view: View) {
    applyImeMargin(listOf(view))
}

fun applyImePadding(view: View) {
    applyImePadding(listOf(view))
}
