/*
 * Wraps a pull-to-refresh frame with a looping Lottie header and turns the library's refresh
 * callbacks into a single OnRefreshListener call. The UI handler starts the animation when a pull
 * is prepared and sets ptrTriggered when a refresh begins. It calls the listener on the next
 * position change once no finger is on the view, clearing the flag so one refresh gives one call.
 * setRefreshing(false) lets the current loop finish, then the animator listener calls
 * refreshComplete, whose reset and complete callbacks stop and rewind the animation.
 */
package tw.com.lanvotix.android.animad.util;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshLayout extends PtrFrameLayout {

    /**
     * Set when a refresh begins and cleared just before the listener is called, so each refresh
     * produces one onRefresh.
     */
    private boolean ptrTriggered;
    private LottieAnimationView animationView;

    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshLayout(Context context 		) { 	super(context,null); 		init(); }
    public RefreshLayout(Context context, AttributeSet attrs) { 	super(context,attrs); 	init(); }

    private void init(){
        setRefreshView();	                        // Header
        setPtrHandler(new RefreshHandler());									// PTR Handler
        addPtrUIHandler(refreshUIHandler);										// UI Handler when change
        setDurationToClose(100);												// 動作時間：回復至完全不見
        setDurationToCloseHeader(800);											// 動作時間：回復至 Header
        setResistance(2.8f);													// 相對拉動距離：拉動阻尼，越大要拉更遠
        setRatioOfHeaderHeightToRefresh(1.8f);									// 相對拉動距離：刷新距離，拉到 1.8 個 Header 高度時放開算觸發
        setPullToRefresh(true);
    }

    PtrUIHandler refreshUIHandler = new PtrUIHandler() {

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrUIHandlerHolder) {
            // The isUnderTouch check holds the listener call back until the finger is lifted.
            if(ptrTriggered && !isUnderTouch && refreshListener != null) {
                ptrTriggered = false;
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            if(isRefreshAnimationPlaying()) stopRefreshAnimation();
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            if(isRefreshAnimationPlaying()) stopRefreshAnimation();
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            ptrTriggered = true;
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            startRefreshAnimation();
        }
    };

    private boolean isRefreshAnimationPlaying(){ return animationView.isAnimating(); }

    private void setRefreshView(){

        animationView = new LottieAnimationView(getContext());
        animationView.setAnimation(R.raw.anim_ptr);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setAdjustViewBounds(true);
        int padding = Static.dp2px(getContext(), 12f);
        animationView.setPadding(0, padding, 0, padding);

        setHeaderView(animationView);
    }

    private void startRefreshAnimation(){

        // Restored here because stopRefresh sets it to 0; without this, a later refresh would play
        // the animation only once.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
    }

    private void stopRefresh(){

        // With no repeats left, the current loop plays to its end, and only then does the listener
        // below call refreshComplete.
        animationView.setRepeatCount(0);
        animationView.addAnimatorListener(animatorListener);
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {}

        @Override
        public void onAnimationEnd(Animator animator) {

            // Removed before refreshComplete so that later animation ends do not complete the
            // refresh again.
            animationView.removeAnimatorListener(animatorListener);
            refreshComplete();
        }

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    private void stopRefreshAnimation(){

        // Detached first so that stopping here cannot lead to another refreshComplete through the
        // end callback.
        animationView.removeAnimatorListener(animatorListener);
        animationView.cancelAnimation();
        animationView.setProgress(0);
    }

    /**
     * Returns ptrTriggered, so it is true only between the start of a refresh and the listener
     * call.
     */
    @Override
    public boolean isPullToRefresh() { return ptrTriggered; }

    @Override
    public boolean isRefreshing(){ return super.isRefreshing(); }

    public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    public void setRefreshing(boolean refreshing){

        if(refreshing) autoRefresh();
        else           stopRefresh();
    }

    public static class RefreshHandler extends PtrDefaultHandler {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            //do nothing
        }
    }
}
