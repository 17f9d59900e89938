/*
 * Shows a full-screen login dialog that posts the user id, the password and a CSRF verify code
 * through BahamutAccount.post. Clicks and focus changes are routed by each view's tag string, so
 * the layout's tags must match the cases in onClick and onFocusChange. The dialog switches by
 * visibility between the account form and the two-step form, and the visibility of twoStepLayout
 * is the only record of which form is active. An 8890 error switches to the two-step form; typing
 * six characters there resubmits, using the id and password still held in the hidden fields. A
 * validated success posts event 10001 with the user id and nickname, then dismisses the dialog.
 */
package tw.com.lanvotix.android.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class LoginFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    public static final String TAG = "login_fragment";
    private static final String URL_FORGET_PASSWORD = "https://user.forum.example/password_reset.php";

    private static final String PARAM_KEY_USER_ID = "uid";
    private static final String PARAM_KEY_PASSWORD = "passwd";
    private static final String PARAM_KEY_VCODE = "vcode";
    private static final String PARAM_KEY_TWO_STEP_AUTH = "twoStepAuth";

    private static final String EVENT_KEY_USER_ID = "userid";
    private static final String EVENT_KEY_NICKNAME = "nickname";

    private BahamutAccount bahamut;
    private View titleView;
    private View closeButton;
    private Group accountLayout;
    private EditText userIdView;
    private EditText passwordView;
    private View clearUserIdButton;
    private View clearPasswordButton;
    private Group twoStepLayout;
    private EditText twoStepView;
    private View loginButton;
    private View forgotPasswordView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle only takes effect before the dialog is created, so it runs ahead of
        // super.onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BahamutAccount_FullScreenLoginDialog);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ba_login_landscape, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bahamut = BahamutAccount.getInstance(getContext());
        findViews(view);
        setListeners();
        requestDummyFocus();
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a missing tag into "null", which matches no case, so untagged views
        // are ignored.
        switch (String.valueOf(v.getTag())) {
            case "ba_close_btn":
                dismiss();
                break;
            case "ba_forgot_password":
                openUrl(URL_FORGET_PASSWORD);
                break;
            case "ba_user_id_clear":
                userIdView.setText("");
                break;
            case "ba_password_clear":
                passwordView.setText("");
                break;
            case "ba_login":
                login();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action submits. Returning false for any other action leaves the
        // editor's default handling in place.
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            hideSoftInput(v);
            login();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each clear button is visible only while its own field has focus.
        switch (String.valueOf(v.getTag())) {
            case "ba_user_id":
                toggleVisibility(clearUserIdButton, hasFocus);
                break;
            case "ba_password":
                toggleVisibility(clearPasswordButton, hasFocus);
                break;
        }
    }

    /**
     * The checks run id first, then password, so when both are empty only the id toast appears.
     * Two-step submissions also come through here and reuse the text in the hidden fields.
     */
    private void login() {
        String userid = userIdView.getText().toString();
        if (TextUtils.isEmpty(userid)) {
            showToast(R.string.ba_userid_empty);
            return;
        }

        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.ba_password_empty);
            return;
        }

        doLogin(userid, password);
    }

    private void findViews(View root) {
        titleView = root.findViewById(R.id.ba_title);
        closeButton = root.findViewById(R.id.ba_close_btn);
        accountLayout = root.findViewById(R.id.ba_account_layout);
        userIdView = root.findViewById(R.id.ba_user_id);
        passwordView = root.findViewById(R.id.ba_password);
        clearUserIdButton = root.findViewById(R.id.ba_user_id_clear);
        clearPasswordButton = root.findViewById(R.id.ba_password_clear);
        twoStepLayout = root.findViewById(R.id.ba_2step_layout);
        twoStepView = root.findViewById(R.id.ba_2step);
        loginButton = root.findViewById(R.id.ba_login);
        forgotPasswordView = root.findViewById(R.id.ba_forget_password);
    }

    private void setListeners() {
        userIdView.setOnEditorActionListener(this);
        userIdView.setOnFocusChangeListener(this);
        passwordView.setOnEditorActionListener(this);
        passwordView.setOnFocusChangeListener(this);
        clearUserIdButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        twoStepView.addTextChangedListener(new TwoStepTextWatcher());
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
    }

    private void doLogin(String userId, String password) {
        // vcode comes from BahamutAccount.getCsrfVerifyCode for the api host and is sent with
        // every attempt, including two-step resubmissions.
        RequestParams params = new RequestParams()
                .put(PARAM_KEY_USER_ID, userId)
                .put(PARAM_KEY_PASSWORD, password)
                .put(PARAM_KEY_VCODE, BahamutAccount.getCsrfVerifyCode(bahamut, "api.forum.example"));
        // The code is added only while the two-step form is visible, so a first attempt never
        // sends twoStepAuth.
        if (isTwoStepEnabled()) {
            params.put(PARAM_KEY_TWO_STEP_AUTH, twoStepView.getText().toString());
        }
        // The base handler acts before these overrides run: it toasts failures and codes 0 and
        // 8889, calls logout on 8889, and consumes 8888 without calling onError.
        bahamut.post("https://api.forum.example/mobile_app/user/v3/do_login.php", params,
                new BahamutResponseHandler(getContext()) {
                    @Override
                    public void onFailure() throws Exception {
                        showLoginError();
                    }

                    @Override
                    public void onError(int code, String message) throws Exception {
                        // 8890: two-step verification required
                        if (8890 == code) {
                            showTwoStepLayout();
                        } else {
                            // Any other code returns to the account form, also after a failed
                            // two-step attempt; the id and password fields keep their text.
                            showAccountLayout();
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) throws Exception {
                        // A reply that passed the handler's checks still counts as a failed login
                        // when validate() returns false.
                        if (!bahamut.validate()) {
                            showLoginError();
                        } else {
                            bahamut.showWelcomeMessage();
                            postLoginSuccessEvent();
                            dismiss();
                        }
                    }
                });
    }

    private boolean isTwoStepEnabled() {
        // Visibility is the only state that tells whether two-step mode is active.
        return twoStepLayout.getVisibility() == View.VISIBLE;
    }

    private void showLoginError() {
        showError(getString(R.string.ba_login_failed));
    }

    private void showError(String message) {
        showToast(message);
    }

    private void postLoginSuccessEvent() {
        // Event 10001 carries userid and nickname under the same keys TVLoginFragment uses, so
        // subscribers can treat both login paths alike.
        BahamutAccount.Event event = new BahamutAccount.Event(10001);
        event.data.putString(EVENT_KEY_USER_ID, bahamut.getUserid());
        event.data.putString(EVENT_KEY_NICKNAME, bahamut.getNickname());
        EventBus.getDefault().post(event);
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void showAccountLayout() {
        twoStepLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        forgotPasswordView.setVisibility(View.VISIBLE);
    }

    private void showTwoStepLayout() {
        titleView.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        forgotPasswordView.setVisibility(View.GONE);
        twoStepLayout.setVisibility(View.VISIBLE);
        // Clearing the field fires afterTextChanged with length 0, which is below the
        // six-character trigger, so nothing is submitted.
        twoStepView.setText("");
    }

    private void requestDummyFocus() {
        // Moves the initial focus to the login button, so no text field starts focused and the
        // clear buttons only change visibility when the user focuses a field.
        loginButton.requestFocus();
    }

    private void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftInput(View v) {
        // Needs an attached fragment, because getActivity() returns null once the fragment is
        // detached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showToast(int resId) {
        showToast(getString(resId));
    }

    private void showToast(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private static void toggleVisibility(View v, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden clear button gives up its layout space.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    class TwoStepTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on every edit that leaves six or more characters, for example the sixth
            // keystroke of a six-digit code. The keyboard is hidden first, then login() sends the
            // code with the stored id and password.
            if (s.length() >= 6) {
                hideSoftInput(twoStepView);
                login();
            }
        }
    }
}
