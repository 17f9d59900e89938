/*
 * Shows a carousel of ad images that pages forward by itself. setAdData hands the list to the
 * inner pager adapter. The adapter builds one ImageView per ad and tags it with its ad, a loaded
 * flag and a position key, and it loads only the first image up front. When a page is selected,
 * the page-change listener finds its view by the position key and loads the image if the flag is
 * still false, so each bitmap is fetched when first shown and tried again after a failure. While
 * the view is attached to a window, the Timer handler moves the pager one page forward every five
 * seconds and wraps back to the first page.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AdData;
import tw.com.lanvotix.android.animad.databinding.MergeAdBannerBinding;

/**
 *  廣告圖片
 */
public class AdBanner extends FrameLayout {

    /**
     * Minimum height of each ad image in dp. It is converted to pixels for each page, so a page
     * keeps its size before its bitmap arrives.
     */
    private static final int MIN_AD_HEIGHT = 150;
    private static final String TAG_PREFIX = "ad";

    private MergeAdBannerBinding viewBinding;
    private Timer timer;
    private AdBannerAdapter adapter;

    public AdBanner(@NonNull Context context) {
        super(context);
        init();
    }

    public AdBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewBinding = MergeAdBannerBinding.inflate(LayoutInflater.from(getContext()), this);
        adapter = new AdBannerAdapter();
        viewBinding.viewPager.setAdapter(adapter);
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Pages are found by the string tag set in instantiateItem, for example "ad2" for
                // position 2. This works because setAdData keeps every page alive through the
                // offscreen page limit.
                ImageView curImageView = viewBinding.viewPager.findViewWithTag(TAG_PREFIX + i);
                // The flag starts false and turns true only once Glide delivers a bitmap, so a
                // failed load is attempted again the next time this page is selected.
                boolean loaded = (boolean) curImageView.getTag(R.id.ad_tag_loaded);
                if (!loaded) {
                    AdData curAd = (AdData) curImageView.getTag(R.id.ad_tag_data);
                    loadAd(Glide.with(getContext()), curAd, curImageView);
                }
            }
        });
        viewBinding.indicator.setViewPager(viewBinding.viewPager);
        // The indicator observes the adapter, so its dots follow the page count each time setData
        // reports a change.
        adapter.registerDataSetObserver(viewBinding.indicator.getDataSetObserver());

        timer = new Timer(viewBinding.viewPager);
    }

    /**
     * Loads the ad's image URL as a bitmap into the given view and marks the view as loaded on
     * success. It is called for page 0 when the page is created and for other pages when they are
     * selected.
     */
    private static void loadAd(@NonNull RequestManager requestManager, AdData adData, ImageView imageView) {
        requestManager.asBitmap()
                .load(adData.adUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target, and the loaded flag stays false.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setTag(R.id.ad_tag_loaded, true);
                        // Returning false leaves Glide to put the bitmap into the ImageView
                        // itself; the listener only records the flag.
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the auto-advance loop. Each handled message schedules the next one, so a single
        // pending message keeps the loop going.
        timer.sendEmptyMessageDelayed(Timer.MESSAGE_TIMER, Timer.DELAY);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending message stops the loop, so the handler no longer pages a view that
        // has left the window.
        timer.removeMessages(Timer.MESSAGE_TIMER);
        super.onDetachedFromWindow();
    }

    public void setAdData(List<AdData> data) {
        // A null or empty list hides the whole banner and keeps the adapter's previous data.
        if (data == null || data.isEmpty()) {
            viewBinding.indicator.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else {
            adapter.setData(data);
            // A limit equal to the page count keeps every page instantiated, so three ads keep
            // three ImageViews in the pager. Tag lookups and loaded flags therefore survive
            // swiping.
            viewBinding.viewPager.setOffscreenPageLimit(adapter.getCount());
            viewBinding.indicator.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one ImageView per AdData and opens the ad's click URL when a page is tapped.
     */
    public class AdBannerAdapter extends PagerAdapter implements View.OnClickListener {

        private List<AdData> data;

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            // Precondition: setData has already supplied a list, since the pager only asks for
            // positions below getCount.
            AdData adData = data.get(position);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            imageView.setMinimumHeight(Static.dp2px(context, MIN_AD_HEIGHT));

            // Three tags carry the page state: the ad itself, used for clicks and lazy loading;
            // the loaded flag, read by onPageSelected; and the position key, used to find the
            // view.
            imageView.setTag(R.id.ad_tag_data, adData);
            imageView.setTag(R.id.ad_tag_loaded, false);
            imageView.setTag(TAG_PREFIX + position);
            imageView.setOnClickListener(this);

            // 第一個廣告要把圖片載入
            if (position == 0) {
                loadAd(Glide.with(getContext()), adData, imageView);
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever setData supplies a new list.
            return POSITION_NONE;
        }

        @Override
        public void onClick(View v) {
            AdData adData = (AdData) v.getTag(R.id.ad_tag_data);
            // Ads without a click URL ignore taps.
            if (adData == null || TextUtils.isEmpty(adData.clickUrl)) return;

            Static.openUrl(v.getContext(), adData.clickUrl);
        }

        public void setData(List<AdData> data) {
            this.data = data;
            // Together with POSITION_NONE, this makes the pager discard every page and rebuild it
            // from the new list.
            notifyDataSetChanged();
        }
    }

    /**
     * 計時器
     */
    public static class Timer extends Handler {

        /**
         * Milliseconds between automatic page advances.
         */
        public static final int DELAY = 5000;

        public static final int MESSAGE_TIMER = 1;

        private ViewPager viewPager;

        public Timer(ViewPager pager) {
            this.viewPager = pager;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_TIMER) {
                if (viewPager != null && viewPager.getAdapter() != null) {
                    int currentItem = viewPager.getCurrentItem();
                    int size = viewPager.getAdapter().getCount();
                    int nextItem = currentItem + 1;
                    // Wraps past the last page. With three ads, current item 2 gives next item 3,
                    // which equals the size and becomes 0.
                    if (nextItem == size) nextItem = 0;
                    viewPager.setCurrentItem(nextItem, true);
                }
                // The next message is scheduled even when the pager or adapter is missing, so the
                // loop keeps running until onDetachedFromWindow removes the message.
                sendEmptyMessageDelayed(MESSAGE_TIMER, DELAY);
            }
        }
    }
}
