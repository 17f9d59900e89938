/*
 * Runs a TV login dialog that answers a coordinate challenge before it sends credentials. On first
 * creation, initLogin sends the device's InstanceID to one endpoint and decodes the returned code
 * into xy, a pair of two-digit values; login() does nothing until xy is set. Each attempt picks
 * values near both coordinates, encodes them with random filler into a shuffled Base64 code, and
 * posts that code with the id, the password and the token. Replies that carry code, message and
 * captcha reach onSuccess: the captcha refreshes xy, and the code selects the two-step form, a
 * retry of the two-step code, or a fresh challenge. xy and the active form survive recreation
 * through the saved instance state.
 */
package tw.com.lanvotix.android.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.util.Static;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class TVLoginFragment extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = "TVLoginFragment";

    private BahamutAccount bahamut;

    private View accountLayout;
    private View twoStepLayout;
    private EditText idView;
    private EditText passwordView;
    private EditText twoStepView;
    private View loginButton;
    private ProgressBar progress;

    /**
     * Null until a challenge is decoded, and {-1, -1} after a decode that fails the digit check;
     * read by login() and showAccountLayout, and saved across recreation.
     */
    private int[] xy = null;    // for encode/decode auth code

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BahamutAccount_TVAlertDialogTheme);
        bahamut = BahamutAccount.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ba_tv_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountLayout = view.findViewById(R.id.ba_account_layout);
        twoStepLayout = view.findViewById(R.id.ba_2step_layout);
        idView = (EditText) view.findViewById(R.id.ba_userid);
        passwordView = (EditText) view.findViewById(R.id.ba_password);
        twoStepView = (EditText) view.findViewById(R.id.ba_2step);
        loginButton = view.findViewById(R.id.ba_login);
        progress = (ProgressBar) view.findViewById(R.id.ba_progress);

        twoStepView.addTextChangedListener(new TwoStepTextWatcher());
        loginButton.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(this);

        // Only a fresh dialog requests a challenge. A recreated one restores xy and the visible
        // form instead; a saved null xy stays null, so login() stays blocked.
        if (savedInstanceState == null) {
            initLogin();
            showAccountLayout();
        } else {
            xy = savedInstanceState.getIntArray("xy");
            if (savedInstanceState.getBoolean("twoStep")) {
                showTwoStepLayout();
            } else {
                showAccountLayout();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from dimension resources on every resume.
        getDialog().getWindow().setLayout(
                getActivity().getResources().getDimensionPixelSize(R.dimen.ba_tv_login_dialog_width),
                getActivity().getResources().getDimensionPixelSize(R.dimen.ba_tv_login_dialog_height)
        );
    }

    @Override
    public void onDestroy() {
        // Posts event 10002 whenever the fragment is destroyed, whether it was dismissed after a
        // success, closed, or recreated.
        BahamutAccount.Event event = new BahamutAccount.Event(10002);
        EventBus.getDefault().post(event);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("xy", xy);
        outState.putBoolean("twoStep", twoStepLayout.getVisibility() == View.VISIBLE);
    }

    private void initLogin() {
        RequestParams params = new RequestParams();
        // The same InstanceID id is sent again as "token" with each login attempt.
        params.put("token", InstanceID.getInstance(getContext()).getId());
        bahamut.post("https://api.forum.example/mobile_app/user/v1/login.php",
                params, new BahamutResponseHandler(getContext(), BahamutResponseHandler.MODE_SILENT) {
                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            String code = data.get("code").getAsString();
                            // A malformed code throws into this catch and leaves xy unchanged. A
                            // code that decodes to anything other than twelve digits sets xy to
                            // {-1, -1}, which still unblocks login().
                            xy = decodeCoordinate(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastCompat.makeText(getContext(), R.string.ba_init_warning, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ba_login) {
            login();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.ba_login && hasFocus) {
            Static.toggleSoftKeyboard(getContext(), v, false);
        }
    }

    private void showAccountLayout() {
        twoStepLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        // The login button is made visible only if xy is already set at this point; otherwise it
        // keeps its current visibility.
        if (xy != null) {
            loginButton.setVisibility(View.VISIBLE);
        }
        idView.requestFocus();
    }

    private void showTwoStepLayout() {
        twoStepLayout.setVisibility(View.VISIBLE);
        twoStepView.setText("");
        // The field is cleared before it takes focus; the watcher then sees length 0 and does not
        // submit.
        twoStepView.requestFocus();

        accountLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
    }

    private class TwoStepTextWatcher implements TextWatcher {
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
            // Submits on each edit that leaves six or more characters; unlike LoginFragment, the
            // keyboard is not hidden first.
            if (s.length() >= 6) {
                login();
            }
        }
    }

    /**
     * 將座標編碼為認證碼（base64 亂序排列）
     */
    private String encodeCoordinate(int x, int y) {
        // Builds twelve digits when x and y are in 0–99: x padded to two digits, four random
        // digits from 1–9999, two random pairs from 1–99, then y padded to two. For example, x=7
        // and y=42 with randoms 305, 12 and 9 give "070305120942".
        String pads = String.format((Locale) null, "%02d", x)
                + String.format((Locale) null, "%04d", (int)(Math.random() * 9999 + 1))
                + String.format((Locale) null, "%02d", (int)(Math.random() * 99 + 1))
                + String.format((Locale) null, "%02d", (int)(Math.random() * 99 + 1))
                + String.format((Locale) null, "%02d", y);
        // Twelve ASCII bytes encode to sixteen Base64 characters without padding; DEFAULT adds a
        // trailing newline, which the substrings below drop.
        String encoding = Base64.encodeToString(pads.getBytes(), Base64.DEFAULT);
        // Emits characters 9–15, then 4–8, then 0–3 of the Base64 text, and decodeCoordinate
        // undoes exactly this order.
        return encoding.substring(9, 16) + encoding.substring(4, 9) + encoding.substring(0, 4);
    }

    /**
     * 將編碼後認證碼解碼為座標
     *
     * @param code 認證碼
     * @return [x, y]，若解碼失敗則兩者皆為 -1
     */
    private int[] decodeCoordinate(String code) {
        // Returned as {-1, -1} when the decoded text is not exactly twelve digits.
        int[] xy = {-1, -1};
        // Rebuilds the Base64 text from segments 12–15, 7–11 and 0–6. A code shorter than 16
        // characters makes substring throw, and Base64.decode throws on invalid input; both
        // callers catch these exceptions.
        code = code.substring(12, 16) +
                code.substring(7, 12) +
                code.substring(0, 7);
        code = new String(Base64.decode(code, Base64.DEFAULT));
        if (!code.matches("^[0-9]{12}$")) {
            return xy;
        }
        // Reads digits 4–5 and 8–9; for example, decoded "000042007300" gives {42, 73}.
        xy[0] = Integer.valueOf(code.substring(4, 6));
        xy[1] = Integer.valueOf(code.substring(8, 10));
        return xy;
    }

    /**
     * 開始登入
     * <p>
     * 此函式可由畫面事件觸發，也可由其他程式呼叫
     */
    public void login() {
        // 檢查是否取得座標值
        if (xy == null) {
            // Without a decoded challenge the call does nothing and shows no toast, whether a view
            // event or other code triggered it.
            return;
        }

        // 檢查必填項目是否有值
        String username = idView.getText().toString();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastCompat.makeText(getContext(), R.string.ba_userid_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastCompat.makeText(getContext(), R.string.ba_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // 製作亂數座標認證碼
        int x = BahamutAccount.randInt(xy[0] - 5, xy[0] + 5);
        int y = BahamutAccount.randInt(xy[1] - 5, xy[1] + 5);

        // 設置登入資訊
        RequestParams params = new RequestParams();
        params.put("uid", username);
        params.put("passwd", password);
        params.put("token", InstanceID.getInstance(getContext()).getId());
        params.put("code", encodeCoordinate(x, y));
        // The two-step code is sent only while that form is visible.
        if (twoStepLayout.getVisibility() == View.VISIBLE) {
            params.put("twoStepAuth", twoStepView.getText().toString());
        }

        // 開始登入
        progress.setVisibility(View.VISIBLE);
        bahamut.post("https://api.forum.example/mobile_app/user/v2/do_login.php",
                params, new BahamutResponseHandler(getContext()) {
                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            // These replies bypass the base error() check because they carry
                            // "captcha". Reading the captcha first refreshes xy for the next
                            // attempt; a missing captcha or message throws into the catch below.
                            if (data.has("code")) {
                                xy = decodeCoordinate(data.get("captcha").getAsString());
                                String message = data.get("message").getAsString();
                                switch (data.get("code").getAsInt()) {
                                    case 8890:
                                        // 啟用二步驟驗證
                                        showTwoStepLayout();
                                        break;
                                    case 8891:
                                        // 二步驟驗證碼錯誤
                                        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        twoStepView.setText("");
                                        twoStepView.requestFocus();
                                        break;
                                    default:
                                        // 其它登入錯誤
                                        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        // Requests a fresh challenge; the xy decoded from the
                                        // captcha stays in use until that reply replaces it.
                                        initLogin();
                                        showAccountLayout();
                                        break;
                                }
                            } else if (bahamut.validate()) {
                                // 登入成功
                                bahamut.showWelcomeMessage();
                                BahamutAccount.Event event = new BahamutAccount.Event(10001);
                                event.data.putString("userid", bahamut.getUserid());
                                event.data.putString("nickname", bahamut.getNickname());
                                EventBus.getDefault().post(event);
                                dismiss();
                            } else {
                                // Sends a failed validate() to the same failure toast and account
                                // form as a parse error.
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            // 資料處理發生錯誤
                            ToastCompat.makeText(getContext(), R.string.ba_login_failed, Toast.LENGTH_SHORT).show();
                            showAccountLayout();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // 伺服器回應失敗
                        ToastCompat.makeText(getContext(), R.string.ba_something_wrong, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        progress.setVisibility(View.GONE);
                    }
                });
    }
}
