/*
 * Keyword editor for the danmaku filter: an edit box plus an add button inflated into this
 * LinearLayout. Every text change is copied into an activity-scoped DanmakuListViewModel, and each
 * attach writes that cached text back into the box, so a recreated editor shows what was typed
 * before. Adding a keyword and closing the editor are not done here. Both post a
 * DanmakuFilterFragment.Event on the default EventBus, and the handler of the add event can read
 * the trimmed text through getEditText.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuFilterEditorLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;

public class DanmakuFilterEditor extends LinearLayout
        implements View.OnClickListener,
            View.OnFocusChangeListener,
            TextView.OnEditorActionListener,
            TextWatcher
{
    private PlayerDanmakuFilterEditorLayoutBinding viewBinding;

    /** 用來將過濾關鍵字編輯框文字內容存好存滿 **/
    private DanmakuListViewModel danmakuFrameViewModel;

    public DanmakuFilterEditor(Context context) {
        super(context);
        init();
    }

    public DanmakuFilterEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuFilterEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout
        // itself.
        viewBinding = PlayerDanmakuFilterEditorLayoutBinding.inflate(
                LayoutInflater.from(getContext()),
                this,
                true
        );
        // The view model is scoped to the activity from Static.getBaseActivityContext, so it is
        // shared with anything else asking that activity for DanmakuListViewModel and outlives
        // this view.
        danmakuFrameViewModel = new ViewModelProvider(Static.getBaseActivityContext(getContext()))
                .get(DanmakuListViewModel.class);
    }

    @Override
    public void onAttachedToWindow() {
        // The cached text is restored before setListeners runs, so on first attach the restore
        // does not pass through onTextChanged back into the cache.
        super.onAttachedToWindow();

        /* 還原暫存的編輯框文字 */
        viewBinding.danmakuFilterKeywordEdittext.setText(danmakuFrameViewModel.getFilterKeywordEditCache());

        /* 監聽 */
        setListeners();
    }

    public void setListeners() {
        viewBinding.danmakuFilterKeywordEdittext.setOnEditorActionListener(this);
        viewBinding.danmakuFilterKeywordEdittext.setOnFocusChangeListener(this);
        viewBinding.danmakuFilterKeywordEdittext.addTextChangedListener(this);
        viewBinding.danmakuFilterAddButton.setOnClickListener(this);
    }

    /** 取得編輯框文字 **/
    public String getEditText() {
        // Leading and trailing whitespace is trimmed, so "  cat " gives "cat" and a box holding
        // only spaces gives an empty string.
        return viewBinding.danmakuFilterKeywordEdittext.getText().toString().trim();
    }

    /** 讓編輯框獲得焦點 **/
    public void giveFocus() {
        viewBinding.danmakuFilterKeywordEdittext.requestFocus();
    }

    /**
     * Only the add button is matched; clicks from any other view fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danmaku_filter_add_button:
                addKeyword();
                break;

        }
    }

    private void addKeyword() {
        // The event carries only its action name, not the keyword text.
        DanmakuFilterFragment.Event event = new DanmakuFilterFragment.Event("animad.event.DANMAKU_FILTER_ADD_KEYWORD");
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action adds like the button and then also closes the editor; other
        // actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            addKeyword();
            hide();
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.danmaku_filter_keyword_edittext:
                // Gaining focus opens the soft keyboard; losing focus does nothing here, since
                // hiding goes through hide or removeFocus.
                if (hasFocus){
                    Static.showSoftKeyboard(getContext(), v);
                }
                break;
        }
    }


    /** 隱藏本 view 並觸發其 host 透過 event 來收尾動作 **/
    public void hide() {
        // Hides the keyboard, then asks for closing by posting the close event; this view does not
        // change its own visibility.
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuFilterKeywordEdittext);
        DanmakuFilterFragment.Event event = new DanmakuFilterFragment.Event("animad.event.DANMAKU_FILTER_CLOSE");
        EventBus.getDefault().post(event);
    }

    /** 移除編輯框焦點 **/
    public void removeFocus() {
        // Only the soft keyboard is hidden; focus is left as it is.
        Static.hideSoftKeyboard(getContext(), viewBinding.danmakuFilterKeywordEdittext);
    }

    /*****
     *
     *  <TextWatcher>
     *
     *****/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        // The untrimmed text is cached on each change, so a restore brings back spaces too.
        danmakuFrameViewModel.setFilterKeywordEditCache(input.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
