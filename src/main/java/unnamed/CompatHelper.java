/*
 * Groups small static helpers that read Insets edges, set a BitmapFactory option's preferred color
 * space, return platform gesture classes, and build and throw exceptions with composed messages.
 * The instance side is a media3 ExtractorsFactory that offers no extractors and ignores every
 * configuration call, and a DrmSessionReference whose release does nothing.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.net.Uri;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.android.gms.common.server.response.FastParser;

import java.util.Map;


public final class CompatHelper implements DrmSessionManager.DrmSessionReference, ExtractorsFactory {

    public static int getLeftInset(final Insets insets) {
        return insets.left;
    }

    public static int getTopInset(final Insets insets) {
        return insets.top;
    }

    public static int getRightInset(final Insets insets) {
        return insets.right;
    }

    public static int getBottomInset(final Insets insets) {
        return insets.bottom;
    }

    public static void setPreferredColorSpace(final BitmapFactory.Options options, final ColorSpace preferredColorSpace) {
        options.inPreferredColorSpace = preferredColorSpace;
    }

    public static Class getSelectGestureType() {
        return SelectGesture.class;
    }

    public static Class getDeleteGestureType() {
        return DeleteGesture.class;
    }

    public static Class getDeleteRangeGestureType() {
        return DeleteRangeGesture.class;
    }

    public static Class getSelectRangeGestureType() {
        return SelectRangeGesture.class;
    }

    /**
     * The code point is cast to char and appended after the message, so character 65 with message
     * "bad: " yields "bad: A"; values above 0xFFFF lose their high bits in the cast.
     */
    public static void throwParseError(int character, String message) throws FastParser.ParseException {
        throw new FastParser.ParseException(new StringBuilder(message).append((char) character).toString());
    }

    /**
     * Appends arg to the caller's own builder, which stays changed, then throws its full text; the
     * method never returns normally.
     */
    public static void throwRuntimeWithMessage(StringBuilder msgBuilder, Object arg) {
        msgBuilder.append(arg);
        String msg = msgBuilder.toString();
        throw new RuntimeException(msg);
    }

    public static void throwRuntimeError(String msg) {
        throw new RuntimeException(msg);
    }

    /**
     * The message is prefix then arg, even though arg comes first in the parameter list, so (42,
     * "bad id ") throws "bad id 42".
     */
    public static void throwIllegalStateError(Object arg, String msgPrefix) {
        StringBuilder sb = new StringBuilder(msgPrefix);
        sb.append(arg);
        String msg = sb.toString();
        throw new IllegalStateException(msg);
    }

    /**
     * The prefix and both arguments are joined with no separators, so ("x", 1, 2) gives "x12".
     */
    public static void throwIllegalStateWithArgs(String msgPrefix, Object arg1, Object arg2) {
        StringBuilder sb = new StringBuilder(msgPrefix).append(arg1).append(arg2);
        String msg = sb.toString();
        throw new IllegalStateException(msg);
    }

    @Override
    public Extractor[] createExtractors() {
        // A new empty array is returned on each call, so callers get no extractors to try.
        return new Extractor[0];
    }

    @Override
    public Extractor[] createExtractors(final Uri uri, final Map map) {
        // The URI and map are ignored, giving the same empty result as the no-argument overload.
        return createExtractors();
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(final boolean textTrackTranscodingEnabled) {
        // The configuration setters store nothing and return this, so chained builder-style calls
        // still compile and run but have no effect.
        return this;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(final SubtitleParser.Factory subtitleParserFactory) {
        return this;
    }

    @Override
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(final int flags) {
        return this;
    }

    /**
     * Nothing is held, so releasing the reference has nothing to free.
     */
    @Override
    public void release() {
    }

}
