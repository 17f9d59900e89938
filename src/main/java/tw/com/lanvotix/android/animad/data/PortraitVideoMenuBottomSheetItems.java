/*
 * Defines four menu entries, each pairing a fixed index, a drawable resource and a display label.
 */
package tw.com.lanvotix.android.animad.data;

import tw.com.lanvotix.android.animad.R;

public enum PortraitVideoMenuBottomSheetItems {

    /**
     * The first argument is the entry's own index. It equals the ordinal now, but only index stays
     * fixed if the entries are reordered.
     */
    PLAY_SPEED(0, R.drawable.ic_play_speed_24, "倍速"),
    RESOLUTION(1, R.drawable.ic_resolution_24, "畫質"),
    EPISODE(2, R.drawable.ic_episode_24, "選集"),
    SETTING(3, R.drawable.ic_player_setting_24, "播放設定");


    public static final String TAG = "PortraitVideoMenuBottomSheet";

    /**
     * The INDEX_ constants repeat the indices given to the entries above, so both must change
     * together.
     */
    public static final int INDEX_PLAY_SPEED = 0;

    public static final int INDEX_RESOLUTION = 1;

    public static final int INDEX_EPISODE = 2;

    public static final int INDEX_SETTING = 3;

    public final int index;

    public final int iconRes;

    public final String label;

    PortraitVideoMenuBottomSheetItems(int index, int iconRes, String label) {
        this.index = index;
        this.iconRes = iconRes;
        this.label = label;
    }
}
