/*
 * Draws the picture part of a new-anime card: a rounded Fresco image sized by imageAspectRatio,
 * with a favourite button, a popularity label and a tag column placed over it by absolute
 * positioning. itemHeight is a cached value derived from itemWidth and the ratio, and is used only
 * to ask Fresco to decode the picture at card size. The data object supplies the image URL,
 * favourite state, popularity count, edition and VIP time that feed these children.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.CachedValue;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCalculateCachedValue;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.fresco.FrescoImage;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;

@LayoutSpec
class NewAnimeCardItemImageComponentSpec {

    @OnCreateLayout
    static Component onCreateComponent(ComponentContext c,
                                       @Prop NewAnimeListData data,
                                       @Prop int itemWidth,
                                       @Prop float imageAspectRatio,
                                       @Prop int sort,
                                       @CachedValue int itemHeight) {

        // The resize options let the pipeline downsample the decoded bitmap to itemWidth by
        // itemHeight instead of keeping the full source resolution in memory.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl))
                .setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(data.imageUrl)
                .setImageRequest(request)
                .build();
        // The same 4 dp radius, in pixels, rounds all four corners of the image.
        final float cornerRadius = Static.dp2px(c.getAndroidContext(), 4);
        // The image is the only child in normal flow, so it alone sets the column's size. The
        // other three children are absolute and drawn over it, later ones on top. A zero fade
        // duration shows the picture as soon as it is ready, and a missing or failed image shows
        // the no-image drawable.
        return Column.create(c)
                .child(FrescoImage.create(c)
                        .controller(controller)
                        .roundingParams(RoundingParams.fromCornersRadius(cornerRadius))
                        .aspectRatio(imageAspectRatio)
                        .failureImageRes(R.drawable.ic_noimg)
                        .fadeDuration(0)
                )
                .child(FavouriteButtonComponent.create(c)
                        .acgSn(data.acgSn)
                        .animeSn(data.animeSn)
                        .favourite(data.favorite)
                        .backgroundRes(R.drawable.shape_favourite_button_shadow)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .positionDip(YogaEdge.TOP, 0)
                        .positionDip(YogaEdge.END, 0))
                .child(PopularTextComponent.create(c)
                        .popular(Static.getPopularString(c.getAndroidContext(), data.popular))
                        .sort(sort)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .positionDip(YogaEdge.END, 4)
                        .positionDip(YogaEdge.BOTTOM, 3))
                .child(NewAnimeCardItemImageTagColumnComponent.create(c)
                        .edition(data.edition)
                        .vipTime(data.vipTime)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .positionDip(YogaEdge.START, 4)
                        .positionDip(YogaEdge.BOTTOM, 0))
                .build();
    }

    @OnCalculateCachedValue(name = "itemHeight")
    static int onCalculateItemHeight(ComponentContext c,
                                     @Prop int itemWidth,
                                     @Prop float imageAspectRatio) {
        // The product is rounded rather than truncated: width 300 with ratio 0.5625 gives 168.75,
        // stored as 169. The cache key also holds itemWidth and the ratio, so a change to either
        // one recomputes the height.
        return Math.round(itemWidth * imageAspectRatio);
    }

}
