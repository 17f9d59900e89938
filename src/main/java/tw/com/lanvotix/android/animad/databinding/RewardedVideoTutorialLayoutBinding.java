/*
 * Binds the rewarded_video_tutorial_layout, a LinearLayout root with an AppCompatCheckBox, a
 * Button and a TextView, to public final fields. The inflate overloads turn the layout resource
 * into views and delegate to bind, which can also be called on a root that is already inflated.
 * bind searches the ids in the order checkbox, play button, text. The binding exists only when all
 * three are found; otherwise a NullPointerException naming the first missing id is thrown.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class RewardedVideoTutorialLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatCheckBox rewardedVideoTutorialNoticeCheckbox;

  public final Button rewardedVideoTutorialPlayButton;

  public final TextView rewardedVideoTutorialText;

  /**
   * Only bind calls this, after checking each view argument against null.
   */
  private RewardedVideoTutorialLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox rewardedVideoTutorialNoticeCheckbox,
      @NonNull Button rewardedVideoTutorialPlayButton,
      @NonNull TextView rewardedVideoTutorialText) {
    this.rootView = rootView;
    this.rewardedVideoTutorialNoticeCheckbox = rewardedVideoTutorialNoticeCheckbox;
    this.rewardedVideoTutorialPlayButton = rewardedVideoTutorialPlayButton;
    this.rewardedVideoTutorialText = rewardedVideoTutorialText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardedVideoTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardedVideoTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater take layout parameters from it. Attaching is then done
    // by addView, so the caller decides whether it happens.
    View root = inflater.inflate(R.layout.rewarded_video_tutorial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardedVideoTutorialLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and a null result breaks out with id left on that
    // resource for the error path to turn into a name. If the play button is missing, the checkbox
    // has already been found and the text view is never looked up.
    missingId: {
      id = R.id.rewarded_video_tutorial_notice_checkbox;
      AppCompatCheckBox rewardedVideoTutorialNoticeCheckbox =
          (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (rewardedVideoTutorialNoticeCheckbox == null) {
        break missingId;
      }

      id = R.id.rewarded_video_tutorial_play_button;
      Button rewardedVideoTutorialPlayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (rewardedVideoTutorialPlayButton == null) {
        break missingId;
      }

      id = R.id.rewarded_video_tutorial_text;
      TextView rewardedVideoTutorialText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rewardedVideoTutorialText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new RewardedVideoTutorialLayoutBinding((LinearLayout) rootView,
          rewardedVideoTutorialNoticeCheckbox, rewardedVideoTutorialPlayButton,
          rewardedVideoTutorialText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
