/*
 * Shows a dialog with no title that cannot be cancelled, styled by getThemeResId. Call setText
 * before the view is created, because onCreateView reads the text once. The label is hidden when
 * the text is null or empty.
 */
package tw.com.lanvotix.android.animad.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.databinding.FragmentLoadingDialogBinding;

/**
 * A loading animation with a line of text, shown over the screen until it is dismissed.
 */
public class LoadingDialogFragment extends DialogFragment {
    public static final String TAG = "LoadingDialogFragment";

    private String text;

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    /**
     * Read in onCreate, so a subclass that overrides this changes the dialog theme and keeps the
     * rest of the setup.
     */
    protected int getThemeResId() {
        return R.style.AppTheme_RoundCornerDialog;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeResId());
        // Back presses and touches outside do not close the dialog, so it stays until code
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentLoadingDialogBinding binding = FragmentLoadingDialogBinding.inflate(inflater, container, false);
        binding.loadingText.setText(text);
        binding.loadingText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return binding.getRoot();
    }
}
