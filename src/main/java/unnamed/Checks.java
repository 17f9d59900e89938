package unnamed;

import android.media.MediaFormat;
import android.media.MediaParser;
import android.net.Uri;
import android.text.PrecomputedText;
import android.view.textclassifier.TextClassifier;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PsExtractor;

import java.util.Map;
import java.util.NoSuchElementException;

import org.jivesoftware.smack.packet.PresenceBuilder;
import org.jivesoftware.smack.packet.id.StanzaIdSource;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smack.proxy.Socks4ProxySocketConnection;
import org.jivesoftware.smack.proxy.Socks5ProxySocketConnection;
import org.jivesoftware.smack.util.Function;

import tw.com.lanvotix.android.account.ProgressDialogFragment;

/**
 * The kind field affects only accept and apply. The extractor and stanza-id methods ignore it.
 */
public final class Checks implements ObjectConsumer, Function, ExtractorsFactory, StanzaIdSource {

	public final int kind;

	public Checks(int i) {
		this.kind = i;
	}

	/**
	 * No throw helper returns normally; callers may still need a return statement after the call.
	 * For example, (5, 3) gives "position=5, limit=3".
	 */
	public static void fail() {
		throw new IllegalArgumentException();
	}

	public static void throwIndexOutOfBounds(int i, int i2) {
		String s = "position=" + i + ", limit=" + i2;
		throw new IndexOutOfBoundsException(s);
	}

	public static void throwSeparatorsSize(int i, int i2, Object obj) {
		// The literal " + 1" follows i2: (2, 3, " != ") gives "Separators size: 2 != 3 + 1".
		String s = "Separators size: " + i + obj + i2 + " + 1";
		throw new IllegalStateException(s);
	}

	public static void throwIllegalArgument(int i, int i2, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(i);
		// For example, (4, 3, "size ") gives "size 4x3".
		st0.append('x');
		st0.append(i2);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalState(Object obj, int i, int i2, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(i);
		st0.append(obj);
		st0.append(i2);
		throw new IllegalStateException(st0.toString());
	}

	public static void throwNoSuchElement(String str, Object start, Object end) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(start);
		st0.append(end);
		throw new NoSuchElementException(st0.toString());
	}

	public static void throwIllegalArgumentWith(Object o, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(o);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalStateWith(Object o, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(o);
		throw new IllegalStateException(st0.toString());
	}

	public static boolean isPrecomputedText(Object obj) {
		return obj instanceof PrecomputedText;
	}

	public static TextClassifier asTextClassifier(Object object) {
		return (TextClassifier) object;
	}

	public static MediaFormat getMediaFormat(MediaParser.TrackData trackData) {
		return trackData.mediaFormat;
	}

	/**
	 * The maximum comes first in both the parameters and the message.
	 */
	public static void throwEmptyRange(int maximumValue, int minimumValue) {
		throw new IllegalArgumentException("Cannot coerce value to an empty range: "
				+ "maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
	}

	public static void throwIllegalArgumentChar(String str, Object obj, int i) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(obj);
		// i is appended as a character, not a number: 65 appends 'A'.
		st0.append((char) i);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalArgumentMulti(String str, Object end, Object isLowerBoundClosed, Object arg) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(end);
		st0.append(isLowerBoundClosed);
		st0.append(arg);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwUnsupported(String str) {
		throw new UnsupportedOperationException(str);
	}

	public static void throwWrapped(String str, Exception exc) throws InvalidKeyException2 {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(exc);
		// The cause is kept, and its text is also appended to the message.
		throw new InvalidKeyException2(st0.toString(), exc);
	}

	@Override
	public String getNewStanzaId() {
		return PresenceBuilder.b();
	}

	@Override
	public void accept(Object o) {
		// Only kind 19 accepts any value. Every other kind casts to Throwable and throws
		// ClassCastException otherwise.
		switch (kind) {
			case 19:
				ProgressDialogFragment.ignoreValue(o);
				break;
			default:
				ProgressDialogFragment.ignoreError((Throwable) o);
		}
	}

	@Override
	public Object apply(Object o) {
		switch (kind) {
			// Kind 21 gives SOCKS4; any other kind gives SOCKS5.
			case 21:
				return new Socks4ProxySocketConnection((ProxyInfo) o);
			default:
				return new Socks5ProxySocketConnection((ProxyInfo) o);
		}
	}

	@Override
	public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
		// The URI and headers are ignored, so this matches the no-argument overload.
		return PsExtractor.a();
	}

	@Override
	public Extractor[] createExtractors() {
		return PsExtractor.a();
	}

	@Override
	public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
		// The option is ignored, and this is returned so chained calls still work.
		return this;
	}

	@Override
	public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
		return this;
	}

	@Override
	public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
		return this;
	}
}
