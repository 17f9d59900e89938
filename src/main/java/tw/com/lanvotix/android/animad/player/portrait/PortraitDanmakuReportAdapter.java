/*
 * Lists danmaku in the portrait player as rows of playback time, text and a checkbox, and tracks
 * which rows the user has ticked. Ticked items live in checkedList, apart from the rows, and each
 * bind reads it back so recycled rows show the right state. The listener hears when the ticked set
 * goes from empty to one item and back to empty, and setData or clearCheckedList wipe it. The
 * user's own danmaku get a gray checkbox and cannot be ticked.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportListItemBinding;

public class PortraitDanmakuReportAdapter extends RecyclerView.Adapter<PortraitDanmakuReportAdapter.DanmakuHolder> {
    interface OnDanmakuCheckListener {
        void onFirstDanmakuChecked();
        void onCheckedListClear();
    }

    private LayoutInflater inflater;
    private BahamutAccount bahamut;
    private OnDanmakuCheckListener listener;
    private List<DanmakuData> danmakuList;
    private LinkedList<DanmakuData> checkedList;
    /**
     * Multiplier applied to each danmaku time before formatting; it starts from the play_speed
     * preference, default 1, and setData or setPlaySpeed replace it.
     */
    private float playSpeed;
    /**
     * One hour in milliseconds, the threshold between the two time formats.
     */
    private final static long ONE_HOUR = 3600000L;

    public PortraitDanmakuReportAdapter(Context context, BahamutAccount bahamut, OnDanmakuCheckListener listener) {
        this(context, bahamut, new ArrayList<>(), listener);
    }

    public PortraitDanmakuReportAdapter(Context context, BahamutAccount bahamut, ArrayList<DanmakuData> danmakuList, OnDanmakuCheckListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.bahamut = bahamut;
        this.danmakuList = danmakuList;
        this.listener = listener;
        checkedList = new LinkedList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        playSpeed = sharedPreferences.getFloat("play_speed", 1);
    }

    @NonNull
    @Override
    public DanmakuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DanmakuHolder(PlayerDanmakuReportListItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DanmakuHolder holder, int position) {
        holder.bindView(danmakuList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as after setData(null), counts as no rows.
        return danmakuList == null ? 0 : danmakuList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes when rows before it change or the list is
        // replaced.
        return position;
    }

    class DanmakuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PlayerDanmakuReportListItemBinding viewBinding;
        private DanmakuData danmakuData;

        DanmakuHolder(PlayerDanmakuReportListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            viewBinding.getRoot().setOnClickListener(this);
            Context context = viewBinding.getRoot().getContext();
            this.viewBinding.danmakuTime.setTextColor(context.getResources().getColor(R.color.danmaku_setting_portrait_text_color));
            this.viewBinding.danmakuText.setTextColor(context.getResources().getColor(R.color.danmaku_setting_portrait_text_color));
        }

        void bindView(DanmakuData danmaku) {
            danmakuData = danmaku;
            // The last item's time, unscaled by playSpeed, picks the format for every row: e.g.
            // 3,700,000 ms exceeds ONE_HOUR and gives HH:mm:ss, while 3,000,000 gives mm:ss.
            boolean isAnimeLengthOverOneHour = danmakuList.get(danmakuList.size() - 1).time > ONE_HOUR;
            SimpleDateFormat format = new SimpleDateFormat(isAnimeLengthOverOneHour ? "HH:mm:ss" : "mm:ss", Locale.US);
            // GMT stops the Date from shifting by the device's time zone, so 90,000 ms prints as
            // 01:30 under mm:ss.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // e.g. a time of 90,000 ms at speed 1.5 becomes 135,000 ms, shown as 02:15.
            String time = format.format(new Date((long)(danmakuData.time * playSpeed)));
            Context context = viewBinding.getRoot().getContext();
            // Own danmaku, matched by user id, get a dim gray tint; toggleCheckBox refuses to tick
            // them.
            int checkBoxColor = context.getResources().getColor(danmakuData.userId.equals(bahamut.getUserId()) ? R.color.dim_gray : R.color.colorAccent);
            // The tick comes from checkedList, not the recycled view, so a reused holder never
            // carries over the previous row's tick.
            viewBinding.checkbox.setChecked(checkedList.contains(danmakuData));
            viewBinding.checkbox.setButtonTintList(ColorStateList.valueOf(checkBoxColor));
            viewBinding.danmakuTime.setText(time);
            viewBinding.danmakuText.setText(danmakuData.content);
        }

        @Override
        public void onClick(View view) {
            toggleCheckBox();
        }

        private void toggleCheckBox() {
            // The user's own danmaku can never be ticked.
            if (danmakuData.userId.equals(bahamut.getUserId())) {
                return;
            }
            viewBinding.checkbox.toggle();
            if (viewBinding.checkbox.isChecked()) {
                checkedList.add(danmakuData);
                // The listener fires only on the empty-to-one and one-to-empty changes; e.g.
                // ticking a third item calls nothing.
                if (checkedList.size() == 1 && listener != null) {
                    listener.onFirstDanmakuChecked();
                }
            }
            else {
                checkedList.remove(danmakuData);
                if (checkedList.isEmpty() && listener != null) {
                    listener.onCheckedListClear();
                }
            }
        }
    }

    public void clearCheckedList() {
        checkedList.clear();
        // Full refresh so every visible checkbox rebinds unticked; the listener is not called.
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and the speed and drops every tick, since old ticks belong to the previous
     * list.
     */
    public void setData(List<DanmakuData> danamkuList, float playSpeed) {
        this.danmakuList = danamkuList;
        this.playSpeed = playSpeed;
        checkedList.clear();
        notifyDataSetChanged();
    }

    public List<DanmakuData> getCheckedList() {
        // Returns the live list, not a copy, so a caller's changes alter what bindView shows.
        return checkedList;
    }

    public List<DanmakuData> getData() {
        return danmakuList;
    }

    /**
     * Only stores the speed; visible rows keep their old time text until they are next bound.
     */
    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }
}
