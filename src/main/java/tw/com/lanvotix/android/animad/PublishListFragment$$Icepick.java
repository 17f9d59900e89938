/*
 * Saves and restores PublishListFragment.listData through a Bundle, keyed under this class's name
 * prefix in the helper. restore does nothing for a null bundle and assigns the field before
 * calling super, while save calls super first.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PublishListFragment$$Icepick<T extends PublishListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("tw.com.lanvotix.android.animad.PublishListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    // The value read here is whatever PublishListFragment put into listData just before saving
    // state.
    target.listData = H.getParcelableArrayList(state, "listData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "listData", target.listData);
  }
}
