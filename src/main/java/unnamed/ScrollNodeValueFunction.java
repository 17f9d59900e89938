/*
 * Zero-argument function that reads a float from the given ScrollNode on each invoke and returns
 * it boxed as a Float. It calls ScrollNode.b for index 0 and ScrollNode.d for any other index.
 */
package unnamed;

import androidx.compose.foundation.ScrollNode;

import kotlin.jvm.functions.Function0;

public final class ScrollNodeValueFunction implements Function0 {
    public final int index;
    public final ScrollNode node;

    public ScrollNodeValueFunction(final ScrollNode node, final int index) {
        this.index = index;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        final int index = this.index;
        final ScrollNode node = this.node;
        float n;
        if (index != 0) {
            n = ScrollNode.d(node);
        }
        else {
            n = ScrollNode.b(node);
        }
        return n;
    }
}
