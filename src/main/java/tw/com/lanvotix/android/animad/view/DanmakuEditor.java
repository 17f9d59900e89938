/*
 * Provides the panel for writing a danmaku comment and choosing its size, position and colour. Its
 * state lives in the activity's DanmakuListViewModel, and every text change or radio choice is
 * written to that view model's cache. Each time the view is attached, the listeners are set and
 * the UI is restored from the cache, so a recreated editor shows the last draft and choices.
 * Sending and closing are not handled here: they are posted to the default EventBus as
 * DanmakuEditEvent actions for another component to act on.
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

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuEditLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditCache;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

/**
 * 彈幕輸入的元件
 */
public class DanmakuEditor extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private PlayerDanmakuEditLayoutBinding viewBinding;
    private DanmakuListViewModel viewModel;

    public DanmakuEditor(Context context) {
        super(context);
        init();
    }

    public DanmakuEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. It inflates the layout into this view, gets the view model
     * scoped to the base activity and applies edge-to-edge insets.
     */
    public void init() {
        //  載入 XML
        viewBinding = PlayerDanmakuEditLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        //  與 VM 共用資料
        viewModel = new ViewModelProvider(Static.getBaseActivityContext(getContext())).get(DanmakuListViewModel.class);

        //  開啟 EdgeToEdge 顯示
        enableEdgeToEdge();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListeners();
        // Listeners are set before the cache is restored. As a result, setText fires onTextChanged
        // and the send button's enabled state matches the restored draft.
        updateUpdateUiContent();
    }

    private void enableEdgeToEdge() {
        // Runs only on devices where DeviceHelper reports the newer platform level; older devices
        // keep the layout's own padding.
        if (!DeviceHelper.isAtLeastVanillaIceCream()) return;

        if (Static.isOrientationLandscape(getContext())) {
            // In landscape, 28dp is added to the horizontal padding of the root layout.
            int extraPadding = Static.dp2px(getContext(), 28);
            viewBinding.rootLayout.setPadding(
                    viewBinding.rootLayout.getPaddingLeft() + extraPadding,
                    viewBinding.rootLayout.getPaddingStart(),
                    viewBinding.rootLayout.getPaddingEnd() + extraPadding,
                    viewBinding.rootLayout.getPaddingBottom()
            );
        }

        // Adds padding for the on-screen keyboard through the EdgeToEdge helper.
        EdgeToEdge.applyImePadding(viewBinding.rootLayout);

    }

    public String getEditorDanmakuText() {
        String danmaku = viewBinding.danmakuEditText.getText().toString();
        // Surrounding whitespace is trimmed, so text made only of spaces returns an empty string.
        return danmaku.trim();
    }

    //  設定鍵盤彈出
    public void giveFocus() {
        viewBinding.danmakuEditText.requestFocus();
    }

    //  清除鍵盤彈出
    public void removeFocus() {
        // Only hides the keyboard; unlike hide, it posts no event.
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
    }

    //  關閉輸入介面鍵盤
    public void hide() {
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
        DanmakuEditEvent danmakuEditEvent = new DanmakuEditEvent("animad.event.DANMAKU_EDITOR_HIDE");
        // Whoever receives this hide event decides what happens to the panel itself.
        EventBus.getDefault().post(danmakuEditEvent);
    }

    //  設定各元件的監聽器
    public void setListeners() {
        //  彈幕設定
        viewBinding.optionButton.setOnClickListener(this);
        //  彈幕編輯
        viewBinding.danmakuEditText.setOnFocusChangeListener(this);
        viewBinding.danmakuEditText.addTextChangedListener(this);

        viewBinding.sendDanmakuButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);

        //  彈幕字體大小設定
        viewBinding.danmakuSizeRadioGroup.setOnCheckedChangeListener(this::onSizeChecked);
        //  彈幕位置設定
        viewBinding.danmakuPositionRadioGroup.setOnCheckedChangeListener(this::onPositionChecked);
        //  彈幕顏色設定
        viewBinding.danmakuColorRadioGroup.setOnCheckedChangeListener(this::onColorChecked);

    }

    //  設定字體大小
    private void onSizeChecked(FlexRadioGroup group, int checkedId) {
        // The checked button's string tag is cached as the chosen value. updateUpdateUiContent
        // looks the same tags up again to restore the choice.
        View view = findViewById(checkedId);
        String tag = (String) view.getTag();
        viewModel.cacheDanmakuSizeTag(tag);
    }

    //  設定位置
    private void onPositionChecked(FlexRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        String tag = (String) view.getTag();
        viewModel.cacheDanmakuPositionTag(tag);
    }

    //  設定顏色
    private void onColorChecked(FlexRadioGroup group, int checkedId) {
        View view = findViewById(checkedId);
        String tag = (String) view.getTag();
        viewModel.cacheDanmakuColorTag(tag);
    }

    //  設定彈幕送出按鈕 - enable/disable
    private void setSendButtonEnabled(boolean enabled) {
        viewBinding.sendDanmakuButton.setEnabled(enabled);
    }

    //  更新 UI 的內容
    private void updateUpdateUiContent() {
        DanmakuEditCache cache = viewModel.getDanmakuEditCache();
        //  彈幕內容
        viewBinding.danmakuEditText.setText(cache.getDanmakuContent());
        //  字體大小
        View view = viewBinding.danmakuSizeRadioGroup.findViewWithTag(cache.getDanmakuSizeTag());
        // A cached tag that matches no button in the group leaves the group's current selection
        // unchanged.
        if (view != null) {
            viewBinding.danmakuSizeRadioGroup.check(view.getId());
        }
        //  位置
        view = viewBinding.danmakuPositionRadioGroup.findViewWithTag(cache.getDanmakuPositionTag());
        if (view != null) {
            viewBinding.danmakuPositionRadioGroup.check(view.getId());
        }
        //  顏色
        view = viewBinding.danmakuColorRadioGroup.findViewWithTag(cache.getDanmakuColorTag());
        if (view != null) {
            viewBinding.danmakuColorRadioGroup.check(view.getId());
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.option_button) {
            // The option button toggles the keyboard. If it is visible, it is hidden; if the field
            // is focused but the keyboard is hidden, it is shown. If the field is not focused,
            // requesting focus triggers onFocusChange, which shows the keyboard.
            if (Static.isKeyboardVisible(viewBinding.danmakuEditText)) {
                Static.hideSoftKeyboard(getContext(), viewBinding.danmakuEditText);
            } else if (viewBinding.danmakuEditText.hasFocus()) {
                Static.showSoftKeyboard(getContext(), viewBinding.danmakuEditText);
            } else {
                //  請求輸入彈幕
                viewBinding.danmakuEditText.requestFocus();
            }

        } else if (resId == R.id.send_danmaku_button) {
            //  送出彈幕
            DanmakuEditEvent sendDanmakuEvent = new DanmakuEditEvent("animad.event.DANMAKU_SEND_PRESS");
            EventBus.getDefault().post(sendDanmakuEvent);
        } else if (resId == R.id.close_button) {
            //  關閉輸入介面
            hide();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the keyboard only when the edit text gains focus; losing focus does nothing.
        if (R.id.danmaku_edit_text == v.getId() && hasFocus) {
            Static.showSoftKeyboard(getContext(), v);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //  更新彈幕送出按鈕 enabled/disabled
        String danmaku = getEditorDanmakuText();
        // The button follows the trimmed text, so "  " disables it and "hi " enables it. The cache
        // below still stores the raw, untrimmed string.
        setSendButtonEnabled(!danmaku.isEmpty());

        //  更新彈幕內容
        viewModel.cacheDanmakuString(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
