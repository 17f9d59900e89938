/*
 * Signs a user in through a login screen that switches between two panels: an account panel with
 * id, password, sign-up and forgot-password links, and a panel for a code entered as a second
 * step. login() reads the fields, shows a blocking progress dialog and hands them to the
 * BahamutAccount singleton, whose callback forwards to onLoginError, onLoginFailure,
 * onLoginSuccess and onLoginFinish. Error codes from the server decide which panel is shown, and a
 * successful login shows a welcome toast and closes the screen. The visible panel and the password
 * visibility survive recreation through the saved instance state.
 */
package tw.com.lanvotix.android.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.api.callback.NewApiCallback;
import tw.com.lanvotix.android.api.response.ApiErrorObj;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Intent extra holding an account id to prefill; it is read only on a fresh start in
     * onPostCreate.
     */
    private static final String KEY_ACCOUNT = "KeyAccount";
    private static final String URL_FORGET_PASSWORD = "https://user.portal.example/password_reset.php";
    public static final String URL_SIGN_UP = "https://user.portal.example/regS1.php";

    private View accountLayout;
    private BahamutAccount bahamut;

    private View forgetPwdView;
    private EditText idView;
    private ImageView ivEyes;
    private View loginButton;

    /**
     * Toggled by the eye icon and saved in the instance state, so the password stays shown or
     * hidden across recreation.
     */
    private boolean isPasswordVisible = false;
    private EditText passwordView;
    private ProgressDialog progress;

    private View signUpView;
    private View twoStepLayout;
    private EditText twoStepView;

    /**
     * Builds an intent that prefills the id field with the given id and moves focus to the
     * password field; an empty or null id leaves the field blank.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_ACCOUNT, id);
        return intent;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Shows the account panel with its links and login button and hides the code panel; used on a
     * fresh start, on most login errors and when the account data is rejected.
     */
    private void accountLayout() {
        twoStepLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);

        signUpView.setVisibility(View.VISIBLE);
        forgetPwdView.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);

        idView.requestFocus();
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Changing the transformation method can reset the cursor, so the selection end is read first
     * and put back afterwards.
     */
    private void switchPasswordVisible(boolean show) {
        int cursor = passwordView.getSelectionEnd();

        if (show) {
            ivEyes.setImageResource(R.drawable.ic_visibility_off);
            passwordView.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            ivEyes.setImageResource(R.drawable.ic_visibility);
            passwordView.setTransformationMethod(new PasswordTransformationMethod());
        }

        passwordView.setSelection(cursor);
    }

    /**
     * Shows the code panel with an emptied field and hides the account panel, login button and
     * links, so the code is the only input left; clearing the field fires the watcher with length
     * 0, which does not submit.
     */
    private void twoStepLayout() {
        twoStepLayout.setVisibility(View.VISIBLE);
        twoStepView.setText("");
        twoStepView.requestFocus();

        accountLayout.setVisibility(View.GONE);

        loginButton.setVisibility(View.GONE);
        signUpView.setVisibility(View.GONE);
        forgetPwdView.setVisibility(View.GONE);
    }

    public int getLayoutRes() {
        return R.layout.ba_login;
    }

    /**
     * Both fields must be non-empty, or a toast is shown and nothing is sent; the progress dialog
     * is shown only after these checks, and onLoginFinish hides it again.
     */
    public void login() {
        String userId = idView.getText().toString();
        String password = passwordView.getText().toString();
        String secword;

        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, R.string.ba_userid_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.ba_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        progress.show();

        // The code is sent only while the code panel is visible; otherwise null is passed as the
        // second-step value.
        if (twoStepLayout.getVisibility() == View.VISIBLE) {
            secword = twoStepView.getText().toString();
        } else {
            secword = null;
        }

        // Each callback first runs the NewApiCallback default, then forwards to the matching
        // onLogin method of this activity.
        bahamut.callLogin(userId, password, secword, new NewApiCallback(true) {
            @Override
            public void onError(ApiErrorObj error) {
                super.onError(error);
                onLoginError(error);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                onLoginFailure(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoginFinish();
            }

            @Override
            public void onSuccess(JsonObject obj) {
                super.onSuccess(obj);
                onLoginSuccess(obj);
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ba_sign_up) {
            openUrl(URL_SIGN_UP);
        } else if (id == R.id.ba_forget_password) {
            openUrl(URL_FORGET_PASSWORD);
        } else if (id == R.id.ba_login) {
            login();
        } else if (id == R.id.ba_eyes) {
            // The field is flipped before the call, so the new state is the one applied; for
            // example false becomes true and the password is shown.
            switchPasswordVisible((isPasswordVisible = !isPasswordVisible));
        }
    }

    /**
     * Only the layout and the account singleton are set here; views are looked up later in
     * onPostCreate, which runs after onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutRes());

        bahamut = BahamutAccount.getInstance(this);
    }

    /**
     * The dialog is cancelled and dropped so it doesn't outlive the window; onLoginFinish checks
     * for null, so a callback arriving later leaves it alone.
     */
    public void onDestroy() {
        super.onDestroy();

        if (progress != null) {
            progress.cancel();
            progress = null;
        }
    }

    /**
     * Handles the Send action from either text field by showing a toast and hiding the soft
     * keyboard; returning true marks the action consumed, while false lets other actions get their
     * default handling.
     */
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            Toast.makeText(this, R.string.ba_edit_send, Toast.LENGTH_SHORT).show();

            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (im != null) {
                im.hideSoftInputFromWindow(tv.getWindowToken(), 0);
            }

            return true;
        }

        return false;
    }

    /**
     * Code 8890 switches to the code panel; 8891 keeps that panel, shows the message and empties
     * the field for a new try; any other code shows the message and returns to the account panel.
     * A null error changes nothing.
     */
    public void onLoginError(ApiErrorObj error) {
        if (error != null) {
            switch (error.getCode()) {
                case 8890:
                    twoStepLayout();
                    break;
                case 8891:
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();

                    twoStepView.setText("");
                    twoStepView.requestFocus();
                    break;
                default:
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    accountLayout();
                    break;
            }
        }
    }

    /**
     * Shows one generic message for any exception and leaves the current panel as it is.
     */
    public void onLoginFailure(Exception e) {
        Toast.makeText(this, R.string.ba_something_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the dialog that login() showed; the null check covers a callback arriving after
     * onDestroy.
     */
    public void onLoginFinish() {
        if (progress != null) {
            progress.hide();
        }
    }

    /**
     * bahamut.onLoginSuccess decides whether the response is accepted; only then are the stored id
     * and nickname read for the welcome toast and the screen closed, otherwise the user is sent
     * back to the account panel.
     */
    public void onLoginSuccess(JsonObject data) {
        if (bahamut.onLoginSuccess(data)) {
            String userId = bahamut.getUserId();
            String nickname = bahamut.getNickname();

            showWelcomeMessage(userId, nickname);

            finish();
        } else {
            Toast.makeText(this, R.string.ba_login_failed, Toast.LENGTH_SHORT).show();
            accountLayout();
        }
    }

    /**
     * Views are bound and listeners set before any panel method runs, since those methods use the
     * fields set here. On a fresh start the account panel is shown and the optional id extra
     * prefilled; after recreation the saved flags restore the password visibility and the panel.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        idView = findViewById(R.id.ba_userid);
        passwordView = findViewById(R.id.ba_password);
        ivEyes = findViewById(R.id.ba_eyes);
        idView.setOnEditorActionListener(this);
        passwordView.setOnEditorActionListener(this);
        ivEyes.setOnClickListener(this);

        // Not cancelable, so the user can't dismiss it while a request is running; the same dialog
        // is reused for every attempt.
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.ba_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        loginButton = findViewById(R.id.ba_login);
        loginButton.setOnClickListener(this);

        twoStepLayout = findViewById(R.id.ba_2step_layout);
        accountLayout = findViewById(R.id.ba_account_layout);

        twoStepView = findViewById(R.id.ba_2step);
        twoStepView.addTextChangedListener(new TwoStepTextWatcher());

        forgetPwdView = findViewById(R.id.ba_forget_password);
        forgetPwdView.setOnClickListener(this);

        signUpView = findViewById(R.id.ba_sign_up);
        signUpView.setOnClickListener(this);

        if (savedInstanceState == null) {
            accountLayout();

            String id = getIntent().getStringExtra(KEY_ACCOUNT);

            if (!TextUtils.isEmpty(id)) {
                idView.setText(id);
                passwordView.requestFocus();
            }
        } else {
            isPasswordVisible = savedInstanceState.getBoolean("isPasswordVisible");
            switchPasswordVisible(isPasswordVisible);

            if (savedInstanceState.getBoolean("twoStep")) {
                twoStepLayout();
            } else {
                accountLayout();
            }
        }
    }

    /**
     * These keys must match the ones read back in onPostCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("twoStep", twoStepLayout.getVisibility() == View.VISIBLE);
        outState.putBoolean("isPasswordVisible", isPasswordVisible);
    }

    /**
     * The format string receives the id first and the nickname second.
     */
    public void showWelcomeMessage(String userId, String nickname) {
        Toast.makeText(this, String.format(getString(R.string.ba_welcome_message), userId, nickname), Toast.LENGTH_SHORT).show();
    }

    /**
     * Watches the code field and calls login() once its length reaches six or more; login() still
     * requires the id and password fields to be filled.
     */
    public class TwoStepTextWatcher implements TextWatcher {
        private TwoStepTextWatcher() {
        }

        public void afterTextChanged(Editable s) {
            // a full six-digit code submits the login automatically
            if (s.length() >= 6) {
                login();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
