/*
 * Binds tv_danmaku_size_item, a FrameLayout root with one TextView. inflate builds the layout,
 * bind finds danmakuSizeText by id, and the binding hands both back through getRoot and the public
 * field.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvDanmakuSizeItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView danmakuSizeText;

    private TvDanmakuSizeItemBinding(@NonNull FrameLayout rootView,
                                     @NonNull TextView danmakuSizeText) {
        this.rootView = rootView;
        this.danmakuSizeText = danmakuSizeText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvDanmakuSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. When attachToParent is true the
     * view is added afterwards, so a non-null parent is needed then.
     */
    @NonNull
    public static TvDanmakuSizeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_danmaku_size_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup, the labeled block has one exit: if danmaku_size_text is absent the
     * exception names it. A root that is not a FrameLayout fails the cast below.
     */
    @NonNull
    public static TvDanmakuSizeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.danmaku_size_text;
            TextView danmakuSizeText = ViewBindings.findChildViewById(rootView, id);
            if (danmakuSizeText == null) {
                break missingId;
            }

            return new TvDanmakuSizeItemBinding((FrameLayout) rootView, danmakuSizeText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
