/*
 * Shows the TV membership payment screen. Once the view exists, it applies the background, an
 * HTML-formatted title and a QR code for a fixed web address, drawn at 200 dp per side. The root
 * view is made focusable so it can take focus on TV.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.TvFragmentPaymentBinding;

public class TVPaymentFragment extends Fragment {

    public static final String TAG = "TVPaymentFragment";

    private static final int QR_CODE_SIZE = 200;

    private TvFragmentPaymentBinding viewBinding;

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.color.tv_background_color);
        viewBinding.titleText.setText(Html.fromHtml(getString(R.string.tv_payment_title)));
        // Both sides use the same size converted from dp to pixels; if generation returns null,
        // the image view keeps what its layout gives it and no error is shown.
        Bitmap qrcode = Static.generateQRCode("https://app.example/tv-membership", Static.dp2px(view.getContext(), QR_CODE_SIZE),
                Static.dp2px(view.getContext(), QR_CODE_SIZE));
        if (qrcode != null) {
            viewBinding.qrCodeView.setImageBitmap(qrcode);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = TvFragmentPaymentBinding.inflate(inflater, container, false);
        View rootView = viewBinding.getRoot();

        // Focusable in touch mode as well, so the root can take focus whichever input mode is
        // active.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIElements(view);
    }
}
