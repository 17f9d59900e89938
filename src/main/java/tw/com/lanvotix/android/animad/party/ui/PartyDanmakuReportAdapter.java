/*
 * Feeds a RecyclerView of danmaku rows, each showing a formatted time and the text, with at most
 * one row marked as selected. A tap on a row stores its position in selectedPosition and rebinds
 * it so the highlighted background appears. The tap then passes the row, the tapped point and its
 * DanmakuData to the click listener, and clearSelectedDanmaku removes the mark. Displayed times
 * are scaled by playSpeed, which starts from the "play_speed" preference and is replaced by
 * setData or setPlaySpeed.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportListItemBinding;
import tw.com.lanvotix.android.animad.player.danmaku.ExtensionKt;


public class PartyDanmakuReportAdapter extends RecyclerView.Adapter {
	public interface OnDanmakuClickListener {
		void onDanmakuClick(View view, Point clickedPoint, DanmakuData danmakuData);
	}

	public class DanmakuHolder extends RecyclerView.ViewHolder {
		private DanmakuData danmakuData;
		private PlayerDanmakuReportListItemBinding viewBinding;
		
		/**
		 * Every row gets the hour field once the last list entry's unscaled time exceeds ONE_HOUR.
		 * With playSpeed 1.5 and time 60000, the row shows 90000 ms as "01:30". GMT keeps the
		 * epoch-based Date from being shifted by the device time zone.
		 */
		private String formatTime(float time) {
			// The last danmaku decides whether hours are shown
			String content = danmakuList.get(danmakuList.size() - 1).time > ONE_HOUR ?
				"HH:mm:ss" : "mm:ss";

			SimpleDateFormat dateFormat = new SimpleDateFormat(content, Locale.US);
			TimeZone timeZone = TimeZone.getTimeZone("GMT");

			dateFormat.setTimeZone(timeZone);

			return dateFormat.format(new Date((long)(playSpeed * time)));
		}
		
		public DanmakuHolder(final PlayerDanmakuReportListItemBinding viewBinding) {
			super(viewBinding.getRoot());
			this.viewBinding = viewBinding;
			// The handler receives the tapped point as a Point; since this is a Kotlin function
			// type, the lambda has to return Unit.INSTANCE.
			ExtensionKt.setOnClickWithCoordinatesListener(viewBinding.getRoot(), clickedPoint -> {
				selectedPosition = getAbsoluteAdapterPosition();
				notifyItemChanged(selectedPosition);

				if (listener != null) {
					listener.onDanmakuClick(viewBinding.getRoot(), clickedPoint, danmakuData);
				}

				return Unit.INSTANCE;
			});
		}
		
		public void bindView(DanmakuData danmakuData) {
			this.danmakuData = danmakuData;
			
			viewBinding.danmakuTime.setText(formatTime(this.danmakuData.time));
			viewBinding.danmakuText.setText(this.danmakuData.content);
			// A resource id of 0 removes the background, so a recycled row drops a highlight it
			// carried for another position.
			viewBinding.danmakuText.setBackgroundResource(selectedPosition == getAbsoluteAdapterPosition() ?
				R.drawable.shape_round_corner_selected_danmaku_background : 0);
		}
	}

	private final static long ONE_HOUR = 1000 * 60 * 60;

	private List<DanmakuData> danmakuList;
	private LinkedList<DanmakuData> checkedList;
	private LayoutInflater inflater;
	private float playSpeed;
	private OnDanmakuClickListener listener;
	/**
	 * NO_POSITION means no row is highlighted.
	 */
	private int selectedPosition = RecyclerView.NO_POSITION;

	public PartyDanmakuReportAdapter(Context context, OnDanmakuClickListener listener) {
		this(context, new ArrayList<>(), listener);
	}

	public PartyDanmakuReportAdapter(Context context, ArrayList<DanmakuData> dataList, OnDanmakuClickListener listener) {
		danmakuList = dataList;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		checkedList = new LinkedList<>();
		// The preference only seeds the speed; the fragment's setData call in onViewCreated
		// replaces it right after creation.
		playSpeed = PreferenceManager.getDefaultSharedPreferences(context).getFloat("play_speed", 1.0f);
	}

	public void clearSelectedDanmaku() {
		int previousPosition = selectedPosition;
		selectedPosition = RecyclerView.NO_POSITION;
		// Rebinding the previous row is what clears its highlighted background.
		notifyItemChanged(previousPosition);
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
		// Positions double as ids, matching the stable ids the fragment turns on.
		return position;
	}

	public void onBindViewHolder(DanmakuHolder danmakuHolder, int index) {
		danmakuHolder.bindView(danmakuList.get(index));
	}

	/**
	 * The adapter is declared with a raw type, so the framework override takes a plain ViewHolder
	 * and casts it to DanmakuHolder, the only holder type this adapter creates.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		onBindViewHolder((DanmakuHolder) holder, index);
	}

	@Override
	public DanmakuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DanmakuHolder(PlayerDanmakuReportListItemBinding.inflate(inflater, parent, false));
	}

	/**
	 * Keeps the given list reference as is and rebinds every row, so the times are redrawn with
	 * the new speed.
	 */
	public void setData(List<DanmakuData> dataList, float playSpeed) {
		danmakuList = dataList;
		this.playSpeed = playSpeed;
		checkedList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only stores the speed; rows already on screen keep their old times until they are bound
	 * again.
	 */
	public void setPlaySpeed(float playSpeed) {
		this.playSpeed = playSpeed;
	}
}
