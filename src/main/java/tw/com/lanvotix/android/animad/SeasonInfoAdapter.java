/*
 * Shows one season's anime list as banner, date-title and anime rows in a single flat RecyclerView
 * list. setData turns a date-keyed map into that list: the banner comes first, then each date's
 * header followed by its anime. getItemViewType picks a row type from the item's class, and
 * onCreateViewHolder and onBindViewHolder use that type to build and fill the matching holder.
 * Anime rows pass their three button clicks to a Listener, and toggleItemSubscribe flips one
 * item's state and redraws only that row. setBannerUrl must be called before setData, because the
 * banner row takes the URL at the moment the list is built.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.databinding.SeasonInfoListItemAnimeBinding;
import tw.com.lanvotix.android.animad.databinding.SeasonInfoListItemBannerBinding;
import tw.com.lanvotix.android.animad.databinding.SeasonInfoListItemDateTitleBinding;

/**
 * 新番推薦 番組列表項目的 adapter
 */
public class SeasonInfoAdapter extends RecyclerView.Adapter<SeasonInfoAdapter.Holder> {

    /**
     * Row type codes returned by getItemViewType; an item of any other BaseItem subclass gets -1,
     * which falls to the default branches below.
     */
    private static final int VIEW_TYPE_BANNER = 0; // banner
    private static final int VIEW_TYPE_TITLE  = 1; // 日期標題
    private static final int VIEW_TYPE_ANIME  = 2; // 番組

    /**
     * Read only by setData when it creates the BannerItem, so changing it later has no effect
     * until setData runs again.
     */
    private String bannerUrl = "";             // banner url

    // 清單資料
    private List<BaseItem> flattenedData;
    // 日期格式
    private DateFormat dateFormat;
    // 外部傳入的 Listener，用來將事件往外丟
    private Listener listener;
    // Context
    private Context context;
    private LayoutInflater inflater;

    public SeasonInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        flattenedData = new ArrayList<>();
        // Header keys must match yyyy-MM-dd for setDateTitle to parse them.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
    }

    /**
     * Swaps in a new empty list rather than emptying the old one, so a list obtained earlier from
     * getData keeps its contents.
     */
    public void clear() {
        flattenedData = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * @return 清單資料 (包含 banner, 日期標題, 番組的清單)
     */
    public List<BaseItem> getData() {
        // Returns the adapter's own list, so changes made through it show up without any notify
        // call.
        return flattenedData;
    }

    /**
     * @return item 數量 (包含 banner, 日期標題, 番組)
     */
    @Override public int getItemCount() {
        return flattenedData.size();
    }

    /**
     * 取得某個項目的 item id。
     *
     * @param position item 在清單內的位置
     * @return 番組項目以番組代號做為識別碼, 其他項目以位置做為識別碼
     */
    @Override public long getItemId(int position) {
        // An anime row uses its acgSn as its id and every other row uses its position; the cast is
        // valid because the view type was taken from this same item's class.
        if (VIEW_TYPE_ANIME == getItemViewType(position)) {
            return ((AnimeItem) flattenedData.get(position)).getData().acgSn;
        } else {
            return position;
        }
    }

    /**
     * @return item 的類型 (banner, 日期標題, 番組)
     */
    @Override public int getItemViewType(int position) {
        // Types are chosen by instanceof on the stored item, so a row's type follows its data
        // class and not its position.
        BaseItem data = flattenedData.get(position);
        if (data instanceof AnimeItem) {
            return VIEW_TYPE_ANIME;
        } else if (data instanceof HeaderItem) {
            return VIEW_TYPE_TITLE;
        } else if (data instanceof BannerItem) {
            return VIEW_TYPE_BANNER;
        }
        return -1;
    }

    /**
     * 呼叫各自的 holder 將資料綁定到 view 上
     */
    @Override public void onBindViewHolder(Holder holder, int position) {
        // Each case casts both the holder and the item; these match because onCreateViewHolder
        // built the holder for the same view type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER:
                BannerHolder.bindBanner((BannerHolder) holder, (BannerItem) flattenedData.get(position));
                break;
            case VIEW_TYPE_TITLE:
                TitleHolder.bindTitle((TitleHolder) holder, (HeaderItem) flattenedData.get(position));
                break;
            case VIEW_TYPE_ANIME:
                AnimeHolder.bindAnime((AnimeHolder) holder, (AnimeItem) flattenedData.get(position));
                break;
            default:
                Holder.bind(holder);
        }
    }

    /**
     * 根據 item type 建立各自的 holder
     */
    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                SeasonInfoListItemBannerBinding bannerViewBinding;
                bannerViewBinding = SeasonInfoListItemBannerBinding.inflate(inflater, parent, false);
                holder = new BannerHolder(bannerViewBinding);
                break;
            case VIEW_TYPE_TITLE:
                SeasonInfoListItemDateTitleBinding titleBinding = SeasonInfoListItemDateTitleBinding.inflate(inflater, parent, false);
                holder = new TitleHolder(titleBinding);
                break;
            case VIEW_TYPE_ANIME:
                SeasonInfoListItemAnimeBinding animeBinding = SeasonInfoListItemAnimeBinding.inflate(inflater, parent, false);
                holder = new AnimeHolder(animeBinding);
                break;
            default:
                // Row type -1 gets a plain Holder with no inflated view.
                holder = new Holder(null);
        }
        return holder;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * 將依日期分組的番組資料展平到一維的清單。
     *
     * @param dateData 依日期分組的番組資料 (key 是日期)
     */
    public void setData(Map<String, List<SeasonInfoAnimeData>> dateData) {
        // Builds a new list instead of editing the current one. Header order follows the map's
        // iteration order. Example: a map of date A with [x, y] and then date B with [z] gives
        // [Banner, Header A, x, y, Header B, z], six rows.
        flattenedData = new ArrayList<>();
        // 將 banner 放在第一個項目
        flattenedData.add(new BannerItem(bannerUrl));

        // 迴圈將各日期的番組放入清單, 並將日期標題放在標題的 position
        for (Map.Entry<String, List<SeasonInfoAnimeData>> dateEntry : dateData.entrySet()) {
            flattenedData.add(new HeaderItem(dateEntry.getKey()));
            for (SeasonInfoAnimeData anime : dateEntry.getValue()) {
                flattenedData.add(new AnimeItem(anime));
            }
        }
        // A full refresh is used because the whole list has been replaced.
        notifyDataSetChanged();
    }

    /**
     * 將日期標題 (yyyy-MM-dd) 轉換為顯示用的月、日文字。
     *
     * @param textView Header view
     * @param data Header data
     */
    public void setDateTitle(TextView textView, HeaderItem data) {
        // A title that does not fit the pattern throws ParseException, and a null title throws
        // NullPointerException; both are caught and the TextView's text is left unchanged.
        try {
            Date date = dateFormat.parse(data.getTitle());
            Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
            calendar.setTime(date);
            // Calendar.MONTH counts from 0, so 1 is added: a parsed month field of 0 is shown as
            // 1.
            int    month  = calendar.get(Calendar.MONTH) + 1;
            int    day    = calendar.get(Calendar.DAY_OF_MONTH);
            // The string resource receives the month and day as its two format arguments.
            String result = context.getString(R.string.season_info_list_item_date_title, month, day);
            textView.setText(result);
        } catch (ParseException | NullPointerException e) {
            // 無法解析的日期不顯示
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 切換番組的預約狀態
     *
     * @param position 番組位置
     */
    public void toggleItemSubscribe(int position, SeasonInfoAnimeData data) {
        // Changes the shared data object in place, so the caller's copy changes too. The position
        // must be this item's row so that only that row is redrawn; bindView then reads the new
        // subscribed value.
        data.subscribed = !data.subscribed;
        notifyItemChanged(position);
    }

    /**
     * Callbacks for the three buttons on an anime row; only the subscribe callback also gets the
     * row position and the button view.
     */
    public interface Listener {

        /**
         * 處理點擊簡介按鈕
         */
        void onIntroButtonClick(SeasonInfoAnimeData data);

        /**
         * 處理點擊預約按鈕
         */
        void onSubscribeButtonClick(int position, SeasonInfoAnimeData data, View view);

        /**
         * 處理點擊參考資料按鈕
         */
        void onReferenceButtonClick(SeasonInfoAnimeData data);
    }

    /**
     * Holder 需繼承自 RecyclerView 的 View Holder。
     */
    public static class Holder extends RecyclerView.ViewHolder {

        /**
         * Base holder for every row type; its bind does nothing and is used only for the unknown
         * type.
         */
        public Holder(View itemView) {
            super(itemView);
        }

        public static void bind(Holder holder) {
            holder.bindView();
        }

        private void bindView() {
        }
    }

    /**
     * 新番推廣子頁面列表項目基本類別, 以區分是 banner、日期標題或是番組項目
     */
    public static abstract class BaseItem {
    }

    /**
     * Banner holders
     */
    public class BannerHolder extends Holder {

        /**
         * An inner class, so it uses the adapter's context for Glide.
         */
        private SeasonInfoListItemBannerBinding viewBinding;

        public BannerHolder(SeasonInfoListItemBannerBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }

        public static void bindBanner(BannerHolder holder, BannerItem data) {
            holder.bindView(data);
        }

        /**
         * Glide shows the ic_noimg placeholder until the banner image loads, then center-crops it
         * into the banner view.
         */
        private void bindView(BannerItem data) {
            // 載入 banner
            Glide.with(context)
                .load(BannerItem.extractImageUrl(data))
                .placeholder(R.drawable.ic_noimg)
                .centerCrop()
                .into(viewBinding.bannerView);
        }
    }

    /**
     * DateTitle holders
     */
    public class TitleHolder extends Holder {

        private SeasonInfoListItemDateTitleBinding viewBinding;

        public TitleHolder(SeasonInfoListItemDateTitleBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }

        public static void bindTitle(TitleHolder holder, HeaderItem data) {
            holder.bindView(data);
        }

        /**
         * Date formatting is handled by the adapter's setDateTitle.
         */
        private void bindView(HeaderItem data) {
            // 輸出標題文字
            setDateTitle(viewBinding.bangumiPromoteListTitle, data);
        }
    }

    /**
     * Anime holders (負責繪製番組)
     */
    public class AnimeHolder extends Holder implements View.OnClickListener {

        private SeasonInfoListItemAnimeBinding viewBinding;
        /**
         * Holds the item last bound to this recycled holder, so a click always reports the item
         * currently on screen.
         */
        private SeasonInfoAnimeData            data;

        public AnimeHolder(SeasonInfoListItemAnimeBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;

            // A single listener serves all three buttons; onClick tells them apart by view id.
            viewBinding.introButton.setOnClickListener(this);
            viewBinding.subscribeButton.setOnClickListener(this);
            viewBinding.referenceButton.setOnClickListener(this);
        }

        public static void bindAnime(AnimeHolder holder, AnimeItem data) {
            holder.bindView(data);
        }

        private void bindView(AnimeItem data) {
            // 儲存資料
            this.data = data.getData();

            viewBinding.titleView.setText(this.data.title);
            viewBinding.productionTextView.setText(this.data.production);
            viewBinding.authorizedAreaTextView.setText(this.data.authorizedAreas);
            // Old tags are removed first because a recycled holder may still hold tags from its
            // previous item.
            viewBinding.animeTags.removeAllViews();
            for (String tag : this.data.tags) {
                viewBinding.animeTags.addTag(tag);
            }

            // 無預約人數時不顯示括號
            String subscribes = TextUtils.isEmpty(this.data.subscribes) ? "" : " (" + this.data.subscribes + ")";
            // Background, icon, text color and label all change together to show subscribed or
            // unsubscribed.
            if (this.data.subscribed) {
                viewBinding.subscribeButton.setBackgroundResource(R.drawable.shape_round_corner_subscribe_button_background_subscribed);
                viewBinding.subscribeButtonIcon.setImageResource(R.drawable.ic_subscribe_filled_12);
                viewBinding.subscribeButtonLabel.setTextColor(context.getResources().getColor(R.color.season_info_anime_subscribe_text_color_subscribed));
                viewBinding.subscribeButtonLabel.setText(context.getString(R.string.season_info_list_item_anime_subscribe_text_subscribed, subscribes));
            } else {
                viewBinding.subscribeButton.setBackgroundResource(R.drawable.shape_round_corner_subscribe_button_background_unsubscribed);
                viewBinding.subscribeButtonIcon.setImageResource(R.drawable.ic_subscribe_outlined_12);
                viewBinding.subscribeButtonLabel.setTextColor(context.getResources().getColor(R.color.season_info_anime_subscribe_text_color_unsubscribed));
                viewBinding.subscribeButtonLabel.setText(context.getString(R.string.season_info_list_item_anime_subscribe_text_unsubscribed, subscribes));
            }

            // 載入 imageView
            Glide.with(context)
                .load(this.data.imageUrl)
                .placeholder(R.drawable.ic_noimg)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Static.dp2px(viewBinding.getRoot().getContext(), 4f)))
                    .centerCrop())
                .into(viewBinding.imageBackgroundView);

            Glide.with(context)
                .load(this.data.imageUrl)
                .placeholder(R.drawable.ic_noimg)
                .into(viewBinding.imageView);
        }

        /**
         * 處理點擊事件
         *
         * @param view View
         */
        @Override public void onClick(View view) {
            // If no listener is set, clicks are ignored.
            if (listener == null) {
                return;
            }
            int viewId = view.getId();
            if (viewId == R.id.intro_button) {
                listener.onIntroButtonClick(data);
                return;
            }
            if (viewId == R.id.subscribe_button) {
                // The position is read at click time and may be RecyclerView.NO_POSITION if the
                // row is no longer in the adapter.
                listener.onSubscribeButtonClick(getAbsoluteAdapterPosition(), data, viewBinding.subscribeButton);
                return;
            }
            if (viewId == R.id.reference_button) {
                listener.onReferenceButtonClick(data);
            }
        }
    }

    /**
     * banner 項目資料
     */
    public static class BannerItem extends BaseItem {
        // 圖片網址
        private String imageUrl;

        public BannerItem(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Static form of getImageUrl, used by BannerHolder.
         */
        public static String extractImageUrl(BannerItem data) {
            return data.imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Anime 項目資料
     */
    public static class AnimeItem extends BaseItem {
        // 番組資料
        private SeasonInfoAnimeData data;

        /**
         * Wraps one anime's data without copying it, so subscribe toggles change the shared
         * object.
         */
        public AnimeItem(SeasonInfoAnimeData data) {
            this.data = data;
        }

        public SeasonInfoAnimeData getData() {
            return data;
        }
    }

    /**
     * DateTitle 項目資料
     */
    public static class HeaderItem extends BaseItem {
        // 標題文字
        private String title;

        /**
         * The title is the raw date key from the map passed to setData.
         */
        public HeaderItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
