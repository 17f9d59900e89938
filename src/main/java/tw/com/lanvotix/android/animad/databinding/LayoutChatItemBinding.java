/*
 * Binds one chat item layout, rooted at a ConstraintLayout, to six typed fields. They are a
 * content view of the app's NonScrollableTextView type, an image view, a menu image view, a
 * profile image, and nickname and publish-time text views. inflate builds the tree and passes it
 * to bind, which finds the six ids in a fixed order and casts each to its field type. A missing id
 * ends binding with a NullPointerException naming it, so a returned instance never holds a null
 * view.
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

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.NonScrollableTextView;

public final class LayoutChatItemBinding implements ViewBinding {
    /**
     * getRoot exposes this typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind casts to NonScrollableTextView, so a plain TextView under content_view fails with a
     * ClassCastException.
     */
    @NonNull
    public final NonScrollableTextView contentView;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed as ImageView, so menu_button must be an ImageView or a subclass.
     */
    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final TextView nicknameView;

    @NonNull
    public final ShapeableImageView profileImageView;

    @NonNull
    public final TextView publishTimeView;

    /**
     * Private, and bind supplies the views in field order.
     */
    private LayoutChatItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull NonScrollableTextView contentView, @NonNull ImageView imageView,
            @NonNull ImageView menuButton, @NonNull TextView nicknameView,
            @NonNull ShapeableImageView profileImageView, @NonNull TextView publishTimeView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.imageView = imageView;
        this.menuButton = menuButton;
        this.nicknameView = nicknameView;
        this.profileImageView = profileImageView;
        this.publishTimeView = publishTimeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChatItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets parent provide layout params. Attaching, if asked for, is a
        // separate addView that fails on a null parent.
        View root = inflater.inflate(R.layout.layout_chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A lookup failure throws after any attach has already been done.
        return bind(root);
    }

    @NonNull
    public static LayoutChatItemBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // Order matters for the error. With both menu_button and publish_time_view missing,
        // menu_button is named, since it is checked third and publish_time_view sixth.
        missingId: {
            id = R.id.content_view;
            NonScrollableTextView contentView = (NonScrollableTextView) ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.menu_button;
            ImageView menuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.nickname_view;
            TextView nicknameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nicknameView == null) {
                break missingId;
            }

            id = R.id.profile_image_view;
            ShapeableImageView profileImageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.publish_time_view;
            TextView publishTimeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (publishTimeView == null) {
                break missingId;
            }

            // Reached only after six successful lookups, and the root must be a ConstraintLayout.
            return new LayoutChatItemBinding((ConstraintLayout) rootView, contentView, imageView,
                    menuButton, nicknameView, profileImageView, publishTimeView);
        }
        // Resolves the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
