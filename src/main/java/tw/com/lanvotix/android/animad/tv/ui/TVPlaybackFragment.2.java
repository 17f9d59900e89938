package tw.com.lanvotix.android.animad.tv.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.leanback.app.VideoSupportFragment;
import androidx.lifecycle.LiveData;
import androidx.media3.common.Format;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import tw.com.lanvotix.android.animad.EpisodeAdapter;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.TvLayoutEpisodeListBinding;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.IAnimadDanmakuView;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import unnamed.AlertRunnable2;
import unnamed.AnimeDataObserver;
import unnamed.ClickAction;
import unnamed.ColorResolver;

/**
 * Leanback video fragment that adds overlays inside videoFrame for episodes, quality, play speed,
 * danmaku size and seek progress. It also handles ad timeouts, ad volume and progress reporting.
 */
public class TVPlaybackFragment extends VideoSupportFragment {
    private VideoViewModel videoViewModel;
    private DanmakuViewModel danmakuViewModel;

    private ViewGroup progressWidget;
    private TextView progressWidgetCurrentTime;
    private TextView progressWidgetEndTime;
    private ImageView progressWidgetForwardIcon;
    private ImageView progressWidgetBackwardIcon;
    private ProgressWidgetHandler progressWidgetHandler;

    private View episodeView;
    private LinearLayout qualityView;
    private LinearLayout playSpeedView;
    private View ratingComposeView;

    private TVBaseActivity activity;
    private AnimadAccount bahamut;
    private PlayerManager player;
    private InitController initController;

    private AspectRatioFrameLayout videoFrame;

    private IAnimadDanmakuView danmakuView;

    private boolean trackAdaptive;
    private int currentQualityListIndex;

    private long videoSn;

    private AnimeData animeData;
    private VideoData videoData;

    private int bottomDanmakuHeight;

    private boolean isEpisodeViewShown;

    private boolean isQualityViewShown;

    private boolean isPlaySpeedViewShown;

    private boolean isDanmakuSizeViewShown;

    // 彈幕大小選單
    private LinearLayout danmakuSizeView;
    private InitControllerListener initControllerListener;

    private SharedPreferences prefs;

    private boolean isAdxAdPlaying;

    // 上次播放位置
    private long lastPosition;

    // 是否已調低廣告音量
    private boolean hasCutAdVolume = false;
    private List<VideoAdData> majorAdList;

    // 是否已通過年齡驗證
    private boolean isAgeAuthGranted;
    // 主執行緒 handler
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 調低前的原音量
    private int preferredVolume;

    // 是否檢查 IMA 廣告請求逾時
    private boolean checkImaAd;
    private Timer imaAdTimer;
    // 是否檢查 NativeAd 請求逾時
    private boolean checkNativeAd;
    private Timer nativeAdTimer;

    private boolean isRatingScreenShown;

    // 是否已取得獎勵
    private boolean isRewarded;

    private void fetchDanmaku() {
        String geo = danmakuViewModel.buildDanmakuSourceParam();
        // An empty source parameter skips the request and loads an empty danmaku list, so the view
        // is still initialised.
        if (geo.isEmpty()) {
            loadDanmaku(new JsonArray());
            return;
        }
        RequestParams params = new RequestParams();
        params.put("videoSn", videoData.sn);
        params.put("geo", geo);
        bahamut.get("https://api.video-portal.example/anime/v1/danmu.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // The callback may run after the fragment is gone, so it bails out before using
                // the context.
                if (getActivity2(TVPlaybackFragment.this) == null
                        || getContext() == null
                        || isDetached()) {
                    return;
                }
                callLoadDanmaku(TVPlaybackFragment.this, response.get("danmu").getAsJsonArray());
            }

            @Override
            public void onError(int statusCode, String detail, List<?> argument) {
                if (getActivity2(TVPlaybackFragment.this) == null
                        || getContext() == null
                        || isDetached()) {
                    return;
                }
                ToastCompat.makeText(getContext(), R.string.player_controller_danmaku_refetch_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class ImaAdTask extends TimerTask {
        ImaAdHandler imaAdHandler = new ImaAdHandler(Looper.getMainLooper());

        private ImaAdTask() {}

        public ImaAdTask(int i) {
            this();
        }

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so it only posts a message. The handler on
            // the main looper does the UI work.
            imaAdHandler.sendEmptyMessage(0);
        }
    }

    public class NativeAdTimeoutTask extends TimerTask {
        NativeAdTimeoutHandler timeoutHandler = new NativeAdTimeoutHandler(Looper.getMainLooper());

        private NativeAdTimeoutTask() {}

        public NativeAdTimeoutTask(int i) {
            this();
        }

        @Override
        public void run() {
            timeoutHandler.sendEmptyMessage(0);
        }
    }

    // 取得動畫資料
    private void fetchAnimeData() {
        // -1 means no video serial number, so there is nothing to fetch.
        if (videoSn == -1) {
            return;
        }
        LiveData animeDataLiveData = videoViewModel.fetchData(videoSn, 0L);
        // The observer follows the activity's lifecycle, not the fragment's.
        animeDataLiveData.observe(activity, new AnimeDataObserver(this, animeDataLiveData, 5));
    }

    private void buildEpisodeView() {
        TvLayoutEpisodeListBinding binding = TvLayoutEpisodeListBinding.inflate(getLayoutInflater(), videoFrame, false);
        binding.backButton.setOnClickListener(new ClickAction(this, 1));
        episodeView = binding.getRoot();
        // The view starts hidden and the shown flag is reset to match.
        episodeView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setTag("episode_list_view");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(getContext(), new EpisodeItemClickListener());
        ArrayList videos = animeData.episodes.get(videoData.type);
        if (videos != null) {
            // 只顯示目前集數前後各 6 集
            int from = animeData.episodeIndex - 6 < 0 ? 0 : animeData.episodeIndex - 6;
            int to = animeData.episodeIndex + 6 > videos.size() ? videos.size() : animeData.episodeIndex + 6;
            // The sublist is copied, so the adapter never holds a live view onto
            // animeData.episodes.
            ArrayList tempList = new ArrayList<>(videos.subList(from, to));
            episodeAdapter.setData(tempList);
        }
        recyclerView.setAdapter(episodeAdapter);
        videoFrame.addView(episodeView);
        isEpisodeViewShown = false;
    }

    private void buildProgressWidget() {
        // The handler is bound to the main looper so progress updates run on the UI thread.
        progressWidgetHandler = new ProgressWidgetHandler(Looper.getMainLooper());
        progressWidget = (ViewGroup) getLayoutInflater().inflate(R.layout.tv_player_progress_widget, videoFrame, false);
        progressWidgetForwardIcon = progressWidget.findViewById(R.id.progress_widget_forward_icon);
        progressWidgetBackwardIcon = progressWidget.findViewById(R.id.progress_widget_backward_icon);
        progressWidgetCurrentTime = progressWidget.findViewById(R.id.progress_widget_current_time);
        progressWidgetEndTime = progressWidget.findViewById(R.id.progress_widget_end_time);
        // Inflating with videoFrame as the root, not attached, is what gives the widget layout
        // params here. Without the root, getLayoutParams would return null.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressWidget.getLayoutParams();
        // The top margin keeps the widget below the bottom danmaku area, so bottomDanmakuHeight
        // must be set before this runs.
        layoutParams.topMargin = bottomDanmakuHeight;
        videoFrame.addView(progressWidget);
    }

    private void buildQualityView() {
        qualityView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        qualityView.setLayoutParams(layoutParams);
        qualityView.setOrientation(LinearLayout.HORIZONTAL);
        qualityView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        qualityView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        qualityView.setVisibility(View.GONE);
        // The divider comes from the TVAppTheme style, not the activity's current theme.
        // getResourceId yields 0 if the attribute is unset. The array is recycled once the id is
        // read.
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ColorResolver.getDrawable(activity, attributeResourceID);
        qualityView.setDividerDrawable(drawable);
        a.recycle();
        setupQualityList();
        videoFrame.addView(qualityView);
        isQualityViewShown = false;
    }

    /**
     * This item has no resolution text. It shows only the VIP label and uses click action 4.
     */
    private void add1080pResolutionItem() {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.tv_resolution_item, qualityView, false);
        View vipLabelView = frameLayout.findViewById(R.id.vip_label);
        vipLabelView.setVisibility(View.VISIBLE);
        frameLayout.setOnClickListener(new ClickAction(this, 4));
        qualityView.addView(frameLayout);
    }

    private FrameLayout createQualityItem(int index, boolean isSelected, @Nullable Format format) {
        FrameLayout frameLayout = (FrameLayout) activity.getLayoutInflater()
                .inflate(R.layout.tv_resolution_item, qualityView, false);
        // Index -1 stands for the automatic entry, whose format may be null. Every check that
        // reads format tests index > -1 first.
        String resolutionText = index > -1
                ? buildTrackName(activity, format)
                : getString(R.string.player_controller_resolution_auto);
        TextView resolutionTextView = frameLayout.findViewById(R.id.resolution_text);
        resolutionTextView.setText(resolutionText);

        View resolutionCheckboxView = frameLayout.findViewById(R.id.checkbox);
        resolutionCheckboxView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        View vipLabelView = frameLayout.findViewById(R.id.vip_label);
        // The VIP label marks only 1080-line tracks.
        vipLabelView.setVisibility(index > -1 && format.height == 1080 ? View.VISIBLE : View.GONE);

        frameLayout.setOnClickListener(new QualityItemClickListener());
        frameLayout.setTag(index);
        if (isSelected) {
            // With adaptive tracks the list position is one more than the track index, e.g. track
            // 2 becomes position 3. Otherwise they are equal.
            currentQualityListIndex = trackAdaptive ? index + 1 : index;
        }
        return frameLayout;
    }

    private void buildPlaySpeedView() {
        playSpeedView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        playSpeedView.setLayoutParams(layoutParams);
        playSpeedView.setOrientation(LinearLayout.HORIZONTAL);
        playSpeedView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        playSpeedView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        playSpeedView.setVisibility(View.GONE);
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ColorResolver.getDrawable(activity, attributeResourceID);
        playSpeedView.setDividerDrawable(drawable);
        a.recycle();
        setupPlaySpeedList();
        videoFrame.addView(playSpeedView);
        isPlaySpeedViewShown = false;
    }

    private FrameLayout createPlaySpeedItem(float playSpeed) {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tv_play_speed_item, playSpeedView, false);
        TextView playSpeedTextView = frameLayout.findViewById(R.id.play_speed_text);
        // "#.##" drops trailing zeros: 1.0 shows as 1, 1.25 as 1.25, 0.5 as 0.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        playSpeedTextView.setText(getString(R.string.player_controller_play_speed, decimalFormat.format(playSpeed)));
        frameLayout.setOnClickListener(new PlaySpeedItemClickListener());
        // The tag is boxed as a Float. The click listener casts it back, so it must stay a float.
        frameLayout.setTag(playSpeed);
        return frameLayout;
    }

    private void buildDanmakuSizeView() {
        danmakuSizeView = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        danmakuSizeView.setLayoutParams(layoutParams);
        danmakuSizeView.setOrientation(LinearLayout.HORIZONTAL);
        danmakuSizeView.setBackgroundColor(getResources().getColor(R.color.player_transparent_dark));
        danmakuSizeView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        danmakuSizeView.setVisibility(View.GONE);
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.style.TVAppTheme, new int[]{android.R.attr.listDivider});
        int attributeResourceID = a.getResourceId(0, 0);
        Drawable drawable = ColorResolver.getDrawable(activity, attributeResourceID);
        danmakuSizeView.setDividerDrawable(drawable);
        a.recycle();
        setupDanmakuSizeList();
        videoFrame.addView(danmakuSizeView);
        isDanmakuSizeViewShown = false;
    }

    private FrameLayout createDanmakuSizeItem(float danmakuSize) {
        FrameLayout frameLayout = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.tv_danmaku_size_item, danmakuSizeView, false);
        TextView danmakuSizeTextView = frameLayout.findViewById(R.id.danmaku_size_text);
        // The scale is shown as a percentage truncated to int, e.g. 0.75 shows as 75.
        danmakuSizeTextView.setText(getString(R.string.danmaku_setting_danmaku_size_progress, (int) (danmakuSize * 100)));
        frameLayout.setOnClickListener(new DanmakuSizeItemClickListener());
        frameLayout.setTag(danmakuSize);
        return frameLayout;
    }

    // 廣告播放時調低系統音量
    private void cutAdVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int stream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        preferredVolume = stream;
        // Only volumes above 4 are lowered, to 80% rounded down (10 becomes 8, 5 becomes 4).
        // preferredVolume records the current level even when nothing is lowered.
        if (stream > 4) {
            int adVolume = (int) (stream * 0.8);
            // setStreamVolume can throw, so hasCutAdVolume is set only after it succeeds. A failed
            // call leaves the volume and the flag untouched.
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adVolume, 0);
                hasCutAdVolume = true;
            } catch (Exception e) {
                Analytics.debugLog("M3U8 - 資格不符", new AnalyticsParams().put("errorMessage", String.valueOf(e.getMessage())));
            }
        }
    }

    private void bringViewsToFront() {
        if (activity != null) {
            View controlsDock = activity.findViewById(R.id.playback_controls_dock);
            // bringToFront moves a view to the end of its parent's children. Raising the dock
            // first and the danmaku second leaves danmaku above the dock when both share a parent.
            if (controlsDock != null) {
                controlsDock.bringToFront();
            }
            if (danmakuView != null) {
                ((View) danmakuView).bringToFront();
            }
        }
    }

    private void checkImaRequestTimeout() {
        checkImaAd = true;
        // Each check starts a new Timer that fires once after 5000 ms. checkImaAd is raised before
        // scheduling so the handler can tell a live check from a finished one.
        imaAdTimer = new Timer();
        imaAdTimer.schedule(new ImaAdTask(0), 5000);
    }

    private void checkNativeAdRequestTimeout() {
        checkNativeAd = true;
        // Same 5-second, one-shot pattern as the IMA check, with its own flag and timer.
        nativeAdTimer = new Timer();
        nativeAdTimer.schedule(new NativeAdTimeoutTask(0), 5000);
    }

    // 依優先順序排列廣告類型
    private List<AdType> createDefaultAdPriorityList() {
        // Each number is the priority rank of the AdType with the same ordinal, so the loop finds
        // the position of rank 1, 2, 3, … and takes that AdType. The result is ordinals 0, 3, 7,
        // 1, 6, 2, 5, 4. AdType must have at least eight values. A missing rank gives indexOf -1,
        // and the array access then throws.
        List<Integer> arrayList = Arrays.asList(1, 4, 6, 2, 8, 7, 5, 3);
        ArrayList<Integer> integerList = new ArrayList<>(arrayList);
        List<AdType> arrayList1 = new ArrayList<>();
        for (int i = 1; i <= integerList.size(); ++i) {
            arrayList1.add(AdType.values()[integerList.indexOf(i)]);
        }
        return arrayList1;
    }

    private VideoAdData createDefaultAdData() {
        JsonObject jsonObject = new JsonObject();
        // Default entry: schedule -1 with empty video and click URLs.
        jsonObject.addProperty("schedule", -1L);
        jsonObject.addProperty("videoUrl", "");
        jsonObject.addProperty("clickUrl", "");
        jsonObject.addProperty("type", "facebook");
        return new VideoAdData(jsonObject);
    }

    private static String buildTrackName(Context context, Format format) {
        // Fills the resolution format with the track height, e.g. 720.
        return String.format(context.getString(R.string.player_controller_resolution_format), format.height);
    }

    private void blockVideoPlay(String message) {
        // Posted through runOnUiThread so network callbacks off the main thread can call it.
        activity.runOnUiThread(new AlertRunnable2(this, message, 4));
    }

    private void dismissRatingScreen() {
        isRatingScreenShown = false;
        // Removal happens only while the view is attached. Clearing the reference makes the next
        // showing build a fresh view.
        if (ratingComposeView != null && ratingComposeView.getParent() != null) {
            videoFrame.removeView(ratingComposeView);
        }
        ratingComposeView = null;
    }

    // 回報觀看進度
    private void elapse() {
        // Progress is reported only while play-when-ready is on and the playback state is neither
        // 1 nor 4.
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() != 4
                && player.getPlaybackState() != 1) {
            RequestParams params = new RequestParams();
            params.put("sn", videoData.sn);
            // The first report sends an empty device id when none is stored. onSuccess then saves
            // any device value the server returns, and later reports reuse it.
            params.put("device", prefs.getString("device_id", ""));
            params.put("time", getBreakpoint());
            bahamut.get("https://api.video-portal.example/mobile_app/anime/v2/elapse.php", params,
                    new BahamutResponseHandler(true) {
                @Override
                public void onError(int statusCode, String detail) {
                    // The response may arrive after the fragment has left its activity. Each
                    // callback returns early then instead of touching the context.
                    if (getActivity2(TVPlaybackFragment.this) == null
                            || getContext() == null
                            || isDetached()) {
                        return;
                    }
                    Analytics.debugLog("onElapseError",
                            new AnalyticsParams().put("errorCode", String.valueOf(statusCode)).put("errorMessage", detail));
                    // This must match the server's message text exactly. Only that message leads
                    // to IP verification, and every other error blocks playback.
                    if (detail.equals("登入狀態異常(1)。")) {
                        verifyIpChangeFor(TVPlaybackFragment.this, detail);
                    } else {
                        blockVideoPlayWith(TVPlaybackFragment.this, detail);
                    }
                }

                @Override
                public void onSuccess(JsonObject response) {
                    if (response.has("device") && getPrefs(TVPlaybackFragment.this) != null) {
                        getPrefs(TVPlaybackFragment.this).edit()
                                .putString("device_id", response.get("device").getAsString()).apply();
                    }
                }
            });
        }
    }

    /**
     * These static helpers take the fragment as an argument so that code holding a reference can
     * reach its private fields and methods.
     */
    public static void applyDanmakuSize(TVPlaybackFragment fragment, float size) {
        fragment.setDanmakuSize(size);
    }

    public static DanmakuViewModel getDanmakuViewModel(TVPlaybackFragment fragment) {
        return fragment.danmakuViewModel;
    }

    public static void clearImaAdTimer(TVPlaybackFragment fragment) {
        fragment.imaAdTimer = null;
    }

    public static void applyDanmakuVisibility(TVPlaybackFragment fragment, boolean visible) {
        fragment.setDanmakuVisibility(visible);
    }

    public static View getEpisodeView(TVPlaybackFragment fragment) {
        return fragment.episodeView;
    }

    public static void setAdxAdPlaying(TVPlaybackFragment fragment, boolean isAdxAdPlaying) {
        fragment.isAdxAdPlaying = isAdxAdPlaying;
    }

    public static void applyPlaySpeed(TVPlaybackFragment fragment, float speed) {
        fragment.setPlaySpeed(speed);
    }

    public static Handler getHandler(TVPlaybackFragment fragment) {
        return fragment.handler;
    }

    public static void setDanmakuSizeViewShown(TVPlaybackFragment fragment, boolean isDanmakuSizeViewShown) {
        fragment.isDanmakuSizeViewShown = isDanmakuSizeViewShown;
    }

    public static void applySelectedTrack(TVPlaybackFragment fragment) {
        fragment.setupSelectedTrack();
    }

    public static Timer getImaAdTimer(TVPlaybackFragment fragment) {
        return fragment.imaAdTimer;
    }

    public static void setEpisodeViewShown(TVPlaybackFragment fragment, boolean isEpisodeViewShown) {
        fragment.isEpisodeViewShown = isEpisodeViewShown;
    }

    public static void showResourceToast(TVPlaybackFragment fragment, int resId) {
        fragment.showAdjustedToast(resId, 0);
    }

    public static InitController getInitController(TVPlaybackFragment fragment) {
        return fragment.initController;
    }

    public static void setPlaySpeedViewShown(TVPlaybackFragment fragment, boolean isPlaySpeedViewShown) {
        fragment.isPlaySpeedViewShown = isPlaySpeedViewShown;
    }

    public static void showTextToast(TVPlaybackFragment fragment, String text) {
        fragment.showAdjustedToast(text, 0);
    }

    public static InitControllerListener getInitControllerListener(TVPlaybackFragment fragment) {
        return fragment.initControllerListener;
    }

    public static void setQualityViewShown(TVPlaybackFragment fragment, boolean isQualityViewShown) {
        fragment.isQualityViewShown = isQualityViewShown;
    }

    public static void openDanmakuSizeView(TVPlaybackFragment fragment) {
        fragment.showDanmakuSizeView();
    }

    public static boolean isAdxAdPlayingOf(TVPlaybackFragment fragment) {
        return fragment.isAdxAdPlaying;
    }

    public static void markRewarded(TVPlaybackFragment fragment) {
        fragment.isRewarded = true;
    }

    public static void openDanmakuView(TVPlaybackFragment fragment) {
        fragment.showDanmakuView();
    }

    public static boolean isAgeAuthGrantedOf(TVPlaybackFragment fragment) {
        return fragment.isAgeAuthGranted;
    }

    public static void setLastPosition(TVPlaybackFragment fragment, long lastPosition) {
        fragment.lastPosition = lastPosition;
    }

    public static void openEpisodeView(TVPlaybackFragment fragment) {
        fragment.showEpisodeView();
    }

    public static boolean isDanmakuSizeViewShownOf(TVPlaybackFragment fragment) {
        return fragment.isDanmakuSizeViewShown;
    }

    public static void setMajorAdList(TVPlaybackFragment fragment, ArrayList majorAdList) {
        fragment.majorAdList = majorAdList;
    }

    public static void openIPForbiddenDialog(TVPlaybackFragment fragment) {
        fragment.showIPForbiddenDialog();
    }

    public class PlaySpeedItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            float tag = (float) v.getTag();
            // The tag and the current speed come from the same float values, so exact comparison
            // is enough. Playback resumes and the menu closes even when the speed is unchanged.
            if (tag != getCurrentPlaySpeed(TVPlaybackFragment.this)) {
                applyPlaySpeed(TVPlaybackFragment.this, tag);
            }
            getPlayerGlue(TVPlaybackFragment.this).play();
            callHidePlaySpeedView(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

    public class EpisodeItemClickListener implements EpisodeAdapter.OnEpisodeItemClickListener {
        @Override
        public void onEpisodeItemClick(long sn) {
            // Picking the episode already playing only resumes and closes the list. Any other
            // episode starts a new activity.
            if (getVideoSn(TVPlaybackFragment.this) == sn) {
                getPlayerGlue(TVPlaybackFragment.this).play();
                hideEpisodeViewFor(TVPlaybackFragment.this);
                hideControlsOverlay(true);
            } else {
                startAutoPlayActivity(TVPlaybackFragment.this, sn);
                Analytics.logEvent("選擇集數", "播放頁");
            }
        }
    }

    public class DanmakuSizeItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            float finalDanmakuSize = (float) view.getTag();
            // The size changes and the toast appears only on a different value. Resuming and
            // closing always happen.
            if (finalDanmakuSize != getCurrentDanmakuSize(TVPlaybackFragment.this)) {
                applyDanmakuSize(TVPlaybackFragment.this, finalDanmakuSize);
                showTextToast(TVPlaybackFragment.this,
                        getString(R.string.tv_player_glue_danmaku_size_changed, (int) (finalDanmakuSize * 100)));
            }
            getPlayerGlue(TVPlaybackFragment.this).play();
            hideDanmakuSizeViewFor(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

}
