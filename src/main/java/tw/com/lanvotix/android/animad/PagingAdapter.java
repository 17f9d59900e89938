/*
 * Adapter for an episode picker in which each AnimeEpisode is drawn as a plain Button, or, for
 * state 2, with the paging_last_listitem layout. state doubles as the view type, and state 1 marks
 * the current episode, which is highlighted and ignores taps. A tap on another episode logs an
 * analytics event, closes the paging sheet when hosted by PagingFragment, and starts the portrait
 * or regular video activity for that episode's sn. When the episode needs the other kind of
 * player, the current player activity is finished.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.OrientationManager;

public class PagingAdapter extends RecyclerView.Adapter<PagingAdapter.Holder> {

    /**
     * Host kind; it selects the analytics event name and whether a tap posts the sheet-dismiss
     * event.
     */
    public static final int PARENT_PAGING_VIEW = 1;
    public static final int PARENT_PAGING_FRAGMENT = 2;

    private ArrayList<AnimeEpisode> data = new ArrayList<>();

    private int parent;
    private int normalTextColor;
    private LayoutInflater inflater;

    public PagingAdapter(Context context, int parent) {
        this.parent = parent;
        // Resolved once here and reused for every non-current button.
        normalTextColor = ContextCompat.getColor(context, R.color.paging_text_color_normal);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // The episode's videoSn serves as the row id.
        return data.get(position).videoSn;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).state;
    }

    // View type / state 2 is the last item, state 1 the current episode
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder ret = null;
        View vg;

        // Any state other than 2 gets a Button built in code; state 2 inflates the last-item
        // layout.
        if (viewType != 2) {
            vg = generateButton(parent.getContext());
        } else {
            vg = inflater.inflate(R.layout.paging_last_listitem, parent, false);
        }

        ret = new Holder(vg);
        return ret;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AnimeEpisode volume = data.get(position);
        holder.volume = volume;
        int viewType = getItemViewType(position);
        View itemView = holder.itemView;
        if (viewType != 2) {
            Button btn = ((Button) itemView);
            btn.setText(volume.label);
            // The current episode (state 1) gets the highlighted background and white text; others
            // use the normal background and color.
            if (volume.state == 1) {
                btn.setBackgroundResource(R.drawable.paging_current_item_background);
                btn.setTextColor(0xFFFFFFFF);
            } else {
                btn.setBackgroundResource(R.drawable.paging_item_background);
                btn.setTextColor(normalTextColor);
            }
        } else {
            // The last-item layout holds its label in a TextView with id paging_last_item.
            TextView tv = ((ViewGroup) itemView).findViewById(R.id.paging_last_item);
            tv.setText(volume.label);
        }
    }

    public void setData(ArrayList<AnimeEpisode> data) {
        // Stores the given list itself and redraws every row; no diff is computed.
        this.data = data;
        notifyDataSetChanged();
    }

    public ArrayList<AnimeEpisode> getData() {
        return data;
    }

    private Button generateButton(Context context) {
        // Full width with wrap-content height, so each button fills its grid cell.
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button ret = new Button(context);
        ret.setLayoutParams(params);
        ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return ret;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AnimeEpisode volume;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the current episode does nothing.
            if (1 == volume.state) {
                return;
            }
            final Context context = v.getContext();
            // Analytics is logged only when the click context is a BaseActivity.
            if (context instanceof BaseActivity) {
                String name = (PARENT_PAGING_VIEW == parent) ? "選擇集數" : "選擇更多中的集數";
                String screenName = "播放頁";
                Analytics.logEvent(name, screenName);
            }
            if (PARENT_PAGING_FRAGMENT == parent) {
                // Posted as a plain string, so subscribers must match this exact value.
                EventBus.getDefault().post("animad.event.PAGING_SHEET_DISMISS");
            }
            boolean isPortraitVideo = Static.isPortraitVideo(context, volume.videoSn);
            Class activityClass = isPortraitVideo ? PortraitVideoActivity.class : VideoActivity.class;
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("sn", volume.videoSn);
            context.startActivity(intent);

            // The player is swapped only when the kind changes. For example, a portrait episode
            // tapped inside VideoActivity starts PortraitVideoActivity, then unlocks orientation
            // and finishes VideoActivity. A same-kind tap keeps the current activity under the new
            // one.
            Activity activity = Static.getBaseActivityContext(context);
            if (isPortraitVideo && activity instanceof VideoActivity) {
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            } else if (!isPortraitVideo && activity instanceof PortraitVideoActivity) {
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            }
        }

    }

}
