/*
 * Gives typed access to the views of the tv_fragment_payment layout, so callers reach them without
 * their own id lookups. Both inflate overloads load the layout unattached and pass its root to
 * bind. bind searches for nine children in a fixed order and builds an instance only when every
 * one is present. The first id not found ends the search and is named in a NullPointerException,
 * so later ids are not checked. A built instance holds final references that stay fixed for its
 * lifetime.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvFragmentPaymentBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts the view it is given to ConstraintLayout, so a root
   * of any other type fails with ClassCastException, but only after all children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind sets each public view field below through the constructor, and only after a null check,
   * so none is ever null.
   */
  @NonNull
  public final ImageView cardContent;

  @NonNull
  public final ImageView cardTitle;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView step3Text;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView verticalSeparateLine;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its lookup.
   */
  private TvFragmentPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardContent, @NonNull ImageView cardTitle,
      @NonNull ImageView qrCodeView, @NonNull TextView step1Text, @NonNull TextView step2Text,
      @NonNull TextView step3Text, @NonNull TextView stepTitle, @NonNull TextView titleText,
      @NonNull ImageView verticalSeparateLine) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardTitle = cardTitle;
    this.qrCodeView = qrCodeView;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.step3Text = step3Text;
    this.stepTitle = stepTitle;
    this.titleText = titleText;
    this.verticalSeparateLine = verticalSeparateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams for, so the root's layout
    // attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams and the adding
    // happens below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tv_fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvFragmentPaymentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set in "id".
    int id;
    // Every failed lookup breaks out past the return, so control reaches the code after this block
    // only when some id was missing.
    missingId: {
      id = R.id.card_content;
      ImageView cardContent = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.card_title;
      ImageView cardTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.qr_code_view;
      ImageView qrCodeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.step_1_text;
      TextView step1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.step_2_text;
      TextView step2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (step2Text == null) {
        break missingId;
      }

      id = R.id.step_3_text;
      TextView step3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (step3Text == null) {
        break missingId;
      }

      id = R.id.step_title;
      TextView stepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vertical_separate_line;
      ImageView verticalSeparateLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparateLine == null) {
        break missingId;
      }

      return new TvFragmentPaymentBinding((ConstraintLayout) rootView, cardContent, cardTitle,
          qrCodeView, step1Text, step2Text, step3Text, stepTitle, titleText, verticalSeparateLine);
    }
    // getResourceName gives a name of the form package:id/entry. If step_2_text were absent, id
    // would still hold R.id.step_2_text and the message would end in id/step_2_text. step_3_text
    // and the ids after it would never be searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
