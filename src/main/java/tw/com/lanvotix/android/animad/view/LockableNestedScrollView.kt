/*
 * NestedScrollView whose drag scrolling can be switched off at runtime.
 */
package tw.com.lanvotix.android.animad.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class LockableNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : NestedScrollView(context, attrs) {
    /**
     * When false, both touch overrides return false and short-circuit past NestedScrollView, so
     * the view neither intercepts its children's touches nor scrolls by drag.
     */
    var scrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(motionEvent)
    }
}
