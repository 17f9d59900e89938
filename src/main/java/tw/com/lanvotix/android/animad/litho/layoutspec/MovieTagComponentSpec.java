/*
 * Builds a small single-line label for movie entries: a row with a resource background around 11
 * sp text, padded 4 dp sideways and 1 dp vertically. Non-movie entries get nothing at all.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EmptyComponent;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.facebook.yoga.YogaEdge;

import tw.com.lanvotix.android.animad.R;

@LayoutSpec
class MovieTagComponentSpec {

    @OnCreateLayout
    static Component onCreateComponent(ComponentContext c,
                                       @Prop boolean isMovie) {

        // isMovie is a required prop, so this branch covers every non-movie item. The empty
        // component draws nothing, which lets parents add this tag unconditionally.
        if (!isMovie) {
            return new EmptyComponent();
        }

        return Row.create(c)
                .child(Text.create(c)
                        .textRes(R.string.info_movie_label)
                        .textSizeSp(11)
                        .textColorRes(R.color.movie_tag_text_color)
                        .verticalGravity(VerticalGravity.CENTER)
                        .isSingleLine(true)
                )
                .backgroundRes(R.drawable.movie_tag_background)
                .paddingDip(YogaEdge.HORIZONTAL, 4)
                .paddingDip(YogaEdge.VERTICAL, 1)
                .build();
    }

}
