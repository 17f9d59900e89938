/*
 * Wraps an inflated portrait danmaku-editing layout in an object whose final fields point straight
 * at its child views, so callers reach them without repeated lookups. Objects are created only
 * through the static methods. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and hands the root to bind. bind resolves each required child by resource
 * id and passes them all to the private constructor. Once built, the fields never change and all
 * refer into the tree whose root getRoot returns. A missing child, or a root that is not a
 * ConstraintLayout, makes bind throw instead of returning a partly filled object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.CenteredRadioButton;
import tw.com.lanvotix.android.animad.view.FlexRadioGroup;

/**
 * Implements ViewBinding, whose contract here is just getRoot; every other public member is a
 * fixed reference into the same view tree.
 */
public final class PlayerDanmakuEditLayoutPortraitBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind fills it by casting
   * the view it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FlexRadioGroup danmakuColorRadioGroup;

  @NonNull
  public final TextView danmakuColorTitle;

  @NonNull
  public final ConstraintLayout danmakuEditDetailLayout;

  @NonNull
  public final EditText danmakuEditText;

  @NonNull
  public final FlexRadioGroup danmakuPositionRadioGroup;

  @NonNull
  public final TextView danmakuPositionTitle;

  @NonNull
  public final FlexRadioGroup danmakuSizeRadioGroup;

  @NonNull
  public final TextView danmakuSizeTitle;

  /**
   * Guideline is a ConstraintLayout helper that other views are constrained against; it is looked
   * up like any other child and must be present for bind to succeed.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView optionButton;

  /**
   * The twelve color buttons are typed CenteredRadioButton, while the position and text buttons
   * below are plain RadioButton, so only these twelve fields give CenteredRadioButton methods
   * without a cast.
   */
  @NonNull
  public final CenteredRadioButton radioColor1;

  @NonNull
  public final CenteredRadioButton radioColor10;

  @NonNull
  public final CenteredRadioButton radioColor11;

  @NonNull
  public final CenteredRadioButton radioColor12;

  @NonNull
  public final CenteredRadioButton radioColor2;

  @NonNull
  public final CenteredRadioButton radioColor3;

  @NonNull
  public final CenteredRadioButton radioColor4;

  @NonNull
  public final CenteredRadioButton radioColor5;

  @NonNull
  public final CenteredRadioButton radioColor6;

  @NonNull
  public final CenteredRadioButton radioColor7;

  @NonNull
  public final CenteredRadioButton radioColor8;

  @NonNull
  public final CenteredRadioButton radioColor9;

  @NonNull
  public final RadioButton radioPosition1;

  @NonNull
  public final RadioButton radioPosition2;

  @NonNull
  public final RadioButton radioPosition3;

  @NonNull
  public final RadioButton radioText1;

  @NonNull
  public final RadioButton radioText2;

  @NonNull
  public final RadioButton radioText3;

  /**
   * Same object as rootView, because bind fills both from the one root reference; changes made
   * through either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView sendDanmakuButton;

  /**
   * Declared as plain View, so only View methods are available on the separators without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  /**
   * Private, so instances come only from bind, which passes in views it has already found and
   * null-checked in the same tree.
   */
  private PlayerDanmakuEditLayoutPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull FlexRadioGroup danmakuColorRadioGroup,
      @NonNull TextView danmakuColorTitle, @NonNull ConstraintLayout danmakuEditDetailLayout,
      @NonNull EditText danmakuEditText, @NonNull FlexRadioGroup danmakuPositionRadioGroup,
      @NonNull TextView danmakuPositionTitle, @NonNull FlexRadioGroup danmakuSizeRadioGroup,
      @NonNull TextView danmakuSizeTitle, @NonNull Guideline guideline1,
      @NonNull ImageView optionButton, @NonNull CenteredRadioButton radioColor1,
      @NonNull CenteredRadioButton radioColor10, @NonNull CenteredRadioButton radioColor11,
      @NonNull CenteredRadioButton radioColor12, @NonNull CenteredRadioButton radioColor2,
      @NonNull CenteredRadioButton radioColor3, @NonNull CenteredRadioButton radioColor4,
      @NonNull CenteredRadioButton radioColor5, @NonNull CenteredRadioButton radioColor6,
      @NonNull CenteredRadioButton radioColor7, @NonNull CenteredRadioButton radioColor8,
      @NonNull CenteredRadioButton radioColor9, @NonNull RadioButton radioPosition1,
      @NonNull RadioButton radioPosition2, @NonNull RadioButton radioPosition3,
      @NonNull RadioButton radioText1, @NonNull RadioButton radioText2,
      @NonNull RadioButton radioText3, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView sendDanmakuButton, @NonNull View separator1, @NonNull View separator2) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.danmakuColorRadioGroup = danmakuColorRadioGroup;
    this.danmakuColorTitle = danmakuColorTitle;
    this.danmakuEditDetailLayout = danmakuEditDetailLayout;
    this.danmakuEditText = danmakuEditText;
    this.danmakuPositionRadioGroup = danmakuPositionRadioGroup;
    this.danmakuPositionTitle = danmakuPositionTitle;
    this.danmakuSizeRadioGroup = danmakuSizeRadioGroup;
    this.danmakuSizeTitle = danmakuSizeTitle;
    this.guideline1 = guideline1;
    this.optionButton = optionButton;
    this.radioColor1 = radioColor1;
    this.radioColor10 = radioColor10;
    this.radioColor11 = radioColor11;
    this.radioColor12 = radioColor12;
    this.radioColor2 = radioColor2;
    this.radioColor3 = radioColor3;
    this.radioColor4 = radioColor4;
    this.radioColor5 = radioColor5;
    this.radioColor6 = radioColor6;
    this.radioColor7 = radioColor7;
    this.radioColor8 = radioColor8;
    this.radioColor9 = radioColor9;
    this.radioPosition1 = radioPosition1;
    this.radioPosition2 = radioPosition2;
    this.radioPosition3 = radioPosition3;
    this.radioText1 = radioText1;
    this.radioText2 = radioText2;
    this.radioText3 = radioText3;
    this.rootLayout = rootLayout;
    this.sendDanmakuButton = sendDanmakuButton;
    this.separator1 = separator1;
    this.separator2 = separator2;
  }

  /**
   * The returned view is the same object as rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static PlayerDanmakuEditLayoutPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters for the root that suit that parent,
   * even when the root is not attached.
   */
  @NonNull
  public static PlayerDanmakuEditLayoutPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachment happens through addView below and the
    // returned root is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.player_danmaku_edit_layout_portrait, parent, false);
    // When attachToParent is true, parent is used directly, so a caller asking for attachment must
    // supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach; it searches only below root, so being attached does not
    // change which views it finds.
    return bind(root);
  }

  /**
   * Accepts any view, but the view must contain every id below and must itself be a
   * ConstraintLayout; otherwise this throws rather than returning null.
   */
  @NonNull
  public static PlayerDanmakuEditLayoutPortraitBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error code below, with id still holding the id that failed.
    missingId: {
      // Each step stores the id before looking it up, so after a break the id variable names
      // exactly the view that was missing.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.danmaku_color_radio_group;
      FlexRadioGroup danmakuColorRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (danmakuColorRadioGroup == null) {
        break missingId;
      }

      id = R.id.danmaku_color_title;
      TextView danmakuColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (danmakuColorTitle == null) {
        break missingId;
      }

      id = R.id.danmaku_edit_detail_layout;
      ConstraintLayout danmakuEditDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (danmakuEditDetailLayout == null) {
        break missingId;
      }

      id = R.id.danmaku_edit_text;
      EditText danmakuEditText = ViewBindings.findChildViewById(rootView, id);
      if (danmakuEditText == null) {
        break missingId;
      }

      id = R.id.danmaku_position_radio_group;
      FlexRadioGroup danmakuPositionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (danmakuPositionRadioGroup == null) {
        break missingId;
      }

      id = R.id.danmaku_position_title;
      TextView danmakuPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (danmakuPositionTitle == null) {
        break missingId;
      }

      id = R.id.danmaku_size_radio_group;
      FlexRadioGroup danmakuSizeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSizeRadioGroup == null) {
        break missingId;
      }

      id = R.id.danmaku_size_title;
      TextView danmakuSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (danmakuSizeTitle == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.option_button;
      ImageView optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }

      // Lookups follow the field order, which sorts names as text, so radio_color_10 to
      // radio_color_12 are checked before radio_color_2. If both radio_color_2 and radio_color_11
      // were missing, the error would name radio_color_11.
      id = R.id.radio_color_1;
      CenteredRadioButton radioColor1 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor1 == null) {
        break missingId;
      }

      id = R.id.radio_color_10;
      CenteredRadioButton radioColor10 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor10 == null) {
        break missingId;
      }

      id = R.id.radio_color_11;
      CenteredRadioButton radioColor11 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor11 == null) {
        break missingId;
      }

      id = R.id.radio_color_12;
      CenteredRadioButton radioColor12 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor12 == null) {
        break missingId;
      }

      id = R.id.radio_color_2;
      CenteredRadioButton radioColor2 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor2 == null) {
        break missingId;
      }

      id = R.id.radio_color_3;
      CenteredRadioButton radioColor3 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor3 == null) {
        break missingId;
      }

      id = R.id.radio_color_4;
      CenteredRadioButton radioColor4 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor4 == null) {
        break missingId;
      }

      id = R.id.radio_color_5;
      CenteredRadioButton radioColor5 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor5 == null) {
        break missingId;
      }

      id = R.id.radio_color_6;
      CenteredRadioButton radioColor6 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor6 == null) {
        break missingId;
      }

      id = R.id.radio_color_7;
      CenteredRadioButton radioColor7 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor7 == null) {
        break missingId;
      }

      id = R.id.radio_color_8;
      CenteredRadioButton radioColor8 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor8 == null) {
        break missingId;
      }

      id = R.id.radio_color_9;
      CenteredRadioButton radioColor9 = ViewBindings.findChildViewById(rootView, id);
      if (radioColor9 == null) {
        break missingId;
      }

      id = R.id.radio_position_1;
      RadioButton radioPosition1 = ViewBindings.findChildViewById(rootView, id);
      if (radioPosition1 == null) {
        break missingId;
      }

      id = R.id.radio_position_2;
      RadioButton radioPosition2 = ViewBindings.findChildViewById(rootView, id);
      if (radioPosition2 == null) {
        break missingId;
      }

      id = R.id.radio_position_3;
      RadioButton radioPosition3 = ViewBindings.findChildViewById(rootView, id);
      if (radioPosition3 == null) {
        break missingId;
      }

      id = R.id.radio_text_1;
      RadioButton radioText1 = ViewBindings.findChildViewById(rootView, id);
      if (radioText1 == null) {
        break missingId;
      }

      id = R.id.radio_text_2;
      RadioButton radioText2 = ViewBindings.findChildViewById(rootView, id);
      if (radioText2 == null) {
        break missingId;
      }

      id = R.id.radio_text_3;
      RadioButton radioText3 = ViewBindings.findChildViewById(rootView, id);
      if (radioText3 == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. If rootView is not a ConstraintLayout, this
      // throws ClassCastException. A missing child checked earlier is still reported first, but
      // one checked later, such as the send button or a separator, is never reached.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.send_danmaku_button;
      ImageView sendDanmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDanmakuButton == null) {
        break missingId;
      }

      id = R.id.separator_1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, so rootView and rootLayout end up as the same object.
      return new PlayerDanmakuEditLayoutPortraitBinding((ConstraintLayout) rootView, closeButton,
          danmakuColorRadioGroup, danmakuColorTitle, danmakuEditDetailLayout, danmakuEditText,
          danmakuPositionRadioGroup, danmakuPositionTitle, danmakuSizeRadioGroup, danmakuSizeTitle,
          guideline1, optionButton, radioColor1, radioColor10, radioColor11, radioColor12,
          radioColor2, radioColor3, radioColor4, radioColor5, radioColor6, radioColor7,
          radioColor8, radioColor9, radioPosition1, radioPosition2, radioPosition3, radioText1,
          radioText2, radioText3, rootLayout, sendDanmakuButton, separator1, separator2);
    }
    // Reached only by a break, so id is the last id assigned: the one whose lookup returned null.
    // getResourceName turns that number into the full resource name (package, type and entry),
    // which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix and that name; for example, an absent close button yields a
    // message ending in the close_button entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
