/*
 * Binds the list-item layout tv_bangumi_list_item. inflate builds the view tree and passes it to
 * bind, which looks up the three TextViews by id and keeps them in final fields beside the
 * ConstraintLayout root. Callers then read newestEpisode, scheduleTime and title directly instead
 * of repeating the lookups.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvBangumiListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView newestEpisode;

    @NonNull
    public final TextView scheduleTime;

    @NonNull
    public final TextView title;

    private TvBangumiListItemBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView newestEpisode, @NonNull TextView scheduleTime,
                                     @NonNull TextView title) {
        this.rootView = rootView;
        this.newestEpisode = newestEpisode;
        this.scheduleTime = scheduleTime;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvBangumiListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so parent only supplies layout params. The view is
     * then added by hand when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static TvBangumiListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_bangumi_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup writes its id into id before searching, so when one comes back null the break
     * leaves the block and the exception names that id. For example, a tree lacking schedule_time
     * yields a message naming schedule_time, and title is never searched.
     */
    @NonNull
    public static TvBangumiListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.newest_episode;
            TextView newestEpisode = ViewBindings.findChildViewById(rootView, id);
            if (newestEpisode == null) {
                break missingId;
            }

            id = R.id.schedule_time;
            TextView scheduleTime = ViewBindings.findChildViewById(rootView, id);
            if (scheduleTime == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new TvBangumiListItemBinding((ConstraintLayout) rootView, newestEpisode,
                    scheduleTime, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
