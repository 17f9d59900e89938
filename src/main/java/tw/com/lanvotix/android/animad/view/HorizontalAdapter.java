/*
 * Feeds a horizontal RecyclerView with a mix of four card kinds: anime entries, link cards,
 * channel cards and continue-watching cards. getItemViewType picks a view type from each item's
 * runtime class, onCreateViewHolder inflates the matching binding and holder, and onBindViewHolder
 * hands the item to that holder's bindView. A tap goes first through BaseHolder.onClick, which may
 * log analytics, and then to the subclass, which opens a video, web or channel screen. The single
 * data list is shared by all of these and is changed through addAll, setData, setItemFavorite,
 * clearFavorite and the continue-watch delete button, each followed by its own notify call.
 */
package tw.com.lanvotix.android.animad.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AniChannelActivity;
import tw.com.lanvotix.android.animad.IndexFragment;
import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.WebViewActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AniChannelListData;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.ContinueWatchData;
import tw.com.lanvotix.android.animad.data.UrlListData;
import tw.com.lanvotix.android.animad.databinding.HorizontalAniChannelListitemBinding;
import tw.com.lanvotix.android.animad.databinding.HorizontalAnimeListitemBinding;
import tw.com.lanvotix.android.animad.databinding.HorizontalContinueWatchListitemBinding;
import tw.com.lanvotix.android.animad.databinding.HorizontalUrlListitemBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.diffcallback.DiffCallback;
import tw.com.lanvotix.android.api.RequestParams;


public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.BaseHolder> {
  /**
   * View type ids produced by getItemViewType and switched on in onCreateViewHolder; each holder's
   * getType returns its own id.
   */
  public static final int TYPE_ANIME = 0;
  public static final int TYPE_URL = 1;
  public static final int TYPE_CHANNEL = 2;
  public static final int TYPE_CONTINUE_WATCH = 3;

  private Context context;
  private LayoutInflater inflater;
  /**
   * Read once in the constructor; holders use it to dim images, so a theme change after the
   * adapter is built is not picked up here.
   */
  private boolean isNightMode;
  private List<BaseListData> data;
  /**
   * Empty strings mean no analytics: BaseHolder.onClick logs only when both event and category are
   * non-empty.
   */
  @NonNull private String analyticsEvent = "";
  @NonNull private String analyticsCategory = "";

  public HorizontalAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    isNightMode = Static.isDarkMode(context);
    data = new ArrayList<>();
  }

  public void setAnalyticData(@NonNull String event, @NonNull String category) {
    analyticsEvent = event;
    analyticsCategory = category;
  }

  public void addAll(ArrayList<BaseListData> items) {
    // The old size is taken before appending so the notified range starts at the first new row,
    // e.g. 3 existing items plus 2 new ones notify positions 3 and 4.
    final int positionStart = data.size();
    data.addAll(items);
    notifyItemRangeInserted(positionStart, items.size());
  }

  @NonNull
  public String getAnalyticsCategory() {
    return analyticsCategory;
  }

  public String getAnalyticsEvent() {
    return analyticsEvent;
  }

  @NonNull
  public List<BaseListData> getData() {
    // Returns the live list, not a copy; changes made through it skip the adapter's notify calls.
    return data;
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Any item that is not anime, link or continue-watch data falls through to TYPE_CHANNEL, and
    // AniChannelHolder then casts it to AniChannelListData.
    BaseListData listData = data.get(position);
    int type;
    if (listData instanceof AnimeListData) {
      type = TYPE_ANIME;
    } else if (listData instanceof UrlListData) {
      type = TYPE_URL;
    } else if (listData instanceof ContinueWatchData) {
      type = TYPE_CONTINUE_WATCH;
    } else {
      type = TYPE_CHANNEL;
    }
    return type;
  }

  /**
   * @return true: if data has elements & first element is [AnimeListData] type.
   */
  public boolean isTypeAnime() {
    return data != null && !data.isEmpty() && data.get(0) instanceof AnimeListData;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
    holder.bindView(data.get(position));
  }

  @Override
  public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // getItemViewType yields only these four ids, each of which returns a holder here.
    switch (viewType) {
      case TYPE_ANIME: {
        HorizontalAnimeListitemBinding viewBinding = HorizontalAnimeListitemBinding.inflate(inflater, parent, false);
        return new AnimeHolder(viewBinding);
      }

      case TYPE_URL: {
        HorizontalUrlListitemBinding viewBinding = HorizontalUrlListitemBinding.inflate(inflater, parent, false);
        return new UrlHolder(viewBinding);
      }

      case TYPE_CHANNEL: {
        HorizontalAniChannelListitemBinding viewBinding = HorizontalAniChannelListitemBinding.inflate(inflater, parent, false);
        return new AniChannelHolder(viewBinding);
      }

      case TYPE_CONTINUE_WATCH: {
        HorizontalContinueWatchListitemBinding viewBinding = HorizontalContinueWatchListitemBinding.inflate(inflater, parent, false);
        return new ContinueWatchHolder(viewBinding);
      }
    }
    return null;
  }

  public void setData(@NonNull List<BaseListData> data) {
    // The diff is computed against the old list before it is replaced; with move detection off, a
    // reordered item is reported as a removal plus an insertion. The new list is assigned before
    // dispatching so rebinds triggered by the dispatch read the new items; the caller's list is
    // kept by reference.
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback<>(this.data, data), false);
    this.data = data;
    diffResult.dispatchUpdatesTo(this);
  }

  public void setItemFavorite(long animeSn, boolean favorite) {
    // The probe object carries only animeSn, so the lookup depends on AnimeListData.equals
    // matching on that value; when nothing matches, indexOf gives -1 and nothing changes.
    int position = data.indexOf(new AnimeListData(animeSn));
    if (position > -1) {
      ((AnimeListData) data.get(position)).favorite = favorite;
      notifyItemChanged(position);
    }
  }

  /**
   * Set every item in data list to [user not favorite yet].
   */
  public void clearFavorite() {
    if (data != null) {
      // Every element is cast to AnimeListData, so the list must hold only anime items or the cast
      // throws.
      for (int i = 0, size = data.size(); i < size; i++) {
        ((AnimeListData) data.get(i)).favorite = false;
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Registers itself as the root view's click listener; subclasses call super.onClick first so the
   * analytics event is logged before navigation starts.
   */
  public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public BaseHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    public abstract void bindView(BaseListData data);
    public abstract int getType();

    @Override
    public void onClick(View v) {
      Context context = v.getContext();
      // Logging needs all three conditions: a BaseActivity context and a non-empty event and
      // category.
      if (context instanceof BaseActivity &&
          !getAnalyticsEvent().isEmpty() &&
          !getAnalyticsCategory().isEmpty()) {
        Analytics.logEvent(getAnalyticsEvent(), getAnalyticsCategory());
      }
    }
  }

  public class AnimeHolder extends BaseHolder {
    private AnimeListData animeListData;
    private HorizontalAnimeListitemBinding viewBinding;

    public AnimeHolder(HorizontalAnimeListitemBinding viewBinding) {
      super(viewBinding.getRoot());
      this.viewBinding = viewBinding;
    }

    @Override
    public void bindView(BaseListData data) {
      animeListData = (AnimeListData) data;
      viewBinding.titleView.setText(animeListData.title);
      viewBinding.infoView.setText(animeListData.info);
      viewBinding.popularTagView.setText(Static.getPopularString(
          HorizontalAdapter.this.context, animeListData.popular));
      viewBinding.favoriteButton.setData(animeListData);
      viewBinding.bilingualTagView.setVisibility(animeListData.bilingual ? View.VISIBLE : View.GONE);
      viewBinding.seriesTagView.setVisibility(animeListData.serial ? View.VISIBLE : View.GONE);
      viewBinding.editionTagView.setText(animeListData.edition);
      viewBinding.editionTagView.setVisibility(TextUtils.isEmpty(animeListData.edition) ? View.GONE : View.VISIBLE);
      viewBinding.vipOnlyTagView.setVisibility(TextUtils.isEmpty(animeListData.vipTime) ? View.GONE : View.VISIBLE);
      // Night mode draws the poster at 0.95 alpha, slightly dimmed; day mode keeps it fully
      // opaque.
      viewBinding.imageView.setAlpha(HorizontalAdapter.this.isNightMode ? 0.95f : 1f);
      Glide.with(HorizontalAdapter.this.context)
          .load(animeListData.imageUrl)
          .placeholder(R.drawable.ic_noimg_v)
          .into(viewBinding.imageView);
    }

    @Override
    public int getType() {
      return TYPE_ANIME;
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);

      Context context = v.getContext();
      // The player screen is chosen per video sn, so portrait videos open PortraitVideoActivity
      // and all others VideoActivity.
      Class<?> videoActivity = Static.isPortraitVideo(context, animeListData.videoSn) ? PortraitVideoActivity.class : VideoActivity.class;
      Intent intent = new Intent(context, videoActivity);
      intent.putExtra("sn", animeListData.videoSn);
      intent.putExtra("anime_sn", animeListData.animeSn);
      // Start point for the scale-up is the image's x/y plus half its size, e.g. x 10 and width
      // 100 give x1 = 60; the new screen grows from a zero-sized rect at that offset.
      int x = (int) viewBinding.imageView.getX();
      int x1 = viewBinding.imageView.getWidth() / 2 + x;
      int y = (int) viewBinding.imageView.getY();
      int y1 = viewBinding.imageView.getHeight() / 2 + y;
      context.startActivity(intent, ActivityOptions.makeScaleUpAnimation(viewBinding.imageView, x1, y1, 0, 0).toBundle());

    }
  }

  public class UrlHolder extends BaseHolder {
    private UrlListData urlListData;
    private HorizontalUrlListitemBinding viewBinding;

    public UrlHolder(HorizontalUrlListitemBinding viewBinding) {
      super(viewBinding.getRoot());
      this.viewBinding = viewBinding;
    }

    @Override
    public void bindView(BaseListData data) {
      urlListData = (UrlListData) data;
      viewBinding.titleView.setText(urlListData.title);
      viewBinding.imageView.setAlpha(HorizontalAdapter.this.isNightMode ? 0.8f : 1f);
      Glide.with(HorizontalAdapter.this.context)
          .load(urlListData.imageUrl)
          .placeholder(R.drawable.ic_noimg)
          .into(viewBinding.imageView);
    }

    @Override
    public int getType() {
      return TYPE_URL;
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);

      Context context = v.getContext();
      final String url = urlListData.url;
      // When the Baha app is installed the URL goes to Static.openUrl; otherwise it opens in the
      // in-app WebViewActivity after mapToWebViewApiUrl rewrites it.
      if (Static.isBahaAppInstalled(context)) {
        Static.openUrl(context, url);
      } else {
        launchWebViewActivity(url);
      }
    }
  }

  public class AniChannelHolder extends BaseHolder {
    private AniChannelListData aniChannelListData;
    private HorizontalAniChannelListitemBinding viewBinding;

    public AniChannelHolder(HorizontalAniChannelListitemBinding viewBinding) {
      super(viewBinding.getRoot());
      this.viewBinding = viewBinding;
    }

    @Override
    public void bindView(BaseListData data) {
      aniChannelListData = (AniChannelListData) data;
      viewBinding.dateView.setText(aniChannelListData.date);
      Glide.with(HorizontalAdapter.this.context)
          .load(aniChannelListData.imageUrl)
          .placeholder(R.drawable.ic_noimg_v)
          .into(viewBinding.imageView);
    }

    @Override
    public int getType() {
      return TYPE_CHANNEL;
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);

      Context context = v.getContext();
      Intent intent = new Intent(context, AniChannelActivity.class);
      // Only the title and the fetchOnCreate flag are passed; no id of the channel item goes with
      // the intent.
      intent.putExtra("fetchOnCreate", true);
      intent.putExtra("title", aniChannelListData.title);
      context.startActivity(intent);
    }
  }

  public class ContinueWatchHolder extends BaseHolder {
    private ContinueWatchData continueData;
    private HorizontalContinueWatchListitemBinding viewBinding;

    public ContinueWatchHolder(HorizontalContinueWatchListitemBinding viewBinding) {
      super(viewBinding.getRoot());
      this.viewBinding = viewBinding;
      // These buttons get their own handlers instead of BaseHolder.onClick, so the adapter-level
      // analytics event is not logged for them; nextEpisodeClicked logs its own event.
      viewBinding.nextEpisodeButton.setOnClickListener(v -> nextEpisodeClicked(v));
      viewBinding.deleteButton.setOnClickListener(v -> deleteClicked(v));
    }

    /**
     * Returns the finished text when progress is -1 or nothing remains; otherwise remain / 60 with
     * integer division, e.g. duration 24 scaled by bindView to 1440 and progress 600 leave 840,
     * shown as 14. A remainder under 60 shows 0.
     */
    private String buildRemainTimeString(@NonNull Context context, int duration, int progress) {
      if (-1 == progress) {
        return context.getString(R.string.info_history_end);
      }

      int remain = duration - progress;
      if (remain <= 0) {
        return context.getString(R.string.info_history_end);
      }

      return context.getString(R.string.continue_watch_remaining_time, remain / 60);
    }

    @Override
    public void bindView(BaseListData data) {
      continueData = (ContinueWatchData) data;
      // continueData.duration is multiplied by 60 so it shares a unit with breakpoint for both the
      // remaining-time text and the progress bar.
      int duration = continueData.duration * 60;
      String info = buildRemainTimeString(HorizontalAdapter.this.context, duration, continueData.breakpoint);
      viewBinding.titleView.setText(continueData.title);
      viewBinding.progressBar.setMax(duration);
      // A breakpoint of -1 marks the episode as finished, so the bar is filled to its max.
      viewBinding.progressBar.setProgress(-1 != continueData.breakpoint ? continueData.breakpoint : duration);
      viewBinding.progressText.setText(info);
      viewBinding.episodeView.setText(continueData.episodeString);
      // The next-episode button shows only when nextSn is positive.
      viewBinding.nextEpisodeButton.setVisibility(continueData.nextSn > 0 ? View.VISIBLE : View.GONE);
      Glide.with(HorizontalAdapter.this.context)
          .load(continueData.imageUrl)
          .placeholder(R.drawable.ic_noimg)
          .into(viewBinding.imageView);
      // The same image is loaded a second time with 4 dp rounded corners and center-crop into the
      // background view, separate from the plain load above.
      Glide.with(HorizontalAdapter.this.context)
          .load(continueData.imageUrl)
          .placeholder(R.drawable.ic_noimg)
          .apply(RequestOptions
            .bitmapTransform(new RoundedCorners(Static.dp2px(viewBinding.getRoot().getContext(), 4f)))
            .centerCrop()
          )
          .into(viewBinding.imageBackgroundView);
    }

    @Override
    public int getType() {
      return TYPE_CONTINUE_WATCH;
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);
      // Tapping the card resumes the current videoSn; the next-episode button uses nextSn instead.
      launchVideoActivity(v.getContext(), continueData.videoSn);
    }

    private void nextEpisodeClicked(@NonNull View v) {
      launchVideoActivity(v.getContext(), continueData.nextSn);
      Analytics.logEvent("點擊繼續觀看下一集按鈕", "首頁");
    }

    private void deleteClicked(@NonNull View v) {
      removeHistory(continueData.videoSn);
    }

    /**
     * Unlike AnimeHolder.onClick, only the "sn" extra is sent, without "anime_sn".
     */
    private void launchVideoActivity(Context context, long videoSn) {
      Class<?> videoActivity = Static.isPortraitVideo(context, videoSn) ? PortraitVideoActivity.class : VideoActivity.class;
      Intent intent = new Intent(context, videoActivity);
      intent.putExtra("sn", videoSn);
      int x = (int) viewBinding.imageView.getX();
      int x1 = viewBinding.imageView.getWidth() / 2 + x;
      int y = (int) viewBinding.imageView.getY();
      int y1 = viewBinding.imageView.getHeight() / 2 + y;
      context.startActivity(intent, ActivityOptions.makeScaleUpAnimation(viewBinding.imageView, x1, y1, 0, 0).toBundle());
    }

    private void removeHistory(final long videoSn) {
      // The holder may no longer map to an adapter row, e.g. during a pending layout, in which
      // case the delete is dropped rather than removing the wrong item.
      int position = getAbsoluteAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // The card is removed and notified locally before the server request is sent; the request
      // passes a null handler, so its result does not touch the list.
      HorizontalAdapter.this.data.remove(position);
      HorizontalAdapter.this.notifyItemRemoved(position);
      // After the last card is gone, an IndexEvent with the clear action is posted on the default
      // EventBus for subscribers to handle.
      if (HorizontalAdapter.this.data.isEmpty()) {
        EventBus.getDefault().post(new IndexFragment.IndexEvent(
            "animad.event.CONTINUE_WATCH_ANIME_CLEAR"));
      }

      BahamutAccount account = BahamutAccount.getInstance(HorizontalAdapter.this.context);
      RequestParams params = new RequestParams();
      params.put("videoSn", videoSn);
      // The request carries the video sn plus the account's CSRF token.
      params.put("bahamutCsrfToken", account.getCsrfToken());
      account.post("https://api.provider.example/anime/v1/remove_continue_watch.php", params, null);
      Analytics.logEvent("移除繼續觀看卡片", "首頁");
    }
  }

  private void launchWebViewActivity(String url) {
    // Uses the adapter's stored context, not the clicked view's.
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", mapToWebViewApiUrl(url));
    intent.putExtra("enable_go_back", false);
    context.startActivity(intent);
  }

  /**
   * Rewrites by host substring, first match wins: gnn and home take the last path segment up to
   * its first dot, e.g. "123.html" gives sn 123; forum copies the bsn and snA query values, and a
   * missing one is formatted as "null". Other hosts keep the original URL text. Every branch then
   * gets the screenWidth suffix and, in dark mode, darkTheme=1.
   */
  private String mapToWebViewApiUrl(String url) {
    Uri uri = Uri.parse(url);
    String host = uri.getHost();
    try {
      if (host.contains("gnn")) {
        String sn = uri.getLastPathSegment().split("\\.")[0];
        url = String.format(Locale.US, "https://api.provider.example/mobile_app/portal/v3/gnn_detail_webview.php?sn=%s", sn);
      } else if (host.contains("forum")) {
        String bsn = uri.getQueryParameter("bsn");
        String snA = uri.getQueryParameter("snA");
        url = String.format(Locale.US, "https://api.provider.example/mobile_app/forum/v4/c_webview.php?bsn=%s&snA=%s", bsn, snA);
      } else if (host.contains("home")) {
        String sn = uri.getLastPathSegment().split("\\.")[0];
        url = String.format(Locale.US, "https://api.provider.example/mobile_app/portal/v1/home_creation_detail_webview.php?sn=%s", sn);
      }
      // The adapter's context must be an AppCompatActivity for this cast.
      url += String.format(Locale.US, "&screenWidth=%s", Static.getScreenWidth(((AppCompatActivity) context)));

      if (Static.isDarkMode(context)) {
        url += "&darkTheme=1";
      }
    } catch (NullPointerException | UnsupportedOperationException ignore) {}
    return url;
  }
}
