/*
 * Builds the home page as a vertical list of sections: one row for each section that has data,
 * plus a run of category rows. Callers fill the sections through setters. getItemCount then
 * rebuilds typeMapping, the ordered list of row types, which getItemViewType and onBindViewHolder
 * read by position, so the mapping reflects new data only after getItemCount runs.
 * onCreateViewHolder builds a view for each type, mostly HorizontalListView instances with titles
 * and analytics labels. onBindViewHolder then pushes the matching data list into that view.
 * Several horizontal rows share one RecycledViewPool.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AdData;
import tw.com.lanvotix.android.animad.data.AnimeCategoryListData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.view.AdBanner;
import tw.com.lanvotix.android.animad.view.HorizontalListView;
import tw.com.lanvotix.android.animad.view.NewAnimeListView;

import unnamed.ListAppender;
import unnamed.UnhandledCase;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.Holder> {

    /**
     * Row type ids, returned by getItemViewType; TYPE_CATEGORY_ANIME also keys the cache limit in
     * the shared pool.
     */
    private static final int TYPE_AD_BANNER = 0;
    private static final int TYPE_NEW_ANIME = 1;
    private static final int TYPE_NEW_ADDED = 2;
    private static final int TYPE_CATEGORY_ANIME = 3;
    private static final int TYPE_NEWS_LIST = 4;
    private static final int TYPE_FORUM_LIST = 5;
    private static final int TYPE_ANNOUNCE = 6;
    private static final int TYPE_PUBLISH_LIST = 7;
    private static final int TYPE_HOT_ANIME = 8;
    private static final int TYPE_CONTINUE_WATCH = 9;

    private static final int SHARED_RECYCLE_POOL_SIZE = 12;

    /**
     * Section data stored by the setters; a null or empty list means that section gets no row.
     */
    private List<AdData> adData;
    private List<AnimeCategoryListData> categoryData;
    private List<NewAnimeListData> newAnimeDateData;
    private List<NewAnimeListData> newAnimePopularData;
    private List<BaseListData> hotAnimeData;
    private List<BaseListData> newAddedData;
    private List<BaseListData> publishListData;
    private List<BaseListData> newsListData;
    private List<BaseListData> forumListData;
    private List<BaseListData> continueData;

    private int listDividerHeight;
    private String announceData;
    private LayoutInflater inflater;
    /**
     * Row types in display order, rebuilt on each getItemCount call; index i holds the type of
     * adapter position i.
     */
    private ArrayList<Integer> typeMapping;
    /**
     * The last bound announce row, kept so getAnnounceViewHeight can measure it; null until an
     * announce row is bound.
     */
    private TextView announceView;

    private RecyclerView.RecycledViewPool horizontalAnimeRecyclePool;

    public IndexAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        listDividerHeight = resources.getDimensionPixelOffset(R.dimen.list_divider_height);
        // Only these two lists start non-null. The other sections stay null until their setters
        // run, and getItemCount null-checks them all.
        continueData = new ArrayList<>();
        categoryData = new ArrayList<>();
        typeMapping = new ArrayList<>();
        createSharedRecycledViewPool();
    }

    // 建立橫向列表共用的 ViewPool，並限制分類列表項目的最大快取數量
    private void createSharedRecycledViewPool() {
        horizontalAnimeRecyclePool = new RecyclerView.RecycledViewPool();
        horizontalAnimeRecyclePool.setMaxRecycledViews(TYPE_CATEGORY_ANIME, SHARED_RECYCLE_POOL_SIZE);
    }

    private void removeListDivider(View view) {
        RecyclerView.LayoutParams params
                = (RecyclerView.LayoutParams)view.getLayoutParams();
        // A negative bottom margin of list_divider_height pulls the following row up by that many
        // pixels, closing the space below the banner.
        params.setMargins(0, 0, 0, -listDividerHeight);
    }

    public int getAnnounceViewHeight() {
        // The announce row sits at position 0 only when there is no ad banner, because the banner
        // row is added first. Otherwise this returns 0, and it also reads 0 before the row is
        // bound or laid out.
        int itemViewType = getItemViewType(0);
        if (itemViewType != TYPE_ANNOUNCE) {
            return 0;
        }
        return announceView != null ? announceView.getHeight() : 0;
    }

    @Override
    public int getItemCount() {

        // Clearing and rebuilding keeps the mapping in step with whatever the setters last stored.
        typeMapping.clear();

        int position = 0;

        // The order of these checks is the display order: banner, announce, new anime, continue
        // watching, hot, new added, publish, categories, news, forum.
        if (adData != null && !adData.isEmpty()) {
            typeMapping.add(TYPE_AD_BANNER);
        }
        if (!TextUtils.isEmpty(announceData)) {
            typeMapping.add(TYPE_ANNOUNCE);
        }
        // The new-anime row needs both the by-date list and the popular list to be non-empty; if
        // either is missing, the row is dropped.
        if (newAnimeDateData != null && newAnimePopularData != null
                && !newAnimeDateData.isEmpty() && !newAnimePopularData.isEmpty()) {
            typeMapping.add(TYPE_NEW_ANIME);
        }
        if (continueData != null && !continueData.isEmpty()) {
            typeMapping.add(TYPE_CONTINUE_WATCH);
        }
        if (hotAnimeData != null && !hotAnimeData.isEmpty()) {
            typeMapping.add(TYPE_HOT_ANIME);
        }
        if (newAddedData != null && !newAddedData.isEmpty()) {
            typeMapping.add(TYPE_NEW_ADDED);
        }
        if (publishListData != null && !publishListData.isEmpty()) {
            typeMapping.add(TYPE_PUBLISH_LIST);
        }
        // An empty category list adds no category rows, the same as null.
        if (categoryData != null) {
            // The loop ends once the position returned by ListAppender.addAndAdvance reaches the
            // category count. position starts at 0 and is used only here.
            for (int size = categoryData.size(); position < size; ) {
                position = ListAppender.addAndAdvance(TYPE_CATEGORY_ANIME, typeMapping, position, 1);
            }
        }
        if (newsListData != null && !newsListData.isEmpty()) {
            typeMapping.add(TYPE_NEWS_LIST);
        }
        if (forumListData != null && !forumListData.isEmpty()) {
            typeMapping.add(TYPE_FORUM_LIST);
        }
        // For example, with only ad and news data the mapping is TYPE_AD_BANNER then
        // TYPE_NEWS_LIST, and the count is 2.
        return typeMapping.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the mapping yield -1, which both onCreateViewHolder and onBindViewHolder
        // pass to UnhandledCase.report().
        if (position < typeMapping.size()) {
            return typeMapping.get(position);
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_AD_BANNER:
                AdBanner bannerView = (AdBanner)holder.itemView;
                bannerView.setAdData(adData);
                removeListDivider(bannerView);
                break;
            case TYPE_ANNOUNCE:
                announceView = (TextView)holder.itemView;
                announceView.setText(announceData);
                break;
            case TYPE_CATEGORY_ANIME:
                // Treats the category rows as one run, each row one category, so the offset from
                // the first category row is the category index. With mapping banner, announce,
                // category, category, position 3 gives 3 - 2 = 1, the second category.
                int typeStartedPosition = typeMapping.indexOf(TYPE_CATEGORY_ANIME);
                int index = position - typeStartedPosition;
                AnimeCategoryListData categoryListData = categoryData.get(index);

                // animeList must be an ArrayList at runtime, or this cast throws
                // ClassCastException; the same holds for both new-anime lists below.
                ArrayList<BaseListData> categoryAnimeList
                        = (ArrayList<BaseListData>)categoryListData.animeList;

                HorizontalListView animeListView = (HorizontalListView) holder.itemView;
                animeListView.setTitle(categoryListData.title);
                animeListView.setMoreButtonTitle(R.string.list_category_more);
                animeListView.setMoreButtonUrl(categoryListData.moreUrl);
                animeListView.setData(categoryAnimeList);
                break;
            case TYPE_NEW_ANIME:
                ((NewAnimeListView)holder.itemView).setData((ArrayList<NewAnimeListData>)newAnimeDateData, (ArrayList<NewAnimeListData>)newAnimePopularData);
                break;
            case TYPE_NEW_ADDED:
                ((HorizontalListView)holder.itemView).setData(newAddedData);
                break;
            case TYPE_HOT_ANIME:
                ((HorizontalListView)holder.itemView).setData(hotAnimeData);
                break;
            // News and forum rows point their more button at a fixed address on each bind, while
            // category rows take theirs from the category data.
            case TYPE_NEWS_LIST:
                HorizontalListView animeNewsView = (HorizontalListView) holder.itemView;
                animeNewsView.setMoreButtonUrl("https://news.portal.example/?k=5");
                animeNewsView.setData(newsListData);
                break;
            case TYPE_FORUM_LIST:
                HorizontalListView hotTopicView = (HorizontalListView) holder.itemView;
                hotTopicView.setMoreButtonUrl("https://m.portal.example/index.php?t=HOTTOPIC&k=2");
                hotTopicView.setData(forumListData);
                break;
            case TYPE_PUBLISH_LIST:
                ((HorizontalListView)holder.itemView).setData(publishListData);
                break;
            case TYPE_CONTINUE_WATCH:
                ((HorizontalListView)holder.itemView).setData(continueData);
                break;
            // Reached for -1 or any unlisted type; the holder is left unbound.
            default:
                UnhandledCase.report();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        // Stays null only on the default path, which returns before a Holder is built.
        View spawnView = null;

        switch (viewType) {
            case TYPE_AD_BANNER:
                spawnView = inflater.inflate(R.layout.ad_banner, parent, false);
                break;
            case TYPE_ANNOUNCE:
                spawnView = (TextView) inflater.inflate(R.layout.announce, parent, false);
                // Margins of 12 dp on three sides plus a bottom of minus 12 dp pull the next row
                // up by 12 dp.
                int m12 = Static.dp2px(context, 12);
                ViewGroup.MarginLayoutParams lp
                        = (ViewGroup.MarginLayoutParams)spawnView.getLayoutParams();
                lp.setMargins(m12, m12, m12, -m12);
                break;
            case TYPE_CATEGORY_ANIME:
                HorizontalListView animeListView = new HorizontalListView(context,
                        0, 0, true);
                // Category, new-added and hot-anime rows are handed horizontalAnimeRecyclePool;
                // news, forum, publish and continue rows are not given it here.
                animeListView.setRecycledViewPool(horizontalAnimeRecyclePool);
                animeListView.setAnalyticData("點擊主題推薦卡片", "首頁");
                spawnView = animeListView;
                break;
            case TYPE_NEW_ANIME:
                spawnView = new NewAnimeListView(context);
                break;
            case TYPE_NEW_ADDED:
                spawnView = new HorizontalListView(context,
                        0, 0, false);
                ((HorizontalListView) spawnView).setRecycledViewPool(horizontalAnimeRecyclePool);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_new_added));
                ((HorizontalListView) spawnView).setAnalyticData("點擊最新上架卡片", "首頁");
                break;
            case TYPE_HOT_ANIME:
                spawnView = new HorizontalListView(context,
                        0, 0, false);
                ((HorizontalListView) spawnView).setRecycledViewPool(horizontalAnimeRecyclePool);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_hot_anime));
                ((HorizontalListView) spawnView).setAnalyticData("點擊近期熱播卡片", "首頁");
                break;
            case TYPE_NEWS_LIST:
                spawnView = new HorizontalListView(context,
                        1, 0, true);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_anime_news));
                ((HorizontalListView) spawnView).setAnalyticData("點擊動漫新聞卡片", "首頁");
                ((HorizontalListView) spawnView).setAnalyticEventMore("點擊更多新聞");
                break;
            case TYPE_FORUM_LIST:
                spawnView = new HorizontalListView(context,
                        1, 0, true);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_hot_topic));
                ((HorizontalListView) spawnView).setAnalyticData("點擊熱門話題卡片", "首頁");
                ((HorizontalListView) spawnView).setAnalyticEventMore("點擊更多話題");
                break;
            case TYPE_PUBLISH_LIST:
                spawnView = new HorizontalListView(context,
                        2, 0, false);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_ani_channel));
                ((HorizontalListView) spawnView).setAnalyticData("點擊動畫頻道卡片", "首頁");
                break;
            case TYPE_CONTINUE_WATCH:
                spawnView = new HorizontalListView(context,
                        3, 0, false);
                ((HorizontalListView) spawnView).setTitle(context.getString(R.string.list_title_continue));
                ((HorizontalListView) spawnView).setAnalyticData("點擊繼續觀看卡片", "首頁");
                break;
            default:
                UnhandledCase.report();
                return null;
        }

        return new Holder(spawnView);
    }

    /**
     * The setters only store the reference and do not notify RecyclerView. The row list changes on
     * the next getItemCount call, so callers must notify the adapter afterward.
     */
    public void setAdData(List<AdData> adData) {
        this.adData = adData;
    }

    public void setAnnounceData(String announceData) {
        this.announceData = announceData;
    }

    /**
     * Storing null here is allowed; getItemCount then adds no category rows.
     */
    public void setCategoryData(List<AnimeCategoryListData> categoryData) {
        this.categoryData = categoryData;
    }

    public void setContinueWatchData(List<BaseListData> continueData) {
        this.continueData = continueData;
    }

    public void setForumListData(List<BaseListData> forumListData) {
        this.forumListData = forumListData;
    }

    public void setHotAnimeData(List<BaseListData> hotAnimeData) {
        this.hotAnimeData = hotAnimeData;
    }

    public void setNewAddedData(List<BaseListData> newAddedData) {
        this.newAddedData = newAddedData;
    }

    public void setNewAnimeDateData(List<NewAnimeListData> newAnimeDateData) {
        this.newAnimeDateData = newAnimeDateData;
    }

    public void setNewAnimePopularData(List<NewAnimeListData> newAnimePopularData) {
        this.newAnimePopularData = newAnimePopularData;
    }

    public void setNewsListData(List<BaseListData> newsListData) {
        this.newsListData = newsListData;
    }

    public void setPublishListData(List<BaseListData> publishListData) {
        this.publishListData = publishListData;
    }

    /**
     * Plain holder; all per-row state lives in its itemView.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

}
