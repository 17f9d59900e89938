/*
 * Shows an age-authentication guideline dialog in which one phrase is clickable. onCreate applies
 * the round-corner style, onCreateView inflates the binding, and onViewCreated colors the status
 * bar and builds the spanned text. Tapping the phrase collects OS release, app version, device
 * model and network type into a JSON object and opens the issue-report activity with a report URL
 * that carries it.
 */
package tw.com.lanvotix.android.animad;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.animad.databinding.FragmentAgeAuthBinding;
import tw.com.lanvotix.android.animad.util.NetworkHelper;

import androidx.core.content.ContextCompat;

public class AgeAuthFragment extends DialogFragment
{
    public static final String TAG = AgeAuthFragment.class.getSimpleName();

    private FragmentAgeAuthBinding viewBinding;

    public static AgeAuthFragment newInstance(Bundle arguments)
    {
        AgeAuthFragment fragment = new AgeAuthFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void launchIssueReport()
    {
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("os", Build.VERSION.RELEASE);
        appInfo.addProperty("ver", "1.19.0.2");
        appInfo.addProperty("device", Build.MODEL);
        appInfo.addProperty("network", NetworkHelper.getNetworkType(getContext()));
        // The JSON object's string form is appended directly after appinfo= in the query string.
        String url = "https://user.site.example/help/tellus.php?c1=7&m=T&appinfo=" + appInfo;
        Intent in = new Intent(getContext(), IssueReportActivity.class);
        in.putExtra("url", url);
        startActivity(in);
    }

    private void setStatusBarColor()
    {
        getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
    }

    private void setTextDecoration()
    {
        // Draws in the accent color without underline and opens the issue report when tapped.
        final ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                launchIssueReport();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        String originalText = getString(R.string.age_authentication_guideline);
        // The resource is parsed as HTML, so the phrase is searched for in the rendered plain
        // text, not in the markup.
        Spanned processText = Html.fromHtml(originalText);

        String clickStr = getString(R.string.age_authentication_guideline_click_span);

        // The phrase must appear in the rendered text; if indexOf returns -1, setSpan gets a
        // negative start and throws.
        int startIndexOfLink = processText.toString().indexOf(clickStr);
        SpannableString spanStr = new SpannableString(processText);
        spanStr.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        this.viewBinding.ageAuthInfo.setMovementMethod(LinkMovementMethod.getInstance());
        this.viewBinding.ageAuthInfo.setText(spanStr, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_RoundCornerDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.viewBinding = FragmentAgeAuthBinding.inflate(inflater, container, false);
        return this.viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The dialog already exists here, so getDialog() is not null.
        setStatusBarColor();
        setTextDecoration();
    }
}
