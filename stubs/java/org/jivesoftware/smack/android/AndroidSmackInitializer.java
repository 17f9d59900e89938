// A stand-in for smack-android 4.4's AndroidSmackInitializer, which isn't served: it gives Smack a
// Base64 encoder and the platform's hostname verifier, as the Android initializer does.
package org.jivesoftware.smack.android;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;

public class AndroidSmackInitializer {

    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (initialized) return;
        SmackConfiguration.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        Base64.setEncoder(new Base64.Encoder() {
            @Override
            public byte[] decode(String string) {
                return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            }

            @Override
            public String encodeToString(byte[] input) {
                return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP);
            }

            @Override
            public String encodeToStringWithoutPadding(byte[] input) {
                return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
            }

            @Override
            public byte[] encode(byte[] input) {
                return encodeToString(input).getBytes(StandardCharsets.US_ASCII);
            }
        });
        initialized = true;
    }
}
