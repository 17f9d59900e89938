/*
 * Holds the app's shared constants (web page and API endpoint URLs, bundle, preference and event
 * keys) and a set of static helpers for text spans, images, screen metrics, keyboard and system
 * bars, sharing, navigation and Play services checks. The class keeps no mutable state. Each
 * helper works on the Context, Activity, View, account or values it is given, plus framework and
 * library singletons: default SharedPreferences, the default EventBus, Glide and
 * GoogleApiAvailability. Some helpers build on each other. showVerifyMobileDialog leads through
 * openMobileVerifyPage into openUrl, showDialogWithoutStretch applies hideSystemUI, and the
 * constants supply the default CSRF domain, event names, bundle keys and the Play services request
 * code that the methods use.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.player.AnimeController;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.util.BadgeSpan;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;

import unnamed.CompatHelper;
import unnamed.PathBuilderHelpers;

/**
 * Used only through its static members; it declares no instance fields, so every helper depends on
 * nothing but its arguments and the singletons it reaches.
 */
public class Static {

    public static final String TAG = "Animad";
    /**
     * Base page address that VIDEO_URL, URL_ANIME, URL_CDKEY, URL_PAYMENT, URL_TERMS_OF_SERVICE,
     * URL_AGE_AUTHENTICATION and URL_ANIME_PARTY are built from by string concatenation, so
     * changing it moves all of them together.
     */
    public static final String ANIMAD_URL = "https://video.service.example";
    /**
     * Default cookie domain for getCsrfToken and getCsrfVerifyCode when a caller passes no domain
     * of its own.
     */
    public static final String API_DEFAULT_DOMAIN = "api.service.example";

    /**
     * Format pattern with four %s slots that the caller must fill in order with String.format; too
     * few arguments throws MissingFormatArgumentException.
     */
    public static final String URL_USER_AVATAR = "https://avatar2.service.example/avataruserpic/%s/%s/%s/%s_s.png";
    /**
     * Ends in an open userId parameter, so the user id is appended directly to the string rather
     * than formatted in.
     */
    public static final String URL_USER_PROFILE = "https://wall.service.example/user.php?userId=";
    /**
     * Ends with "sn=", so a video serial number is concatenated after it; URL_ANIME holds the same
     * page as a %d format pattern for String.format.
     */
    public static final String VIDEO_URL = ANIMAD_URL + "/animeVideo.php?sn=";
    public static final String URL_ANIME = ANIMAD_URL + "/animeVideo.php?sn=%d";
    public static final String URL_ACG_DETAIL = "https://acg.service.example/acgDetail.php?s=%d";
    public static final String URL_ANIMAD_FAN_PAGE = "https://www.facebook.com/examplefanpage";
    public static final String URL_CDKEY =  ANIMAD_URL + "/redeem.php";
    public static final String URL_PAYMENT =  ANIMAD_URL +"/animePayRouter.php";
    public static final String URL_TERMS_OF_SERVICE =  ANIMAD_URL +"/animeRule.php";
    public static final String URL_TERMS_OF_SERVICE_UGC = "https://user.service.example/help/rule.php";
    public static final String URL_PRIVACY_POLICY = "https://user.service.example/help/detail.php?sn=144";
    public static final String URL_ISSUE_REPORT = "https://user.service.example/help/tellus.php?c1=7&m=T";
    /**
     * Takes two integer arguments for the two board parameters, in that order.
     */
    public static final String URL_ANIME_FORUM = "https://forum.service.example/searchb.php?dc_c1=%d&dc_c2=%d";
    public static final String URL_WEB_VIEW_API_CREATION = "https://api.service.example/mobile_app/main/v1/home_creation_detail_webview.php?sn=%s";
    public static final String URL_WEB_VIEW_API_GNN_DETAIL = "https://api.service.example/mobile_app/main/v3/gnn_detail_webview.php?sn=%s";
    public static final String URL_WEB_VIEW_API_FORUM_TOPICS = "https://api.service.example/mobile_app/forum/v4/c_webview.php?bsn=%s&snA=%s";
    /**
     * Both parameter constants here start with '&', so they are meant to be appended after a URL
     * that already has a query, such as the webview patterns above once formatted.
     */
    public static final String URL_WEB_VIEW_API_PARAMETER_SCREEN_WIDTH = "&screenWidth=%d";
    public static final String URL_WEB_VIEW_API_PARAMETER_DARK_MODE = "&darkTheme=1";
    /**
     * Contains a percent-encoded character, so this string must not be used as a String.format
     * pattern, because the formatter would read "%3D" as a conversion and throw.
     */
    public static final String URL_GOOGLE_IAP = "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid";
    public static final String URL_APPLE_IAP = "https://support.apple.com/zh-tw/HT202039";
    public static final String URL_VERIFY_MOBILE = "https://user.service.example/mobile_verify.php";
    public static final String URL_MUTE_LIST = "https://home.service.example/friendList.php?user=%s&t=5";
    public static final String URL_PAYMENT_QR = "https://links.service.example/tv-membership";
    public static final String URL_GNN = "https://news.service.example/?k=5";
    public static final String URL_FORUM = "https://m.service.example/index.php?t=HOTTOPIC&k=2";
    /**
     * Holds the same text as URL_GNN, and URL_MORE_ANIME_TOPIC below holds the same text as
     * URL_FORUM; changing one of a pair does not change the other.
     */
    public static final String URL_MORE_ANIME_NEWS = "https://news.service.example/?k=5";
    public static final String URL_MORE_ANIME_TOPIC = "https://m.service.example/index.php?t=HOTTOPIC&k=2";
    public static final String URL_FORUM_WORKAROUND_REDIRECT_PAGE = "https://m.service.example/index.php?t=FORUM&page=1&c=22";
    public static final String URL_GNN_WORKAROUND_REDIRECT_PAGE = "https://news.service.example/?k=1";
    public static final String URL_CHROMECAST_SUPPORT = "https://support.google.com/chromecast/answer/6059461";
    public static final String URL_AGE_AUTHENTICATION = ANIMAD_URL + "/animeAgeValidate.php";
    public static final String URL_BAHA_MAIL_BOX = "https://mailbox.service.example";
    /**
     * Ends with an empty contentDatas parameter, so the report content is appended to the end of
     * this string.
     */
    public static final String URL_PARTY_CHAT_REPORT = "https://user.service.example/help/tellus.php?c1=7&c2=2&templateId=1&contentDatas=";
    /**
     * One %s slot for the room hash.
     */
    public static final String URL_ANIME_PARTY = ANIMAD_URL +"/party.php?roomHash=%s";
    public static final String URL_ACCOUNT_DELETE = "https://home.service.example/setting/delete_account.php";

    public static final int GROUP_INDEX = 0;

    public static final String BUNDLE_VIDEO_DATA = "video_data";
    public static final String BUNDLE_PARENT_MODE_VERIFIED = "parent_mode_verified";
    public static final String BUNDLE_FROM_AUTO_PLAY = "from_auto_play";
    public static final String BUNDLE_FROM_AUTO_PLAY_BREAKPOINT = "from_auto_play_breakpoint";
    public static final String BUNDLE_FROM_RECREATE = "from_recreate";
    public static final String BUNDLE_FROM_CONTINUE_WATCH = "from_continue_watch";
    public static final String BUNDLE_FROM_HISTORY = "from_history";
    /**
     * Key under which a video serial number is stored in a Bundle.
     */
    public static final String BUNDLE_VIDEO_SN = "sn";

    public static final String BUNDLE_INITIALIZED = "initialized";
    public static final String BUNDLE_FETCH_ON_CREATE = "fetchOnCreate";
    public static final String BUNDLE_SHOWAD = "showAd";
    public static final String BUNDLE_ANIME_DATA = "anime_data";
    /**
     * postFavoriteEvent stores a long array under this key, so readers of that event must call
     * getLongArray rather than getLong.
     */
    public static final String BUNDLE_ANIME_SN = "anime_sn";
    public static final String BUNDLE_SEARCH_KEYWORD = "search_keyword";
    public static final String BUNDLE_SEARCH_TOKEN = "search_token";

    public static final int RENDER_INDEX = 0;

    /**
     * Read by isDarkMode with a default of false, so the app's dark mode follows this stored flag
     * and not the system theme.
     */
    public static final String PREFS_KEY_NIGHT_MODE = "prefs_night_mode";
    public static final String PREFS_SCROLL_DANMAKU_VISIBILITY = "scroll_danmaku_visibility";
    public static final String PREFS_FIXED_TOP_DANMAKU_VISIBILITY = "fixed_top_danmaku_visibility";
    public static final String PREFS_FIXED_BOTTOM_DANMAKU_VISIBILITY = "fixed_bottom_danmaku_visibility";
    public static final String PREFS_DANMAKU_SIZE = "danmaku_size";
    public static final String PREFS_DANMAKU_TRANSPARENCY = "danmaku_transparency";
    public static final String PREFS_DANMAKU_REFRESH_RATE = "danmaku_refresh_rate";
    public static final String PREFS_ANIME_WATCH_COUNT = "anime_watch_count";

    public static final String PREFS_ALL_ANIME_SORT_MODE = "prefs_all_anime_sort_mode";
    public static final String PREFS_NEW_ANIME_SORT_MODE = "prefs_new_anime_sort_mode";
    public static final String PREFS_FAVOURITE_SORT_MODE = "prefs_favourite_sort_mode";
    public static final String PREFS_INBOX_LAST_CHECKED_TIME = "prefs_inbox_last_checked_time";
    public static final String PREFS_VIDEO_COMMENTS_SORT_MODE = "prefs_video_comment_sort_mode";
    public static final String PREFS_VIDEO_COMMENTS_SHOULD_SHOW_GUIDE = "prefs_video_comment_should_show_guide";
    public static final String PREFS_VIDEO_COMMENTS_SHOULD_SHOW_IMAGE_GUIDE = "prefs_video_comment_should_show_image_guide";
    public static final String PREFS_ENABLE_TV_COMPAT_MODE = "enable_tv_compat_mode";
    public static final String PREFS_KEY_ISSUE_REPORT = "prefs_issue_report";
    public static final String PREFS_IAP_SHOULD_CHECK_CONFIRM = "iap_should_check_confirm";
    public static final String PREFS_IAP_ANNOUNCE_LAST_MODIFIED_TIME = "iap_announce_last_modified_time";
    public static final String PREFS_APP_REVIEW_SUGGEST_COUNT = "app_review_suggest_count";
    public static final String PREFS_SHOW_APP_REVIEW = "show_app_review";
    public static final String PREFS_NOTIFICATION_LAST_CHECKED_TIME = "prefs_notification_last_checked_time";
    public static final String PREFS_PARTY_CHAT_SHOULD_SHOW_GUIDE = "prefs_party_chat_should_show_guide";
    public static final String PREFS_KEY_POST_CONTENT_DENIED = "prefs_post_content_denied";
    public static final String PREFS_ACG_QUIZ_QUALIFIED = "acg_quiz_qualified";
    public static final String PREFS_ACG_QUIZ_QUALIFIED_DATE = "acg_quiz_qualified_date";
    public static final String PREFS_ACG_QUIZ_DONE = "acg_quiz_done";
    public static final String PREFS_SEASON_INFO_LAST_READ_TIME = "season_info_last_read_time";
    public static final String PREFS_VIDEO_PAGE_NATIVE_AD_LAST_FETCHED_TIME = "native_ad_last_fetched_time";
    public static final String PREFS_TV_APP_ANNOUNCE_LAST_MODIFIED_TIME = "tv_app_announce_last_modified_time";

    //region Settings
    public static final String PREFS_SHOW_NOTIFICATION = "show_notification";
    public static final String PREFS_SHOW_DANMAKU = "show_danmaku";
    public static final String PREFS_SHOW_CAST_NOTICE = "show_cast_notice";
    public static final String PREFS_SHOW_CAST_TUTORIAL = "show_cast_tutorial";
    public static final String PREFS_WIFI_NOTICE = "wifi_notice";
    public static final String PREFS_VIDEO_SCALE_MODE = "scale_video";
    public static final String PREFS_USE_VIBRATOR = "use_vibrator";
    public static final String PREFS_RINGTONE = "ringtone";
    public static final String PREFS_PIP_SUPPORTED = "pip_supported";
    public static final String PREFS_SHOW_PLAYER_TUTORIAL = "show_player_tutorial_2";
    public static final String PREFS_RESOLUTION_INDEX = "prefs_resolution_index";
    public static final String PREFS_SHOW_SELECTOR_BADGE = "prefs_show_selector_badge";
    public static final String PREFS_DEVICE_ID = "device_id";
    public static final String PREFS_PLAYER_AD_COUNTER = "player_ad_counter";
    public static final String PREFS_SHOW_REWARDED_VIDEO_TUTORIAL = "show_rewarded_video_tutorial";
    public static final String PREFS_SHOW_FILE_CHOOSER_NOT_SUPPORT = "show_file_chooser_not_support";
    public static final String PREFS_SHOW_DANMAKU_FILTER_NOTICE_BADGE = "show_danmaku_filter_notice_badge";
    public static final String PREFS_PLAY_SPEED = "play_speed";
    public static final String PREFS_SHOW_TV_REMOTE_TUTORIAL = "show_tv_remote_tutorial";
    public static final String PREFS_SHOW_IAP_ANNOUNCE = "show_iap_announce";
    public static final String PREFS_SHOW_TV_APP_ANNOUNCE = "show_tv_app_announce";
    public static final String PREFS_KEY_IS_TV_DEVICE = "prefs_is_tv_device";

    //endregion

    //region API
    public static final String API_CONSTANTS = "https://api.service.example/mobile_app/anime/v3/constants.php";
    public static final String API_INDEX = "https://api.service.example/anime/v1/index.php";
    public static final String API_LIST = "https://api.service.example/anime/v1/anime_list.php";
    public static final String API_FAVORITE = "https://api.service.example/mobile_app/anime/v1/favorite.php";
    public static final String API_VIDEO = "https://api.service.example/anime/v1/video.php";
    public static final String API_VIDEO_SRC = "https://api.service.example/anime/v1/video_src.php";
    public static final String API_DANMAKU = "https://api.service.example/anime/v1/danmu.php";
    public static final String API_VIDEO_COMMENTS = "https://wall.service.example/app/v3/comment_detail.php";
    public static final String API_COMMENT_REPLIES = "https://wall.service.example/app/v1/reply_detail.php";
    public static final String API_TOKEN = "https://api.service.example/mobile_app/anime/v4/token.php";
    public static final String API_SEARCH = "https://api.service.example/anime/v1/search.php";
    public static final String API_SEARCH_CLEAR_HISTORY = "https://api.service.example/mobile_app/anime/v1/clean_search_history.php";
    public static final String API_SUBSCRIBE = "https://api.service.example/mobile_app/anime/v1/subscribe.php";
    public static final String API_UNSUBSCRIBE = "https://api.service.example/mobile_app/anime/v1/unsubscribe.php";
    public static final String API_HISTORY = "https://api.service.example/anime/v3/history.php";
    public static final String API_SEASON_INFO = "https://api.service.example/anime/v1/seasonal.php";
    public static final String API_RENEW_TOKEN = "https://api.service.example/mobile_app/user/v2/renew_login_token.php";
    public static final String API_DEVICE_ID = "https://api.service.example/mobile_app/anime/v1/deviceid.php";
    public static final String API_STAT_AD = "https://api.service.example/mobile_app/anime/v1/stat_ad.php";
    public static final String API_NOTIFICATION_LIST = "https://api.service.example/anime/v1/notify_list.php";
    public static final String API_REMOVE_CONTINUE_WATCH = "https://api.service.example/anime/v1/remove_continue_watch.php";
    public static final String API_HISTORY_DELETE = "https://api.service.example/anime/v1/remove_anime_history.php";
    public static final String API_USER_SETTING = "https://api.service.example/user/v1/setting.php";
    public static final String API_APP_CREATE = "https://api.service.example/mobile_app/anime/v1/app_create.php";
    public static final String API_TOGGLE_NOTIFICATION = "https://api.service.example/mobile_app/main/v3/notify_onoff.php";
    public static final String API_REPORT_REASON_LIST = "https://wall.service.example/app/v1/accuse_reason_list.php";
    public static final String API_REPORT = "https://wall.service.example/app/v1/accuse_new.php";
    public static final String API_COMMENT_DELETE = "https://wall.service.example/app/v1/comment_del.php";
    public static final String API_COMMENT_PUBLISH = "https://wall.service.example/app/v1/comment_new.php";
    public static final String API_AUTO_BLACK = "https://api.service.example/mobile_app/anime/v1/danmu_black.php";
    public static final String API_FAVORITE_SN = "https://api.service.example/mobile_app/anime/v1/favorite_sn.php";
    public static final String API_ELAPSE = "https://api.service.example/mobile_app/anime/v2/elapse.php";
    public static final String API_COMMENT_LIKE = "https://wall.service.example/app/v1/comment_like.php";
    public static final String API_COMMENT_UNDO_LIKE = "https://wall.service.example/app/v1/comment_like_del.php";
    public static final String API_SEND_DANMAKU = "https://api.service.example/mobile_app/anime/v1/danmaku_post.php";
    public static final String API_REPORT_DANMAKU = "https://api.service.example/mobile_app/anime/v1/danmu_accuse.php";
    public static final String API_FCM_REGISTER = "https://push.service.example/registration_id";
    public static final String API_KEYWORDS_BLACK_SET = "https://api.service.example/mobile_app/anime/v1/keywords_black_set.php";
    public static final String API_KEYWORDS_BLACK_GET = "https://api.service.example/mobile_app/anime/v1/keywords_black_get.php";
    public static final String API_VIP_INFO = "https://api.service.example/mobile_app/anime/v1/vip_info.php";
    public static final String API_MUTE_USER = "https://wall.service.example/app/v1/friend_apply.php";
    public static final String API_PROFILE = "https://api.service.example/mobile_app/main/v1/profile.php";
    public static final String API_PAY_CONFIRM = "https://api.service.example/mobile_app/anime/v1/google_iap_confirm.php";
    public static final String API_ANI_CHANNEL = "https://api.service.example/mobile_app/anime/v1/publishlist.php";
    public static final String API_PARTY_GET_MEMBER_LIST = "https://api.service.example/anime/v1/party_member_list.php";
    public static final String API_PARTY_CREATE_ROOM = "https://api.service.example/anime/v1/party_create_room.php";
    public static final String API_PARTY_GET_ROOM_INFO = "https://api.service.example/anime/v2/party_room_info.php";
    public static final String API_PARTY_GET_TOKEN = "https://api.service.example/user/v1/get_xmpp_login_token.php";
    public static final String API_PARENT_MODE_VERIFY = "https://api.service.example/anime/v1/parent_mode_verify.php";
    public static final String API_APP_REVIEW_ENABLED = "https://api.service.example/mobile_app/anime/v1/app_review.php";
    public static final String API_ANIME_REVIEW = "https://api.service.example/acg/v1/reviews_post.php";
    public static final String API_ANIME_REVIEW_EDIT = "https://api.service.example/acg/v1/reviews_edit.php";
    public static final String API_ANIME_REVIEW_DELETE = "https://api.service.example/acg/v1/reviews_del.php";
    public static final String API_ACG_QUIZ_GET_QUESTION = "https://api.service.example/mobile_app/anime/v1/anime_get_question.php";
    public static final String API_ACG_QUIZ_ANSWER_QUESTION = "https://api.service.example/mobile_app/anime/v1/anime_ans_question.php";
    //endregion

    //region Pref Keys
    public static final String PREFS_KEY_APP_VERSION = "prefs_version";
    public static final String PREFS_KEY_CDKEY = "prefs_cdkey";
    public static final String PREFS_KEY_CLEAN = "prefs_clean";
    public static final String PREFS_KEY_IAP = "prefs_iap";
    public static final String PREFS_KEY_ACCOUNT_SETTING = "prefs_account_setting";
    public static final String PREFS_KEY_MUTE_LIST = "prefs_mute_list";
    public static final String PREFS_KEY_LOGOUT = "prefs_logout";
    public static final String PREFS_KEY_PARENT_MODE_ENABLED = "prefs_parent_mode_enabled";
    public static final String PREFS_KEY_DANMAKU_FILTER = "prefs_danmaku_filter";
    public static final String PREFS_KEY_NOTIFICATION_CATEGORY = "prefs_notification_category";
    public static final String PREFS_KEY_PAYMENT_CATEGORY = "prefs_payment_category";
    public static final String PREFS_KEY_OTHER_CATEGORY = "prefs_other_category";
    public static final String PREFS_KEY_TERMS_OF_SERVICE = "prefs_terms_of_service";
    public static final String PREFS_KEY_AGE_AUTHENTICATION = "prefs_age_authentication";
    public static final String PREFS_KEY_ENABLE_PLAYBACK_UI_LOCK = "prefs_enable_playback_ui_lock";
    public static final String PREFS_KEY_ENABLE_VOLUME_BRIGHTNESS_GESTURE = "prefs_enable_volume_brightness_gesture";
    public static final String PREFS_KEY_ENABLE_AUTO_PLAY_NEXT = "prefs_enable_auto_play_next";
    public static final String PREFS_KEY_NOTIFICATION_SOURCE = "prefs_notification_source";
    public static final String PREFS_KEY_THIRD_PARTY_LOGIN_SETTING = "prefs_third_party_login_setting";
    public static final String PREFS_KEY_DANMAKU_SOURCE_TW_ENABLED = "prefs_danmaku_source_tw";
    public static final String PREFS_KEY_DANMAKU_SOURCE_HK_ENABLED = "prefs_danmaku_source_hk";
    public static final String PREFS_KEY_VIP_INFO = "vip_info";
    public static final String PREFS_KEY_VIP_EXPIRE_DATE = "vip_expire_date";
    public static final String PREFS_KEY_MEMBER_TYPE = "member_type";
    public static final String PREFS_KEY_MEMBER_ID = "member_id";
    public static final String PREFS_KEY_ACG_QUIZ_ENABLED = "prefs_acg_quiz_enabled";
    //endregion

    //region Events
    public static final String EVENT_FAVORITE_CHANGE = "animad.event.FAVORITE_CHANGE";
    public static final String EVENT_FAVORITE_CLEAR = "animad.event.FAVORITE_CLEAR";
    public static final String EVENT_PLAY_ANIME_START = "animad.event.PLAY_ANIME_START";
    public static final String EVENT_PLAY_AD_START = "animad.event.PLAY_AD_START";
    //endregion

    //region Request
    public static final String HEADER_ORIGIN = "origin";
    /**
     * market: scheme link that opens the store app directly; APP_STORE_WEB_URL is the https form
     * of the same listing for devices that cannot resolve that scheme.
     */
    public static final String APP_STORE_URL = "market://details?id=tw.com.lanvotix.android.animad";
    public static final String APP_STORE_WEB_URL = "https://play.google.com/store/apps/details?id=tw.com.lanvotix.android.animad";
    public static final String PLAY_STORE_URL = "https://play.google.com/store";
    /**
     * Package id checked by isBahaAppInstalled.
     */
    public static final String BAHA_APP_PACKAGE_ID = "tw.com.lanvotix.android.activecenter";

    //endregion

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 20001;

    /**
     * Colors the first occurrence of each replacement in input; later repeats of the same text
     * stay uncolored, and a replacement not found is skipped. For input "Buy 3 get 1" with
     * replacements "3" and "1", indexOf gives 4 and 10, so spans cover [4,5) and [10,11). An empty
     * replacement matches at index 0 and yields a zero-length span. Spans are exclusive at both
     * ends, so text typed at a span edge later is not colored.
     */
    public static SpannableString buildColorSpanString(int textColor, String input, String... replacements) {
        SpannableString spannableString = new SpannableString(input);
        for (String replacement : replacements) {
            int start = input.indexOf(replacement);
            if (start > -1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                spannableString.setSpan(colorSpan, start, start + replacement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Loads the image at uri, scales it down if too wide, re-encodes it and writes it to a new
     * file in the app's private files directory, returning that file or null on any load, encode
     * or write failure. The Glide load uses submit().get(), which blocks the calling thread until
     * decoding finishes. Disk and memory caches are skipped, so every call decodes the source
     * again.
     */
    public static File compressImage(Context context, Uri uri) {
        Bitmap bitmap;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The resolver's MIME type decides whether PNG output is even possible; only
            // "image/png" can lead to PNG.
            String fileType = contentResolver.getType(uri);
            // A null or empty type from the resolver is filled from the text after the last '.' of
            // the uri. A type still unknown then is saved as JPEG.
            if (TextUtils.isEmpty(fileType)) {
                // With no '.' in the uri, lastIndexOf returns -1 and substring(0) passes the whole
                // uri as the extension, which normally maps to no type; the image is then encoded
                // as JPEG.
                String url = uri.toString();
                int index = url.lastIndexOf('.');
                String extension = url.substring(index + 1);
                fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            // original size
            bitmap = Glide.with(context).asBitmap().load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .submit().get();

            // constrain image
            int width = bitmap.getWidth();
            // The Glide load just above returns the image at its full decoded size; both
            // dimensions feed the scale below.
            int height = bitmap.getHeight();

            // PNG only for PNG files with alpha, otherwise JPEG
            Bitmap.CompressFormat targetFormat = "image/png".equals(fileType) && bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Width caps: 500 px for PNG output, 800 px for JPEG. Only the width is checked, so a
            // narrow, very tall image keeps its height.
            float maxSize = Bitmap.CompressFormat.PNG.equals(targetFormat) ? 500.0f : 800.0f;
            if (width > maxSize) {
                // Uniform ratio keeps the aspect: a 1600x1200 JPEG gives ratio 800/1600 = 0.5 and
                // becomes 800x600.
                float ratio = maxSize / width;

                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio, width / 2.0f, height / 2.0f);
                // createBitmap with a matrix builds a new scaled bitmap, with filtering enabled by
                // the last argument; the source is recycled right after, so it must not be touched
                // again.
                Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap.recycle();

                // replace bitmap
                bitmap = resizeBitmap;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 80 applies to JPEG; PNG is lossless and the framework ignores the quality
            // for it.
            bitmap.compress(targetFormat, 80, baos);
            ByteArrayInputStream bios = new ByteArrayInputStream(baos.toByteArray());

            File dir = context.getFilesDir();
            String extension = Bitmap.CompressFormat.PNG.equals(targetFormat) ? ".png" : ".jpg";
            // The file is named by the current time in milliseconds plus the chosen extension, so
            // each name reflects when the call ran.
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(file);

            // Copies the encoded bytes into the file in 1024-byte chunks until read returns no
            // more data.
            byte[] buffer = new byte[1024];
            int len = bios.read(buffer);
            while (len > 0) {
                fos.write(buffer, 0, len);
                len = bios.read(buffer);
            }

            baos.flush();
            baos.close();

            fos.flush();
            fos.close();

            bios.close();
            return file;
        }
        catch (ExecutionException | InterruptedException | RuntimeException | IOException e) {
            // Failures of the blocking load, decoding, scaling or file writing all end here as
            // null, so callers must check the result before use.
            return null;
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel by adding 0.5
     * before truncating: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Renders content as a black-on-white QR code into a new RGB_565 bitmap of width by height
     * pixels, which has no alpha. Returns null when ZXing cannot encode the content.
     */
    public static Bitmap generateQRCode(String content, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height);

            // Copies the bit matrix into the bitmap one pixel at a time: a set bit becomes black
            // and a clear bit white.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int color = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    bitmap.setPixel(x, y, color);
                }
            }
            return bitmap;
        }
        catch (WriterException e) {
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        context= context.getApplicationContext();
        return context.getPackageName();
    }

    /**
     * Returns 0 when the package manager cannot find this app's own package info.
     */
    public static int getAppVersionCode(Context context) {
        try {
            context = context.getApplicationContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Returns an empty string, not null, when the package info lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            context = context.getApplicationContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Uses the real display metrics, system bars included, and divides the longer side by the
     * shorter, so the result is at least 1 in either orientation: 2400x1080 gives 2400 / 1080 ≈
     * 2.22.
     */
    public static float getAspectRatio(AppCompatActivity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // real metrics include the system bars
        activity.getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(displayMetrics);

        // longer side divided by shorter side
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return height > width ? (float) height / width : (float) width / height;
    }

    /**
     * Appends a space and a dot to title and replaces the trailing dot with a BadgeSpan that draws
     * the badge drawable at its intrinsic size, so the badge sits one space after the text.
     */
    public static SpannableString getBadgedString(Context context, String title) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.shape_badge_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        title = PathBuilderHelpers.concatStrings(title, " .");
        SpannableString spannableString = new SpannableString(title);
        // title.length() - 1 is the index of the appended dot, so the span always covers exactly
        // that last character.
        spannableString.setSpan(new BadgeSpan(drawable), title.length() - 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Walks down the ContextWrapper chain until it reaches a BaseActivity, returning null if the
     * chain ends in null.
     */
    public static BaseActivity getBaseActivityContext(Context context) {
        if (context == null) {
            return null;
        }
        // Any context on the chain that is neither a BaseActivity nor a ContextWrapper makes this
        // cast throw ClassCastException.
        return context instanceof BaseActivity ? (BaseActivity) context : getBaseActivityContext(((ContextWrapper) context).getBaseContext());
    }

    /**
     * Uses API_DEFAULT_DOMAIN as the cookie domain; the two-argument form lets callers name a
     * different domain.
     */
    public static String getCsrfToken(BahamutAccount account) {
        return getCsrfToken(account, API_DEFAULT_DOMAIN);
    }

    /**
     * Passes true as the second argument to the account; the token comes from the account's own
     * state for that domain.
     */
    public static String getCsrfToken(BahamutAccount account, String domain) {
        return account.getCsrfToken(domain, true);
    }

    public static String getCsrfVerifyCode(BahamutAccount account) {
        return getCsrfVerifyCode(account, API_DEFAULT_DOMAIN);
    }

    /**
     * Builds a random four-digit code, stores it as a CSRF verify cookie for domain in the
     * account's cookie store, and returns the same value so the caller can send it with the
     * request for the server to compare.
     */
    public static String getCsrfVerifyCode(BahamutAccount account, String domain) {
        // nextInt(10000) yields 0 to 9999, and %04d zero-pads it: 42 becomes "0042", so the code
        // always has four characters.
        String csrf = String.format("%04d", new SecureRandom().nextInt(10000));
        account.getCookieStore().addCsrfVCodeCookie(domain, csrf);
        return csrf;
    }

    public static BaseFragment getFragment(ViewPager viewPager, int position) {
        // The pager's adapter must be a FragmentPagerAdapter, or this cast throws. A pager with no
        // adapter returns null.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return null;
        }
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates one. The cast to BaseFragment throws if the pager holds another fragment type.
        return (BaseFragment) adapter.instantiateItem(viewPager, position);
    }

    public static BaseFragment getFragmentWithStateAdapter(ViewPager viewPager, int position) {
        // Same contract as getFragment, but for a FragmentStatePagerAdapter.
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return null;
        }
        // Unlike getFragment, the cast above requires a FragmentStatePagerAdapter, so each helper
        // fits only one adapter type.
        return (BaseFragment) adapter.instantiateItem(viewPager, position);
    }

    /**
     * Formats count in units of ten thousand with at most one decimal, rounding down: 123456
     * becomes 12.3456 and prints as "12.3", and 10000 prints as "1".
     */
    private static String getPopularFloat(int count) {
        DecimalFormat formatter = new DecimalFormat("##.#");
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter.format((float) count / 10000);
    }

    /**
     * Chooses a display form for a view count. From 10000 upward it is the scaled value plus the
     * unit string. From 1001 to 9999 it is the plain number. Anything up to and including 1000,
     * zero and negatives too, shows the default placeholder string.
     */
    public static String getPopularString(Context context, int count) {
        if (count >= 10000) {
            return getPopularFloat(count) + context.getString(R.string.list_view_count_unit);
        }
        else if (count > 1000) {
            return String.valueOf(count);
        }
        else {
            return context.getString(R.string.list_view_count_default);
        }
    }

    /**
     * Decides orientation from the display's current size rather than the configuration, unlike
     * isOrientationLandscape. A square display counts as landscape because only x < y gives
     * portrait.
     */
    public static int getScreenOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);

        if (pt.x < pt.y) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Width includes any area under system bars, since real metrics cover the full display.
     */
    public static int getScreenWidth(Activity activity) {
        // using Activity instead of Context since getWindowManager only exists in Activity
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The decor view must be attached to a window, because getRootWindowInsets returns null
     * otherwise and the calls below would throw.
     */
    public static int getSoftNavigationInsetInLandscape(Activity activity) {
        WindowInsets windowInsets = activity.getWindow()
                .getDecorView()
                .getRootWindowInsets();

        int inset;
        // From Android R on, only the navigation bar insets are read and their right edge is taken
        // through CompatHelper. Earlier versions use the right system window inset, which covers
        // all system bars on that side.
        if (DeviceHelper.isAtLeastR()) {
            Insets insets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            inset = CompatHelper.getRightInset(insets);
        }
        else {
            inset = windowInsets.getSystemWindowInsetRight();
        }
        return inset;
    }

    /**
     * Formats a duration in seconds with hours only when non-zero; the minute placeholder,
     * separator and second placeholder strings come from resources. For 3725 seconds: hour 1, min
     * 2, sec 5, giving "1:" then "02", the separator, then the second placeholder followed by "5".
     * For 75 seconds: hour 0, min 1, sec 15, giving "1", the separator and "15".
     */
    public static String getTimeString(Context context, int seconds) {
        int hour = seconds / 3600;
        int min = seconds / 60 % 60;
        int sec = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour);
            sb.append(":");
        }

        // A zero minute count shows the minute placeholder instead of a digit. A single-digit
        // minute is zero-padded only when hours are shown, so 65 seconds shows "1" but 3665
        // seconds shows "1:01".
        sb.append(min == 0 ? context.getString(R.string.info_history_minute_placeholder) : min < 10 && hour > 0 ? "0" + min : min);
        sb.append(context.getString(R.string.info_history_time_split));
        // Seconds below 10 are prefixed with the second placeholder string instead of formatted
        // with a width.
        sb.append(sec >= 10 ? sec : context.getString(R.string.info_history_second_placeholder) + sec);

        return sb.toString();
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes of input as 64 lowercase hex characters, or an
     * empty string if the runtime has no SHA-256 provider.
     */
    public static String hashString(String input){
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Analytics.debugLog("NoSHA256Algorithm");
            return "";
        }
        messageDigest.reset();
        byte[] digest = messageDigest.digest(input.getBytes(StandardCharsets.UTF_8));

        StringBuilder sb = new StringBuilder();
        for (byte hash : digest) {
            // Adding 0x100 to the unsigned byte forces a three-digit hex number, and dropping the
            // first digit keeps two: byte 0x0a gives 266, "10a", then "0a", so leading zeros are
            // kept.
            sb.append(Integer.toString((hash & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Any failure, such as a null view or a missing input service, is swallowed, so the call may
     * silently do nothing.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Lays content out behind the system bars and hides both bars; the sticky immersive flag lets
     * a swipe show the bars briefly without clearing these flags.
     */
    public static void hideSystemUI(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // keep hiding with UI flag change
    }

    /**
     * Detects whether the companion app with BAHA_APP_PACKAGE_ID is installed by asking for its
     * package info; a lookup that throws NameNotFoundException counts as not installed.
     */
    public static boolean isBahaAppInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the app is not installed
        PackageManager packageManager = context.getPackageManager();
        try {
            // Android 13 and later use the PackageInfoFlags overload; older versions use the
            // int-flags overload with the same zero flags.
            if (DeviceHelper.isAtLeastTiramisu()) {
                PackageManager.PackageInfoFlags packageInfoFlags = PackageManager.PackageInfoFlags.of(0);
                packageManager.getPackageInfo(BAHA_APP_PACKAGE_ID, packageInfoFlags);
            }
            else {
                packageManager.getPackageInfo(BAHA_APP_PACKAGE_ID, 0);
            }
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses relative luminance, from 0 for black to 1 for white, and treats anything below 0.5 as
     * dark: pure black gives 0 and is dark, pure white gives 1 and is not.
     */
    public static boolean isColorDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static boolean isDarkMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFS_KEY_NIGHT_MODE, false);
    }

    /**
     * Returns false when the view has no root insets, such as when it is not attached to a window.
     */
    public static boolean isKeyboardVisible(View view) {
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(view);
        return windowInsets != null && windowInsets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public static boolean isOrientationLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return Configuration.ORIENTATION_LANDSCAPE == configuration.orientation;
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        return isPlayServicesAvailable(activity, true);
    }

    /**
     * Checks Play services availability on this device. On any status other than SUCCESS it
     * returns false. When the error is one the user can resolve and enableFix is set, it first
     * shows the library's error dialog, whose outcome comes back to the activity under request
     * code PLAY_SERVICES_RESOLUTION_REQUEST. The one-argument overload always enables the dialog.
     */
    public static boolean isPlayServicesAvailable(Activity activity, boolean enableFix) {
        int status;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        status = apiAvailability.isGooglePlayServicesAvailable(activity);

        if (status != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(status) && enableFix) {
                Dialog dialog = apiAvailability.getErrorDialog(activity, status, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.show();
            }
            // The false result does not wait for the dialog; a caller must check again after the
            // user acts on it.
            return false;
        }
        return true;
    }

    /**
     * Returns false for any context that is not a ViewModelStoreOwner, so a plain application
     * context never reports a portrait video.
     */
    public static boolean isPortraitVideo(Context context, long videoSn) {
        if (!(context instanceof ViewModelStoreOwner)) {
            return false;
        }
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) context;
        // The provider is scoped to the context's own store, so it returns the ConstantViewModel
        // instance already held by that owner rather than a fresh one, as long as the owner
        // created it before.
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStoreOwner);
        ConstantViewModel constantViewModel = viewModelProvider.get(ConstantViewModel.class);
        return constantViewModel.isPortraitVideo(videoSn);
    }

    /**
     * Click handler for showVerifyMobileDialog: only the positive button opens the verification
     * page; the negative button only lets the dialog close.
     */
    private static void openMobileVerifyPage(Context context, DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            openUrl(context, URL_VERIFY_MOBILE);
        }
    }

    // region preference launch
    public static void launchAccountDelete(Context context) {
        // The page address travels in the "url" extra, the same key launchIssueReport uses for its
        // activity.
        Intent intent = new Intent(context, AccountDeleteActivity.class);
        intent.putExtra("url", URL_ACCOUNT_DELETE);
        context.startActivity(intent);
    }

    public static void launchAccountSetting(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Collects OS release, a version string, device model and network type into a JSON object and
     * opens the issue report page with that JSON as the appinfo parameter.
     */
    public static void launchIssueReport(Context context) {
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("os", Build.VERSION.RELEASE);
        appInfo.addProperty("ver", "1.19.0.2");
        appInfo.addProperty("device", Build.MODEL);
        appInfo.addProperty("network", NetworkHelper.getNetworkType(context));

        // URL_ISSUE_REPORT already has a query, so appinfo is added with '&'; the JsonObject turns
        // into its JSON text through string concatenation.
        String url = Static.URL_ISSUE_REPORT + "&appinfo=" + appInfo;

        Intent intent = new Intent(context, IssueReportActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    //endregion

    public static void openUrl(Context context, String url) {
        // On TV devices the call returns at once without opening anything, so links do nothing
        // there.
        if (DeviceHelper.isTVDevice(context)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows starting the viewer from a non-activity context, and the application
            // id extra asks the browser to reuse one window for this app's links. Failures, such
            // as no app handling the link, are swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }
        catch (Exception ignored) {
        }
    }

    /**
     * The overloads that lack a flag default async to true, and the single-sn forms wrap the value
     * in a one-element array, so subscribers always receive a long array.
     */
    public static void postFavoriteEvent(long sn, boolean value) {
        postFavoriteEvent(sn, value, true);
    }

    public static void postFavoriteEvent(long sn, boolean value, boolean async) {
        postFavoriteEvent(new long[] {sn}, value, async);
    }

    public static void postFavoriteEvent(long[] sn, boolean value) {
        postFavoriteEvent(sn, value, true);
    }

    /**
     * Posts EVENT_FAVORITE_CHANGE carrying the serial numbers, the new favorite value and the
     * async flag under "do_update".
     */
    public static void postFavoriteEvent(long[] sn, boolean value, boolean async) {
        Event event = new Event(EVENT_FAVORITE_CHANGE);
        event.extras.putLongArray(BUNDLE_ANIME_SN, sn);
        event.extras.putBoolean("favorite", value);
        event.extras.putBoolean("do_update", async);
        // Sticky posting keeps this event in the bus, so a subscriber that registers later still
        // receives the most recent one until it is removed.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Posts a player event with the given key; unlike the favorite event it is not sticky, so only
     * subscribers registered at that moment receive it.
     */
    public static void postPlayEvent(String key) {
        AnimeController.Event event = new AnimeController.Event(key);
        EventBus.getDefault().post(event);
    }

    /**
     * Truncates rather than rounds, so converting back from dp2px can lose a step: 28 px at
     * density 2.75 is 10.18 and returns 10.
     */
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale);
    }

    /**
     * Returns a value from min to max with both ends included: min 3, max 5 gives nextInt(3) in
     * 0..2, plus 3, so 3..5. max below min makes the bound non-positive, and nextInt throws.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * The entry activity depends on the device: the TV compose activity on TV devices and
     * AnimadActivity otherwise.
     */
    public static void restartApplication(Context context) {
        Class<?> mainClass = DeviceHelper.isTVDevice(context) ? TVAnimadComposeActivity.class : AnimadActivity.class;
        Intent intent = new Intent(context, mainClass);
        // CLEAR_TASK together with NEW_TASK removes every activity in the existing task before
        // starting the entry activity, which is what makes this a restart.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Downloads the image at url into Glide's cache, copies it into the shared MediaStore images
     * collection and opens a share chooser with that image and the url as text. preload() starts
     * the load with no view target, so the listener callbacks are the only outcome; a failed
     * download shows a short warning toast.
     */
    public static void shareImage(BaseActivity activity, String url) {
        Glide.with(activity).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirst) {
                ToastCompat.makeText(activity, R.string.animad_share_image_warning, Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirst) {
                try {
                    ContentResolver contentResolver = activity.getContentResolver();
                    // insertImage adds the file to the device's image collection, with the url as
                    // the description, and returns a content uri string that other apps can read
                    // through the share intent.
                    String path = MediaStore.Images.Media.insertImage(contentResolver, resource.getAbsolutePath(), null, url);
                    Uri bmpUri = Uri.parse(path);
                    String mimeType = contentResolver.getType(bmpUri);

                    ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity)
                            .setType(mimeType)
                            .setText(url)
                            .setStream(bmpUri)
                            .setChooserTitle(R.string.action_share);
                    activity.startActivity(builder.createChooserIntent());
                }
                catch (FileNotFoundException ignored) {
                }
                // Returning false from both callbacks leaves Glide's normal target handling in
                // place instead of marking the event as consumed.
                return false;
            }
        }).preload();
    }

    /**
     * Starts the plain-text send intent directly rather than a chooser intent, so the system
     * decides how to present the target apps.
     */
    public static void shareText(BaseActivity activity, String text) {
        Intent shareIntent = new ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setText(text)
                .setChooserTitle(R.string.action_share)
                .getIntent();
        activity.startActivity(shareIntent);
    }

    public static void showDialogWithoutStretch(Dialog dialog) {
        // show while not focusable, hide the system UI, then make the window focusable again
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The window does not take focus when it first appears, so the system UI flags are set on
        // its decor view before it can react to focus.
        dialog.show();

        hideSystemUI(dialog.getWindow().getDecorView());
        // Clearing the flag after hideSystemUI lets the dialog receive input again while the bars
        // stay hidden.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Like hideSoftKeyboard, any exception is swallowed, so a view that cannot take input fails
     * quietly.
     */
    public static void showSoftKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, 0);
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Replaces all system UI flags with LAYOUT_STABLE alone, which clears every hide and
     * fullscreen flag set by hideSystemUI.
     */
    public static void showSystemUI(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void showVerifyMobileDialog(Context context, String notice) {
        // Both buttons share one listener, which sorts them by the which argument in
        // openMobileVerifyPage.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> openMobileVerifyPage(context, dialog, which);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_RoundCornerDialog);
        // notice is inserted into the resource message's format argument; show() both builds and
        // displays the dialog.
        builder.setMessage(context.getString(R.string.dialog_message_need_verify, notice))
                .setPositiveButton(R.string.dialog_button_yes, onClickListener)
                .setNegativeButton(R.string.dialog_button_no, onClickListener)
                .show();
    }

    /**
     * userId and nickname fill the welcome string's two format arguments in that order.
     */
    public static void showWelcomeMessage(Context context, String userId, String nickname) {
        String welcome = context.getString(R.string.ba_welcome_message, userId, nickname);
        ToastCompat.makeText(context, welcome, Toast.LENGTH_SHORT).show();
    }

    /**
     * Combines showSoftKeyboard and hideSoftKeyboard behind one flag, with the same silent
     * handling of any exception.
     */
    public static void toggleSoftKeyboard(Context context, View view, boolean show) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (show) {
                inputMethodManager.showSoftInput(view, 0);
            }
            else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Asks Play services to install or update the security provider used for TLS; on success the
     * method returns at once.
     */
    public static void updateSecurityProvider(Context context) {
        try {
            // installIfNeeded runs synchronously and throws one of the two exceptions below when
            // the provider cannot be installed.
            ProviderInstaller.installIfNeeded(context);
            return;
        }
        catch (GooglePlayServicesRepairableException e) {
            // no error notification on WA series devices
            boolean doNotShowError = DeviceHelper.isWASeriesDevice();
            // A repairable failure posts the library's error notification for the reported status
            // code, except on devices DeviceHelper reports as WA series. A device without Play
            // services at all is ignored without notice.
            if (!doNotShowError) {
                GoogleApiAvailability googleAvailability = GoogleApiAvailability.getInstance();
                googleAvailability.showErrorNotification(context, e.getConnectionStatusCode());
            }
        }
        catch (GooglePlayServicesNotAvailableException ignored) {
        }
    }
}
