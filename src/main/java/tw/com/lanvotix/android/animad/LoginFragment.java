/*
 * Login dialog that takes an account ID and password and, when the server asks for one, a two-step
 * code. Buttons, the keyboard's send action and the code field all lead into login(), which checks
 * both fields and then calls doLogin. doLogin sends the request through BahamutAccount. On success
 * the session is stored and the dialog closes. Error 8890 switches the dialog to the two-step
 * layout. Whether that layout is visible decides if the code is sent with the next attempt, and
 * the code field submits by itself once it holds six characters.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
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

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.util.ToastCompat;

/**
 * Login dialog
 */
public class LoginFragment extends DialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Tag under which the dialog is added.
     */
    public static final String TAG = "login_fragment";

    private static final String URL_FORGET_PASSWORD = "https://user.portal.example/password_reset.php";

    private EditText userIdView;
    private EditText passwordView;
    private EditText twoStepView;

    private View     titleView;
    private View     closeButton;
    private View     clearUserIdButton;
    private View     clearPasswordButton;
    private View     loginButton;
    private View     forgotPasswordView;
    private Group    accountLayout;
    private Group    twoStepLayout;

    /**
     * Account object from BahamutAccount.getInstance, set in onViewCreated; it sends the login
     * request and stores the session.
     */
    private BahamutAccount bahamut;

    /**
     * Called to get default view in dialog
     * @param inflater  {@link LayoutInflater}
     * @param container Container of this Fragment.
     * @param args      Saved instance state.
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.ba_login_landscape, container, false);
    }

    @Override
    public void onCreate(Bundle args) {
        // The style is set before super.onCreate so the dialog is built with the full-screen,
        // untitled theme.
        setStyle(STYLE_NO_TITLE, R.style.BahamutAccount_FullScreenLoginDialog);
        super.onCreate(args);
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
            
            bahamut = BahamutAccount.getInstance(getContext());

            findViews(view);
            setListeners();

        // Focusing the login button means neither text field is focused when the dialog opens.
        requestDummyFocus();
    }
    
    private void findViews(View view) {

        titleView = view.findViewById(R.id.ba_title);
        closeButton = view.findViewById(R.id.ba_close_btn);

        accountLayout = view.findViewById(R.id.ba_account_layout);
        userIdView = view.findViewById(R.id.ba_user_id);
        passwordView = view.findViewById(R.id.ba_password);
        clearUserIdButton = view.findViewById(R.id.ba_user_id_clear);
        clearPasswordButton = view.findViewById(R.id.ba_password_clear);

        twoStepLayout = view.findViewById(R.id.ba_2step_layout);
        twoStepView = view.findViewById(R.id.ba_2step);

        loginButton = view.findViewById(R.id.ba_login);
        forgotPasswordView = view.findViewById(R.id.ba_forget_password);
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
    
    private static void toggleVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when a view has been clicked.
     * @param v View
     */
    @Override
    public void onClick(View v) {

        // Dispatch uses each view's tag string rather than its id, so a clickable view only works
        // if its tag in the layout equals one of these cases exactly.
        switch (String.valueOf(v.getTag())) {
            case "ba_login": {
                login();
                break;
            }
            case "ba_close_btn": {
                dismiss();
                break;
            }
            case "ba_user_id_clear": {
                userIdView.setText("");
                break;
            }
            case "ba_password_clear": {
                passwordView.setText("");
                break;
            }
            case "ba_forgot_password": {
                openUrl(URL_FORGET_PASSWORD);
                break;
            }
        }
    }

    /**
     * Log in when the send action is triggered from the keyboard
     * @return `true` for event consumed
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the send action is consumed. Any other action returns false so the text view's
        // default handling goes ahead.
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            hideSoftInput(v);
            login();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Called when a field gained or lost focus
     * @param v View
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String tag = String.valueOf(v.getTag());

        switch (tag) {
            // Each clear button is shown only while its own field has focus, and is hidden again
            // when focus leaves.
            case "ba_user_id":
                toggleVisibility(clearUserIdButton, hasFocus);
                break;

            case "ba_password":
                toggleVisibility(clearPasswordButton, hasFocus);
                break;
        }
    }

    /**
     * Set the focus to a dummy view in the beginning of showing UI
     */
    private void requestDummyFocus() {
        loginButton.requestFocus();
    }

    private void hideSoftInput(View v) {
        // This assumes the fragment is still attached; getActivity() is not null-checked here.
        Activity activity = getActivity();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @SuppressWarnings("unused")
    private void showSoftInput(View v) {
        Activity activity = getActivity();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    private void openUrl(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void showToast(String msg) {
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int messageResid) {
        showToast(getString(messageResid));
    }

    private void showLoginError() {
        showError(getString(R.string.ba_login_failed));
    }

    private void showError(String msg) {
        showToast(msg);
    }

    /**
     * Hide the account layout and show the 2 step layout
     */
    private void showTwoStepLayout() {

        titleView.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        forgotPasswordView.setVisibility(View.GONE);

        twoStepLayout.setVisibility(View.VISIBLE);

        // Clearing the code field fires TwoStepTextWatcher with length 0, which is below the
        // six-character trigger, so it does not log in.
        twoStepView.setText("");
    }

    /**
     * Hide the 2 step layout and show the account layout
     */
    private void showAccountLayout() {

        twoStepLayout.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        forgotPasswordView.setVisibility(View.VISIBLE);
    }

    private boolean isTwoStepEnabled() {
        // The layout's visibility is the only record of the two-step state. doLogin reads it to
        // decide whether to send the code.
        return twoStepLayout.getVisibility() == View.VISIBLE;
    }

    private void login() {

        String userId = userIdView.getText().toString();
        // The ID is checked before the password. An empty ID shows only its own toast, even when
        // the password is empty too.
        if (TextUtils.isEmpty(userId)) {
            showToast(R.string.ba_userid_empty);
            return;

        }

        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.ba_password_empty);
            return;

        }

        doLogin(userId, password);
    }

    private void doLogin(String userId, String password) {

        // Outside the two-step state an empty code is sent. After a 8890 error the next call
        // includes whatever is typed in the code field.
        String twoStep = isTwoStepEnabled() ? twoStepView.getText().toString() : "";

        bahamut.callLogin(userId, password, twoStep, new BahamutResponseHandler() {

            @Override
            public void onSuccess(JsonObject json) {

                // The callback can arrive after the dialog has been detached; in that case the
                // result is dropped and no session is stored.
                if (getActivity() == null) {
                    return;
                }

                bahamut.onLoginSuccess(json);

                Static.showWelcomeMessage(getActivity(), bahamut.getUserId(), bahamut.getNickname());
                dismiss();
            }

            @Override
            public void onError(int status, String data) {

                if (getContext() == null) {
                    return;
                }

                // 8890: two-step verification code required
                if (8890 == status) {
                    showTwoStepLayout();

                } else {
                    // Any other error shows the server's message and returns to the account
                    // layout. That hides the two-step field, so the next attempt sends no code.
                    showError(data);
                    showAccountLayout();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A transport failure shows a generic login-failed toast and leaves the current
                // layout as it is.
                if (getContext() == null) {
                    return;
                }

                showLoginError();
            }
        });
    }

    public class TwoStepTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // This fires on every change while the length is six or more. For example, typing the
            // sixth digit submits, and typing a seventh submits again.
            if (editable.length() >= 6) {
                hideSoftInput(twoStepView);
                login();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {/*Not use*/}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {/*Not use*/}
    }
}
