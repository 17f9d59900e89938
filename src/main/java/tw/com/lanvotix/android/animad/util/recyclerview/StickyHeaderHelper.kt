package tw.com.lanvotix.android.animad.util.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps headerView showing the nearest header at or above the top visible row. Items of type T
 * count as headers and all other items as section rows.
 */
class StickyHeaderHelper<T : Any>(
    private val recyclerView: RecyclerView,
    private val headerView: View,
    private val headerDataClass: Class<T>,
    private val headerWrapper: StickyHeaderViewWrapper<T>
) {
    /**
     * The height of the toolbar, subtracted from the header's bottom before it gets pushed up.
     */
    var toolbarSize = 0

    private fun bindHeader(recyclerView: RecyclerView) {
        if (items.isEmpty()) {
            headerView.visibility = View.GONE
            return
        }
        // Child 0 is the topmost laid-out view. It is null while nothing is laid out, and the
        // header then keeps its current state.
        val touchedBy = recyclerView.getChildAt(0) ?: return
        val topDataIndex = recyclerView.getChildAdapterPosition(touchedBy)

        /**
         * Skips positions outside the item list, including -1.
         */
        if (!isValidPosition(topDataIndex)) return

        /**
         * The header is hidden while the list shows its first item or its first child sits at the top.
         */
        if (topDataIndex == 0 || touchedBy.top == recyclerView.top) {
            headerView.visibility = View.GONE
            return
        } else {
            headerView.visibility = View.VISIBLE
        }
        // The top row is itself a header, so it is shown without any push offset.
        val header = if (headerDataClass.isInstance(items[topDataIndex])) {
            headerDataClass.cast(items[topDataIndex])
                .also { headerView.translationY = 0F }
        } else {
            findNearestHeader(topDataIndex).also {
                // When the next row is a header, child 1 is its view. Its top edge then decides
                // how far the sticky header is pushed up.
                if (isValidPosition(topDataIndex + 1)) {
                    if (headerDataClass.isInstance(items[topDataIndex + 1])) {
                        recyclerView.getChildAt(1)?.also { secondView ->
                            pushView(secondView)
                        }
                    } else {
                        headerView.translationY = 0F
                    }
                }
            }
        }

        // Null means no header comes before the top row, and headerView then keeps its last
        // binding.
        header?.also(headerWrapper::bindView)
    }

    /**
     * A helper method for searching the closest header going backwards,
     * so that we'll get the corresponding header for a section.
     *
     * @return the header, or null if no header comes before the position.
     */
    private fun findNearestHeader(position: Int): T? {
        for (i in position - 1 downTo 0) {
            if (headerDataClass.isInstance(items[i])) {
                return headerDataClass.cast(items[i])
            }
        }
        return null
    }

    private fun isValidPosition(position: Int) = when {
        position == -1 -> false
        position < 0 || position >= items.size -> false
        else -> true
    }

    private fun pushView(secondView: View) {
        // With bottom 250, toolbarSize 100, second top 120 and height 100, the test is 150 > 120,
        // so translationY becomes 120 - 100 = 20.
        if (headerView.bottom - toolbarSize > secondView.top) {

            // The next header reaches the sticky one, so push it up.
            headerView.translationY = (secondView.top - headerView.height).toFloat()
        } else {
            headerView.translationY = 0F
        }
    }

    private fun setOnScrollListeners(recyclerView: RecyclerView) {
        // This removes every scroll listener on recyclerView, not only this helper's, so repeated
        // bind calls never stack listeners.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                bindHeader(recyclerView)
            }
        })
    }

    private var items: List<Any> = emptyList()

    fun bind(items: List<Any>) {
        this.items = items

        // Before layout, sizes and positions read as 0, so the first bind waits until the view is
        // posted.
        if (headerView.isLaidOut) {
            bindHeader(recyclerView)
        } else {
            headerView.post { bindHeader(recyclerView) }
        }
        setOnScrollListeners(recyclerView)
    }
}
