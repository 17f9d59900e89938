/*
 * Builds a small tag showing an edition string, or nothing at all. EditionTagComponent forwards
 * its edition prop to onCreateComponent on every layout.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EmptyComponent;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.facebook.yoga.YogaEdge;

import tw.com.lanvotix.android.animad.R;

@LayoutSpec
class EditionTagComponentSpec {

    static Component onCreateComponent(ComponentContext c, @Prop String edition) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so in either case no
        // padded empty box is drawn.
        if (TextUtils.isEmpty(edition)) {
            return new EmptyComponent();
        }
        // This uses the same geometry as the bilingual tag, but the given string is shown as-is
        // with the edition colour and background.
        return Row.create(c)
                .child(Text.create(c)
                        .text(edition)
                        .textSizeSp(11f)
                        .textColorRes(R.color.edition_tag_text_color)
                        .verticalGravity(VerticalGravity.CENTER)
                        .isSingleLine(true)
                )
                .backgroundRes(R.drawable.edition_tag_background)
                .paddingDip(YogaEdge.HORIZONTAL, 4f)
                .paddingDip(YogaEdge.VERTICAL, 1f)
                .build();
    }
}
