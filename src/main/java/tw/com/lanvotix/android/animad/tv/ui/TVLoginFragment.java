/*
 * Runs a dialog that offers two ways to sign in on TV: typing an id and password (with a second
 * step for a verification code), or scanning a QR code. Each resume asks qrLoginHandler for a new
 * scan link. generateQRCode draws that link and restarts a QRCountdownTimer, whose
 * QRCountDownHandler updates the mm:ss label and, every fifth second, asks the handler whether the
 * scan session has logged in. Both paths end in a welcome message and dismiss(). sessionId,
 * sessionExpireTime and qrRefreshTimes are shared between the QR callback, the tick handler and
 * the click handler.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.QRcodeLoginHandler;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.account.UserUtil;
import tw.com.lanvotix.android.animad.databinding.TvFragmnetLoginBinding;
import tw.com.lanvotix.android.animad.tv.util.TVAlertDialog;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.event.BahaEvent;
import tw.com.lanvotix.android.animad.util.ToastCompat;

import unnamed.PathBuilderHelpers;

public class TVLoginFragment extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Number of refreshes from the countdown label allowed without confirmation. With 3, the first
     * three taps refresh directly and every later tap opens the confirm dialog.
     */
    private static final long QR_MAX_REFRESH_TIMES = 3;
    /**
     * Lifetime of one QR code in milliseconds: 180 * 1000 = 180000, which DateFormat shows as
     * "03:00" in the countdown label.
     */
    private static final long QR_EXPIRE_TIME = 180 * 1000L;
    public static final String TAG = TVLoginFragment.class.getSimpleName();

    private BahamutAccount bahamut;
    private UserUtil userUtil;
    private TvFragmnetLoginBinding viewBinding;
    private QRcodeLoginHandler qrLoginHandler;
    private QRCountdownTimer qrTimer;
    /**
     * Counts refreshes only, because generateQRCode increments it only when showToast is true. The
     * first code from onResume therefore does not count. It is reset to 0 in onViewCreated.
     */
    private int qrRefreshTimes;
    /**
     * Comes from the link callback and is compared, after multiplying by 1000, with
     * System.currentTimeMillis(), so it is treated as seconds since the epoch.
     */
    private int sessionExpireTime;
    private String sessionId;
    /**
     * Set through setOnDismissCallback and run after the superclass dismiss handling.
     */
    private Runnable onDismissCallback;

    @SuppressWarnings("unused")
    public class QRCountdownTimer {

        private long countdownTime;
        private CountDownHandler handler;

        public QRCountdownTimer(long countdownTime) {
            this.countdownTime = countdownTime;
            init();
        }

        private void init() {
            handler = new QRCountDownHandler(countdownTime);
        }

        /**
         * Shows the timeout UI at once without waiting for the countdown to run out.
         */
        public void finish() {
            if (handler != null) {
                handler.onFinishCountDown();
            }
        }

        public void release() {
            if (handler != null) {
                handler.release();
                handler = null;
            }
        }

        /**
         * Drops the current handler and builds a new one with the same countdownTime, so the next
         * start() counts from the full duration again.
         */
        public void reset() {
            release();
            init();
        }

        public void start() {
            if (handler != null) {
                handler.startCountDown();
            }
        }

        public void stop() {
            if (handler != null) {
                handler.stopCountDown();
            }
        }
    }

    /**
     * Submits the login by itself once the verification code field holds at least six characters.
     * Any later edit that still leaves six or more characters calls login() again.
     */
    public class TwoStepTextWatcher implements TextWatcher {
        private TwoStepTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() >= 6) {
                login();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // NOP
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // NOP
        }
    }

    /**
     * Asks the handler to check the current scan session. It does nothing before onCreate has
     * fetched the handler.
     */
    private void checkLoginStatus() {
        if (qrLoginHandler != null) {
            qrLoginHandler.login(sessionId);
        }
    }

    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    private void generateQRCode(String link, boolean showToast) {
        if (getContext() != null) {
            int qrCodeSize = getContext().getResources().getDimensionPixelSize(R.dimen.tv_login_qr_code_size);
            Bitmap bitmap = Static.generateQRCode(link, qrCodeSize, qrCodeSize);
            if (bitmap != null) {
                viewBinding.qrCodeView.setImageBitmap(bitmap);
            }
            viewBinding.qrCodeTextView.setVisibility(View.VISIBLE);
            viewBinding.qrCodeCountdownTextView.setVisibility(View.VISIBLE);
            // Puts the label back to the full "03:00" before the new countdown starts ticking.
            viewBinding.qrCodeCountdownTextView.setText(getString(R.string.tv_login_qr_code_countdown_text, DateFormat.format("mm:ss", QR_EXPIRE_TIME)));
            // reset() before start() discards any countdown still running for an older code.
            qrTimer.reset();
            qrTimer.start();
            if (showToast) {
                ToastCompat.makeText(getContext(), R.string.tv_login_qr_code_refresh_success, Toast.LENGTH_SHORT).show();
                qrRefreshTimes++;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadUserAccount() {
        // Observed with this fragment as lifecycle owner. An empty list leaves the fields
        // untouched.
        userUtil.getUserList().observe(this, userList -> {
            if (!userList.isEmpty()) {
                // Fills the form from the entry that PathBuilderHelpers.getFromEnd(1, ...)
                // returns, then moves focus to the login button so one press submits.
                UserUtil.User account = (UserUtil.User) PathBuilderHelpers.getFromEnd(1, userList);
                viewBinding.userIdView.setText(account.id);
                viewBinding.passwordView.setText(account.pwd);
                viewBinding.loginButton.requestFocus();
            }
        });
    }


    /**
     * A refresh is a new link request with the toast on, so it also counts toward
     * QR_MAX_REFRESH_TIMES.
     */
    private void refreshQRCode() {
        showLoginQRCode(true);
    }

    private void saveAccountToDB(String userId, String password) {
        // Only complete pairs are stored; an empty id or password writes nothing.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            userUtil.saveAccountToDb(new UserUtil.User(userId, password));
        }
    }

    private void saveUserAccount() {
        saveAccountToDB(viewBinding.userIdView.getText().toString(), viewBinding.passwordView.getText().toString());
    }

    /**
     * Reverses showTwoStepLayout: hides the code entry, shows the id, password, button and logo
     * again, and focuses the id field.
     */
    private void showAccountLayout() {
        viewBinding.twoStepLayout.setVisibility(View.GONE);
        viewBinding.loginAccountLayout.setVisibility(View.VISIBLE);
        viewBinding.loginButton.setVisibility(View.VISIBLE);
        viewBinding.logoView.setVisibility(View.VISIBLE);
        viewBinding.userIdView.requestFocus();
    }

    private void showLoginQRCode(boolean showToast) {
        // The callback is replaced on every call, so only the latest showToast value is used when
        // the link arrives. Each callback first checks that the fragment is still attached,
        // because answers can arrive after it has left.
        qrLoginHandler.setCallback(new QRcodeLoginHandler.Callback() {
            @Override
            public void onFailed(String message) {
                if (getActivity() != null && getContext() != null && !isDetached()) {
                    ToastCompat.makeText(getContext(), R.string.ba_something_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGotLink(String link, String sessionId, int sessionExpireTime) {
                if (getActivity() != null && getContext() != null && !isDetached()) {
                    // Stored for the tick handler, which polls with sessionId and stops the
                    // countdown at sessionExpireTime.
                    TVLoginFragment.this.sessionId = sessionId;
                    TVLoginFragment.this.sessionExpireTime = sessionExpireTime;
                    generateQRCode(link, showToast);
                }
            }

            @Override
            public void onGotLoginInfo(String userId, String nickname) {
                // NOP
            }

            @Override
            public void onLoginFailed(String message) {
                if (getActivity() != null && getContext() != null && !isDetached()) {
                    ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    // A failed scan login falls back to the id and password form.
                    showAccountLayout();
                }
            }

            @Override
            public void onLoginSuccess() {
                if (getActivity() != null && getContext() != null && !isDetached()) {
                    Static.showWelcomeMessage(getActivity(), bahamut.getUserId(), bahamut.getNickname());
                    dismiss();
                }
            }
        });
        // Starts the request; the result comes back through onGotLink or onFailed above.
        qrLoginHandler.requireLinkForScan();
    }

    /**
     * Shown once the free refreshes are used up. Only the positive button refreshes; cancel leaves
     * the expired code in place.
     */
    private void showQRRefreshConfirmDialog() {
        DialogInterface.OnClickListener onConfirm = (di, i) -> {
            if (DialogInterface.BUTTON_POSITIVE == i) {
                refreshQRCode();
            }
        };

        new TVAlertDialog.Builder(getContext())
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_qr_code_refresh_confirm)
                .setPositiveButton(R.string.dialog_button_confirm, onConfirm)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * Checks the id and password fields, then sends them with an authentication code. The result
     * decides between the two-step form, the account form or dismissal.
     */
    public void login() {
        String userId = viewBinding.userIdView.getText().toString();
        String password = viewBinding.passwordView.getText().toString();

        if (TextUtils.isEmpty(userId)) {
            ToastCompat.makeText(getContext(), R.string.ba_userid_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastCompat.makeText(getContext(), R.string.ba_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is sent only while the two-step form is visible, otherwise an empty string, so
        // text left in the hidden field is not sent.
        String authCode = (viewBinding.twoStepLayout.getVisibility() == View.VISIBLE) ? viewBinding.twoStepEditText.getText().toString() : "";
        // Hidden again in onFinish after the request completes.
        viewBinding.progressView.setVisibility(View.VISIBLE);

        bahamut.callLogin(userId, password, authCode, new BahamutResponseHandler() {
            @Override
            public void onError(int code, String message) {
                // getContext() is null once the fragment is detached, and the view binding is not
                // touched then.
                if (getContext() == null) return;
                // 8890: a two-step verification code is required
                if (code == 8890) {
                    showTwoStepLayout();
                } else {
                    // Clears the code so the watcher does not resubmit a rejected code when the
                    // two-step form is shown again.
                    viewBinding.twoStepEditText.setText("");
                    ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    showAccountLayout();
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (getContext() == null) return;
                ToastCompat.makeText(getContext(), R.string.ba_something_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if (getContext() == null) return;
                viewBinding.progressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (getActivity() == null) return;
                // Lets the account object take in the response before its user id and nickname are
                // read for the welcome message.
                bahamut.onLoginSuccess(response);
                Static.showWelcomeMessage(getActivity(), bahamut.getUserId(), bahamut.getNickname());
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_button) {
            // The entered pair is saved right after the request is sent, before its outcome is
            // known. saveAccountToDB skips it if either field is empty.
            login();
            saveUserAccount();
        } else if (id == R.id.qr_code_countdown_text_view) {
            // Example: after three refreshes qrRefreshTimes is 3, and 3 > 3 is false, so the
            // confirm dialog opens.
            if (QR_MAX_REFRESH_TIMES > qrRefreshTimes) {
                refreshQRCode();
            } else {
                showQRRefreshConfirmDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account instance and its QR handler are fetched here, before any view exists, so
        // showLoginQRCode in onResume can use them.
        setStyle(STYLE_NO_FRAME, R.style.BahamutAccount_TVAlertDialogTheme);
        bahamut = BahamutAccount.getInstance(getContext());
        qrLoginHandler = bahamut.getQrCodeLoginHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = TvFragmnetLoginBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Posted before the timer is released, each time the fragment is destroyed.
        BahaEvent.Event event = new BahaEvent.Event(10002);
        EventBus.getDefault().post(event);

        // Releasing the timer stops its handler, so no later tick writes to the views.
        if (qrTimer != null) {
            qrTimer.release();
            qrTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Only focus gain on the login button triggers the keyboard call; other views and focus
        // loss are ignored.
        if (view.getId() == R.id.login_button && focus) {
            Static.toggleSoftKeyboard(getContext(), view, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from dimension resources; the dialog and activity exist by
        // onResume.
        getDialog().getWindow().setLayout(getActivity().getResources().getDimensionPixelSize(R.dimen.tv_login_dialog_width), getActivity().getResources().getDimensionPixelSize(R.dimen.tv_login_dialog_height));
        // Requests a fresh QR link on every resume, with no toast and without counting a refresh.
        showLoginQRCode(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment reopens on the same form; onViewCreated reads the
        // "twoStep" key back.
        boolean showTwoStep = viewBinding.twoStepLayout.getVisibility() == View.VISIBLE;
        outState.putBoolean("twoStep", showTwoStep);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userUtil = UserUtil.initialize(getContext());
        // Created only after the view exists, since its handler writes to viewBinding;
        // generateQRCode relies on it being non-null.
        qrTimer = new QRCountdownTimer(QR_EXPIRE_TIME);
        qrRefreshTimes = 0;

        viewBinding.qrCodeView.setClipToOutline(true);
        viewBinding.qrCodeCountdownTextView.setText(getString(R.string.tv_login_qr_code_countdown_text, DateFormat.format("mm:ss", QR_EXPIRE_TIME)));

        viewBinding.twoStepEditText.addTextChangedListener(new TwoStepTextWatcher());
        viewBinding.qrCodeCountdownTextView.setOnClickListener(this);
        viewBinding.loginButton.setOnClickListener(this);
        viewBinding.loginButton.setOnFocusChangeListener(this);

        // The stored account arrives only once the fragment is started, so its focus on the login
        // button comes after the focus set by the layout chosen below.
        loadUserAccount();
        // A first creation always starts on the account form; a restored state picks the form from
        // the saved flag.
        if (savedInstanceState == null) {
            showAccountLayout();
        } else {
            boolean showTwoStep = savedInstanceState.getBoolean("twoStep");
            if (showTwoStep) {
                showTwoStepLayout();
            } else {
                showAccountLayout();
            }
        }
    }

    public void setOnDismissCallback(Runnable onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    /**
     * Clears and focuses the code field and hides the account form, so only the code entry
     * remains.
     */
    private void showTwoStepLayout() {
        viewBinding.twoStepLayout.setVisibility(View.VISIBLE);
        viewBinding.twoStepEditText.setText("");
        viewBinding.twoStepEditText.requestFocus();
        viewBinding.loginAccountLayout.setVisibility(View.GONE);
        viewBinding.loginButton.setVisibility(View.GONE);
        viewBinding.logoView.setVisibility(View.GONE);
    }

    /**
     * Drives the countdown label and the polling, reading and writing the enclosing fragment's
     * views and session fields.
     */
    public class QRCountDownHandler extends CountDownHandler {

        public QRCountDownHandler(long countdownTime) {
            super(countdownTime);
        }

        /**
         * Shows the refresh icon and timeout text. Tapping the label then refreshes through
         * onClick.
         */
        @Override
        public void onFinishCountDown() {
            viewBinding.qrCodeView.setImageResource(R.drawable.tv_ic_countdown_refresh_icon_large);
            viewBinding.qrCodeTextView.setVisibility(View.GONE);
            viewBinding.qrCodeCountdownTextView.setText(R.string.tv_login_qr_code_countdown_timeout_text);
        }

        @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
        @Override
        public void onTimeTick(long timeLeft) {
            // Example: 165000 ms left formats as "02:45", which ends in "5", so this tick polls;
            // "02:44" does not.
            String time = DateFormat.format("mm:ss", timeLeft).toString();
            viewBinding.qrCodeCountdownTextView.setText(getString(R.string.tv_login_qr_code_countdown_text, time));

            // Poll the login status every five seconds while the session is still valid
            if (time.endsWith("0") || time.endsWith("5")) {
                // Once the clock passes the session expiry, the countdown stops early and the
                // timeout UI shows, even if time is left on the label.
                if (System.currentTimeMillis() <= sessionExpireTime * 1000L) {
                    checkLoginStatus();
                } else {
                    stopCountDown();
                    onFinishCountDown();
                }
            }
        }
    }
}
