/*
 * Wraps the party chat input row: init inflates the bound layout into this LinearLayout, and
 * onFinishInflate then wires the close and send buttons, the edit text's focus handler and a text
 * watcher. Focus on the edit text shows the soft keyboard, or a login dialog instead when the
 * account is logged out. Typing keeps the send button enabled only while the trimmed text is
 * non-empty. A send click hands the text to the registered Listener. The cooldown flag is only
 * stored and read back here, and callers decide what it means.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.LayoutPartyDanmakuEditBinding;

public class PartyDanmakuEditor extends LinearLayout
        implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Receives the untrimmed editor text on each send click; the editor does not empty itself
     * afterwards, so callers use clearText when they want that.
     */
    public interface Listener {
        void onSendChat(String danmakuText);
    }

    private BahamutAccount bahamut;
    private boolean chatInCd;
    private Listener listener;
    private LayoutPartyDanmakuEditBinding viewBinding;

    public PartyDanmakuEditor(Context context) {
        super(context);

        init();
    }

    public PartyDanmakuEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PartyDanmakuEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor ends here, so the account instance and the attached binding exist before
     * setListeners or any handler touches them.
     */
    private void init() {
        bahamut = BahamutAccount.getInstance(getContext());
        viewBinding = LayoutPartyDanmakuEditBinding
                .inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Losing focus always hides the keyboard. Gaining it shows the keyboard only for a logged-in
     * account; otherwise the login prompt appears and the keyboard stays hidden.
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Static.hideSoftKeyboard(getContext(), view);
            return;
        }

        if (!bahamut.isLogged()) {
            showRequestLoginDialog();
            return;
        }

        Static.showSoftKeyboard(getContext(), view);
    }

    private void handleLoginClick(DialogInterface di, int which) {
        bahamut.login(getContext());
    }

    /**
     * The text is passed untrimmed. With no listener set, the keyboard is still hidden but the
     * text goes nowhere.
     */
    private void sendChat() {
        Static.hideSoftKeyboard(getContext(), viewBinding.landscapeChatEditText);
        String danmakuText = viewBinding.landscapeChatEditText.getText().toString();
        if (listener != null) {
            listener.onSendChat(danmakuText);
        }
    }

    /**
     * The closing call matters because the watcher only reacts to later edits; without it, text
     * already in the field would leave the button in whatever state the layout gave it.
     */
    private void setListeners() {
        viewBinding.landscapeChatCloseButton.setOnClickListener(this);
        viewBinding.landscapeChatSendButton.setOnClickListener(this);
        viewBinding.landscapeChatEditText.setOnFocusChangeListener(this::handleFocusChange);
        viewBinding.landscapeChatEditText.addTextChangedListener(this);
        setSendButtonEnabled(!getEditorDanmakuText().isEmpty());
    }

    private void setSendButtonEnabled(boolean enabled) {
        viewBinding.landscapeChatSendButton.setEnabled(enabled);
    }

    private void showRequestLoginDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog);
        builder.setMessage(R.string.dialog_message_require_login)
                .setPositiveButton(R.string.dialog_button_login, this::handleLoginClick)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void clearText() {
        viewBinding.landscapeChatEditText.setText("");
    }

    /**
     * Trims whitespace, so "  hi " comes back as "hi" and a field holding only spaces reads as
     * empty.
     */
    public String getEditorDanmakuText() {
        return viewBinding.landscapeChatEditText.getText().toString().trim();
    }

    public void giveFocus() {
        viewBinding.landscapeChatEditText.requestFocus();
    }

    public boolean isChatInCd() {
        return chatInCd;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.landscape_chat_send_button) {
            sendChat();
            return;
        }

        if (id == R.id.landscape_chat_close_button) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached here, once inflation from XML has finished, rather than in init.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setListeners();
    }

    /**
     * Shows the keyboard when the edit text gains focus, with no login check; the edit text itself
     * is registered with handleFocusChange.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (R.id.landscape_chat_edit_text == view.getId() && hasFocus)
            Static.showSoftKeyboard(getContext(), view);
    }

    /**
     * Rechecks the whole field after each change: typing " " into an empty field leaves the button
     * disabled, and typing "a" enables it.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        setSendButtonEnabled(
                !viewBinding.landscapeChatEditText.getText().toString().trim().isEmpty());
    }

    public void removeFocus() {
        Static.hideSoftKeyboard(getContext(), viewBinding.landscapeChatEditText);
    }

    public void setChatCoolingDown(boolean coolingDown) {
        chatInCd = coolingDown;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
