/*
 * Image button that subscribes to or unsubscribes from an anime. animeSn, acgSn and the favorite
 * flag come from setData and survive instance-state saving through SavedState. A click passes a
 * one-second throttle shared by all instances and a login check. Then toggle posts the subscribe
 * or unsubscribe request chosen by the current flag. On success the flag flips and a favorite
 * event is posted for other components, while loading keeps the button disabled until the request
 * finishes. The account and click listener are set up in onFinishInflate, so only an instance
 * inflated from XML gets them.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.api.RequestParams;

public class FavoriteButton extends AppCompatImageView implements View.OnClickListener{
    public static final String BUNDLE_DO_UPDATE = "do_update";
    public static final String BUNDLE_FAVORITE = "favorite";

    private long animeSn;
    private long acgSn;
    private boolean favorite;
    /**
     * True while a request is in flight; it blocks toggle and keeps the view disabled.
     */
    private boolean loading;

    private BahamutAccount bahamut;

    public FavoriteButton(Context context) {
        super(context);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bahamut = BahamutAccount.getInstance(getContext());
        loading = false;
        setOnClickListener(this);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // loading is not saved, so a restored button never starts in the loading state.
        Parcelable parentSavedState = super.onSaveInstanceState();
        SavedState state = new SavedState(parentSavedState);
        state.animeSn = animeSn;
        state.acgSn = acgSn;
        state.favorite = favorite;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState goes straight to the superclass; otherwise the fields and
        // icon are restored before the parent state is handed back.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        animeSn = savedState.animeSn;
        acgSn = savedState.acgSn;
        setFavorite(savedState.favorite);
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * Every change of favorite goes through here, so the subscribed and unsubscribed icons always
     * match the flag.
     */
    private void setFavorite(boolean favorite) {
        this.favorite = favorite;
        int iconRes = favorite ? R.drawable.ic_favourite_subscribed_28 : R.drawable.ic_favourite_unsubscribed_28;
        setImageResource(iconRes);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        // A disabled view receives no clicks, so this also stops onClick while loading.
        setEnabled(!loading);
    }

    public void setData(AnimeListData data) {
        animeSn = data.animeSn;
        acgSn = data.acgSn;
        setFavorite(data.favorite);
    }

    public void setData(long animeSn, long acgSn, boolean favorite) {
        this.animeSn = animeSn;
        this.acgSn = acgSn;
        setFavorite(favorite);
    }

    /**
     * Static, so the throttle is shared by every FavoriteButton: a click on one button blocks
     * clicks on any other for the interval.
     */
    private static long lastRequestTime = 0;
    private static final Long REQUEST_INTERVAL_THRESHOLD = 1000L; // 快速點擊限制
    @Override
    public void onClick(View v) {
        // 限制快速點擊
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastRequestTime;
        // With the 1000 ms threshold, a click at 5000 ms is accepted, one at 5800 ms (800 ms
        // later) is dropped, and one at 6000 ms passes again.
        if (elapsedTime < REQUEST_INTERVAL_THRESHOLD) {
            return;
        }
        // The timestamp is updated before the login check, so a click that only opens login also
        // starts the interval.
        lastRequestTime = currentClickTime;

        if (!bahamut.isLogged()) {
            // Not logged in: login is started and nothing is toggled, so the user has to click
            // again afterwards.
            bahamut.login(getContext());
            return;
        }
        toggle();
    }

    private void toggle() {
        if (loading) {
            return;
        }
        String url;
        // The current flag picks the endpoint: favorite true sends an unsubscribe request, false a
        // subscribe request.
        if (favorite) {
            url = "https://api.example/mobile_app/anime/v1/unsubscribe.php";
        } else {
            url = "https://api.example/mobile_app/anime/v1/subscribe.php";
        }
        RequestParams params = new RequestParams();
        // Carries the CSRF verify code from Static.getCsrfVerifyCode plus acg_sn and animeSn from
        // the last setData or restore.
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        params.put("acg_sn", acgSn);
        params.put("animeSn", animeSn);
        setLoading(true);
        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                if (FavoriteButton.this.getContext() == null) {
                    return;
                }
                // Flips flag and icon first; the event and analytics check below read the new
                // value, so favorite true there means this request subscribed.
                setFavorite(!favorite);

                // 訂閱/退訂 通知其他模組更新狀態
                Static.postFavoriteEvent(animeSn, favorite);

                // 訂閱統計
                if (favorite && FavoriteButton.this.getContext() instanceof BaseActivity) {
                    // Logged only for a subscribe, and only when the context is a BaseActivity.
                    Analytics.logEvent("點選訂閱", "播放頁");
                }
            }

            @Override
            public void onFinish() {
                if (FavoriteButton.this.getContext() == null) {
                    return;
                }
                // Clears loading and re-enables the button; favorite changes only in onSuccess, so
                // a request that doesn't succeed leaves the icon as it was.
                setLoading(false);
            }
        });
    }

    /**
     * writeToParcel writes the superclass state, then favorite as one byte, then animeSn and
     * acgSn, and the Parcel constructor reads them back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public boolean favorite;
        public long animeSn;
        public long acgSn;

        public SavedState(Parcel source) {
            super(source);
            // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
            favorite = source.readByte() != 0;
            animeSn = source.readLong();
            acgSn = source.readLong();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (favorite ? 1 : 0));
            dest.writeLong(animeSn);
            dest.writeLong(acgSn);
        }
    }
}
