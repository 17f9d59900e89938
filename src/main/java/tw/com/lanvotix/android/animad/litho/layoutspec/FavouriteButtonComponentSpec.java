/*
 * Draws a favourite toggle icon and keeps it in step with the server. The generated
 * FavouriteButtonComponent seeds the isFavourite and lastRequestTime state from the favourite
 * prop, and layout draws the icon from that state. A click goes to onToggle, which throttles the
 * click, checks login, queues updateState, posts the change and animates the view.
 */
package tw.com.lanvotix.android.animad.litho.layoutspec;

import android.content.Context;
import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.FromEvent;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateInitialState;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.OnUpdateState;
import com.facebook.litho.annotations.Param;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.State;
import com.facebook.litho.widget.Image;
import com.facebook.yoga.YogaEdge;
import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.api.RequestParams;

@LayoutSpec
class FavouriteButtonComponentSpec {

    /**
     * The favourite prop is read only here, so the icon then follows state. Because
     * lastRequestTime starts at 0, the first click always passes the one-second throttle.
     */
    @OnCreateInitialState
    static void createInitialState(
            ComponentContext c,
            StateValue<Boolean> isFavourite,
            StateValue<Long> lastRequestTime,
            @Prop boolean favourite) {
        isFavourite.set(favourite);
        lastRequestTime.set(0L);
    }

    @OnCreateLayout
    static Component onCreateComponent(
            ComponentContext c,
            @Prop long acgSn,
            @Prop long animeSn,
            @State(canUpdateLazily = true) boolean isFavourite) {
        // The icon is picked from the state, not the prop. touchExpansionPx widens the hit area on
        // every edge without changing the drawn size.
        return Image.create(c)
                .drawableRes(isFavourite ? R.drawable.ic_favourite_subscribed_28 : R.drawable.ic_favourite_unsubscribed_28)
                .paddingDip(YogaEdge.ALL, 4f)
                .clickHandler(FavouriteButtonComponent.onToggle(c))
                .touchExpansionPx(
                        YogaEdge.ALL,
                        c.getResources().getDimensionPixelSize(R.dimen.favourite_button_touch_expansion))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onToggle(
            ComponentContext c,
            @FromEvent View view,
            @Prop long acgSn,
            @Prop long animeSn,
            @State(canUpdateLazily = true) boolean isFavourite,
            @State long lastRequestTime) {
        long requestTime = System.currentTimeMillis();
        // For example, with lastRequestTime at 10000 a click at 10600 gives 600, so it is ignored,
        // while a click at 11000 proceeds. Ignored clicks never move the window.
        if ((requestTime - lastRequestTime) < 1000) {
            // 防止重覆點撃
            return;
        }

        BahamutAccount account = BahamutAccount.getInstance(c.getAndroidContext());
        // Returning before any state update means that when logged out, the icon does not flip and
        // no request is sent.
        if (!account.isLogged()) {
            account.login(c.getAndroidContext());
            return;
        }

        // The update is queued asynchronously, so isFavourite still holds the value from before
        // the click, and negating it gives the status to send. The icon flips before the server
        // answers.
        FavouriteButtonComponent.updateState(c, requestTime);
        updateBackEndState(c.getAndroidContext(), acgSn, animeSn, !isFavourite);
        animateClickEffect(view);
    }

    @OnUpdateState
    static void updateState(
            StateValue<Boolean> isFavourite,
            StateValue<Long> lastRequestTime,
            @Param long requestTime) {
        // The flip reads the container's current value, so a second queued update flips it back.
        isFavourite.set(!isFavourite.get());
        lastRequestTime.set(requestTime);
    }

    static void animateClickEffect(View view) {
        // The view stays disabled for the 100ms scale-up and the 100ms scale-down, which blocks
        // taps during the effect.
        view.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(100)
                .withStartAction(() -> view.setEnabled(false))
                .withEndAction(() -> view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .withEndAction(() -> view.setEnabled(true))
                )
                .start();
    }

    static void updateBackEndState(Context context, long acgSn, long animeSn, boolean isSubscribe) {
        BahamutAccount account = BahamutAccount.getInstance(context);
        // isSubscribe picks the endpoint, and both serial numbers plus the account's verify code
        // go in the request.
        String url = isSubscribe ? "https://api.videoportal.example/mobile_app/anime/v1/subscribe.php" : "https://api.videoportal.example/mobile_app/anime/v1/unsubscribe.php";

        RequestParams params = new RequestParams();

        params.put("vcode", Static.getCsrfVerifyCode(account));
        params.put("acg_sn", acgSn);
        params.put("animeSn", animeSn);

        account.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(final JsonObject json) {
                // Only a successful response posts the favourite event and logs the analytics
                // event named for this direction.
                Static.postFavoriteEvent(animeSn, isSubscribe, false);
                Analytics.logEvent(isSubscribe ? "點選訂閱" : "取消訂閱", "播放頁");
            }
        });
    }
}
