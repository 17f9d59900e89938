/*
 * Adds a click listener that reports where on screen the finger went down, pairing a touch
 * listener that records the point with a click listener that reads it.
 */
@file:JvmName("ExtensionKt")

package tw.com.lanvotix.android.animad.player.danmaku

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View

/**
 * Set a click listener that receives the on-screen coordinates of the touch that triggered the click.
 */
@SuppressLint("ClickableViewAccessibility")
fun android.view.View.setOnClickWithCoordinatesListener(onClick: (Point) -> Unit) {

    // Shared by both listeners; each click sees the point from the most recent ACTION_DOWN.
    val touchPoint = Point()

    val locationOnScreen = IntArray(2)

    setOnTouchListener { v, e ->

        if (e.action == MotionEvent.ACTION_DOWN) {
            v.getLocationOnScreen(locationOnScreen)

            with(touchPoint) {
                // Event coordinates are view-relative; adding the view's screen offset, e.g. x 10
                // in a view at 100, gives 110.
                x = e.x.toInt() + locationOnScreen[0]
                y = e.y.toInt() + locationOnScreen[1]
            }
        }

        // Returning false leaves the event unconsumed so the view still detects the click.
        false
    }

    // Replaces any touch and click listeners already set on this view.
    setOnClickListener { onClick(touchPoint) }
}
