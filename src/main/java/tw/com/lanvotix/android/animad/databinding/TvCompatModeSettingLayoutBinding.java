/*
 * Binds tv_compat_mode_setting_layout, whose LinearLayoutCompat root contains a title TextView, a
 * RadioGroup and two AppCompatRadioButtons. inflate creates the tree and passes it to bind, which
 * resolves all four views by id or throws, so a constructed binding has every field filled.
 * Nothing here reads or changes which button is checked; callers do that through the exposed
 * fields.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvCompatModeSettingLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatRadioButton compatModeDisable;

    @NonNull
    public final AppCompatRadioButton compatModeEnable;

    @NonNull
    public final RadioGroup compatModeRadioGroup;

    @NonNull
    public final TextView titleView;

    private TvCompatModeSettingLayoutBinding(@NonNull LinearLayoutCompat rootView,
                                             @NonNull AppCompatRadioButton compatModeDisable,
                                             @NonNull AppCompatRadioButton compatModeEnable,
                                             @NonNull RadioGroup compatModeRadioGroup,
                                             @NonNull TextView titleView) {
        this.rootView = rootView;
        this.compatModeDisable = compatModeDisable;
        this.compatModeEnable = compatModeEnable;
        this.compatModeRadioGroup = compatModeRadioGroup;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCompatModeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation passes attachToRoot false, so parent only contributes layout params. addView then
     * attaches the view when asked, which requires a non-null parent.
     */
    @NonNull
    public static TvCompatModeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_compat_mode_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order disable, enable, radio group, title, and the first miss stops the
     * rest. Because id is assigned just before each search, the thrown message names the missing
     * view, e.g. compat_mode_radio_group when only that view is absent.
     */
    @NonNull
    public static TvCompatModeSettingLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.compat_mode_disable;
            AppCompatRadioButton compatModeDisable = ViewBindings.findChildViewById(rootView, id);
            if (compatModeDisable == null) {
                break missingId;
            }

            id = R.id.compat_mode_enable;
            AppCompatRadioButton compatModeEnable = ViewBindings.findChildViewById(rootView, id);
            if (compatModeEnable == null) {
                break missingId;
            }

            id = R.id.compat_mode_radio_group;
            RadioGroup compatModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (compatModeRadioGroup == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root of any type other than LinearLayoutCompat fails this cast.
            return new TvCompatModeSettingLayoutBinding((LinearLayoutCompat) rootView,
                    compatModeDisable, compatModeEnable, compatModeRadioGroup, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
