/*
 * Shows a quiz dialog with one content container that is swapped between four pages, chosen by the
 * view model's quiz status: question, reward, roll-reward and try-again. onViewCreated gets the
 * view model, wires the toolbar and observes the status LiveData, and each status change clears
 * the container and inflates the matching page. The question page stays hidden until quiz data is
 * prepared, either at once or when the request-status LiveData reports PREPARED. Answer taps keep
 * one selection in currentCheckedView and checkedAnswer, and submit hands that number to the view
 * model for verification. Closing paths may detach the status observer and call onQuizDone before
 * dismissing, and orientation stays locked from activity creation until close or destroy.
 */
package tw.com.lanvotix.android.animad;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import tw.com.lanvotix.android.animad.data.AcgQuizData;
import tw.com.lanvotix.android.animad.databinding.FragmentAcgQuizBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutAcgQuizBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutAcgQuizPlayTomorrowBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutAcgQuizRewardBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutAcgQuizRollRewardBinding;
import tw.com.lanvotix.android.animad.status.AcgQuizStatus;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseDialogFragment;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.view.AcgQuizAnswerTextView;
import tw.com.lanvotix.android.animad.viewModel.AcgQuizViewModel;

import androidx.core.content.ContextCompat;

/**
 * Also the click listener for the toolbar and question-page buttons; onClick tells them apart by
 * view id.
 */
public class AcgQuizFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "acg_quiz";

    private FragmentAcgQuizBinding viewBinding;

    private LayoutAcgQuizBinding quizViewBinding;

    private AcgQuizViewModel quizViewModel;

    /**
     * Selected answer view, or null when nothing is selected; while null, checkedAnswer is -1.
     */
    private AcgQuizAnswerTextView currentCheckedView;

    /**
     * Number of the selected answer taken from the view's tag; -1 means no selection and blocks
     * submit.
     */
    private int checkedAnswer = -1;

    private static void closeTutorial(Dialog tutorialDialog, View view) {
        tutorialDialog.dismiss();
    }

    private SpannableString getColorSpanRewardString(String reward) {
        SpannableString rewardSpan = new SpannableString(reward);
        // The span runs from 0 to length-1 exclusive, so the last character keeps its normal
        // color; for a five-character reward, characters 0 to 3 are colored.
        rewardSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.acg_quiz_reward_color)), 0, rewardSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return rewardSpan;
    }

    @DrawableRes
    private int getRewardImageResource(String rewardType) {
        // Any type other than "1" or "2" falls back to the no-image drawable; a null type would
        // throw in the string switch.
        switch (rewardType) {
            case "1":
                return R.drawable.ic_vip_30_days;
            case "2":
                return R.drawable.ic_baha_money;
            default:
                return R.drawable.ic_noimg;
        }
    }

    public static AcgQuizFragment newInstance() {
        return new AcgQuizFragment();
    }

    private void init() {
        this.quizViewModel = new ViewModelProvider(this).get(AcgQuizViewModel.class);
    }

    private void inflatePage(@NonNull AcgQuizStatus quizStatus) {
        // Only NOT_DONE also starts loading quiz data; with no default branch, an unlisted status
        // inflates nothing and leaves the container empty.
        switch (quizStatus) {
            case NOT_DONE:
                inflateQuizPage();
                prepareQuiz();
                break;
            case DONE:
                inflateRewardPage();
                break;
            case CORRECT:
                inflateRollRewardPage();
                break;
            case INCORRECT:
                inflatePlayTomorrowPage();
                break;
        }
    }

    private void inflateQuizPage() {
        this.quizViewBinding = LayoutAcgQuizBinding.inflate(getLayoutInflater(), this.viewBinding.contentContainer, true);
        // Hidden until showQuiz fills in the texts, so a half-filled question page never appears.
        this.quizViewBinding.getRoot().setVisibility(View.GONE);
        this.quizViewBinding.answer1Button.setOnClickListener(this);
        this.quizViewBinding.answer2Button.setOnClickListener(this);
        this.quizViewBinding.answer3Button.setOnClickListener(this);
        this.quizViewBinding.answer4Button.setOnClickListener(this);
        this.quizViewBinding.submitAnswerButton.setOnClickListener(this);
        this.quizViewBinding.findAnswerButton.setOnClickListener(this);
    }

    private void inflateRewardPage() {
        LayoutAcgQuizRewardBinding rewardViewBinding = LayoutAcgQuizRewardBinding.inflate(getLayoutInflater(), this.viewBinding.contentContainer, true);
        AcgQuizData quizResult = this.quizViewModel.getQuizData();
        // With null quiz data the page still shows and keeps working buttons, just without reward
        // text or image.
        if (quizResult != null) {
            rewardViewBinding.titleView.setText(getString(R.string.acg_quiz_reward_title, getColorSpanRewardString(quizResult.reward)));
            rewardViewBinding.imageView.setImageResource(getRewardImageResource(quizResult.rewardType));
        }
        rewardViewBinding.closeButton.setOnClickListener((View v) -> this.closeRewardPage(v));
        rewardViewBinding.confirmButton.setOnClickListener((View v) -> this.openMailbox(v));
    }

    private void inflateRollRewardPage() {
        LayoutAcgQuizRollRewardBinding binding = LayoutAcgQuizRollRewardBinding.inflate(getLayoutInflater(), this.viewBinding.contentContainer, true);
        binding.rollButton.setOnClickListener((View v) -> this.completeRollReward(v));
    }

    private void inflatePlayTomorrowPage() {
        LayoutAcgQuizPlayTomorrowBinding binding = LayoutAcgQuizPlayTomorrowBinding.inflate(getLayoutInflater(), this.viewBinding.contentContainer, true);
        binding.closeButton.setOnClickListener((View v) -> this.closePlayTomorrowPage(v));
    }

    private void setStatusBarColor() {
        getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    }

    private void setupToolBar() {
        this.viewBinding.backButton.setOnClickListener(this);
        this.viewBinding.helpButton.setOnClickListener(this);
    }

    @MainThread
    private void prepareQuiz() {
        // If data is ready it is shown now; otherwise a request starts only when none is running,
        // so recreating the view does not send a duplicate.
        if (this.quizViewModel.isQuizPrepared()) {
            showQuiz(this.quizViewModel.getQuizData());
        } else {
            if (!this.quizViewModel.isQuizPreparing()) {
                this.quizViewModel.prepareQuiz();
            }
            // LiveData gives a new observer its latest value, so a PREPARED that arrived before
            // this call still reaches handleQuizPrepared.
            this.quizViewModel.getRequestStatusLiveData().observe(getViewLifecycleOwner(), (RequestStatus requestStatus) -> handleQuizPrepared(requestStatus));
        }
    }

    @MainThread
    private void showQuizTutorial() {
        // Inflated without a parent because the AlertDialog hosts it; the close handler captures
        // the dialog so it can dismiss it.
        View contentView = getLayoutInflater().inflate(R.layout.layout_acg_quiz_tutorial, null);
        AlertDialog quizTutorialDialog = new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setView(contentView)
                .show();
        contentView.findViewById(R.id.close_button).setOnClickListener((View v) -> closeTutorial(quizTutorialDialog, v));
    }

    @MainThread
    private void showQuiz(AcgQuizData quiz) {
        // Question, related title and author id fill the placeholders of their format strings.
        this.quizViewBinding.titleView.setText(getString(R.string.acg_quiz_title, quiz.question));
        this.quizViewBinding.relatedAcgView.setText(getString(R.string.acg_quiz_related_acg, quiz.relatedAcg));
        this.quizViewBinding.authorView.setText(getString(R.string.acg_quiz_author, quiz.authorId));
        // Ids "1" to "4" follow the order of answer1 to answer4 in the quiz data.
        this.quizViewBinding.answer1Button.setAnswerId("1");
        this.quizViewBinding.answer1Button.setAnswerText(quiz.answer1);
        this.quizViewBinding.answer2Button.setAnswerId("2");
        this.quizViewBinding.answer2Button.setAnswerText(quiz.answer2);
        this.quizViewBinding.answer3Button.setAnswerId("3");
        this.quizViewBinding.answer3Button.setAnswerText(quiz.answer3);
        this.quizViewBinding.answer4Button.setAnswerId("4");
        this.quizViewBinding.answer4Button.setAnswerText(quiz.answer4);
        this.quizViewBinding.getRoot().setVisibility(View.VISIBLE);
    }

    private void setQuizStatusObserver() {
        // Tied to the view lifecycle, so it is dropped with the view; the current status is
        // delivered on observe and inflates the first page.
        this.quizViewModel.getQuizStatusLiveData().observe(getViewLifecycleOwner(), (AcgQuizStatus quizStatus) -> handleQuizStatusChange(quizStatus));
    }

    private void handleQuizPrepared(RequestStatus status) {
        // Other request statuses are ignored, so a request that never reaches PREPARED leaves the
        // question page hidden.
        if (RequestStatus.PREPARED == status) {
            showQuiz(this.quizViewModel.getQuizData());
        }
    }

    private void handleQuizStatusChange(AcgQuizStatus quizStatus) {
        // Clearing first keeps exactly one page in the container; without it each status change
        // would stack another layout.
        removeExistingPage();
        inflatePage(quizStatus);
    }

    private void removeExistingPage() {
        if (this.viewBinding.contentContainer.getChildCount() > 0) {
            this.viewBinding.contentContainer.removeAllViews();
        }
    }

    private void updateCheckedAnswer(View view) {
        // Tapping answer 2 sets checkedAnswer to 2; tapping 3 unchecks view 2 and sets 3; tapping
        // 3 again clears it back to -1 and disables submit.
        if (this.currentCheckedView == view) {
            this.currentCheckedView = null;
            this.checkedAnswer = -1;
            this.quizViewBinding.submitAnswerButton.setEnabled(false);
        } else {
            if (this.currentCheckedView != null) {
                this.currentCheckedView.setChecked(false);
            }
            this.currentCheckedView = (AcgQuizAnswerTextView) view;
            // The tag must be a numeric String, otherwise the cast or parseInt throws.
            this.checkedAnswer = Integer.parseInt((String) view.getTag());
            this.quizViewBinding.submitAnswerButton.setEnabled(true);
        }
    }

    private void closePlayTomorrowPage(View view) {
        // Detached before onQuizDone, so any status it posts cannot inflate a new page into the
        // closing dialog.
        this.quizViewModel.getQuizStatusLiveData().removeObservers(getViewLifecycleOwner());
        this.quizViewModel.onQuizDone();
        onClose();
    }

    private void closeRewardPage(View view) {
        onClose();
    }

    private void completeRollReward(View view) {
        // Unlike the close paths, the observer stays attached and the dialog stays open, so any
        // status change onQuizDone posts replaces this page.
        this.quizViewModel.onQuizDone();
    }

    private void openMailbox(View view) {
        Static.openUrl(getContext(), "https://mailbox.site.example");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point the dialog exists, so getDialog() in setStatusBarColor is not null.
        super.onActivityCreated(savedInstanceState);
        setStatusBarColor();
        OrientationManager.lockOrientation(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            onBack();
        } else if (id == R.id.help_button) {
            showQuizTutorial();
        } else if (id == R.id.answer_1_button || id == R.id.answer_2_button || id == R.id.answer_3_button || id == R.id.answer_4_button) {
            updateCheckedAnswer(v);
        } else if (id == R.id.submit_answer_button) {
            // Submit with no selection does nothing.
            if (this.checkedAnswer > -1) {
                this.quizViewModel.verifyQuizAnswer(this.checkedAnswer);
            }
        } else if (id == R.id.find_answer_button) {
            Static.openUrl(getContext(), "https://social.example/fanpage");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sends the system back key through onBack instead of the default cancel, so the done
        // bookkeeping also runs on back.
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                onBack();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewBinding = FragmentAcgQuizBinding.inflate(inflater);
        return this.viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Also unlocks here for dismissals that skip onClose; after onClose this is a second
        // unlock.
        OrientationManager.unlockOrientation(getActivity());
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before setQuizStatusObserver reads it, and the first status
        // delivery inflates a page whose handlers use it.
        init();
        setupToolBar();
        setQuizStatusObserver();
    }

    private void onBack() {
        // Only CORRECT and INCORRECT are marked done on back; NOT_DONE and DONE close without it,
        // and a null status would throw in the switch.
        this.quizViewModel.getQuizStatusLiveData().removeObservers(getViewLifecycleOwner());
        final AcgQuizStatus quizStatus = this.quizViewModel.getQuizStatus();
        switch (quizStatus) {
            case INCORRECT:
            case CORRECT:
                this.quizViewModel.onQuizDone();
                break;
        }
        onClose();
    }

    private void onClose() {
        OrientationManager.unlockOrientation(getActivity());
        dismiss();
    }

}
