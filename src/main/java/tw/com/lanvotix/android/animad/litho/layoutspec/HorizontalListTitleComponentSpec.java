/*
 * Lays out a list heading as a row holding an optional image followed by the title text. When
 * isSelected is true, the text sits on a rounded, filled rectangle; otherwise it sits on a
 * gradient drawable with nothing set on it. Text size, colour and margins come from resources, and
 * the fixed 8 dp by 9 dp padding sets how far the highlight extends around the text.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.drawable.ComparableGradientDrawable;
import com.facebook.litho.widget.Image;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;

@LayoutSpec
class HorizontalListTitleComponentSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop(resType = ResType.DRAWABLE, optional = true) Drawable image,
                                    @Prop(resType = ResType.STRING, optional = true) String title,
                                    @Prop(optional = true) boolean isSelected) {

        // A new drawable is made on every layout pass, and Litho's comparable variant lets this
        // background be compared with the previous one. Unselected titles keep it blank rather
        // than null, so the background call always receives a drawable.
        final GradientDrawable titleBackgroundDrawable = ComparableGradientDrawable.create();
        if (isSelected) {
            titleBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            // 4 dp is converted to pixels for the current context, because setCornerRadius takes a
            // pixel value.
            titleBackgroundDrawable.setCornerRadius(Static.dp2px(c.getAndroidContext(), 4));
            titleBackgroundDrawable.setColor(ContextCompat.getColor(c.getAndroidContext(), R.color.card_title_text_selected_background_color));
        }

        return Row.create(c)
                .child(Image.create(c)
                        .drawable(image)
                        .build())
                .child(Text.create(c)
                        .text(title)
                        .textSizeRes(R.dimen.list_title_text_size)
                        .textColorRes(R.color.card_title_text_color)
                        .background(titleBackgroundDrawable)
                        .foregroundAttr(R.attr.selectableItemBackground)
                        .marginRes(YogaEdge.START, R.dimen.list_title_margin_start)
                        .marginRes(YogaEdge.TOP, R.dimen.list_title_margin_top)
                        .paddingDip(YogaEdge.HORIZONTAL, 8)
                        .paddingDip(YogaEdge.VERTICAL, 9))
                .build();

    }

}
