/*
 * Runs on every global layout pass of the observed hierarchy, not only when the keyboard changes.
 * Each call hands the stored produceState scope and view to SearchKt$imeAsState$1$1.setImeState.
 * The listener holds both references for as long as it stays registered.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.ProduceStateScope;

/*
 * Updates the produced IME state whenever the view's global layout changes.
 */
public final class ImeVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ProduceStateScope producerScope;
    public final View view;

    public ImeVisibilityListener(ProduceStateScope producerScope, View view) {
        this.producerScope = producerScope;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        SearchKt$imeAsState$1$1.setImeState(producerScope, view);
    }
}
