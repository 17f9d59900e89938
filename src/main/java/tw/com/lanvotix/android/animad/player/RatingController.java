/*
 * Shows a content-rating screen on the player with agree, disagree, back and age-verification
 * buttons, forwarding each click to an optional RatingClickListener. setRatingContent picks an
 * icon for the rating code, and for code 6 without a login it swaps the agree and disagree pair
 * for an age-check layout. On TV devices the top bar is hidden and D-pad focus is tracked by hand
 * in currentFocusedView. onAttachedToWindow sets a default, switchDpadButtonFocus moves it left or
 * right, and onDpadCenterButtonClick replays it as a click.
 */
package tw.com.lanvotix.android.animad.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerRatingBinding;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

public class RatingController extends BaseController implements View.OnClickListener {
    /**
     * The button most recently given focus by this class; onDpadCenterButtonClick sends it to
     * onClick. It stays null until a default is set, so an earlier center press does nothing.
     */
    private View currentFocusedView;
    private PlayerControllerRatingBinding viewBinding;

    public interface RatingClickListener {
        void onRatingBack();

        void onRatingAgree();

        void onRatingDisagree();

        void onRatingAgeAuth();
    }

    private RatingClickListener ratingClickListener;

    public RatingController(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Every button shares onClick, which tells them apart by view id.
     */
    private void init() {
        viewBinding = PlayerControllerRatingBinding.inflate(LayoutInflater.from(getContext()), this, true);
        viewBinding.backButton.setOnClickListener(this);
        viewBinding.agreeButton.setOnClickListener(this);
        viewBinding.disagreeButton.setOnClickListener(this);
        viewBinding.ageAuthButton.setOnClickListener(this);
        // On TV the top bar with its back button is hidden and the center back button is wired in
        // its place; showAgeAuthLayout is what makes that button visible.
        if (DeviceHelper.isTVDevice(context)) {
            viewBinding.topBar.setVisibility(GONE);
            viewBinding.centerBackButtonTv.setOnClickListener(this);
        }
    }

    /**
     * Prefers agree and falls back to the center back button when the age-check layout has hidden
     * agree. If neither is visible, currentFocusedView keeps its previous value.
     */
    private void setDefaultFocusedButton() {
        if (viewBinding.agreeButton.getVisibility() == View.VISIBLE) {
            viewBinding.agreeButton.requestFocus();
            currentFocusedView = viewBinding.agreeButton;
        } else if (viewBinding.centerBackButtonTv.getVisibility() == VISIBLE) {
            viewBinding.centerBackButtonTv.requestFocus();
            currentFocusedView = viewBinding.centerBackButtonTv;
        }
    }

    /**
     * TV gets a notice plus the center back button, while other devices get the age-auth button.
     */
    private void showAgeAuthLayout() {
        viewBinding.agreeButton.setVisibility(GONE);
        viewBinding.disagreeButton.setVisibility(GONE);
        if (DeviceHelper.isTVDevice(getContext())) {
            viewBinding.ageAuthTvNotice.setVisibility(VISIBLE);
            viewBinding.centerBackButtonTv.setVisibility(VISIBLE);
        } else {
            viewBinding.ageAuthButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is chosen from the button visibility at attach time; a later call to
        // showAgeAuthLayout does not move it.
        if (DeviceHelper.isTVDevice(context)) {
            setDefaultFocusedButton();
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // Back from the top bar and back from the TV center button lead to the same callback.
        if (viewId == R.id.back_button || viewId == R.id.center_back_button_tv) {
            if (ratingClickListener != null) {
                ratingClickListener.onRatingBack();
            }
        } else if (viewId == R.id.agree_button) {
            if (ratingClickListener != null) {
                ratingClickListener.onRatingAgree();
            }
        } else if (viewId == R.id.disagree_button) {
            if (ratingClickListener != null) {
                ratingClickListener.onRatingDisagree();
            }
        } else if (viewId == R.id.age_auth_button) {
            if (ratingClickListener != null) {
                ratingClickListener.onRatingAgeAuth();
            }
        }
    }

    public void onDpadCenterButtonClick() {
        if (currentFocusedView != null) {
            this.onClick(currentFocusedView);
        }
    }

    public void setRatingClickListener(RatingClickListener listener) {
        this.ratingClickListener = listener;
    }

    /**
     * Codes 1 to 5 map to the r0, r6, r12, r15 and r18 icons, code 6 also uses r18, and any other
     * value gives 0, meaning no icon. Example: rating 3 sets ic_r12 left of the text at 14sp.
     */
    public void setRatingContent(int rating, String content, boolean isLogin) {
        final int ratingIconRes;
        switch (rating) {
            case 1:
                ratingIconRes = R.drawable.ic_r0;
                break;
            case 2:
                ratingIconRes = R.drawable.ic_r6;
                break;
            case 3:
                ratingIconRes = R.drawable.ic_r12;
                break;
            case 4:
                ratingIconRes = R.drawable.ic_r15;
                break;
            case 5:
                ratingIconRes = R.drawable.ic_r18;
                break;
            case 6:
                ratingIconRes = R.drawable.ic_r18;
                if (!isLogin) {
                    showAgeAuthLayout();
                }
                break;
            default:
                ratingIconRes = 0;
                break;
        }
        viewBinding.ratingContent.setText(content);

        // The age-check notice shows with no icon, at 16sp, centered, with 1.1 line spacing; every
        // other case uses 14sp, single spacing and vertical centering.
        if (6 == rating && !isLogin) {
            viewBinding.ratingContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewBinding.ratingContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewBinding.ratingContent.setLineSpacing(0, 1.1f);
            viewBinding.ratingContent.setGravity(Gravity.CENTER);
        } else {
            // With ratingIconRes 0 the existing compound drawable is left as it is rather than
            // cleared.
            if (ratingIconRes > 0) {
                viewBinding.ratingContent.setCompoundDrawablesWithIntrinsicBounds(ratingIconRes, 0, 0, 0);
            }
            viewBinding.ratingContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewBinding.ratingContent.setLineSpacing(0, 1f);
            viewBinding.ratingContent.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public void setSponsorContent(String sponsor) {
        viewBinding.sponsorContent.setText(sponsor);
    }

    /**
     * Acts only while both agree and disagree are visible. Right moves focus to disagree and Left
     * to agree; pressing toward the side already focused, or any other key code, changes nothing.
     */
    public void switchDpadButtonFocus(int keyCode) {
        if (viewBinding.agreeButton.getVisibility() == View.VISIBLE &&
                viewBinding.disagreeButton.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && currentFocusedView != viewBinding.disagreeButton) {
                viewBinding.disagreeButton.requestFocus();
                currentFocusedView = viewBinding.disagreeButton;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentFocusedView != viewBinding.agreeButton) {
                viewBinding.agreeButton.requestFocus();
                currentFocusedView = viewBinding.agreeButton;
            }
        }
    }

}
