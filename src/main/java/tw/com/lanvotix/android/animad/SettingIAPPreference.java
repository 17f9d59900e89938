/*
 * Renders the account row in the settings screen from the current Member, and turns a tap on that
 * row into login, an in-app purchase screen or a web payment page. updatePreference stores the
 * member and calls notifyChanged; when the row is next bound, onBindView wraps the row view in a
 * ViewHolder and switches on the member type to pick the title and summary. The Android and iOS
 * VIP layouts put a clickable link inside the summary. They install SpanLinkMovementMethod, which
 * hands touches outside the link back to the row. They also attach their own click listener to the
 * row, and that listener calls onClick.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;

public class SettingIAPPreference extends Preference {
    private static final String KEY_URL = "url";
    /**
     * Kept from the constructor because the bind and click helpers need it for strings, colours,
     * the theme and for starting activities.
     */
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Null until updatePreference runs, so that call must come before the row is bound or clicked,
     * since both paths read the member type.
     */
    private Member member;

    /**
     * Caches the row view and its standard title and summary TextViews; a new one is built on
     * every bind, so it always points at the current row view.
     */
    public static class ViewHolder {
        private View view;
        private TextView titleView;
        private TextView summaryView;

        public ViewHolder(View view) {
            this.view = view;
            this.titleView = (TextView) this.view.findViewById(android.R.id.title);
            this.summaryView = (TextView) this.view.findViewById(android.R.id.summary);
        }
    }

    private void onBindMemFreeView() {
        viewHolder.titleView.setText(R.string.prefs_iap_mem_free_title);
        viewHolder.summaryView.setText(R.string.prefs_iap_mem_free_summary);
    }

    /**
     * Builds a summary in which only the link text is a tappable accent-coloured span without
     * underline, and the span opens a help page.
     */
    private void onBindMemAndroidVIPView() {
        String googlePlayPayHelpUrl = "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid";

        // 設定超連結
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(context, googlePlayPayHelpUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(
                        context.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };
        String summaryText = context.getString(R.string.prefs_iap_vip_android_summary);
        String linkText = context.getString(R.string.prefs_iap_vip_android_span);
        // The link string must occur inside the summary string; its index and length give the span
        // range, e.g. start 10 and a 4-character link cover offsets 10 to 14.
        int start = summaryText.indexOf(linkText);

        SpannableString spannableString = new SpannableString(summaryText);
        spannableString.setSpan(
                clickableSpan,
                start, start + linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.titleView.setText(R.string.prefs_iap_vip_android_title);
        // A movement method makes the TextView take touches itself, so the row view is passed in
        // to receive touches that miss the link.
        viewHolder.summaryView.setMovementMethod(new SpanLinkMovementMethod(viewHolder.view));
        viewHolder.summaryView.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Needed here because the summary TextView now intercepts taps, so the row gets the
        // selectable background and a direct click listener.
        setViewOnClickListener();
    }

    private void onBindMemWebVIPView() {
        // vipInfo 0: no subscription info yet
        if(member.getVipInfo() == 0) {
            viewHolder.titleView.setText(R.string.prefs_iap_vip_web_subscribe_title);
            viewHolder.summaryView.setText(R.string.prefs_iap_vip_web_subscribe_summary);
        }
        else {
            // A non-zero vipInfo is formatted into the title, and the expiry date into the
            // summary.
            viewHolder.titleView.setText(context.getString(R.string.prefs_iap_vip_web_title, member.getVipInfo()));
            viewHolder.summaryView.setText(context.getString(R.string.prefs_iap_vip_web_summary, member.getVipExpireDate()));
        }
    }

    private void onBindMemiOSVIPView() {
        String iTunesPayHelpUrl = "https://support.apple.com/zh-tw/HT202039";

        // 設定超連結
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(context, iTunesPayHelpUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(
                        context.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };
        String summaryText = context.getString(R.string.prefs_iap_vip_ios_summary);
        String linkText = context.getString(R.string.prefs_iap_vip_ios_span);
        int start = summaryText.indexOf(linkText);

        SpannableString spannableString = new SpannableString(summaryText);
        spannableString.setSpan(
                clickableSpan,
                start, start + linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.titleView.setText(R.string.prefs_iap_vip_ios_title);
        viewHolder.summaryView.setMovementMethod(new SpanLinkMovementMethod(viewHolder.view));
        viewHolder.summaryView.setText(spannableString, TextView.BufferType.SPANNABLE);

        setViewOnClickListener();
    }

    private void onBindMemSerialVIew() {
        viewHolder.titleView.setText(R.string.prefs_iap_vip_other_title);
        viewHolder.summaryView.setText(
                context.getString(R.string.prefs_iap_vip_other_summary, member.getVipExpireDate())
        );
    }

    private void onBindErrorView() {
        viewHolder.titleView.setText(R.string.prefs_iap_error_title);
        viewHolder.summaryView.setText(R.string.prefs_iap_error_summary);
    }

    private void onBindNotLoginView() {
        viewHolder.titleView.setText(R.string.prefs_iap_default_title);
        viewHolder.summaryView.setText(R.string.prefs_iap_default_summary);
    }

    private void onBindVerifyView() {
        viewHolder.titleView.setText(R.string.prefs_iap_on_verify_title);
        viewHolder.summaryView.setText(R.string.prefs_iap_on_verify_summary);
    }

    /**
     * Type 0 is the not-logged-in state, matching case 0 in onBindView.
     */
    private boolean isMemberNoLogin() {
        return member.getMemberType() == 0;
    }

    /**
     * Types 1, -2 and anything unknown count as non-VIP here, so tapping them opens the in-app
     * purchase screen.
     */
    private boolean isMemberVIP() {
        int memberType = member.getMemberType();
        // 2: web, 3: Android, 4: iOS, 5: serial number
        return (
                   memberType == 2
                || memberType == 3
                || memberType == 4
                || memberType == 5
        );
    }
    ////////////////////////////////////////////////////////////////////////////////

    private void setViewOnClickListener() {
        // 套用 Preference 的背景效果
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectable background so the manually clickable row still shows the
        // usual press feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        viewHolder.view.setBackgroundResource(typedValue.resourceId);

        viewHolder.view.setOnClickListener(v -> onClick());
    }

    private void startIapActivity() {
        Intent intent = new Intent(context, IapActivity.class);
        context.startActivity(intent);
    }

    private void startPaymentActivity() {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The web page address travels as an extra under KEY_URL for WebViewActivity to read.
        intent.putExtra(KEY_URL, "https://video.example/animePayRouter.php");
        context.startActivity(intent);
    }

    ////////////////////////////////////////////////////////////////////////////////

    public static class SpanLinkMovementMethod extends LinkMovementMethod {
        /**
         * The row view that receives touches which don't land on a link.
         */
        private final View view;

        public SpanLinkMovementMethod(View view) {
            this.view = view;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only down and up events are hit-tested; moves and other actions go straight to
            // Touch.
            int action = event.getAction();

            if(action == MotionEvent.ACTION_UP ||
               action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates, e.g. a touch at x 50 with 16 px
                // left padding and no scroll maps to x 34 in the text layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at the touched character returns any ClickableSpan covering
                // it.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    // Down only highlights the span's range, and up fires its click, so a tap is a
                    // full down-up pair on the link.
                    if(action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0])
                        );
                    }
                    // Returning true keeps link touches away from the row, so tapping the link
                    // doesn't also trigger the row's click.
                    return true;
                } else {
                    // Off the link, the highlight is cleared and the event is forwarded to the row
                    // so its press state and click listener still work.
                    Selection.removeSelection(buffer);
                    this.view.onTouchEvent(event);
                }
            }

            // Touch handles scrolling for events that aren't consumed by a link.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////

    public SettingIAPPreference(Context context) {
        this(context, null);
    }

    public SettingIAPPreference(Context context, AttributeSet attrs) {
        // Uses the platform preference style so the row looks like the other preferences.
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public SettingIAPPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        viewHolder = new ViewHolder(view);

        // Each member type has its own layout; -2 shows the verifying state.
        switch (member.getMemberType()) {
            case 0:
                onBindNotLoginView();
                break;
            case 1:
                onBindMemFreeView();
                break;
            case 2:
                onBindMemWebVIPView();
                break;
            case 5:
                onBindMemSerialVIew();
                break;
            case 3:
                onBindMemAndroidVIPView();
                break;
            case 4:
                onBindMemiOSVIPView();
                break;
            case -2:
                onBindVerifyView();
                break;
            // Any type not listed above falls back to the error text.
            default:
                onBindErrorView();
                break;
        }
    }

    @Override
    public void onClick() {
        // The order matters: the login check comes first, and only logged-in members are split
        // into non-VIP and VIP.
        if(isMemberNoLogin()) {
            BahamutAccount.getInstance(context).login(context);
        }
        else if(!isMemberVIP()) {
            startIapActivity();
        }
        else {
            startPaymentActivity();
        }
    }

    public void updatePreference(Member member) {
        this.member = member;
        // notifyChanged asks the preference screen to rebind this row, which reruns onBindView
        // with the new member.
        notifyChanged();
    }
}
