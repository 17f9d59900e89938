/*
 * Shows a bottom sheet dialog whose content is a danmakuFilterEditor, set up for overlaying the
 * video. onCreateView inflates the binding, and onViewCreated then calls setDialog to configure
 * the window the dialog already has. That setup makes the sheet and window backgrounds
 * transparent, sets no dim and a wrap-content height, and opens the sheet fully expanded. When the
 * dialog is shown, taps outside the sheet are forwarded to the activity, and the editor gets focus
 * 100 ms later. applyEdgeToEdge adds landscape side padding and an IME margin for the editor, and
 * onDismiss hides the editor before the base dismissal runs. setDialog and its show listener rely
 * on viewBinding, so they must run after onCreateView.
 */
package tw.com.lanvotix.android.animad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tw.com.lanvotix.android.animad.databinding.FragmentDanmakuFilterEditBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

/**
 * 彈幕過濾關鍵字編輯的 BottomSheet
 */
public class DanmakuFilterEditFragment
        extends BaseBottomSheetDialogFragment
{
    public static final String TAG = "DanmakuFilterEditFragment";

    // UI
    private FragmentDanmakuFilterEditBinding viewBinding;

    public DanmakuFilterEditFragment()
    {
        super();
    }

    /**
     * The arguments are only attached through setArguments; this class does not read them.
     */
    public static DanmakuFilterEditFragment newInstance(Bundle args)
    {
        DanmakuFilterEditFragment fragment = new DanmakuFilterEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setDialog()
    {
        Dialog dialog = this.getDialog();

        // Without a dialog (the fragment used as a plain view), none of the window setup applies.
        if (dialog == null)
        {
            return;
        }

        View containerView = dialog.findViewById(R.id.design_bottom_sheet);
        // BottomSheetBehavior.from throws unless the view's parent is a CoordinatorLayout, so this
        // check protects the call at the end of the method.
        if (containerView == null || !(containerView.getParent() instanceof CoordinatorLayout))
        {
            return;
        }

        // Clearing the container background lets the layout's own background and shape show
        // through.
        containerView.setBackgroundResource(R.color.transparent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim amount of 0 keeps the content behind the sheet at full brightness.
        windowAttributes.dimAmount = 0;
        window.setAttributes(windowAttributes);

        window.setBackgroundDrawableResource(R.color.transparent);

        // Android 15 以前才設定導覽列顏色
        if (!DeviceHelper.isAtLeastVanillaIceCream())
        {
            window.setNavigationBarColor(ContextCompat.getColor(
                    this.getContext(), R.color.player_danmaku_edit_background_color
            ));
        }

        if (Static.isOrientationLandscape(this.getContext()))
        {
            // Applied in landscape only, where the dialog window also covers the status bar area.
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND
            );
        }

        // Material's view that fills the area around the sheet; it may be absent, which the show
        // listener checks.
        View touchOutside = (View) dialog.findViewById(R.id.touch_outside);

        // 顯示後延遲讓 editor 取得焦點
        dialog.setOnShowListener(dialog1 ->
        {
            if (touchOutside != null)
            {
                this.handleDialogShow(touchOutside, dialog1);
            }
            // Reads viewBinding when the dialog shows, so the binding must still be set at that
            // point.
            this.viewBinding.getRoot().postDelayed(
                    () -> this.viewBinding.danmakuFilterEditor.giveFocus(), 100
            );
        });

        BottomSheetBehavior<View> containerBehavior = BottomSheetBehavior.from(containerView);
        // Opens the sheet at full height instead of a partially collapsed state.
        containerBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void applyEdgeToEdge()
    {
        if (Static.isOrientationLandscape(this.getContext()))
        {
            // The 28 dp is added on top of the existing left and right padding, so each call
            // widens the gap again.
            int horizontalGap = Static.dp2px(this.getContext(), 28);

            this.viewBinding.frameContainer.setPadding(
                    this.viewBinding.frameContainer.getPaddingLeft() + horizontalGap,
                    this.viewBinding.frameContainer.getPaddingTop(),
                    this.viewBinding.frameContainer.getPaddingRight() + horizontalGap,
                    this.viewBinding.frameContainer.getPaddingBottom()
            );
        }

        EdgeToEdge.applyImeMargin(this.viewBinding.danmakuFilterEditor);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        this.viewBinding = FragmentDanmakuFilterEditBinding.inflate(inflater, container, false);
        return this.viewBinding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // Hides the editor while the binding is still in place, before the base class finishes
        // dismissing.
        this.viewBinding.danmakuFilterEditor.hide();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The dialog exists by the time onViewCreated runs, so setDialog can find its views and
        // window here.
        this.setDialog();
    }

    /**
     * 將 edit 區塊外部的觸控事件轉交給 Activity
     */
    private void handleDialogShow(View touchOutside, DialogInterface dialog)
    {
        // Removing the click listener keeps outside taps from cancelling the sheet through it.
        touchOutside.setOnClickListener(null);
        touchOutside.setOnTouchListener((view, motionEvent) ->
        {
            // Moves the event from raw screen coordinates by the view's offset, then hands that
            // same event to the activity. Returning true consumes it, so the dialog takes no
            // further action on outside touches.
            motionEvent.setLocation(
                    motionEvent.getRawX() - view.getX(),
                    motionEvent.getRawY() - view.getY()
            );
            this.getActivity().dispatchTouchEvent(motionEvent);
            return true;
        });
    }
}
