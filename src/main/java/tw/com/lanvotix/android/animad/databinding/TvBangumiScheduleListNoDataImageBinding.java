/*
 * Wraps the root of tv_bangumi_schedule_list_no_data_image, a LinearLayout, with no child fields.
 * inflate produces the view and bind only checks and casts it, so the binding mainly gives the
 * included layout a typed root, as the schedule binding uses it.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class TvBangumiScheduleListNoDataImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TvBangumiScheduleListNoDataImageBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvBangumiScheduleListNoDataImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvBangumiScheduleListNoDataImageBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_bangumi_schedule_list_no_data_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No child ids are looked up here. The only failures are a null root, reported as
     * NullPointerException("rootView"), and a root that is not a LinearLayout, which fails the
     * cast.
     */
    @NonNull
    public static TvBangumiScheduleListNoDataImageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvBangumiScheduleListNoDataImageBinding((LinearLayout) rootView);
    }
}
