/*
 * Supplies a float on demand by handing a stored top app bar scope to a static method of either
 * the single-row or the two-rows default override. The index chooses the method, and the scope is
 * cast to the matching scope type only when invoke runs.
 */
package unnamed;

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.internal.FloatProducer;

public final class TopAppBarHeightProducer implements FloatProducer {
  public final int index;
  public final Object scope;

  public TopAppBarHeightProducer(Object scope, int index) {
    this.index = index;
    this.scope = scope;
  }

  @Override
  public final float invoke() {
    int i = this.index;
    Object scope2 = this.scope;
    // Only index 0 selects the single-row path; every other value selects two rows, so a scope
    // that doesn't match its index throws ClassCastException here.
    switch (i) {
      case 0:
        return DefaultSingleRowTopAppBarOverride.f((SingleRowTopAppBarOverrideScope) scope2);
      default:
        return DefaultTwoRowsTopAppBarOverride.h((TwoRowsTopAppBarOverrideScope) scope2);
    }
  }
}
