/*
 * Provides the portrait editor for writing a danmaku comment, with a text field, option, send and
 * close buttons, and size, position and color radio groups. Each edit to the text or to a radio
 * selection goes into the activity-scoped DanmakuListViewModel cache. The cache is read back each
 * time the view is attached, so edits survive the editor being rebuilt. Sending and hiding are
 * only posted on the default EventBus as DanmakuEditEvent messages.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuEditLayoutPortraitBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditCache;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

public class PortraitDanmakuEditor extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private PlayerDanmakuEditLayoutPortraitBinding viewBinding;
    /**
     * Obtained through a ViewModelProvider keyed on the base activity, so the same instance is
     * shared with the activity's other users of DanmakuListViewModel rather than owned by this
     * view.
     */
    private DanmakuListViewModel viewModel;

    public PortraitDanmakuEditor(Context context) {
        super(context);
        init();
    }

    public PortraitDanmakuEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitDanmakuEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The checked button's String tag is the value cached, so each button in the group must carry
     * a String tag; the position and size handlers below work the same way on their own groups.
     */
    private void cacheColorTag(FlexRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        viewModel.cacheDanmakuColorTag((String) view.getTag());
    }

    private void cachePositionTag(FlexRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        viewModel.cacheDanmakuPositionTag((String) view.getTag());
    }

    private void cacheSizeTag(FlexRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        viewModel.cacheDanmakuSizeTag((String) view.getTag());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Does nothing below the platform level DeviceHelper checks; otherwise the root gets bottom
     * padding and the text field and both buttons are handed to EdgeToEdge.applyImeMargin.
     */
    private void enableEdgeToEdge() {
        if (!DeviceHelper.isAtLeastVanillaIceCream()) {
            return;
        }

        EdgeToEdge.applyBottomPadding(viewBinding.rootLayout);

        ArrayList<View> views = new ArrayList<>();

        views.add(viewBinding.danmakuEditText);
        views.add(viewBinding.optionButton);
        views.add(viewBinding.sendDanmakuButton);

        EdgeToEdge.applyImeMargin(views);
    }

    /**
     * Trimmed, so input of only spaces yields an empty string; onTextChanged relies on this to
     * keep the send button disabled for blank input.
     */
    public String getEditorDanmakuText() {
        return viewBinding.danmakuEditText.getText()
                .toString()
                .trim();
    }

    public void giveFocus() {
        viewBinding.danmakuEditText.requestFocus();
    }

    /**
     * Hides the keyboard first and then posts the hide event; the view itself is neither removed
     * nor made invisible here.
     */
    public void hide() {
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
        DanmakuEditEvent event = new DanmakuEditEvent("animad.event.DANMAKU_EDITOR_HIDE");
        EventBus.getDefault()
                .post(event);
    }

    public void init(){
        viewBinding = PlayerDanmakuEditLayoutPortraitBinding.inflate(LayoutInflater.from(getContext()), this, true);
        viewModel = new ViewModelProvider(Static.getBaseActivityContext(getContext())).get(DanmakuListViewModel.class);
        enableEdgeToEdge();
    }

    /**
     * Listeners are registered before the cached content is restored, so setting the text fires
     * onTextChanged, which sets the send button from the restored text and writes the same string
     * back to the cache.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListeners();
        updateUpdateUiContent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Acts as a keyboard toggle: it hides a shown keyboard, reopens it when the field already
        // has focus, and otherwise requests focus, which reaches onFocusChange, and that method
        // shows the keyboard.
        if (id == R.id.option_button) {
            if (Static.isKeyboardVisible(viewBinding.danmakuEditText)) {
                Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
            } else if (viewBinding.danmakuEditText.hasFocus()) {
                Static.showSoftKeyboard(getContext(), viewBinding.danmakuEditText);
            } else {
                viewBinding.danmakuEditText.requestFocus();  // SoftKeyboard会跟着弹出
            }
        } else if (id == R.id.send_danmaku_button) {
            // The text is neither read nor cleared here; others can read it through
            // getEditorDanmakuText.
            DanmakuEditEvent e = new DanmakuEditEvent("animad.event.DANMAKU_SEND_PRESS");
            EventBus.getDefault().post(e);
        } else if (id == R.id.close_button) {
            hide();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (R.id.danmaku_edit_text == view.getId() && hasFocus) {
            Static.showSoftKeyboard(getContext(), view);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The enabled state comes from the trimmed text while the cache stores the raw text, so
        // leading and trailing spaces stay in the cache.
        setSendButtonEnabled(!getEditorDanmakuText().isEmpty());
        viewModel.cacheDanmakuString(charSequence.toString());
    }

    public void removeFocus() {
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
    }

    public void setListeners(){
        viewBinding.optionButton.setOnClickListener(this);
        viewBinding.danmakuEditText.setOnFocusChangeListener(this);
        viewBinding.danmakuEditText.addTextChangedListener(this);
        viewBinding.sendDanmakuButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);

        viewBinding.danmakuSizeRadioGroup.setOnCheckedChangeListener(this::cacheSizeTag);
        viewBinding.danmakuPositionRadioGroup.setOnCheckedChangeListener(this::cachePositionTag);
        viewBinding.danmakuColorRadioGroup.setOnCheckedChangeListener(this::cacheColorTag);
    }

    private void setSendButtonEnabled(boolean isEnabled){
        viewBinding.sendDanmakuButton.setEnabled(isEnabled);
    }

    /**
     * A group is checked only when one of its buttons carries the cached tag; an unmatched or
     * absent tag leaves that group's current selection as it is.
     */
    private void updateUpdateUiContent() {
        DanmakuEditCache cache = viewModel.getDanmakuEditCache();
        viewBinding.danmakuEditText.setText(cache.getDanmakuContent());

        View view = viewBinding.danmakuSizeRadioGroup.findViewWithTag(cache.getDanmakuSizeTag());
        if (view != null) viewBinding.danmakuSizeRadioGroup.check(view.getId());

        view = viewBinding.danmakuPositionRadioGroup.findViewWithTag(cache.getDanmakuPositionTag());
        if (view != null) viewBinding.danmakuPositionRadioGroup.check(view.getId());

        view = viewBinding.danmakuColorRadioGroup.findViewWithTag(cache.getDanmakuColorTag());
        if (view != null) viewBinding.danmakuColorRadioGroup.check(view.getId());
    }

}
