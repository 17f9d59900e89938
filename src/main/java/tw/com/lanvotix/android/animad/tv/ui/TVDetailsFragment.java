/*
 * Builds a TV details screen for one anime: it reads serial numbers from the host activity's
 * intent, asks VideoViewModel to fetch anime and video data, and once the request reports PREPARED
 * assembles an overview row with actions and cover art, episode rows and a related-anime row.
 * Lifecycle order matters: onCreate reads the intent and view models, onActivityCreated starts the
 * fetch and wires item clicks, and onRowsReady builds the adapter. Action and card clicks start
 * playback, open another details screen, jump to the episode rows, or toggle a subscription
 * through the account's post call. Coming back from playback with a different video held in the
 * activity-scoped VideoViewModel triggers a full reload from onStart.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnimeCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVHistoryVolumeCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVVolumeCardPresenter;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

@SuppressWarnings("SpellCheckingInspection")
public class TVDetailsFragment extends DetailsSupportFragment {
    public static final String TAG = "TVDetailsFragment";

    /**
     * Trailing marker removed from titles in DetailsDescriptionPresenter; a title ending in it
     * loses exactly its last three characters.
     */
    private static final String VOLUME_SUFFIX = "[1]";
    private static final String DOUBLE_SPACING = "  ";

    /**
     * Header ids for the rows; only the first episode row carries HEADER_ROW_ID_EPISODE, and later
     * episode rows get -1.
     */
    private static final int HEADER_ROW_ID_OVERVIEW = 0;
    private static final int HEADER_ROW_ID_EPISODE = 1;
    private static final int HEADER_ROW_ID_RELATED_ANIME = 2;

    /**
     * Action ids, also used as keys in the SparseArrayObjectAdapter, which lists actions in key
     * order: play, next, select, favourite. NEXT_EPISODE may be absent, so a key and its position
     * can differ.
     */
    private static final int WATCH_ANIME = 0;
    private static final int NEXT_EPISODE = 1;
    private static final int SELECT_EPISODE = 2;
    private static final int TOGGLE_FAVORITE = 3;

    /**
     * Shared-element name used both when starting another details screen from a related card and
     * when this screen postpones its own enter transition.
     */
    public static final String TRANSITION_NAME = "cover_image";

    /**
     * Set once the first PREPARED result has been applied; refreshIfPlaybackChanged does nothing
     * before that.
     */
    private boolean initialized;
    /**
     * Blocks a second subscription request while one is running; set just before the post and
     * cleared in the handler's onFinish.
     */
    private boolean isLoading;

    // Data
    private AnimeData animeData;
    /**
     * Read from intent extras; either one allows the next-episode action, and fromHistory also
     * selects the history card presenter for the first row of each episode group.
     */
    private boolean fromHistory;
    private boolean fromContinueWatch;
    private boolean isFavourite;
    private VideoData videoData;

    // Intent
    private long animeSn;
    private long videoSn;

    private AnimadAccount bahamut;
    private SparseArrayObjectAdapter actionAdapter;
    private ArrayObjectAdapter detailsAdapter;
    private DetailsOverviewRow detailsOverviewRow;
    private FragmentActivity activity;
    private ConstantViewModel constantViewModel;
    private FullWidthDetailsOverviewRowPresenter detailsPresenter;
    private VideoViewModel videoViewModel;
    private Drawable defaultThumbnail;

    /**
     * These static accessors let the listener classes and anonymous callbacks below reach the
     * fragment's private state through an explicit fragment reference.
     */
    @SuppressWarnings("UnusedReturnValue")
    private static AnimadAccount getBahamut(TVDetailsFragment fragment) {
        return fragment.bahamut;
    }

    private static SparseArrayObjectAdapter getActionAdapter(TVDetailsFragment fragment) {
        return fragment.actionAdapter;
    }

    private static void setFavourite(TVDetailsFragment fragment, boolean isFavourite) {
        fragment.isFavourite = isFavourite;
    }

    private static boolean isFavourite(TVDetailsFragment fragment) {
        return fragment.isFavourite;
    }

    private static long getAnimeSn(TVDetailsFragment fragment) {
        return fragment.animeSn;
    }

    private static DetailsOverviewRow getDetailsOverviewRow(TVDetailsFragment fragment) {
        return fragment.detailsOverviewRow;
    }

    private static VideoData getVideoData(TVDetailsFragment fragment) {
        return fragment.videoData;
    }

    private static void clearLoading(TVDetailsFragment fragment) {
        fragment.isLoading = false;
    }

    private static void callToggleFavourite(TVDetailsFragment fragment) {
        fragment.toggleFavourite();
    }

    private static void launchDetailsActivity(
            TVDetailsFragment fragment, Presenter.ViewHolder vh, long animeSn
    ) {
        fragment.startDetailsActivity(vh, animeSn);
    }

    private static void launchPlaybackActivity(TVDetailsFragment fragment, long nextSn) {
        fragment.startPlaybackActivity(nextSn);
    }

    private static FragmentActivity getHostActivity(TVDetailsFragment fragment) {
        return fragment.activity;
    }

    private static void onRowsLoaded(
            TVDetailsFragment fragment, LiveData liveData,
            RequestStatus status
    ) {
        fragment.onRowsReady(liveData, status);
    }

    private void onRowsReady(
            LiveData liveData, RequestStatus status
    ) {
        // Ignores every status other than PREPARED, and any result that arrives after the fragment
        // has lost its activity or context or was detached.
        if (RequestStatus.PREPARED != status || activity == null
                || getContext() == null || isDetached()) return;

        // Stops observing so this LiveData cannot rebuild the screen a second time; a later reload
        // observes the new LiveData returned by fetchData.
        liveData.removeObservers(getViewLifecycleOwner());
        animeData = videoViewModel.getAnimeData();
        videoData = videoViewModel.getVideoData();
        // Copies the constant video types into the video view model before loadEpisodeRows reads
        // them back from there for the episode row headers.
        videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());
        initialized = true;

        isFavourite = animeData.favorite;
        // Order is required: setDetailsAdapter registers detailsPresenter and adds
        // detailsOverviewRow, so both are built first; the three loaders after it append rows to
        // detailsAdapter.
        setDetailsOverviewRow();
        setFullWidthDetailsOverviewRow();
        setDetailsAdapter();

        loadDetailsThumbnail();
        loadEpisodeRows();
        loadRelatedAnimeRow(videoViewModel.getRelatedAnimes());
    }

    private void refreshIfPlaybackChanged() {
        VideoData videoData = videoViewModel.getVideoData();
        // Reloads only after the first load, and only when the shared view model now holds a video
        // whose sn differs from this screen's, e.g. after playback moved on to another episode.
        if (!initialized || videoData == null || videoData.sn == videoSn) return;

        AnimeData animeData = videoViewModel.getAnimeData();
        // Falls back to 0 when the view model holds no anime data.
        animeSn = animeData != null ? animeData.sn : 0;
        videoSn = videoData.sn;
        loadRows();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRows();
        setupEventListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // startPlaybackActivity sets this flag; clearing it first means each return from playback
        // checks for a changed video once.
        if (videoViewModel.shouldRefreshDetails()) {
            videoViewModel.setShouldRefreshDetails(false);
            refreshIfPlaybackChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIElements(view);
    }

    /**
     * Creates a new top-level adapter every time, so a reload replaces the earlier rows instead of
     * appending to them.
     */
    private void setDetailsAdapter() {
        ClassPresenterSelector selector = new ClassPresenterSelector();
        ListRowPresenter episodePresenter = new ListRowPresenter();
        episodePresenter.setSelectEffectEnabled(false);
        selector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
        selector.addClassPresenter(ListRow.class, episodePresenter);

        detailsAdapter = new ArrayObjectAdapter(selector);
        detailsAdapter.add(HEADER_ROW_ID_OVERVIEW, detailsOverviewRow);
        setAdapter(detailsAdapter);
    }

    private void setDetailsOverviewRow() {
        actionAdapter = new SparseArrayObjectAdapter();
        actionAdapter.set(WATCH_ANIME, new Action(
                WATCH_ANIME, activity.getString(R.string.tv_details_action_play)
        ));
        // The next-episode action appears only when the screen was opened from history or
        // continue-watching and the current video reports a following one, i.e. nextSn is not 0.
        if ((fromHistory || fromContinueWatch) && videoData.nextSn != 0) {
            actionAdapter.set(NEXT_EPISODE, new Action(
                    NEXT_EPISODE, activity.getString(R.string.tv_details_action_next_episode)
            ));
        }
        actionAdapter.set(SELECT_EPISODE, new Action(
                SELECT_EPISODE, activity.getString(R.string.tv_details_action_select_episode)
        ));
        // The label reflects the fetched favourite state; the success handler in toggleFavourite
        // rewrites it after each change.
        actionAdapter.set(TOGGLE_FAVORITE, new Action(
                TOGGLE_FAVORITE,
                activity.getString(
                        animeData.favorite
                                ? R.string.tv_details_action_subscribed
                                : R.string.tv_details_action_subscribe
                )
        ));

        AnimeData animeData = this.animeData;
        // A row needs anime data as its item; without it the constructor throws and no row is
        // kept.
        DetailsOverviewRow row = new DetailsOverviewRow(animeData);
        detailsOverviewRow = row;
        row.setActionsAdapter(actionAdapter);
    }

    private void setFullWidthDetailsOverviewRow() {
        detailsPresenter = new FullWidthDetailsOverviewRowPresenter(
                new DetailsDescriptionPresenter(), new DetailsViewCreator()
        );

        // Shared element enter transition for the cover image
        FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
        Activity activity = this.activity;
        // The enter transition is postponed until startPostponedEnterTransition runs once the
        // cover bitmap is set, or for at most 5000 ms.
        helper.setSharedElementEnterTransition(activity, TRANSITION_NAME);

        detailsPresenter.setListener(helper);
        detailsPresenter.setBackgroundColor(
                getResources().getColor(R.color.tv_details_overview_row_background));
        detailsPresenter.setActionsBackgroundColor(
                getResources().getColor(R.color.tv_details_description_row_background));
        detailsPresenter.setOnActionClickedListener(new ActionClickedListener());
    }

    /**
     * Each call fetches with the current videoSn and animeSn and observes on the view lifecycle
     * owner, so it must run once the view exists; results arrive through onRowsReady.
     */
    private void loadRows() {
        LiveData liveData = videoViewModel.fetchData(videoSn, animeSn);
        liveData.observe(getViewLifecycleOwner(),
                status -> onRowsLoaded(this, liveData, (RequestStatus) status));
    }

    private void setupFragment() {
        // Also stores the host activity in activity, which later methods use as their context and
        // which the callbacks check for null.
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity = getActivity());
        ViewModelProvider provider = new ViewModelProvider(activity);
        constantViewModel = provider.get(ConstantViewModel.class);
        // The view models are scoped to the host activity, so constants are fetched only when that
        // shared instance has not been filled yet.
        if (!constantViewModel.isInitialized()) {
            constantViewModel.fetchConstant();
        }
        videoViewModel = provider.get(VideoViewModel.class);

        Intent intent = activity.getIntent();
        // Missing extras default to 0 and false.
        animeSn = intent.getLongExtra("anime_sn", 0);
        videoSn = intent.getLongExtra("sn", 0);
        fromHistory = intent.getBooleanExtra("from_history", false);
        fromContinueWatch = intent.getBooleanExtra("from_continue_watch", false);
        videoViewModel.setShouldRefreshHistory(!fromHistory);
        defaultThumbnail = getResources().getDrawable(R.drawable.ic_noimg);
        isLoading = false;
    }

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.drawable.tv_background);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Opens a details screen for a related anime, animating the clicked card's cover image into
     * the new screen's shared element; vh.view must be a TVAnimeCardView or the cast fails.
     */
    private void startDetailsActivity(Presenter.ViewHolder vh, long animeSn) {
        Intent intent = new Intent(activity, TVDetailsActivity.class);
        intent.putExtra("anime_sn", animeSn);

        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                ((TVAnimeCardView) vh.view).getCoverImageView(),
                TRANSITION_NAME
        ).toBundle();
        startActivity(intent, bundle);
    }

    private void startPlaybackActivity(long nextSn) {
        Intent intent = new Intent(activity, TVPlaybackActivity.class);
        // A positive sn is passed alone; otherwise the already fetched video and anime data go
        // along whole as extras. Either way the flag set below makes onStart look for a changed
        // video on return.
        if (nextSn > 0) {
            intent.putExtra("sn", nextSn);
        } else {
            intent.putExtra("video_data", videoData);
            intent.putExtra("anime_data", animeData);
        }
        videoViewModel.setShouldRefreshDetails(true);
        startActivity(intent);
    }

    private void toggleFavourite() {
        // Taps while a request is running are dropped, not queued.
        if (isLoading) return;

        // The endpoint follows the current state: subscribed leads to the unsubscribe call,
        // otherwise subscribe. The CSRF code and both anime ids go as parameters.
        String url = isFavourite
                ? "https://api.anime-portal.example/mobile_app/anime/v1/unsubscribe.php"
                : "https://api.anime-portal.example/mobile_app/anime/v1/subscribe.php";
        RequestParams params = new RequestParams();
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        params.put("acg_sn", animeData.acgSn);
        params.put("animeSn", animeData.sn);

        isLoading = true;
        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject json) {
                // Skips all UI updates when the host activity reference is null.
                if (getHostActivity(TVDetailsFragment.this) == null) return;

                // Local state flips only after a successful response; then the favourite action is
                // relabelled, the new state is broadcast with this anime's sn, and an analytics
                // event chosen by the new state is logged.
                setFavourite(TVDetailsFragment.this, !isFavourite(TVDetailsFragment.this));
                ((Action) getActionAdapter(TVDetailsFragment.this).lookup(TOGGLE_FAVORITE))
                        .setLabel1(getHostActivity(TVDetailsFragment.this).getString(isFavourite(TVDetailsFragment.this)
                                ? R.string.tv_details_action_subscribed
                                : R.string.tv_details_action_subscribe));
                // The action adapter is keyed by action id, and its position can differ from the
                // key. Without NEXT_EPISODE, key 3 sits at index 2, so the change is reported at
                // indexOf(TOGGLE_FAVORITE).
                getActionAdapter(TVDetailsFragment.this).notifyArrayItemRangeChanged(
                        getActionAdapter(TVDetailsFragment.this).indexOf(TOGGLE_FAVORITE), 1
                );
                Static.postFavoriteEvent(getAnimeSn(TVDetailsFragment.this), isFavourite(TVDetailsFragment.this));
                Analytics.logEvent(
                        isFavourite(TVDetailsFragment.this) ? "點選訂閱" : "取消訂閱", "播放頁"
                );
            }

            @Override
            public void onFinish() {
                // Clears the in-flight flag set just before the post, allowing the next toggle.
                clearLoading(TVDetailsFragment.this);
            }
        });
    }

    private void loadDetailsThumbnail() {
        // Loads the cover as a bitmap center-cropped to the logo width and height from dimens,
        // with defaultThumbnail given as the error drawable.
        Glide.with(this).asBitmap().load(animeData.imageUrl).centerCrop().error(defaultThumbnail)
                .into(new SimpleTarget<Bitmap>(
                        getResources().getDimensionPixelSize(R.dimen.tv_details_overview_logo_width),
                        getResources().getDimensionPixelSize(R.dimen.tv_details_overview_logo_height)
                ) {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition
                    ) {
                        DetailsOverviewRow row = getDetailsOverviewRow(TVDetailsFragment.this);
                        row.setImageDrawable(new BitmapDrawable(
                                getHostActivity(TVDetailsFragment.this).getResources(), resource
                        ));
                        // Releases the shared-element enter transition postponed by the helper set
                        // up in setFullWidthDetailsOverviewRow, now that the cover is in place.
                        startPostponedEnterTransition();
                    }
                });
    }

    private void loadEpisodeRows() {
        // Anime episodes
        List<VideoTypeData> videoTypes = new ViewModelProvider(getActivity()).get(VideoViewModel.class)
                .getVideoTypeList();
        long headerId = HEADER_ROW_ID_EPISODE;
        // One group per episodes map entry, keyed by video type; each group gets a headed row and
        // possibly further headerless rows.
        for (Map.Entry<Integer, ArrayList<AnimeEpisode>> entry : animeData.episodes.entrySet()) {
            int videoType = entry.getKey();
            List<AnimeEpisode> episodes = entry.getValue();
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(fromHistory
                    ? new TVHistoryVolumeCardPresenter()
                    : new TVVolumeCardPresenter());

            // Header
            String label = "";
            for (VideoTypeData typeData : videoTypes) {
                if (typeData.videoType == videoType) {
                    label = typeData.videoTypeLabel;
                    break;
                }
            }
            // Only the first group's row gets HEADER_ROW_ID_EPISODE; headerId is then set to -1,
            // so every later group's header uses -1.
            HeaderItem header = new HeaderItem(headerId > 0 ? headerId : -1, label);
            ListRow row = new ListRow(header, adapter);
            detailsAdapter.add(row);
            headerId = -1;

            // Data
            int count = 0;
            for (AnimeEpisode episode : episodes) {
                // Adds a new AnimeEpisode built from label, image URL, video sn and state rather
                // than the object held in the map.
                adapter.add(new AnimeEpisode(
                        episode.label, episode.imageUrl, episode.videoSn, episode.state
                ));
                ++count;
                // Splits a group into rows of 12 cards: after every 12th episode a new headerless
                // row starts, unless that episode's label equals the group size as text. E.g. 24
                // episodes labelled 1 to 24: after label 12 a second row starts, and after label
                // 24 no empty third row is added. Rows after the first use TVVolumeCardPresenter.
                if (count % 12 == 0 && !episode.label.equals(String.valueOf(episodes.size()))) {
                    adapter = new ArrayObjectAdapter(new TVVolumeCardPresenter());
                    detailsAdapter.add(new ListRow(adapter));
                }
            }
        }
    }

    private void loadRelatedAnimeRow(List<BaseListData> dataList) {
        // Returns early on an empty list, so no headed row without cards is added.
        if (dataList.isEmpty()) return;

        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new TVAnimeCardPresenter());
        for (BaseListData data : dataList) adapter.add(data);
        HeaderItem header = new HeaderItem(
                HEADER_ROW_ID_RELATED_ANIME,
                activity.getString(R.string.list_title_related_anime)
        );
        ListRow row = new ListRow(header, adapter);
        detailsAdapter.add(row);
    }

    public final class ActionClickedListener implements OnActionClickedListener {
        @Override
        public void onActionClicked(Action action) {
            switch ((int) action.getId()) {
                case WATCH_ANIME:
                    // Plays the current video; when its sn is 0, startPlaybackActivity passes the
                    // full data instead.
                    launchPlaybackActivity(TVDetailsFragment.this, getVideoData(TVDetailsFragment.this).sn);
                    break;
                case NEXT_EPISODE:
                    launchPlaybackActivity(TVDetailsFragment.this, getVideoData(TVDetailsFragment.this).nextSn);
                    break;
                case SELECT_EPISODE:
                    // Position 0 is the overview row, so 1 is the first row added after it,
                    // normally the first episode row.
                    getRowsSupportFragment().setSelectedPosition(1, true);
                    break;
                case TOGGLE_FAVORITE:
                    // Guests are sent to the TV login flow instead, which needs the host to be a
                    // TVBaseActivity.
                    if (getBahamut(TVDetailsFragment.this).isLogged()) {
                        callToggleFavourite(TVDetailsFragment.this);
                    } else {
                        getBahamut(TVDetailsFragment.this).loginTV(
                                ((TVBaseActivity) getHostActivity(TVDetailsFragment.this))
                        );
                    }
                    break;
            }
        }
    }

    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder vh, Object item, RowPresenter.ViewHolder rowVh, Row row
        ) {
            // Related-anime cards open another details screen; episode cards start playback of
            // that episode's video sn. Any other item is ignored.
            if (item instanceof AnimeListData) {
                launchDetailsActivity(TVDetailsFragment.this, vh, ((AnimeListData) item).animeSn);
            } else if (item instanceof AnimeEpisode) {
                launchPlaybackActivity(TVDetailsFragment.this, ((AnimeEpisode) item).videoSn);
            }
        }
    }

    static class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {
        @Override
        public void onBindDescription(final AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {
            // The item is the AnimeData given to DetailsOverviewRow. A title such as "X[1]" shows
            // as "X"; each tag is followed by two spaces, so the subtitle ends with them; the
            // summary is rendered from HTML in legacy mode.
            AnimeData data = (AnimeData) item;
            String title = data.title, text = "";
            vh.getTitle().setText(title.endsWith(VOLUME_SUFFIX)
                    ? title.substring(0, title.length() - VOLUME_SUFFIX.length())
                    : title);
            for (String tag : data.tags) {
                text += tag + DOUBLE_SPACING;
            }
            vh.getSubtitle().setText(text);
            vh.getBody().setText(HtmlCompat.fromHtml(data.summary, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Replaces the default logo view with a custom layout inflated from the host activity, without
     * attaching it to the parent; the cover drawable set on the row is shown in it.
     */
    class DetailsViewCreator extends DetailsOverviewLogoPresenter {
        @Override
        public View onCreateView(ViewGroup parent) {
            return LayoutInflater.from(getHostActivity(TVDetailsFragment.this))
                    .inflate(R.layout.tv_fullwidth_details_overview_logo, parent, false);
        }
    }
}
