/*
 * Shows one image full screen in a dialog, loaded with Glide from the img_url argument. The close
 * button, or a downward swipe on the image or the dialog window, dismisses it. The menu button, or
 * a long press on the image, opens a bottom sheet whose save row queues the image with
 * DownloadManager into the public Downloads folder. Below Android 13 saving first needs the
 * write-storage permission, requested through a launcher whose result resumes the save. The
 * add-image action hides the menu and turns off the long press.
 */
package tw.com.lanvotix.android.animad;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.databinding.FragmentFullImageBinding;
import tw.com.lanvotix.android.animad.util.BaseDialogFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.OnSwipeTouchListener;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetDarkBackgroundList;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;


public class FullImageFragment extends BaseDialogFragment implements View.OnClickListener, View.OnLongClickListener {

	public static final String TAG = FullImageFragment.class.getSimpleName();
	public static final String BUNDLE_KEY_IMG_URL = "img_url";
	public static final String BUNDLE_KEY_ACTION = "action";

	public static final int ACTION_VIEW_IMAGE = 0;
	public static final int ACTION_ADD_IMAGE = 1;

	private FragmentFullImageBinding viewBinding;
	/**
	 * setListeners attaches this to both the dialog window and the image view, so a downward swipe
	 * on either closes the dialog.
	 */
	private OnSwipeTouchListener swipeTouchListener = new OnSwipeTouchListener(getContext()) {
		@Override
		public void onSwipeDown() {
			FullImageFragment.this.dismiss();
		}
	};
	/**
	 * Registered in a field initializer because Activity Result launchers must be registered
	 * before the fragment is started; registering later throws.
	 */
	private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			isGranted -> onPermissionResult(isGranted)
	);

	@Override
	public void applyEdgeToEdge() {
		List<View> list = new ArrayList<>();
		list.add(viewBinding.closeButton);
		list.add(viewBinding.menuButton);
		EdgeToEdge.applyTopMargin(list, null);
	}

	@Override
	public void applyEdgeToEdgePre35() {
		// Colors both system bars of the dialog window black.
		setSystemBarsColor();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_button) {
			dismiss();
		} else if (id == R.id.menu_button) {
			showBottomSheetDialog();
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		viewBinding = FragmentFullImageBinding.inflate(inflater);
		return viewBinding.getRoot();
	}

	@Override
	public boolean onLongClick(View v) {
		if (R.id.image_view == v.getId()) {
			// Routes the long press through onClick, so it opens the same bottom sheet as tapping
			// the menu button; returning true consumes the press.
			viewBinding.menuButton.performClick();
			return true;
		}

		return false;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListeners();
		showImage();
	}

	private boolean isStoragePermissionGranted(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean isStoragePermissionGranted33Up(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
	}

	private void onPermissionResult(Boolean isGranted) {
		// A grant calls saveImage again, which now passes the permission check and queues the
		// download; a denial only shows a toast.
		if (!isGranted) {
			ToastCompat.makeText(getContext(), R.string.permission_denied_message_save_image, Toast.LENGTH_SHORT).show();
			return;
		}
		saveImage();
	}

	private void onBottomSheetItemSelected(@NonNull List<SimpleBottomSheetListItem> items, @NonNull SimpleBottomSheetDarkBackgroundList bottomSheet, int position) {
		int selectedPosition = position;
		// The clicked position indexes the list built in showBottomSheetDialog, but the row's
		// stored index, not its position, picks the action. The sheet is dismissed whichever row
		// was clicked.
		int id = items.get(selectedPosition).index;

		if (MenuBottomSheetItems.INDEX_SAVE_IMAGE == id) {
			saveImage();
		}

		bottomSheet.dismiss();
	}

	public static FullImageFragment newInstance(Bundle bundle) {
		FullImageFragment dialog = new FullImageFragment();
		dialog.setArguments(bundle);
		return dialog;
	}

	private void requestStoragePermission() {
		requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void requestStoragePermission33Up() {
		requestPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
	}

	private void saveImage() {
		// Saving does nothing when the fragment is detached, has no arguments or has an empty URL.
		if (getContext() == null || getArguments() == null) {
			return;
		}

		String imageUrl = getArguments().getString(BUNDLE_KEY_IMG_URL, "");
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		// Android 13+ needs no storage permission for DownloadManager
		if (DeviceHelper.isAtLeastTiramisu() || isStoragePermissionGranted(getContext())) {
			saveImageToFile(getContext(), imageUrl);
		} else {
			requestStoragePermission();
		}
	}

	private void saveImageToFile(Context context, String imageUrl) {
		Uri imageUri = Uri.parse(imageUrl);
		DownloadManager.Request request = new DownloadManager.Request(imageUri);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		try {
			// The file name is the URL's last path segment, without any query string; a path
			// ending in /img/cat.png saves as cat.png.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imageUri.getLastPathSegment());
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			dm.enqueue(request);
		} catch (IllegalStateException ex) {
			ToastCompat.makeText(context, R.string.comment_save_image_error, Toast.LENGTH_SHORT).show();
			return;
		} catch (SecurityException ex) {
			ToastCompat.makeText(context, R.string.comment_save_image_security_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reports only that the request was queued. The download finishes later, and its system
		// notification stays visible after completion.
		ToastCompat.makeText(context, R.string.comment_save_image_success, Toast.LENGTH_SHORT).show();
	}

	private void setListeners() {
		// getDialog is null when the fragment is not shown as a dialog; then only the image view
		// gets the swipe listener.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().getDecorView().setOnTouchListener(swipeTouchListener);
		}

		viewBinding.closeButton.setOnClickListener(this);
		viewBinding.menuButton.setOnClickListener(this);
		viewBinding.imageView.setOnLongClickListener(this);
		viewBinding.imageView.setOnTouchListener(swipeTouchListener);

	}

	private void setSystemBarsColor() {
		if (getDialog() != null) {
			int color = ContextCompat.getColor(getContext(), R.color.black);
			Window window = getDialog().getWindow();
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);
		}
	}

	private void showBottomSheetDialog() {
		FragmentActivity activity = getActivity();
		if (null == activity || activity.isFinishing()) {
			return;
		}

		ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
		// Rows follow the enum's declaration order, so each row's position equals its ordinal.
		for (MenuBottomSheetItems item : MenuBottomSheetItems.values()) {
			items.add(new SimpleBottomSheetListItem(item.index, item.iconRes, item.label));
		}

		SimpleBottomSheetDarkBackgroundList bottomSheet = new SimpleBottomSheetDarkBackgroundList();
		bottomSheet.setItems(items);
		bottomSheet.setOnItemClickListener(position -> onBottomSheetItemSelected(items, bottomSheet, position));
		bottomSheet.show(activity.getSupportFragmentManager(), SimpleBottomSheetList.TAG);
	}

	private void showImage() {
		if (getArguments() == null) {
			return;
		}

		String imageUrl = getArguments().getString(BUNDLE_KEY_IMG_URL, "");
		// An empty URL returns before the action check, so the menu stays visible even for the
		// add-image action.
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		Glide.with(this)
				 .load(imageUrl)
				 .into(viewBinding.imageView);

		// Any action other than ACTION_ADD_IMAGE, including a missing one, keeps the menu button
		// and the long press.
		if (ACTION_ADD_IMAGE == getArguments().getInt(BUNDLE_KEY_ACTION, ACTION_VIEW_IMAGE)) {
			viewBinding.menuButton.setVisibility(View.GONE);
			viewBinding.imageView.setOnLongClickListener(null);
		}
	}

	public enum MenuBottomSheetItems {
		/**
		 * index must equal INDEX_SAVE_IMAGE for onBottomSheetItemSelected to treat this row as the
		 * save action.
		 */
		SAVE_IMAGE(MenuBottomSheetItems.INDEX_SAVE_IMAGE, 0, "儲存圖片"),
		;

		public static final int INDEX_SAVE_IMAGE = 0;

		public final int index;
		public final int iconRes;
		public final String label;

		MenuBottomSheetItems(int index, int iconRes, String label) {
			this.index = index;
			this.iconRes = iconRes;
			this.label = label;
		}
	}
}
