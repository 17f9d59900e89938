/*
 * Starts TVPaymentActivity under Robolectric, reads the bitmap its QR view shows and decodes that
 * bitmap with ZXing to check the exact link it encodes.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tw.com.lanvotix.android.animad.R;

/** The TV player opens TVPaymentActivity on VIP-only content: it shows the web-payment QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVPaymentActivityTest {

    @Test
    public void showsTheMembershipLinkAsQrCode() throws Exception {
        // setup() runs the activity through create, start and resume, so the QR image must already
        // be set when the view is read.
        TVPaymentActivity activity = Robolectric.buildActivity(TVPaymentActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.qr_code_view);
        // The drawable must be a BitmapDrawable; any other drawable type throws ClassCastException
        // and fails the test.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every ARGB pixel, with the row stride equal to the width, so rows are not padded
        // or skipped.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws NotFoundException when no QR code is found, which the test reports as an
        // error.
        assertEquals("https://app.example/tv-membership", new QRCodeReader().decode(image).getText());
    }
}
