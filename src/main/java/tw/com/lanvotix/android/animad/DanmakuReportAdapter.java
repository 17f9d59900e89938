/*
 * Lists danmaku with their times scaled by playback speed, and highlights one selected row.
 * Tapping a row moves the selection, redraws the old and new rows, and passes the row view, tap
 * coordinates and danmaku to the listener. The speed is read from the default shared preferences
 * key "play_speed" at construction, and later replaced by setData or setPlaySpeed.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportListItemBinding;
import tw.com.lanvotix.android.animad.player.danmaku.ExtensionKt;

public class DanmakuReportAdapter extends RecyclerView.Adapter<DanmakuReportAdapter.DanmakuHolder> {

    /**
     * 3,600,000 ms; beyond this the time format gains an hours field.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;

    public interface OnDanmakuClickListener {
        void onDanmakuClick(View view, Point coordinates, DanmakuData danmaku);
    }

    public class DanmakuHolder extends RecyclerView.ViewHolder {
        private DanmakuData danmakuData;
        private PlayerDanmakuReportListItemBinding viewBinding;

        public DanmakuHolder(PlayerDanmakuReportListItemBinding binding) {
            super(binding.getRoot());

            viewBinding = binding;

            // The Kotlin extension passes the tap coordinates; the lambda returns Unit.INSTANCE
            // because it implements a Kotlin function type.
            ExtensionKt.setOnClickWithCoordinatesListener(binding.getRoot(), coordinates -> {
                int oldPosition = selectedPosition;
                selectedPosition = getAbsoluteAdapterPosition();
                // The old row is redrawn only if one was selected (-1 means none) and it differs
                // from the tapped row. The tapped row is always redrawn.
                if (oldPosition != -1 && oldPosition != selectedPosition) {
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(selectedPosition);

                if (listener != null) {
                    listener.onDanmakuClick(binding.getRoot(), coordinates, danmakuData);
                }

                return Unit.INSTANCE;
            });
        }

        /**
         * The time format is chosen from the last item in the list, so every row shares one
         * format. With the last time at 4,000,000 ms and speed 1, that time exceeds an hour and
         * all rows use HH:mm:ss.
         */
        public void bindView(DanmakuData danmaku) {
            danmakuData = danmaku;

            DanmakuData latestData = danmakuList.get(danmakuList.size() - 1);

            boolean longTime = (long) (latestData.time * playSpeed) > ONE_HOUR;
            String timeFormat = longTime ? "HH:mm:ss" : "mm:ss";

            DateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.US);

            // GMT keeps the millisecond count from being shifted by the device time zone, so
            // 90,000 ms formats as 01:30.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            long time = (long) (danmakuData.time * playSpeed);
            String timeText = dateFormat.format(new Date(time));

            viewBinding.danmakuTime.setText(timeText);
            viewBinding.danmakuText.setText(danmakuData.content);
            // The selected row gets the rounded highlight. 0 clears the background on reused
            // holders.
            viewBinding.danmakuText.setBackgroundResource(selectedPosition == getAbsoluteAdapterPosition() ? R.drawable.shape_round_corner_selected_danmaku_background : 0);
        }
    }

    private LayoutInflater inflater;
    private List<DanmakuData> danmakuList;
    private OnDanmakuClickListener listener;
    private float playSpeed;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public DanmakuReportAdapter(Context context, OnDanmakuClickListener listener) {
        this(context, new ArrayList<>(), listener);
    }

    public DanmakuReportAdapter(
            Context context,
            ArrayList<DanmakuData> dataList,
            OnDanmakuClickListener listener
    ) {
        danmakuList = dataList;

        this.listener = listener;

        inflater = LayoutInflater.from(context);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        playSpeed = preferences.getFloat("play_speed", 1.0f);
    }

    /**
     * Resets the selection to none and redraws the row that was selected.
     */
    public void clearSelectedDanmaku() {
        int oldPosition = selectedPosition;
        selectedPosition = -1;

        notifyItemChanged(oldPosition);
    }

    public List<DanmakuData> getData() {
        return danmakuList;
    }

    @Override
    public int getItemCount() {
        return danmakuList == null ? 0 : danmakuList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull DanmakuHolder holder, int position) {
        holder.bindView(danmakuList.get(position));
    }

    @NonNull
    @Override
    public DanmakuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DanmakuHolder(PlayerDanmakuReportListItemBinding.inflate(inflater, parent, false));
    }

    /**
     * Keeps the given list as is and replaces the speed, then redraws every row.
     */
    public void setData(List<DanmakuData> list, float speed) {
        danmakuList = list;
        playSpeed = speed;
        notifyDataSetChanged();
    }

    /**
     * Rows are not redrawn here; the new speed shows at the next bind.
     */
    public void setPlaySpeed(float speed) {
        playSpeed = speed;
    }
}
