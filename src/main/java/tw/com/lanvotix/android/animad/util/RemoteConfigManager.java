/*
 * Reads app settings from Firebase Remote Config through one lazily created shared instance, whose
 * constructor sets a one-hour minimum fetch interval and in-app defaults from an XML resource.
 * fetchConfigs asks for fresh values, and until they are fetched and activated the getters see the
 * defaults or the last activated values. Most getters parse a JSON string entry on each call. They
 * step into a "mobile" or "tv" sub-object when one is present, otherwise read from the top level,
 * and return a fixed fallback when the key is absent or the JSON cannot be parsed. No parsed
 * result is cached, so each call reflects the values active at that moment.
 */
package tw.com.lanvotix.android.animad.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import tw.com.lanvotix.android.animad.R;

public class RemoteConfigManager {

    public static final String TAG = "RemoteConfig";

    // for Remote Config
    private static final String CONFIG_KEY_IMA_AD_TAG                      = "ima_ad_tag";
    private static final String CONFIG_KEY_LITV_AD_TAG                     = "litv_ad_tag";
    /**
     * JSON object read by the six rewarded-ad getters, each looking under "mobile" or "tv".
     */
    private static final String CONFIG_KEY_AD_CONFIG                       = "android_ad_config";

    /**
     * JSON object whose "tv" part supplies the TV announcement text, time and button labels.
     */
    private static final String CONFIG_KEY_APP_ANNOUNCE                    = "android_app_announce";
    /**
     * JSON object read by the in-app announcement, auto-play and row-count getters.
     */
    private static final String CONFIG_KEY_APP_CONFIG                      = "android_app_config";

    private static final String CONFIG_KEY_IMAGE_ASPECT_RATIO_HORIZONTAL   = "image_aspect_ratio_horizontal";
    private static final String CONFIG_KEY_IMAGE_ASPECT_RATIO_VERTICAL     = "image_aspect_ratio_vertical";

    /**
     * One hour, which is 3600 seconds; fetches requested sooner than this are served from cached
     * values.
     */
    private static final int MINIMUM_FETCH_INTERVAL = (int) TimeUnit.HOURS.toSeconds(1);
    /**
     * Fallback for getNewAnimeDisplayRows when no usable value is configured.
     */
    private static final int DEFAULT_NEW_ANIME_DISPLAY_ROW = 6;

    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Both this call and setDefaultsAsync are asynchronous and not awaited, so a getter called
        // right after construction may run before they take effect.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(MINIMUM_FETCH_INTERVAL)
                .build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * Synchronized so that two threads calling it first cannot build two instances, which would
     * each reapply the settings and defaults.
     */
    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Fetched values become active only when the task finishes, so getters called right after this
     * still see the previous values.
     */
    public void fetchConfigs() {
        remoteConfig.fetchAndActivate();  // result is not awaited
    }

    /**
     * Returns the raw "w:h" text, without the parsing and fallback done below.
     */
    public String getHorizontalImageAspectRatioString() {
        return remoteConfig.getString(CONFIG_KEY_IMAGE_ASPECT_RATIO_HORIZONTAL);
    }

    /**
     * Parses a "w:h" string, so "16:9" gives 16/9 ≈ 1.78. A value with no colon, or with
     * non-numeric parts, throws inside the try and falls back to 4/3 ≈ 1.33. A height of 0 raises
     * no exception in float division, so "4:0" returns Infinity.
     */
    public float getHorizontalImageAspectRatio() {
        try {
            String aspectRatio = remoteConfig.getString(CONFIG_KEY_IMAGE_ASPECT_RATIO_HORIZONTAL);
            String[] parts = aspectRatio.split(":");
            float w = Float.parseFloat(parts[0]);
            float h = Float.parseFloat(parts[1]);
            return w / h;
        } catch (Exception e) {
            return 4f / 3f;
        }
    }

    public String getImaAdTag() {
        return remoteConfig.getString(CONFIG_KEY_IMA_AD_TAG);
    }

    public String getLiTVAdTag() {
        return remoteConfig.getString(CONFIG_KEY_LITV_AD_TAG);
    }

    /**
     * Reads the flag under "mobile" when that key is present, otherwise from the top level, so
     * {"rewarded_ad_request_timeout_enabled": true} gives true here and in the TV variant. A
     * missing key or unparsable JSON gives false.
     */
    public boolean getRewardedAdRequestTimeoutEnabled() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                // A string value goes through Boolean.parseBoolean, so "true" gives true and any
                // other text gives false.
                if (mobile.has("rewarded_ad_request_timeout_enabled"))
                    return mobile.get("rewarded_ad_request_timeout_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * Same lookup as the mobile variant but under "tv", so a config that holds the key only inside
     * "mobile" gives false here.
     */
    public boolean getRewardedAdRequestTimeoutEnabledTV() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                if (tv.has("rewarded_ad_request_timeout_enabled"))
                    return tv.get("rewarded_ad_request_timeout_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * Reads admanager_rewarded_ad_enabled by the same mobile-then-top-level lookup; false when
     * missing or unparsable.
     */
    public boolean getAdManagerRewardedAdEnabled() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                if (mobile.has("admanager_rewarded_ad_enabled"))
                    return mobile.get("admanager_rewarded_ad_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * TV variant of the lookup above, reading under "tv" first.
     */
    public boolean getAdManagerRewardedAdEnabledTV() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                if (tv.has("admanager_rewarded_ad_enabled"))
                    return tv.get("admanager_rewarded_ad_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * Reads admob_rewarded_ad_enabled under "mobile" or the top level; false when missing.
     */
    public boolean getAdMobRewardedAdEnabled() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                if (mobile.has("admob_rewarded_ad_enabled"))
                    return mobile.get("admob_rewarded_ad_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * TV variant of the AdMob flag, reading under "tv" first.
     */
    public boolean getAdMobRewardedAdEnabledTV() {
        String adConfig = remoteConfig.getString(CONFIG_KEY_AD_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(adConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                if (tv.has("admob_rewarded_ad_enabled"))
                    return tv.get("admob_rewarded_ad_enabled").getAsBoolean();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return false;
    }

    /**
     * Never returns null. The result is an empty object when the entry is missing or null, or when
     * the JSON is malformed. A field that is null, an object or an array is left out, so callers
     * read it as missing.
     */
    public JsonObject getIapAnnounceJson() {
        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                if (mobile.has("iap_announce") && !mobile.get("iap_announce").isJsonNull()) {
                    // This object comes from a fresh parse, so removing entries from it does not
                    // affect later calls.
                    JsonObject announce = mobile.get("iap_announce").getAsJsonObject();
                    announce.entrySet().removeIf(entry -> !entry.getValue().isJsonPrimitive());
                    return announce;
                }
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return new JsonObject();
    }

    /**
     * Walks "mobile", then its "auto_play_next" object, falling back one level at each step, so
     * {"mobile":{"auto_play_next_watch_count_threshold":3}} gives 3. Returns 0 when the key is
     * absent.
     */
    public int getAutoPlayNextVideoWatchCountThreshold() {

        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                JsonObject autoPlayNext = mobile.has("auto_play_next") && !mobile.get("auto_play_next").isJsonNull()
                        ? mobile.get("auto_play_next").getAsJsonObject() : mobile;
                if (autoPlayNext.has("auto_play_next_watch_count_threshold"))
                    return autoPlayNext.get("auto_play_next_watch_count_threshold").getAsInt();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return 0;
    }

    /**
     * TV variant of the count threshold, walking "tv" then "auto_play_next"; 0 when absent.
     */
    public int getAutoPlayNextVideoWatchCountThresholdTV() {

        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                JsonObject autoPlayNext = tv.has("auto_play_next") && !tv.get("auto_play_next").isJsonNull()
                        ? tv.get("auto_play_next").getAsJsonObject() : tv;
                if (autoPlayNext.has("auto_play_next_watch_count_threshold"))
                    return autoPlayNext.get("auto_play_next_watch_count_threshold").getAsInt();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return 0;
    }

    /**
     * Returns the configured number as it is; the key names minutes, but no unit conversion
     * happens here, so a stored 30 comes back as 30.
     */
    public long getAutoPlayNextVideoWatchTimeThreshold() {

        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                JsonObject autoPlayNext = mobile.has("auto_play_next") && !mobile.get("auto_play_next").isJsonNull()
                        ? mobile.get("auto_play_next").getAsJsonObject() : mobile;
                if (autoPlayNext.has("auto_play_next_watch_time_in_min_threshold"))
                    return autoPlayNext.get("auto_play_next_watch_time_in_min_threshold").getAsLong();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return 0;
    }

    /**
     * TV variant of the time threshold, walking "tv" then "auto_play_next"; 0 when absent.
     */
    public long getAutoPlayNextVideoWatchTimeThresholdTV() {

        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                JsonObject autoPlayNext = tv.has("auto_play_next") && !tv.get("auto_play_next").isJsonNull()
                        ? tv.get("auto_play_next").getAsJsonObject() : tv;
                if (autoPlayNext.has("auto_play_next_watch_time_in_min_threshold"))
                    return autoPlayNext.get("auto_play_next_watch_time_in_min_threshold").getAsLong();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return 0;
    }

    /**
     * Walks "mobile", then "bangumi". Unlike the other getters it also skips a JSON null value,
     * and it falls back to 6 rows when no value is present.
     */
    public int getNewAnimeDisplayRows() {
        String appConfig = remoteConfig.getString(CONFIG_KEY_APP_CONFIG);
        try {
            JsonElement json = JsonParser.parseString(appConfig);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject mobile = jsonObj.has("mobile") && !jsonObj.get("mobile").isJsonNull()
                        ? jsonObj.get("mobile").getAsJsonObject() : jsonObj;
                JsonObject bangumi = mobile.has("bangumi") && !mobile.get("bangumi").isJsonNull()
                        ? mobile.get("bangumi").getAsJsonObject() : mobile;
                if (bangumi.has("init_display_row") && !bangumi.get("init_display_row").isJsonNull())
                    return bangumi.get("init_display_row").getAsInt();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return DEFAULT_NEW_ANIME_DISPLAY_ROW;
    }

    /**
     * Reads "message" from the "tv" object of the announce entry, or from the top level when there
     * is no such object; an empty string when missing or unparsable.
     */
    public String getAnnounceMessageTV() {
        String appAnnounce = remoteConfig.getString(CONFIG_KEY_APP_ANNOUNCE);
        try {
            JsonElement json = JsonParser.parseString(appAnnounce);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;

                if (tv.has("message"))
                    return tv.get("message").getAsString();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return "";
    }

    /**
     * Returned as the raw string stored in the config, with no date parsing.
     */
    public String getAnnounceLastModifiedTimeTV() {
        String appAnnounce = remoteConfig.getString(CONFIG_KEY_APP_ANNOUNCE);
        try {
            JsonElement json = JsonParser.parseString(appAnnounce);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;

                if (tv.has("last_modified_time"))
                    return tv.get("last_modified_time").getAsString();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return "";
    }

    /**
     * Reads positive_btn_label by the same tv-then-top-level lookup; an empty string when missing.
     */
    public String getAnnouncePositiveButtonMessageTV() {
        String appAnnounce = remoteConfig.getString(CONFIG_KEY_APP_ANNOUNCE);
        try {
            JsonElement json = JsonParser.parseString(appAnnounce);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                if (tv.has("positive_btn_label"))
                    return tv.get("positive_btn_label").getAsString();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return "";
    }

    /**
     * Reads negative_btn_label by the same tv-then-top-level lookup; an empty string when missing.
     */
    public String getAnnounceNegativeButtonMessageTV() {
        String appAnnounce = remoteConfig.getString(CONFIG_KEY_APP_ANNOUNCE);
        try {
            JsonElement json = JsonParser.parseString(appAnnounce);
            if (!json.isJsonNull()) {
                JsonObject jsonObj = json.getAsJsonObject();
                JsonObject tv = jsonObj.has("tv") && !jsonObj.get("tv").isJsonNull()
                        ? jsonObj.get("tv").getAsJsonObject() : jsonObj;
                if (tv.has("negative_btn_label"))
                    return tv.get("negative_btn_label").getAsString();
            }
        } catch (com.google.gson.JsonIOException | com.google.gson.JsonSyntaxException e) {
        }
        return "";
    }
}
