/*
 * Shows a bottom sheet dialog with a title above a list of item views supplied by the caller. The
 * binding exists only after onCreateView, so setTitle and addListItem must be called once the view
 * has been created. onViewCreated applies the dim amount and the navigation bar colour to the
 * dialog window. A dismiss callback runs at most once per registration.
 */
package tw.com.lanvotix.android.animad.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.LayoutCustomListBottomSheetBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

import androidx.core.content.ContextCompat;

public class CustomListBottomSheet extends BaseBottomSheetDialogFragment {

    public static final String TAG = CustomListBottomSheet.class.getSimpleName();

    private LayoutCustomListBottomSheetBinding viewBinding;
    /**
     * Background dim used by setDialog: 0.6 by default and 0 when dimming is disabled.
     */
    private float dimAmount = 0.6F;
    private OnDismissListener dismissListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = LayoutCustomListBottomSheetBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void applyEdgeToEdge() {
        // Adds a bottom margin to the item list through the EdgeToEdge helper.
        EdgeToEdge.applyBottomMargin(viewBinding.itemList);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
            // Clearing the listener after the call stops it from firing again on a later dismiss
            // of the same fragment.
            dismissListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSystemNavigationColor();
        // Both helpers return early when there is no dialog.
        setDialog();
    }

    private void setDialog() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        window.setDimAmount(dimAmount);
    }

    private void setSystemNavigationColor() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = getDialog().getWindow();
        // The navigation bar takes the app's default background colour.
        int color = ContextCompat.getColor(getContext(), R.color.default_background_color);
        window.setNavigationBarColor(color);
    }

    public void addListItem(View view) {
        viewBinding.itemList.addView(view);
    }

    public void setEnableDimBackground(boolean enabled) {
        // Takes effect only if called before onViewCreated, because setDialog reads the value once
        // at that point.
        dimAmount = enabled ? 0.6F : 0.0F;
    }

    public void setTitle(String title) {
        viewBinding.titleView.setText(title);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
