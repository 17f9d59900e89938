/*
 * Holds a state object and two flags so that one Function2 can call either SwipeToDismissBoxKt.c
 * or WideNavigationRailKt.j with an IntSize and a Constraints. The constructor picked fixes which
 * one: the first overload sets kind 0, the second kind 1. invoke then passes the stored values
 * plus its two cast arguments.
 */
package unnamed;

import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function2;

// 實作 Function2，依 kind 呼叫對應的 Compose 函式
public final class ComposeLambdaAdapter
        implements Function2 {

    // --- 0: SwipeToDismissBoxKt.c，1: WideNavigationRailKt.j --- //
    public final int kind;
    // --- 兩個函式共用的成員 --- //
    public final Object stateObj;
    /**
     * Passed second to the swipe helper but first to the rail helper; see the argument order in
     * invoke.
     */
    public final boolean isVisibleFlag;
    public final boolean isAnimatingFlag;

    // --- 為 SwipeToDismissBoxKt.c 準備的建構子 --- //
    public ComposeLambdaAdapter(SwipeToDismissBoxState state, boolean isVisible, boolean isAnimating) {
        this.kind = 0; // 標記為類型 0
        this.stateObj = state;
        this.isVisibleFlag = isVisible;
        this.isAnimatingFlag = isAnimating;
    }

    /**
     * Told apart from the other constructor only by parameter order: the flags come first and the
     * rail state last, which sets kind 1.
     */
    public ComposeLambdaAdapter(boolean isVisible, boolean isAnimating, ModalWideNavigationRailState state) {
        this.kind = 1; // 標記為類型 1
        this.stateObj = state;
        this.isVisibleFlag = isVisible;
        this.isAnimatingFlag = isAnimating;
    }
    /**
     * p1 must be an IntSize and p2 a Constraints for both kinds, or the casts throw before either
     * helper runs.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        // 使用 switch 判斷要執行哪一個函數
        switch (kind) {
            case 0:
                // 執行 SwipeToDismissBoxKt.c
                // 注意：第一個參數是 State，第二和第三個是 Boolean
                return SwipeToDismissBoxKt.c(
                        (SwipeToDismissBoxState) stateObj,
                        isVisibleFlag,
                        isAnimatingFlag,
                        (IntSize) p1,
                        (Constraints) p2
                );

            // kind is final and the constructors only set 0 or 1, so default never adds a third
            // path. It only lets the switch return on every branch.
            case 1:
            default:
                // 執行 WideNavigationRailKt.j
                // 注意：參數順序是 (Boolean, Boolean, State)
                return WideNavigationRailKt.j(
                        isVisibleFlag,
                        isAnimatingFlag,
                        (ModalWideNavigationRailState) stateObj,
                        (IntSize) p1,
                        (Constraints) p2
                );
        }
    }
}
