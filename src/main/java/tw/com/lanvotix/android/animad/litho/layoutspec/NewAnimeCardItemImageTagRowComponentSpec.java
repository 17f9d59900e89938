/*
 * Lays out a popularity label, an edition tag and a VIP-only tag in one row, handing each prop to
 * its own child component.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.yoga.YogaEdge;

import tw.com.lanvotix.android.animad.Static;

@LayoutSpec
class NewAnimeCardItemImageTagRowComponentSpec {

  @OnCreateLayout
  static Component onCreateComponent(
      ComponentContext c,
      @Prop int popular,
      @Prop String edition,
      @Prop String vipTime) {

    // reverse(true) lays the children out from the end edge, so the popularity text sits at the
    // end and the two tags follow toward the start. Each tag's 4dp end margin separates it from
    // the child placed before it.
    return Row.create(c)
        .reverse(true)
        .child(PopularTextComponent.create(c).popular(Static.getPopularString(c.getAndroidContext(), popular)).shadowElevationDip(2))
        .child(EditionTagComponent.create(c).edition(edition).marginDip(YogaEdge.END, 4).shadowElevationDip(2))
        .child(VipOnlyTagComponent.create(c).vipTime(vipTime).marginDip(YogaEdge.END, 4).shadowElevationDip(2))
        .build();
  }
}
