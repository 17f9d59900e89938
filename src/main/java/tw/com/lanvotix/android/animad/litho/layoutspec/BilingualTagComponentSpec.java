/*
 * Builds a small bilingual label tag, or nothing at all. The generated BilingualTagComponent
 * passes its isBilingual prop into onCreateComponent on every layout, and the spec picks between
 * the two outputs.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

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
class BilingualTagComponentSpec {

    static Component onCreateComponent(ComponentContext c, @Prop boolean isBilingual) {
        if (!isBilingual) {
            // A false flag yields an EmptyComponent, so a parent can always include this tag and
            // still show nothing.
            return new EmptyComponent();
        }
        return Row.create(c)
                .child(Text.create(c)
                        .textRes(R.string.info_bilingual_label)
                        .textSizeSp(11f)
                        .textColorRes(R.color.bilingual_tag_text_color)
                        .verticalGravity(VerticalGravity.CENTER)
                        .isSingleLine(true)
                )
                .backgroundRes(R.drawable.bilingual_tag_background)
                .paddingDip(YogaEdge.HORIZONTAL, 4f)
                .paddingDip(YogaEdge.VERTICAL, 1f)
                .build();
    }
}
