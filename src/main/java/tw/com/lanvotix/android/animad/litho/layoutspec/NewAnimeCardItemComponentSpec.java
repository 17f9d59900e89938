/*
 * Builds a card for the new-anime list: a column with the image component on top, a fixed-height
 * info component below, and a click handler on the whole column. The aspect ratio is computed as a
 * cached value and handed to the image part, which sizes itself from it and itemWidth. A tap
 * reaches onClick through the generated component, which opens a video screen for the item's
 * videoSn and then logs an analytics event.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.CachedValue;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCalculateCachedValue;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;

@LayoutSpec
class NewAnimeCardItemComponentSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop NewAnimeListData data,
                                    @Prop int itemWidth,
                                    @Prop int sort,
                                    @CachedValue float imageAspectRatio) {

        return Column.create(c)
                .child(NewAnimeCardItemImageComponent.create(c)
                        .data(data)
                        .itemWidth(itemWidth)
                        .imageAspectRatio(imageAspectRatio)
                        .sort(sort))
                .child(NewAnimeCardItemInfoComponent.create(c)
                        .heightRes(R.dimen.card_info_height_default)
                        .data(data))
                .clickHandler(NewAnimeCardItemComponent.onClick(c))
                .build();
    }

    /**
     * The value is read from the remote config manager. The generated cache key holds only the
     * component's global key, so the first value fetched is reused on later layouts of the same
     * card.
     */
    @OnCalculateCachedValue(name = "imageAspectRatio")
    static float onCalculateImageAspectRatio(ComponentContext c) {
        return RemoteConfigManager.getInstance().getHorizontalImageAspectRatio();
    }

    @OnEvent(ClickEvent.class)
    static void onClick(ComponentContext c, View view, @Prop NewAnimeListData data) {
        startVideoActivity(view, data.videoSn);

        // The event is logged with a fixed label and category after the activity has been
        // requested, whichever activity was chosen.
        Analytics.logEvent("點擊本季新番卡片", "首頁");
    }

    private static void startVideoActivity(View v, long videoSn) {

        final Context context = v.getContext();
        Class videoActivityClass;
        // Portrait videos open in their own activity and every other sn goes to the regular video
        // activity. Both receive the number under the extra key "sn".
        if (Static.isPortraitVideo(context, videoSn)) {
            videoActivityClass = PortraitVideoActivity.class;
        } else {
            videoActivityClass = VideoActivity.class;
        }
        final Intent intent = new Intent(context, videoActivityClass);
        intent.putExtra("sn", videoSn);
        // The scale-up starts from a zero-size rectangle at the view's centre, taken as its
        // position in the parent plus half its size. For example, x 40 and width 300 give 190.
        final ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX() + v.getWidth() / 2, (int) v.getY() + v.getHeight() / 2, 0, 0);
        context.startActivity(intent, optionsCompat.toBundle());

    }

}
