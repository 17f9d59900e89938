/*
 * Shows the party's danmaku list for reporting, kept in step with playback and with a per-party
 * switch. onCreateView takes the activity's account and inflates the layout. onViewCreated builds
 * the adapter, fetches the activity-scoped danmaku and party view models, loads the list and
 * observes the current danmaku time so the list scrolls along. Tapping a row opens a popup menu at
 * the tap point, and choosing report asks for confirmation, then posts the danmaku's sn and marks
 * it reported on success. onAttach, onResume and update each show either the list or the disabled
 * view, following PartyViewModel.isDanmakuEnabled.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportLayoutBinding;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyVideoDanmakuViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.DanmakuListPopupMenu;
import tw.com.lanvotix.android.api.RequestParams;

public class PartyDanmakuReportFragment extends BaseFragment implements
	PartyDanmakuReportAdapter.OnDanmakuClickListener {
	/**
	 * Deferred action that runs only when the user presses the confirm button of the report
	 * dialog.
	 */
	public interface DialogCallback {
		void onConfirm();
	}

	/**
	 * index is copied into the popup item's id. The separate int constant exists because a switch
	 * case label must be a compile-time constant, and the enum field is not one.
	 */
	public enum PopupMenuItems {
		REPORT_DANMAKU(0, R.drawable.ic_report_24, "檢舉");

		public static final int INDEX_REPORT_DANMAKU = 0;

		public final int index;
		public final int iconRes;
		public final String label;

		PopupMenuItems(int index, int iconRes, String label) {
			this.index = index;
			this.iconRes = iconRes;
			this.label = label;
		}
	}

	public static final String TAG = "PartyDanmakuReportFragment";

	private BaseActivity activity;
	private BahamutAccount bahamut;
	private DanmakuListPopupMenu popupMenu;
	private PartyVideoDanmakuViewModel danmakuViewModel;
	private PartyViewModel partyViewModel;
	private PartyDanmakuReportAdapter adapter;
	private PlayerDanmakuReportLayoutBinding viewBinding;

	/**
	 * A danmaku already marked reported is ignored here, matching its disabled menu entry, so once
	 * a report has succeeded this entry does nothing.
	 */
	private void OnMenuItemClick(DanmakuListPopupMenu.PopupMenuItem item, DanmakuData danmakuData) {
		switch (item.id) {
		case PopupMenuItems.INDEX_REPORT_DANMAKU:
			if (danmakuData.isReported)
				break;

			showReportDanmakuConfirmDialog(() -> reportDanmaku(danmakuData));
			break;
		}
	}

	/**
	 * Returns the entry just before the first danmaku whose time, scaled by the play speed, is
	 * later than currentTime. For times 1000, 2000 and 3000 at speed 1.0 with currentTime 2500,
	 * index 2 is the first later one, so 1 is returned. A currentTime of 500 gives 0, 4000 falls
	 * through to the last index, 2, and an empty list gives 0.
	 */
	private int getCurrentDanmakuPosition(long currentTime) {
		List<DanmakuData> danmakuList = danmakuViewModel.getDanmakuList();

		if (danmakuList.isEmpty())
			return 0;

		float danmakuPlaySpeed = danmakuViewModel.getPlaySpeed();

		for (int i = 0; i < danmakuList.size(); ++i) {
			if ((long) ((float) danmakuList.get(i).time * danmakuPlaySpeed) > currentTime) {
				return i > 0 ? i - 1 : 0;
			}
		}

		// If no danmaku comes after the current time,
		// then return the position of the last danmaku.
		return danmakuList.size() - 1;
	}

	/**
	 * The speed is pushed to the adapter first so its row times use the same scaling that picks
	 * the scroll position.
	 */
	private void handleCurrentDanmakuTimeChanged(Long time) {
		adapter.setPlaySpeed(danmakuViewModel.getPlaySpeed());
		int position = getCurrentDanmakuPosition(time);

		viewBinding.recyclerView.scrollToPosition(position);
	}

	public static PartyDanmakuReportFragment newInstance() {
		return new PartyDanmakuReportFragment();
	}

	private void reportDanmaku(DanmakuData data) {
		List<String> danmakuSnList = new ArrayList<String>();

		danmakuSnList.add(String.valueOf(data.sn));

		// danmaku_sn is sent as a one-element list holding the sn as a string, together with vcode
		// from Static.getCsrfVerifyCode.
		RequestParams params = new RequestParams();
		params.put("danmaku_sn", danmakuSnList);
		params.put("vcode", Static.getCsrfVerifyCode(bahamut));

		bahamut.post("https://api.anime-portal.example/mobile_app/anime/v1/danmu_accuse.php", params, new BahamutResponseHandler() {
			@Override
			public void onError(int statusCode, String errorMessage) {
				// A response can arrive after the fragment has detached, when getContext returns
				// null; in that case no toast is shown and nothing changes.
				if (PartyDanmakuReportFragment.this.getContext() == null)
					return;

				ToastCompat.makeText(PartyDanmakuReportFragment.this.getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT)
					.show();
			}

			@Override
			public void onSuccess(JsonObject result) {
				if (PartyDanmakuReportFragment.this.getContext() == null)
					return;

				// Marking the data makes any menu opened later show the report entry disabled; the
				// row itself is not rebound.
				data.isReported = true;

				ToastCompat.makeText(PartyDanmakuReportFragment.this.getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT)
					.show();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// partyViewModel is assigned in onViewCreated, so on the first attach it is still null and
		// the visibility choice waits for onResume.
		if (partyViewModel == null)
			return;

		if (partyViewModel.isDanmakuEnabled()) {
			viewBinding.recyclerView.setVisibility(View.VISIBLE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.GONE);
		} else {
			viewBinding.recyclerView.setVisibility(View.GONE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires a BaseActivity host; any other activity makes this cast throw
		// ClassCastException.
		activity = (BaseActivity) getActivity();
		bahamut = activity.getBahamut();
		viewBinding = PlayerDanmakuReportLayoutBinding.inflate(inflater, container, false);

		return viewBinding.getRoot();
	}

	@Override
	public void onDanmakuClick(View danmakuView, Point clickedPoint, DanmakuData danmakuData) {
		showDanmakuItemMenu(danmakuView, clickedPoint, danmakuData);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (partyViewModel.isDanmakuEnabled()) {
			viewBinding.recyclerView.setVisibility(View.VISIBLE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.GONE);
		} else {
			viewBinding.recyclerView.setVisibility(View.GONE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		adapter = new PartyDanmakuReportAdapter(activity, this);
		// Stable ids rely on getItemId, which returns the position.
		adapter.setHasStableIds(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

		viewBinding.recyclerView.setHasFixedSize(true);
		viewBinding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
		viewBinding.recyclerView.setLayoutManager(layoutManager);
		viewBinding.recyclerView.setAdapter(adapter);

		ViewModelProvider provider = new ViewModelProvider(activity);

		danmakuViewModel = provider.get(PartyVideoDanmakuViewModel.class);

		partyViewModel = provider.get(PartyViewModel.class);
		// The list and speed are read once here; afterwards the observer below only refreshes the
		// speed and scrolls.
		adapter.setData(danmakuViewModel.getDanmakuList(), danmakuViewModel.getPlaySpeed());

		danmakuViewModel.getCurrentDanmakuTimeLiveData().observe(getViewLifecycleOwner(), this::handleCurrentDanmakuTimeChanged);

		// The edit group in this layout is hidden, so the screen offers reporting without a chat
		// input.
		viewBinding.danmakuEditGroup.setVisibility(View.GONE);
	}

	/**
	 * Lets callers reapply the danmaku switch after it changes; does nothing before onViewCreated
	 * has set partyViewModel.
	 */
	public void update() {
		if (partyViewModel == null)
			return;

		if (partyViewModel.isDanmakuEnabled()) {
			viewBinding.recyclerView.setVisibility(View.VISIBLE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.GONE);
		} else {
			viewBinding.recyclerView.setVisibility(View.GONE);
			viewBinding.reportDanmakuDisabledView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one menu item per PopupMenuItems value, and disables the report entry when this
	 * danmaku is already reported.
	 */
	private void showDanmakuItemMenu(View danmakuView, Point clickedPoint, DanmakuData danmakuData) {
		int clickedPointX = clickedPoint.x;
		int clickedPointY = clickedPoint.y;

		List<DanmakuListPopupMenu.PopupMenuItem> menuItems = new ArrayList<>();

		for (PopupMenuItems i : PopupMenuItems.values()) {
			DanmakuListPopupMenu.PopupMenuItem item = new DanmakuListPopupMenu.PopupMenuItem(i.index, i.iconRes, i.label);

			if (item.id == PopupMenuItems.INDEX_REPORT_DANMAKU)
				item.enabled = !danmakuData.isReported;

			menuItems.add(item);
		}

		showPopupMenu(danmakuView, danmakuData, menuItems, clickedPointX, clickedPointY);
	}

	/**
	 * Each call creates a new popup and keeps it in popupMenu, which is the one hidePopupMenu
	 * dismisses.
	 */
	private void showPopupMenu(View anchor, DanmakuData data, List<DanmakuListPopupMenu.PopupMenuItem> menuItems, int x, int y) {
		popupMenu = new DanmakuListPopupMenu(activity);

		popupMenu.setOutsideTouchable(true);
		popupMenu.setMenuTitle("ID " + data.userId);
		popupMenu.setMenuItems(menuItems);
		popupMenu.setOnPopupMenuItemClickListener(new DanmakuListPopupMenu.OnPopupMenuItemClickListener() {
			@Override
			public void onDismiss() {
				// Dismissal, whether by an outside touch or after a choice, clears the row
				// highlight set by the tap.
				adapter.clearSelectedDanmaku();
			}

			@Override
			public void onMenuItemClick(DanmakuListPopupMenu.PopupMenuItem item, int position) {
				popupMenu.dismiss();
				OnMenuItemClick(item, data);
			}
		});

		// Measuring first gives the content a size before it is shown at the tap coordinates,
		// measured from the window's top-start corner. The update call then sizes the popup to
		// wrap that content.
		popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupMenu.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
		popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Only the confirm button runs the callback; cancelling, or closing the dialog without a
	 * button, leaves the danmaku unreported.
	 */
	private void showReportDanmakuConfirmDialog(DialogCallback callback) {
		DialogInterface.OnClickListener listener = (di, which) -> {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				callback.onConfirm();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Do nothing.
			}
		};
		AlertDialog.Builder builder =
			new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog_Dark);

		builder.setMessage(R.string.dialog_message_danmaku_report_confirm)
			.setPositiveButton(R.string.dialog_button_confirm, listener)
			.setNegativeButton(R.string.dialog_button_cancel, listener)
			.show();
	}

	/**
	 * Does nothing if no menu has been shown yet.
	 */
	public void hidePopupMenu() {
		if (popupMenu != null)
			popupMenu.dismiss();
	}
}
