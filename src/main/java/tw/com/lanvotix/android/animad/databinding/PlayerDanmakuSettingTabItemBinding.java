/*
 * Wraps an inflated tab-item layout whose root is a LinearLayout holding one TextView; both
 * inflate overloads lead to bind, which finds that TextView and builds the binding.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 *  View Binding 類別：相對於 player_danmaku_setting_tab_item 佈局檔案
 */
public final class PlayerDanmakuSettingTabItemBinding implements ViewBinding {
    /**
     * bind casts the inflated root to LinearLayout without checking, so a layout with any other
     * root type fails there with a ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    /** View ID = text1*/
    @NonNull public final TextView text1;

    private PlayerDanmakuSettingTabItemBinding(@NonNull LinearLayout rootView,
                                               @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static PlayerDanmakuSettingTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerDanmakuSettingTabItemBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // The parent supplies layout parameters, but attaching happens separately, so inflate
        // returns the item view itself rather than the parent.
        View view = inflater.inflate(R.layout.player_danmaku_setting_tab_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static PlayerDanmakuSettingTabItemBinding bind(@NonNull View rootView) {
        // The child is looked up by the platform id android.R.id.text1, not an app id.
        TextView text1 = ViewBindings.findChildViewById(rootView, android.R.id.text1);
        if (text1 == null) {
            // The resource name makes the thrown message identify which id was absent.
            String missingId = rootView.getResources().getResourceName(android.R.id.text1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new PlayerDanmakuSettingTabItemBinding((LinearLayout) rootView, text1);
    }
}
