/*
 * When invoked, passes the container and the merged transition object to a call on owner's f
 * member and returns nothing.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.g
import kotlin.jvm.internal.Lambda

class MergedTransitionRunner(
    private val container: ViewGroup,
    private val owner: g,
    private val mergedTransition: Any?,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        owner.f.e(container, mergedTransition)
    }
}
