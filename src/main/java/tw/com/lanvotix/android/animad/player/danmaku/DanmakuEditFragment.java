/*
 * Shows the danmaku text editor in a bottom-sheet dialog, building a landscape or a portrait
 * editor view to match the orientation at view creation. onCreateView places that editor in the
 * binding's frame container. onViewCreated then calls setDialog, which makes the sheet and window
 * transparent and undimmed, caps and expands the sheet, and forwards touches outside the sheet to
 * the activity. Unless the arguments turn it off, setDialog also focuses the editor shortly after
 * the dialog shows. giveFocus, hide and getEditorDanmakuText pass through to whichever editor type
 * was built, and onDismiss hides the editor before the dialog goes.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.FragmentDanmakuEditBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.view.DanmakuEditor;
import tw.com.lanvotix.android.animad.view.PortraitDanmakuEditor;


public class DanmakuEditFragment extends BaseBottomSheetDialogFragment {

    public static final String TAG = DanmakuEditFragment.class.getSimpleName();

    /**
     * Boolean argument read in setDialog; only an explicit false stops the editor taking focus on
     * show, and a missing key or missing arguments count as true.
     */
    public static final String KEY_SHOW_KEYBOARD = "show_keyboard";

    /**
     * Holds the editor built in onCreateView, either a DanmakuEditor or a PortraitDanmakuEditor;
     * the pass-through methods test its type and do nothing while it is null.
     */
    private View danmakuEditor;
    private FragmentDanmakuEditBinding viewBinding;

    /**
     * Picks the editor class once, from the orientation when the view is created, and makes it
     * fill the frame container over a transparent background.
     */
    private View buildDanmakuEditor() {
        Context context = getContext();

        View view;

        if (Static.isOrientationLandscape(context)) {
            view = new DanmakuEditor(context);
        } else {
            view = new PortraitDanmakuEditor(context);
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.color.transparent);

        return view;
    }

    /**
     * Clears the click listener on the outside view, so a tap there no longer reaches the dialog's
     * tap-outside handling, and routes its touches to dispatchDialogTouch instead.
     */
    private void dispatchDialogShow(View touchView, DialogInterface dialogInterface) {
        touchView.setOnClickListener(null);
        touchView.setOnTouchListener(this::dispatchDialogTouch);
    }

    // Forwards touches outside the sheet to the activity underneath
    private boolean dispatchDialogTouch(View view, MotionEvent event) {
        // Shifts raw screen coordinates by the view's position in its parent; a raw x of 500 px
        // with a view x of 0 leaves x at 500. The same event object is changed in place and then
        // sent on.
        float x = event.getRawX() - view.getX();
        float y = event.getRawY() - view.getY();

        event.setLocation(x, y);

        getActivity().dispatchTouchEvent(event);

        // Returning true consumes the touch, so the outside view does no handling of its own after
        // the activity has seen it.
        return true;
    }

    /**
     * Passing null leaves getArguments() null, which setDialog treats as asking for the keyboard.
     */
    public static DanmakuEditFragment newInstance(Bundle args) {
        DanmakuEditFragment fragment = new DanmakuEditFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Does its work only when the dialog exists and its design_bottom_sheet view sits in a
     * CoordinatorLayout; otherwise the window keeps its themed look and no show listener is set.
     */
    private void setDialog() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null && bottomSheet.getParent() instanceof CoordinatorLayout) {
                bottomSheet.setBackgroundResource(R.color.transparent);

                Window window = dialog.getWindow();

                WindowManager.LayoutParams layoutParams = window.getAttributes();

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // A dimAmount of 0 keeps the content behind the sheet undimmed.
                layoutParams.dimAmount = 0.0f;

                window.setAttributes(layoutParams);
                window.setBackgroundDrawableResource(R.color.transparent);

                // The navigation bar color is set only when
                // DeviceHelper.isAtLeastVanillaIceCream() returns false.
                if (!DeviceHelper.isAtLeastVanillaIceCream()) {
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.black_pearl_3));
                }

                if (Static.isOrientationLandscape(getContext())) {
                    window.addFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

                View touchView = dialog.findViewById(R.id.touch_outside);

                if (touchView != null) {
                    // A dialog holds a single show listener, so this one is replaced by the
                    // listener set further down, which repeats the same touch forwarding.
                    dialog.setOnShowListener(dialogInterface -> dispatchDialogShow(touchView, dialogInterface));
                }

                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

                // Caps the sheet at the danamku_edit_container_height dimension and opens it fully
                // expanded rather than at a peek height.
                behavior.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.danamku_edit_container_height));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                boolean keyboardOnShow = true;

                if (getArguments() != null && !getArguments().getBoolean(KEY_SHOW_KEYBOARD, true)) {
                    keyboardOnShow = false;
                }

                // An effectively final copy is needed because the lambda below captures it.
                boolean finalKeyboardOnShow = keyboardOnShow;

                dialog.setOnShowListener(dialogInterface -> {
                    if (touchView != null) {
                        dispatchDialogShow(touchView, dialogInterface);
                    }

                    if (finalKeyboardOnShow) {
                        // The focus request runs 100 ms after the dialog shows, posted through the
                        // editor view.
                        danmakuEditor.postDelayed(this::giveFocus, 100L);
                    }
                });
            }
        }
    }

    /**
     * Returns "" when no editor has been built yet or the editor is neither known class.
     */
    public String getEditorDanmakuText() {
        String text = "";

        if (danmakuEditor instanceof DanmakuEditor) {
            text = ((DanmakuEditor) danmakuEditor).getEditorDanmakuText();
        } else if (danmakuEditor instanceof PortraitDanmakuEditor) {
            text = ((PortraitDanmakuEditor) danmakuEditor).getEditorDanmakuText();
        }

        return text;
    }

    public void giveFocus() {
        if (danmakuEditor instanceof DanmakuEditor) {
            ((DanmakuEditor) danmakuEditor).giveFocus();
        } else if (danmakuEditor instanceof PortraitDanmakuEditor) {
            ((PortraitDanmakuEditor) danmakuEditor).giveFocus();
        }
    }

    public void hide() {
        if (danmakuEditor instanceof DanmakuEditor) {
            ((DanmakuEditor) danmakuEditor).hide();
        } else if (danmakuEditor instanceof PortraitDanmakuEditor) {
            ((PortraitDanmakuEditor) danmakuEditor).hide();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NonFloatingRoundCornerBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        viewBinding = FragmentDanmakuEditBinding.inflate(layoutInflater, viewGroup, false);

        danmakuEditor = buildDanmakuEditor();

        viewBinding.frameContainer.addView(danmakuEditor);

        return viewBinding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The editor is told to hide before super.onDismiss runs, while the fragment still holds
        // it.
        hide();

        super.onDismiss(dialogInterface);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // setDialog looks up views inside the dialog, so it runs here, once the fragment view
        // exists.
        setDialog();
    }

}
