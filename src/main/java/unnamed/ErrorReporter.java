/*
 * Combines static helpers with one set of implementations for many unrelated callback interfaces.
 * The helpers cast objects to Android platform types, read platform constants and throw formatted
 * exceptions. The interfaces come from media3, Compose, Smack, Material and Firebase messaging.
 * The kind given at construction only changes the behaviour of accept and getDecoderInfos. Several
 * configuration methods return this without storing their argument, so chained setter calls leave
 * the instance as it was.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.media.MediaCodecInfo;
import android.media.MediaParser;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;
import androidx.media3.common.Format;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.NoWhenBranchMatchedException;

import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.id.StanzaIdSource;

import tw.com.lanvotix.android.account.LoginAuthActivity;

public final class ErrorReporter implements ShouldPauseCallback, Consumer, CornerSizeTransform, ResultListener, StanzaIdSource, MediaCodecSelector, HlsExtractorFactory, ExtractorsFactory, ProgressiveMediaExtractor.Factory, LoudnessCodecController.LoudnessParameterUpdateListener, ValueTransformer {
    public final int kind;

    public ErrorReporter(int kind) {
        this.kind = kind;
    }

    public static long positionOf(MediaParser.SeekPoint seekPoint) {
        return seekPoint.position;
    }

    /**
     * Each as... helper is an unchecked cast: it throws ClassCastException when obj has another
     * type and returns null for null.
     */
    public static MeasurementManager asMeasurementManager(Object obj) {
        return (MeasurementManager) obj;
    }

    public static ForegroundServiceStartNotAllowedException asForegroundServiceStartNotAllowedException(Object obj) {
        return (ForegroundServiceStartNotAllowedException) obj;
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint asPerformancePoint(Object obj) {
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) obj;
    }

    /**
     * Returns the platform's shared START seek point constant rather than building a new one.
     */
    public static MediaParser.SeekPoint seekPointStart() {
        return MediaParser.SeekPoint.START;
    }

    public static MediaParser.SeekPoint asSeekPoint(Object obj) {
        return (MediaParser.SeekPoint) obj;
    }

    public static LogSessionId noLogSessionId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    public static MediaMetricsManager asMediaMetricsManager(Object obj) {
        return (MediaMetricsManager) obj;
    }

    public static Class measurementManagerClass() {
        return MeasurementManager.class;
    }

    /**
     * Always throws and never returns normally.
     */
    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwNullSubfield(int subfield, Object obj) {
        // Builds a message such as "Source subfield 3 is present but null: x" for subfield 3 and
        // an object whose string form is x.
        throw new IllegalStateException("Source subfield " + subfield + " is present but null: " + obj);
    }

    /**
     * The message is str followed by first, second, third and then lastChar as a UTF-16 char. For
     * example, "Bad " with "a", 1, "b" and ')' gives "Bad a1b)".
     */
    public static void throwIllegalArgument(int lastChar, String str, Object first, Object second, Object third) {
        StringBuilder message = new StringBuilder(str);
        message.append(first);
        message.append(second);
        message.append(third);
        message.append((char) lastChar);
        throw new IllegalArgumentException(message.toString());
    }

    public static void setHintLocales(EditorInfo editorInfo, LocaleList localeList) {
        editorInfo.hintLocales = localeList;
    }

    public static void throwInvalidKeySpec(Object obj, String str) throws InvalidKeySpecException {
        // The message is str, then obj, then a period, so "Unknown key " and X give "Unknown key
        // X.".
        throw new InvalidKeySpecException(new StringBuilder(str).append(obj).append((Object) ".").toString());
    }

    public static boolean isForegroundServiceStartNotAllowed(Object obj) {
        // Returns false for null, because instanceof never matches null.
        return obj instanceof ForegroundServiceStartNotAllowedException;
    }

    @Override
    public CornerSize2 transform(CornerSize2 cornerSize) {
        int layoutField = MaskableFrameLayout.x;
        // Only AbsoluteCorner is converted, into a FixedCornerSize with the same size; every other
        // corner size, including null, is returned as is.
        if (!(cornerSize instanceof AbsoluteCorner)) {
            return cornerSize;
        }
        return new FixedCornerSize(((AbsoluteCorner) cornerSize).size);
    }

    @Override
    public void accept(Object value) {
        // The value's type must match the kind or the cast throws. Kind 3 shuts down an
        // ExecutorService, which stops new submissions while already submitted tasks still run.
        // Kind 6 goes to ignoreEventError, and any other kind goes to ignoreLoginError.
        switch (this.kind) {
            case 3:
                ((ExecutorService)value).shutdown();
                break;
            case 6:
                LoginAuthActivity.ignoreEventError((Throwable)value);
                break;
            default:
                LoginAuthActivity.ignoreLoginError((Throwable)value);
        }

    }

    @Override
    public Object apply(Object value) {
        // Serialises a MessagingClientEventExtension to bytes, whatever the kind.
        return ((MessagingClientEventExtension)value).toByteArray();
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List muxedCaptionFormats, TimestampAdjuster timestampAdjuster, Map responseHeaders, ExtractorInput input, PlayerId playerId) throws IOException {
        return MediaParserHlsMediaChunkExtractor.a(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, input, playerId);
    }

    @Override
    public Extractor[] createExtractors() {
        return MatroskaExtractor.b();
    }

    /**
     * Gives the same result as the no-argument overload, so the uri and response headers have no
     * effect.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return MatroskaExtractor.b();
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter.a(playerId);
    }

    @Override
    public HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean enabled) {
        // This and the other configuration methods below discard their argument and return this,
        // so calling them does not change later extractor creation.
        return this;
    }

    @Override
    public HlsExtractorFactory experimentalSetCodecsToParseWithinGopSampleDependencies_2(int codecFlags) {
        return this;
    }

    @Override
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
        return this;
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return this;
    }

    @Override
    public List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        // Kind 16 queries MediaCodecUtil directly. Any other kind takes the default selector's
        // list and passes it through getDecoderInfosSortedBySoftwareOnly.
        switch (this.kind) {
            case 16:
                return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
            default:
                return MediaCodecUtil.getDecoderInfosSortedBySoftwareOnly(MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder));
        }
    }

    @Override
    public String getNewStanzaId() {
        return MessageBuilder.b();
    }

    @Override
    public Format getOutputTextFormat(Format format) {
        // Identity mapping: the text format passes through unchanged, and the loudness bundle
        // below does too.
        return format;
    }

    @Override
    public Bundle onLoudnessParameterUpdate(Bundle bundle) {
        return bundle;
    }

    @Override
    public HlsExtractorFactory setSubtitleParserFactory_2(SubtitleParser.Factory factory) {
        return this;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return this;
    }

    @Override
    public boolean shouldPause() {
        return LayoutNodeSubcompositionsState.a();
    }
}
