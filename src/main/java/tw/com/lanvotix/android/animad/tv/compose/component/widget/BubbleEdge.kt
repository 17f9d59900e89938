/*
 * Lists the four sides an anchored bubble or its popup can be placed on.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

enum class BubbleEdge {
    Start, Top, End, Bottom
}
