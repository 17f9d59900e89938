/*
 * Tracks a once-a-day quiz for the signed-in account: it fetches the question, posts an answer,
 * and exposes quiz state and request state through two LiveData holders. The done and qualified
 * flags live in default SharedPreferences so they survive restarts, and verifyDateChange clears
 * them when the stored qualified date differs from today. The expected order is requestQuizData,
 * then waiting for PREPARED on the request LiveData, then verifyQuizAnswer, which needs the token
 * from the fetched AcgQuizData.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AcgQuizData;
import tw.com.lanvotix.android.animad.status.AcgQuizStatus;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class AcgQuizRepository {

    public static String DEFAULT_QUALIFIED_DATE = "2016-01-06";
    private static int ANSWER_CORRECT = 1;
    private static int ANSWER_INCORRECT = 0;
    /**
     * Server error code that requestQuizData treats as "quiz already done": it marks the quiz done
     * instead of showing the server message.
     */
    private static int ERROR_CODE_HAS_DONE_QUIZ = 1401;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AcgQuizRepository instance;

    private Context context;
    private BahamutAccount bahamut;
    private SharedPreferences prefs;
    private AcgQuizData quizData;
    private MutableLiveData<AcgQuizStatus> quizStatusLiveData;
    private MutableLiveData<RequestStatus> requestStatusLiveData;

    public static AcgQuizRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (AcgQuizRepository.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity. The constructor calls LiveData.setValue, so the first call must
                    // come from the main thread.
                    instance = new AcgQuizRepository(context.getApplicationContext());
                }
            }

        }
        return instance;

    }

    private AcgQuizRepository(Context context) {
        this.context = context;
        bahamut = BahamutAccount.getInstance(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        requestStatusLiveData = new MutableLiveData<>();
        quizStatusLiveData = new MutableLiveData<>();

        // Runs before acg_quiz_done is read, so a done flag left over from another day is cleared
        // first and the quiz starts as NOT_DONE.
        verifyDateChange();

        boolean quizDone = prefs.getBoolean("acg_quiz_done", false);
        quizStatusLiveData.setValue(quizDone ? AcgQuizStatus.DONE : AcgQuizStatus.NOT_DONE);
        requestStatusLiveData.setValue(RequestStatus.NOT_PREPARED);
    }

    public AcgQuizData getQuizData() {
        return quizData;
    }

    public AcgQuizStatus getQuizStatus() {
        return quizStatusLiveData.getValue();
    }

    public MutableLiveData<AcgQuizStatus> getQuizStatusLiveData() {
        return quizStatusLiveData;
    }

    public MutableLiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatusLiveData;
    }

    /**
     * Changes only the in-memory status. Pair it with recordQuizDone to keep the done state across
     * restarts.
     */
    public void onQuizDone() {
        quizStatusLiveData.setValue(AcgQuizStatus.DONE);
    }

    public void recordQuizDone() {
        // Written with apply, so the disk write is asynchronous, but later reads of these keys in
        // this process see the new values at once.
        prefs.edit().putBoolean("acg_quiz_qualified", false).putBoolean("acg_quiz_done", true).apply();
    }

    public void requestQuizData() {

        requestStatusLiveData.setValue(RequestStatus.PREPARING);

        bahamut.get("https://api.anime-site.example/mobile_app/anime/v1/anime_get_question.php", new RequestParams(), new BahamutResponseHandler() {

            @Override
            public void onError(int code, String message) {

                // Code 1401 updates both the LiveData and the stored flags. Any other error shows
                // a toast only when the server sent a non-empty message. Every error path ends in
                // FAILED.
                if (ERROR_CODE_HAS_DONE_QUIZ == code) {
                    quizStatusLiveData.setValue(AcgQuizStatus.DONE);
                    recordQuizDone();
                } else if (!TextUtils.isEmpty(message)) {
                    ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                requestStatusLiveData.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onFailure(Exception e) {
                requestStatusLiveData.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(JsonObject response) {
                // quizData is replaced only on success, so after a failure it keeps the previous
                // question or stays null.
                quizData = new AcgQuizData(response);
                requestStatusLiveData.setValue(RequestStatus.PREPARED);
            }
        });

    }

    // Clears the done and qualified flags once the stored qualified date is no longer today
    public void verifyDateChange() {

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        String qualifiedDate = prefs.getString("acg_quiz_qualified_date", DEFAULT_QUALIFIED_DATE);
        String currentDate = sdf.format(new Date());

        // The dates are compared as yyyy-MM-dd strings, so any difference in calendar day, forward
        // or backward, clears both flags. commit writes them synchronously.
        if (!currentDate.equals(qualifiedDate)) {

            prefs.edit().putBoolean("acg_quiz_done", false).putBoolean("acg_quiz_qualified", false).commit();
        }

    }

    /**
     * Requires an earlier successful requestQuizData, because the answer token is read from
     * quizData.
     */
    public void verifyQuizAnswer(int answer) {

        RequestParams params = new RequestParams();
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        params.put("ans", answer);
        params.put("token", quizData.token);

        bahamut.post("https://api.anime-site.example/mobile_app/anime/v1/anime_ans_question.php", params, new BahamutResponseHandler() {

            @Override
            public void onError(int code, String message) {
                // On error the quiz status is left unchanged. Only a change of day clears the
                // stored flags.
                verifyDateChange();
            }

            @Override
            public void onSuccess(JsonObject response) {

                // The quiz counts as done whichever answer was given, so the done flag is stored
                // before the result is checked.
                recordQuizDone();

                int status = response.get("status").getAsInt();
                // Status 1 means correct: the reward message and gift type are copied into
                // quizData before observers see CORRECT. Any other status value gives INCORRECT.
                if (ANSWER_CORRECT == status) {
                    quizData.reward = response.get("msg").getAsString();
                    quizData.rewardType = response.get("giftType").getAsString();
                    quizStatusLiveData.setValue(AcgQuizStatus.CORRECT);
                } else {
                    quizStatusLiveData.setValue(AcgQuizStatus.INCORRECT);
                }
            }
        });

    }

    /**
     * Reads the stored qualified flag, which is false when absent. Both verifyDateChange and
     * recordQuizDone reset it to false.
     */
    public boolean verifyQuizQualification() {
        return prefs.getBoolean("acg_quiz_qualified", false);
    }
}
