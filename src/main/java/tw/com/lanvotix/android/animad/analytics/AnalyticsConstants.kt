/*
 * Gathers the fixed strings that analytics events are built from, grouped by role in nested
 * singleton objects. Category holds event categories, Event holds event actions per screen or
 * subsystem, ParamsKey holds parameter names, and ParamsValue, DeviceCategory and Member.Type hold
 * preset values. Every member is a const val String, so each is a compile-time constant inlined
 * into the calling code, and reading one does not initialize its object. No state is kept and no
 * call order applies. Only the string values exist at runtime, so renaming a constant changes
 * nothing outside the source, while editing a value changes every use once callers are recompiled.
 */
package tw.com.lanvotix.android.animad.analytics

/**
 * 事件埋點常量(參數)
 */
object AnalyticsConstants {

    /**
     * 預設事件參數
     */
    object Common {

        /**
         * Lowercase ASCII, unlike the mixed-case and Chinese values elsewhere. Kotlin string
         * equality is case-sensitive, so any comparison against it must match this exact spelling.
         */
        const val EVENT_UNDEFINED = "undefined"

    }

    /**
     * DeviceCategory
     */
    object DeviceCategory {

        /**
         * The two values differ in form, one word versus two words joined by a space, so checks
         * must compare the full string rather than a prefix or a token.
         */
        const val DEVICE_CATEGORY_MOBILE = "Mobile"
        const val DEVICE_CATEGORY_TV = "Android TV"

    }

    /**
     * EventCategory
     */
    object Category {

        /**
         * PV, KPI, AD, IAP and Debug Log are the only ASCII categories here. The screen categories
         * below are Chinese text, held as Unicode Kotlin strings.
         */
        const val EVENT_CATEGORY_PV = "PV"

        const val EVENT_CATEGORY_ALL_ANIME = "所有動畫頁"
        const val EVENT_CATEGORY_ANI_CHANNEL = "動畫頻道頁"
        const val EVENT_CATEGORY_APP_REVIEW = "App評分提示"
        const val EVENT_CATEGORY_BANGUMI_SCHEDULE = "新番週期表"
        const val EVENT_CATEGORY_CATEGORY_SEARCH = "分類篩選"
        const val EVENT_CATEGORY_CATEGORY_SEARCH_RESULT = "分類篩選結果頁"
        const val EVENT_CATEGORY_COMMENT = "留言板"
        const val EVENT_CATEGORY_FAVORITE = "我的動畫頁"
        const val EVENT_CATEGORY_HISTORY = "觀看記錄頁"
        /**
         * Several categories have the same text as Pv actions: 首頁, 播放頁, 登入頁, 分類篩選 and 新番週期表 each
         * appear in both objects. The string alone does not show which object it came from.
         */
        const val EVENT_CATEGORY_HOME = "首頁"
        const val EVENT_CATEGORY_LOGIN = "登入頁"
        const val EVENT_CATEGORY_PARTY = "派對頁"
        const val EVENT_CATEGORY_PLAYBACK = "播放頁"
        const val EVENT_CATEGORY_SEARCH = "搜尋頁"
        const val EVENT_CATEGORY_SEASON_INFO = "新番推廣頁"
        /**
         * The menu and profile category reads 選單與個人, while Pv.EVENT_PV_SETTING is 設定頁, so the two
         * values are not interchangeable.
         */
        const val EVENT_CATEGORY_SETTING = "選單與個人"

        /* Debug 使用 */
        const val EVENT_CATEGORY_DEBUG = "Debug Log"

        /* KPI */
        const val EVENT_CATEGORY_KPI = "KPI"

        /* 廣告 */
        const val EVENT_CATEGORY_AD = "AD"


        /* IAP */
        const val EVENT_CATEGORY_IAP = "IAP"

    }

    /**
     * EventAction
     */
    object Event {

        /**
         * Groups ad actions by ad source. Each leaf object lists lifecycle steps for one source,
         * such as request, load, play, skip, error or end.
         */
        object Ad {

            object AnimadAd {

                /**
                 * Each value is lowerCamelCase and follows the constant name without its EVENT_
                 * prefix; for example, EVENT_ON_ANIMAD_AD_PLAY becomes onAnimadAdPlay.
                 */
                const val EVENT_ON_ANIMAD_AD_REQUEST = "onAnimadAdRequest"
                const val EVENT_ON_ANIMAD_AD_PLAY = "onAnimadAdPlay"
                const val EVENT_ON_ANIMAD_AD_END = "onAnimadAdEnd"
                const val EVENT_ON_ANIMAD_AD_SKIP = "onAnimadAdSkip"

            }

            object ImaAd {

                /**
                 * Unlike AnimadAd, this set has manager-loaded, loaded, error, completed and
                 * clicked steps, and no play step.
                 */
                const val EVENT_ON_IMA_AD_MANAGER_LOADED = "onImaAdManagerLoaded"
                const val EVENT_ON_IMA_AD_REQUEST = "onImaAdRequest"
                const val EVENT_ON_IMA_AD_LOADED = "onImaAdLoaded"
                const val EVENT_ON_IMA_AD_ERROR = "onImaAdError"
                const val EVENT_ON_IMA_AD_SKIPPED = "onImaAdSkipped"
                const val EVENT_ON_IMA_AD_COMPLETED = "onImaAdCompleted"
                const val EVENT_ON_IMA_AD_CLICKED = "onImaAdClicked"

            }

            object NativeAd {

                object PreRoll {

                    /**
                     * The values embed PreRoll, so they stay distinct from the Debug.Ad.NativeAd
                     * values even though both objects are named NativeAd.
                     */
                    const val EVENT_ON_PRE_ROLL_NATIVE_AD_FAILED_TO_LOAD = "onPreRollNativeAdFailedToLoad"
                    const val EVENT_ON_PRE_ROLL_NATIVE_AD_IMPRESSION = "onPreRollNativeAdImpression"
                    const val EVENT_ON_PRE_ROLL_NATIVE_AD_LOADED = "onPreRollNativeAdLoaded"
                    const val EVENT_ON_PRE_ROLL_NATIVE_AD_REQUEST = "onPreRollNativeAdRequest"
                    const val EVENT_ON_PRE_ROLL_NATIVE_AD_SKIP = "onPreRollNativeAdSkip"

                }

            }

            object SelfOfferAd {

                const val EVENT_ON_SELF_OFFER_AD_LOADED = "onSelfOfferAdLoaded"
                /**
                 * The value playSelfOfferAd has no on prefix and spells Offer in full, unlike the
                 * constant name. Searches must use the value as written.
                 */
                const val EVENT_ON_PLAY_SELF_OFF_AD = "playSelfOfferAd"

            }

            object RewardedAd {

                object AdManager {

                    /**
                     * The AdManager values carry no AdManager text, for example
                     * onRewardedAdRequest, while the AdMob set inserts AdMob. That infix is the
                     * only textual difference between the two sets.
                     */
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_REQUEST = "onRewardedAdRequest"
                    /**
                     * This value starts with a capital On, as do both timeout values in this
                     * object and in AdMob. Under case-sensitive matching it differs from a
                     * lowercase onRewardedAdRequestTimeOut.
                     */
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_REQUEST_TIME_OUT = "OnRewardedAdRequestTimeOut"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_LOADED = "onRewardedAdLoaded"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_FAILED_TO_LOAD = "onRewardedAdFailedToLoad"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_PREPARED_BUT_FAILED_TO_LOAD = "onRewardedAdPreparedButFailedToLoad"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_PREPARE_TO_SHOW_TIMEOUT = "OnRewardedAdPrepareToShowTimeOut"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_OPENED = "onRewardedAdOpened"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_FAILED_TO_SHOW = "onRewardedAdFailedToShow"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_REWARDED = "onRewardedAdRewarded"
                    const val EVENT_ON_AD_MANAGER_REWARDED_AD_CLOSED = "onRewardedAdClosed"

                }

                /**
                 * Mirrors AdManager one for one. It has the same ten constants in the same order,
                 * and each value inserts AdMob after the on or On prefix.
                 */
                object AdMob {

                    const val EVENT_ON_AD_MOB_REWARDED_AD_REQUEST = "onAdMobRewardedAdRequest"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_REQUEST_TIME_OUT = "OnAdMobRewardedAdRequestTimeOut"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_LOADED = "onAdMobRewardedAdLoaded"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_FAILED_TO_LOAD = "onAdMobRewardedAdFailedToLoad"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_PREPARED_BUT_FAILED_TO_LOAD = "onAdMobRewardedAdPreparedButFailedToLoad"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_PREPARE_TO_SHOW_TIMEOUT = "OnAdMobRewardedAdPrepareToShowTimeOut"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_OPENED = "onAdMobRewardedAdOpened"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_FAILED_TO_SHOW = "onAdMobRewardedAdFailedToShow"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_REWARDED = "onAdMobRewardedAdRewarded"
                    const val EVENT_ON_AD_MOB_REWARDED_AD_CLOSED = "onAdMobRewardedAdClosed"

                }

            }

        }

        object AllAnime {

            /**
             * The three values tell apart a category card, an anime card inside a category, and a
             * card in the full anime list.
             */
            const val EVENT_ALL_ANIME_CATEGORY_CLICK = "點擊分類卡片"
            const val EVENT_ALL_ANIME_CATEGORY_ANIME_CLICK = "點擊分類中動畫卡片"
            const val EVENT_ALL_ANIME_ANIME_CLICK = "點擊所有動畫卡片"

        }

        object AniChannel {

            /**
             * Same text as Home.EVENT_HOME_ANI_CHANNEL_CLICK (點擊動畫頻道卡片). The string alone cannot
             * separate the two.
             */
            const val EVENT_ANI_CHANNEL_ANIME_CLICK = "點擊動畫頻道卡片"

        }

        object AppReview {

            /**
             * Five answers: two for satisfaction, two for willingness and one for deferring.
             */
            const val EVENT_APP_REVIEW_SATISFIED = "滿意"
            const val EVENT_APP_REVIEW_UNSATISFIED = "不滿意"
            const val EVENT_APP_REVIEW_WILLING = "願意"
            const val EVENT_APP_REVIEW_NOT_WILLING = "不願意"
            const val EVENT_APP_REVIEW_NOT_NOW = "下次再說"

        }

        object BangumiSchedule {

            const val EVENT_BANGUMI_SCHEDULE_ANIME_CLICK = "點擊週期表節目卡片"

        }

        object CategorySearch {

            /**
             * Three selection steps, for target, category and tag, plus the click on a result
             * card.
             */
            const val EVENT_CATEGORY_SEARCH_TARGET_SELECT = "點擊對象"
            const val EVENT_CATEGORY_SEARCH_CATEGORY_SELECT = "點擊分類"
            const val EVENT_CATEGORY_SEARCH_TAG_SELECT = "點擊屬性"
            const val EVENT_CATEGORY_SEARCH_RESULT_ANIME_CLICK = "點擊分類篩選卡片"

        }

        object CategorySearchResult


        object Comment {

            /**
             * Two actions on the comment board: reporting a comment and clicking a time code.
             */
            const val EVENT_COMMENT_REPORT = "檢舉留言"
            const val EVENT_COMMENT_TIME_CODE_CLICK = "點擊時間碼"

        }

        /**
         * Event.Common shares its simple name with AnalyticsConstants.Common, Debug.Common and
         * ParamsKey.Common. Importing more than one needs an import alias or qualified references.
         */
        object Common {

            /**
             * The value is snake_case, unlike the camelCase parameter keys such as appVersion.
             */
            const val CUSTOM_EVENT = "custom_event"

        }

        object Debug {

            /**
             * The Debug values are English identifier-like words, except for
             * Player.EVENT_DEBUG_M3U8_ERROR_403.
             */
            object Ad {

                object Device {

                    /**
                     * Debug action carrying the device model in its name. It starts with a capital
                     * letter and has no on prefix.
                     */
                    const val EVENT_DEBUG_SKIP_REWARDED_AD_DEVICE_MODEL = "SkipRewardedAdDeviceModel"

                }

                object NativeAd {

                    /**
                     * This value reads OnVideoPageNativeAdRequest, while the next two read
                     * OnPlaybackPage, although all three names say PLAYBACK_PAGE. Match on the
                     * values as written.
                     */
                    const val EVENT_DEBUG_ON_PLAYBACK_PAGE_NATIVE_AD_REQUEST = "OnVideoPageNativeAdRequest"
                    const val EVENT_DEBUG_ON_PLAYBACK_PAGE_NATIVE_AD_LOADED = "OnPlaybackPageNativeAdLoaded"
                    const val EVENT_DEBUG_ON_PLAYBACK_PAGE_NATIVE_AD_FAILED_TO_LOAD = "OnPlaybackPageNativeAdFailedToLoad"

                }

            }

            object Cast {

                /**
                 * Cast volume error action in lowerCamelCase with an on prefix.
                 */
                const val EVENT_DEBUG_ON_ADJUST_CAST_VOLUME_ERROR = "onAdjustCastVolumeError"

            }

            object Common {

                /**
                 * Capitalized, with no on prefix, unlike the cast and playback debug values.
                 */
                const val EVENT_DEBUG_NO_SHA_256_ALGORITHM = "NoSHA256Algorithm"

            }

            object Danmaku {

                /**
                 * Capitalized exception action for the danmaku filter data fetch.
                 */
                const val EVENT_DEBUG_DANMAKU_FILTER_FETCH_DATA_EXCEPTION = "DanmakuFilterFetchDataException"

            }

            object Iap {

                object BillingClient {

                    /**
                     * Billing client setup and purchase-update failures, both lowerCamelCase with
                     * an on prefix.
                     */
                    const val EVENT_DEBUG_ON_BILLING_CLIENT_SETUP_FAILED = "onBillingClientSetupFailed"
                    const val EVENT_DEBUG_ON_PURCHASES_UPDATED_ERROR = "onPurchasesUpdatedError"

                }

                object ReconfirmPurchase {

                    /**
                     * ReconfirmPurchase and VerifyPurchase each use the same three suffixes,
                     * Error, Failure and StateError, and differ only in the leading verb.
                     */
                    const val EVENT_DEBUG_RECONFIRM_PURCHASE_ERROR = "ReconfirmPurchaseError"
                    const val EVENT_DEBUG_RECONFIRM_PURCHASE_FAILURE = "ReconfirmPurchaseFailure"
                    const val EVENT_DEBUG_RECONFIRM_PURCHASE_STATE_ERROR = "ReconfirmPurchaseStateError"

                }

                object VerifyPurchase {

                    /**
                     * Verify counterpart of the three reconfirm values.
                     */
                    const val EVENT_DEBUG_VERIFY_PURCHASE_ERROR = "VerifyPurchaseError"
                    const val EVENT_DEBUG_VERIFY_PURCHASE_FAILURE = "VerifyPurchaseFailure"
                    const val EVENT_DEBUG_VERIFY_PURCHASE_STATE_ERROR = "VerifyPurchaseStateError"

                }

                object PurchaseToken {

                    /**
                     * Only Error and Failure exist here; there is no StateError variant like the
                     * two objects above.
                     */
                    const val EVENT_DEBUG_FETCH_PURCHASE_SNAPSHOT_TOKEN_ERROR = "FetchPurchaseSnapshotTokenError"
                    const val EVENT_DEBUG_FETCH_PURCHASE_SNAPSHOT_TOKEN_FAILURE = "FetchPurchaseSnapshotTokenFailure"

                }

            }

            object Playback {

                /**
                 * Refresh rate error, the only debug action for Playback.
                 */
                const val EVENT_DEBUG_ON_SET_REFRESH_RATE_ERROR = "onSetRefreshRateError"

            }

            object Player {

                const val EVENT_DEBUG_ON_ELAPSE_ERROR = "onElapseError"
                /**
                 * The only Debug value that mixes ASCII and Chinese, with spaces around the
                 * hyphen. Exact matches must keep those spaces.
                 */
                const val EVENT_DEBUG_M3U8_ERROR_403 = "M3U8 - 資格不符"
                const val EVENT_DEBUG_ON_ANIME_RESPONSE_403 = "onAnimeResponse403"
                /**
                 * Player and parsing error actions. The M3U8 suffix in the next value is written
                 * as lowercase m3u8.
                 */
                const val EVENT_DEBUG_ON_PLAYER_ERROR = "onPlayerError"
                const val EVENT_DEBUG_ON_PARSE_PLAYLIST_FAILURE = "onParsePlaylistFailure"
                const val EVENT_DEBUG_ON_PARSE_M3U8_FAILURE = "onParseM3u8Failure"
                const val EVENT_DEBUG_UPDATE_VIDEO_DATA_EXCEPTION = "UpdateVideoDataException"
                const val EVENT_DEBUG_SET_STREAM_VOLUME_EXCEPTION = "SetStreamVolumeException"

            }

        }

        object Favorite {

            /**
             * The single card-click action for the favorites page.
             */
            const val EVENT_FAVORITE_ANIME_CLICK = "點擊我的動畫卡片"

        }

        object History {

            /**
             * The single card-click action for the watch history page.
             */
            const val EVENT_HISTORY_ANIME_CLICK = "點擊觀看記錄卡片"

        }

        object Home {

            /**
             * Fourteen home-page actions, covering card clicks, continue-watching controls and
             * entry points to news, topics, season info and channels.
             */
            const val EVENT_HOME_CONTINUE_WATCH_CLICK = "點擊繼續觀看卡片"
            const val EVENT_HOME_CONTINUE_WATCH_NEXT_EPISODE_CLICK = "點擊繼續觀看下一集按鈕"
            const val EVENT_HOME_CONTINUE_WATCH_REMOVE = "移除繼續觀看卡片"
            const val EVENT_HOME_RECOMMEND_ANIME_CLICK = "點擊主題推薦卡片"
            const val EVENT_HOME_HOT_ANIME_CLICK = "點擊近期熱播卡片"
            const val EVENT_HOME_NEW_ADDED_ANIME_CLICK = "點擊最新上架卡片"
            const val EVENT_HOME_BANGUMI_ANIME_CLICK = "點擊本季新番卡片"
            const val EVENT_HOME_ANIME_NEWS_CLICK = "點擊動漫新聞卡片"
            const val EVENT_HOME_ANIME_TOPICS_CLICK = "點擊熱門話題卡片"
            const val EVENT_HOME_ACG_QUICK_CLICK = "點擊動漫通"
            const val EVENT_HOME_MORE_NEWS_CLICK = "點擊更多新聞"
            const val EVENT_HOME_MORE_TOPICS_CLICK = "點擊更多話題"
            const val EVENT_HOME_SEASON_INFO_CLICK = "點擊新番情報入口"
            /**
             * Same text as AniChannel.EVENT_ANI_CHANNEL_ANIME_CLICK, so the two cannot be told
             * apart by the string alone.
             */
            const val EVENT_HOME_ANI_CHANNEL_CLICK = "點擊動畫頻道卡片"

        }

        object Iap {

            /**
             * Three purchase steps: clicking the purchase button, starting the purchase flow and
             * completing the purchase.
             */
            const val EVENT_IAP_PURCHASE_CLICK = "點擊購買按鈕"
            const val EVENT_IAP_PURCHASE_FLOW_INIT = "開始購買流程"
            const val EVENT_IAP_PAY_CONFIRMED = "完成購買"

        }

        object Kpi {

            /**
             * Mixes snake case with an uppercase KPI, so case-sensitive comparisons must keep that
             * exact form.
             */
            const val EVENT_OTHER_KPI = "other_KPI"

        }

        object Login {

            /**
             * Six values: login click, success and failure, then logout click, success and being
             * logged out.
             */
            const val EVENT_LOGIN_CLICK = "點擊登入"
            const val EVENT_LOGIN_SUCCEEDED = "登入成功"
            const val EVENT_LOGIN_FAILED = "登入失敗"
            const val EVENT_LOGOUT_CLICK = "點擊登出"
            const val EVENT_LOGOUT_SUCCEEDED = "登出成功"
            const val EVENT_LOGOUT_KICKED = "被登出"

        }

        object Member {

            object Type {

                /**
                 * Two Chinese values plus the ASCII Vip in mixed case. A comparison must match Vip
                 * exactly, not VIP.
                 */
                const val EVENT_MEMBER_TYPE_NOT_LOGGED_IN = "未登入"
                const val EVENT_MEMBER_TYPE_FREE = "免費會員"
                const val EVENT_MEMBER_TYPE_VIP = "Vip"

            }

        }

        object Party {

            /**
             * Two chat-send actions, one for the default orientation and one for landscape, plus
             * expand, report and share.
             */
            const val EVENT_PARTY_EXPAND_CHAT = "展開聊天室"
            const val EVENT_PARTY_SEND_CHAT = "發送聊天訊息"
            const val EVENT_PARTY_SEND_CHAT_LANDSCAPE = "橫向發送聊天訊息"
            const val EVENT_PARTY_REPORT_CHAT = "點擊聊天訊息檢舉"
            const val EVENT_PARTY_SHARE = "點擊分享派對"

        }

        object Playback {

            object AnimeInfo {

                /**
                 * Expanding the anime details and clicking out to the work data or the forum.
                 */
                const val EVENT_PLAYBACK_ANIME_INFO_EXPAND = "展開作品詳細"
                const val EVENT_PLAYBACK_ACG_CLICK = "點選作品資料"
                const val EVENT_PLAYBACK_FORUM_CLICK = "點選哈啦板"

            }

            object Common {

                /**
                 * Related news and related anime clicks, plus entering picture-in-picture mode.
                 */
                const val EVENT_PLAYBACK_RELATED_NEWS_CLICK = "點選動漫新聞"
                const val EVENT_PLAYBACK_RELATED_ANIME_CLICK = "點選相關動畫"
                const val EVENT_PLAYBACK_PIP_ENTER = "進入PIP模式"

            }

            object Danmaku {

                /**
                 * This object also holds the playback-settings click. The danmaku filter value has
                 * the same text as Setting.EVENT_SETTING_DANMAKU_FILTER_CLICK.
                 */
                const val EVENT_PLAYBACK_DANMAKU_SEND = "發彈幕"
                const val EVENT_PLAYBACK_DANMAKU_REPORT = "檢舉彈幕"
                const val EVENT_PLAYBACK_DANMAKU_REPORT_PAGE_CLICK = "點選彈幕檢舉"
                const val EVENT_PLAYBACK_DANMAKU_MUTE = "消音彈幕"
                const val EVENT_PLAYBACK_DANMAKU_SETTING_PAGE_CLICK = "點選彈幕顯示設定"
                const val EVENT_PLAYBACK_PLAYBACK_SETTING_PAGE_CLICK = "點選播放設定"
                const val EVENT_PLAYBACK_DANMAKU_FILTER_PAGE_CLICK = "點選彈幕過濾設定"

            }

            object Episode {

                /**
                 * Three episode actions: picking an episode, picking one in the expanded list, and
                 * opening that list.
                 */
                const val EVENT_PLAYBACK_EPISODE_CLICK = "選擇集數"
                const val EVENT_PLAYBACK_EPISODE_CLICK_IN_EXPAND = "選擇更多中的集數"
                const val EVENT_PLAYBACK_EPISODE_EXPAND_CLICK = "點選查看更多集數"

            }

            object Review {

                /**
                 * Adding a review and deleting a review.
                 */
                const val EVENT_PLAYBACK_ANIME_REVIEW = "給作品評價"
                const val EVENT_PLAYBACK_ANIME_REVIEW_DELETE = "刪除作品評價"

            }

            object Share {

                /**
                 * Besides the share click, this object holds the page-entry values. The time-code
                 * entry value is the plain share-entry value with _時間碼 appended.
                 */
                const val EVENT_PLAYBACK_SHARE_CLICK = "點選分享"
                const val EVENT_PLAYBACK_ENTER_PAGE_FROM_COMMENT_NOTIFICATION = "以留言板通知進播放頁"
                const val EVENT_PLAYBACK_ENTER_PAGE_FROM_SHARE_WITHOUT_TIME_CODE = "以分享網址進播放頁"
                const val EVENT_PLAYBACK_ENTER_PAGE_FROM_SHARE_WITH_TIME_CODE = "以分享網址進播放頁_時間碼"

            }

            object Subscribe {

                /**
                 * Subscribe and unsubscribe on the playback page, separate from the SeasonInfo
                 * subscribe pair.
                 */
                const val EVENT_PLAYBACK_ANIME_SUBSCRIBE = "點選訂閱"
                const val EVENT_PLAYBACK_ANIME_UNSUBSCRIBE = "取消訂閱"

            }

        }

        /**
         * These constants use the EVENT_PLAYBACK_PLAYER_ prefix although they sit under
         * Event.Player, not Event.Playback.
         */
        object Player {

            const val EVENT_PLAYBACK_PLAYER_PREPARE_ANIME_PLAY = "準備播放動畫"
            const val EVENT_PLAYBACK_PLAYER_ENABLE_BRIGHTNESS_AND_VOLUME_GESTURE = "打開亮度音量手勢"
            const val EVENT_PLAYBACK_PLAYER_ENABLE_AUTO_PLAY_NEXT = "打開自動播放下一集"
            const val EVENT_PLAYBACK_PLAYER_ENABLE_UI_LOCK = "打開畫面鎖定"
            /**
             * Shares the prefix 切換畫質 - with the fixed-quality value below, so a prefix match
             * catches both.
             */
            const val EVENT_PLAYBACK_PLAYER_QUALITY_SELECT_ADAPTIVE = "切換畫質 - 自動"
            /**
             * Holds a %d placeholder that must be filled before use. For example, String.format
             * with 1080 gives 切換畫質 - 1080p; used raw, the text keeps %dp. %d accepts only integer
             * arguments, and a String argument throws IllegalFormatConversionException.
             */
            const val EVENT_PLAYBACK_PLAYER_QUALITY_SELECT_FIX = "切換畫質 - %dp"
            const val EVENT_PLAYBACK_PLAYER_SETTING = "打開功能設定"
            const val EVENT_PLAYBACK_PLAYER_DANMAKU_OPEN = "打開彈幕"
            const val EVENT_PLAYBACK_PLAYER_DANMAKU_CLOSE = "關閉彈幕"
            const val EVENT_PLAYBACK_PLAYER_EPISODE_CLICK_LANDSCAPE = "橫向選集"
            const val EVENT_PLAYBACK_PLAYER_SCREEN_ROTATION = "旋轉螢幕"

        }

        /**
         * Page names for page-view actions. Several share text with Category values, as noted
         * there.
         */
        object Pv {

            /* 首頁 */
            const val EVENT_PV_HOME = "首頁"
            /* 分類頁 */
            const val EVENT_PV_CATEGORY = "分類頁"
            /* 搜尋上方頁面 */
            const val EVENT_PV_SEARCH = "搜尋結果"
            /* Menu 分類頁面 */
            const val EVENT_PV_CATEGORY_SEARCH = "分類篩選"
            /* 各分類動畫 */
            const val EVENT_PV_CATEGORY_ANIME = "各分類動畫"
            /* 動畫頻道 */
            const val EVENT_PV_ANI_CHANNEL = "動畫頻道"
            /* 新番週期表 */
            const val EVENT_PV_BANGUMI_SCHEDULE = "新番週期表"
            /* 所有動畫 */
            const val EVENT_PV_ALL_ANIME = "所有動畫"
            /* 動畫派對頁 */
            const val EVENT_PV_PARTY = "動畫派對頁"


            /* 播放頁 */
            const val EVENT_PV_PLAYBACK = "播放頁"
            /**
             * Detail-view counterpart of EVENT_PV_PLAYBACK, with its own string 播放詳細頁.
             */
            const val EVENT_PV_PLAYBACK_DETAIL = "播放詳細頁"


            /* 登入頁 */
            const val EVENT_PV_LOGIN = "登入頁"


            /* 我的動畫 */
            const val EVENT_PV_FAVORITE = "我的動畫"
            /* 觀看記錄 */
            const val EVENT_PV_HISTORY = "觀看記錄"
            /* 選單與個人 */
            const val EVENT_PV_SETTING = "設定頁"
            /* 付費方案 */
            const val EVENT_PV_PAYMENT = "付費方案頁"
            /* 帳號設定 */
            const val EVENT_PV_ACCOUNT_SETTING = "帳號設定頁"
            /* 帳號刪除頁 */
            const val EVENT_PV_ACCOUNT_DELETE = "帳號刪除頁"

        }

        object Search {

            /**
             * Keyword, hot, recent and category searches are separate values, alongside the result
             * card click.
             */
            const val EVENT_SEARCH_BY_KEYWORD = "搜尋動畫次數"
            const val EVENT_SEARCH_BY_HOT = "以熱門搜尋進行搜尋"
            const val EVENT_SEARCH_BY_RECENT = "以最近搜尋進行搜尋"
            const val EVENT_SEARCH_BY_CATEGORY = "以動畫類型進行搜尋"
            const val EVENT_SEARCH_ANIME_CLICK = "點擊搜尋動畫卡片"

        }

        object SeasonInfo {

            /**
             * Subscribe and unsubscribe on the season info page, plus clicks on the official site
             * link and the introduction.
             */
            const val EVENT_SEASON_INFO_ANIME_SUBSCRIBE = "訂閱新番"
            const val EVENT_SEASON_INFO_ANIME_UNSUBSCRIBE = "取消訂閱新番"
            const val EVENT_SEASON_INFO_ANIME_REFERENCE_BUTTON_CLICK = "點擊官方網站連結"
            const val EVENT_SEASON_INFO_ANIME_INTRO_CLICK = "點擊作品介紹"

        }

        object Setting {

            /**
             * Eleven settings-area actions, including switches between mobile and TV mode.
             */
            const val EVENT_SETTING_CLICK = "進設定頁"
            const val EVENT_SETTING_AGE_AUTHENTICATION_CLICK = "點選年齡認證"
            const val EVENT_SETTING_SWITCH_TO_MOBILE_MODE = "切換手機模式"
            const val EVENT_SETTING_SWITCH_TO_TV_MODE = "切換TV模式"
            const val EVENT_SETTING_PAYMENT_CLICK = "點選付費方案"
            const val EVENT_SETTING_INBOX_CLICK = "點選站內信"
            const val EVENT_SETTING_NOTIFICATION_CLICK = "點選通知"
            /**
             * Same text as Playback.Danmaku.EVENT_PLAYBACK_DANMAKU_FILTER_PAGE_CLICK.
             */
            const val EVENT_SETTING_DANMAKU_FILTER_CLICK = "點選彈幕過濾設定"
            const val EVENT_SETTING_THIRD_PARTY_LOGIN_SETTING_CLICK = "第三方登入帳號綁定"
            const val EVENT_SETTING_ISSUE_REPORT_CLICK = "點選問題回報"
            const val EVENT_SETTING_TERM_OF_SERVICE_CLICK = "點選服務條款"

        }

    }

    /**
     * ParamsKey
     */
    object ParamsKey {

        /**
         * 預設事件參數
         */
        object Common {

            /**
             * Most keys are camelCase, but device_category is snake case, so lookups by key must
             * use each spelling exactly.
             */
            const val EVENT_KEY_EVENT_CATEGORY = "category"
            const val EVENT_KEY_EVENT = "event"
            const val EVENT_KEY_VARIABLE_1 = "var1"
            const val EVENT_KEY_APP_VERSION = "appVersion"
            const val EVENT_KEY_ANDROID_VERSION = "androidVersion"
            const val EVENT_KEY_DEVICE_MODEL = "deviceModel"
            const val EVENT_KEY_URL = "url"
            /**
             * Same string as ParamsKey.Network.EVENT_KEY_RESPONSE, so a value set through either
             * constant goes under one key.
             */
            const val EVENT_KEY_RESPONSE = "response"
            const val EVENT_KEY_ERROR_CODE = "errorCode"
            const val EVENT_KEY_ERROR_MESSAGE = "errorMessage"
            /**
             * The only snake_case key in Common.
             */
            const val EVENT_KEY_DEVICE_CATEGORY = "device_category"

        }

        object Ad {

            /**
             * Single ad parameter key, camelCase.
             */
            const val EVENT_KEY_AD_DOMAIN = "adDomain"

        }

        object Kpi {

            /**
             * Mixes an uppercase KPI with a snake-case suffix.
             */
            const val EVENT_KEY_KPI = "KPI_name"

        }

        object Network {

            /**
             * Identical to Common.EVENT_KEY_RESPONSE; both resolve to the key response.
             */
            const val EVENT_KEY_RESPONSE = "response"

        }

        object Playback {

            /**
             * The two playback keys differ only in their first word, anime or video.
             */
            const val EVENT_KEY_ANIME_SN = "animeSn"
            const val EVENT_KEY_VIDEO_SN = "videoSn"

        }

        object System {

            /**
             * Single system parameter key, camelCase.
             */
            const val EVENT_KEY_NEW_ORIENTATION = "newOrientation"

        }

        object User {

            /**
             * Key whose name matches Event.Member.Type. The values there are 未登入, 免費會員 and Vip.
             */
            const val EVENT_KEY_MEMBER_TYPE = "memberType"

        }

    }

    /**
     * ParamsValue
     */
    object ParamsValue {

        object Kpi {

            /**
             * The only preset parameter value, a Chinese string inside the Kpi group.
             */
            const val EVENT_PARAMS_KPI_REGISTER = "註冊開始"

        }

    }

}
