/*
 * Gathers small single-method implementations and static helpers in one class. Each instance
 * implements several interfaces at once, and only test reads the type field to pick between two
 * Smack message predicates. The static methods return fixed ColorSpace.Named or DisplayContext
 * constants, adapt a file channel, or build a message and throw.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.icu.text.DisplayContext;

import androidx.compose.runtime.CancellationHandle;
import androidx.media3.cast.CastPlayer;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.PlayerTransferState;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;

import j$.nio.channels.DesugarChannels;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smackx.chat_markers.ChatMarkersManager;

public final class CompatHelpers implements BundledChunkExtractor.ManifestFormatMerger, CacheKeyFactory, CancellationHandle, CastPlayer.TransferCallback, Predicate {
    public final int type;

    public CompatHelpers(int type) {
        this.type = type;
    }

    @Override // androidx.media3.exoplayer.source.chunk.BundledChunkExtractor.ManifestFormatMerger
    public Format merge(Format format, Format manifestFormat) {
        // With no manifest format the sample format comes back unchanged; otherwise the manifest's
        // information is merged onto it.
        return manifestFormat != null ? format.withManifestFormatInfo(manifestFormat) : format;
    }

    public static ColorSpace.Named getLinearSrgb() {
        return ColorSpace.Named.LINEAR_SRGB;
    }

    public static ColorSpace.Rgb asRgb(Object obj) {
        return (ColorSpace.Rgb) obj;
    }

    public static DisplayContext getStandaloneCapitalization() {
        return DisplayContext.CAPITALIZATION_FOR_STANDALONE;
    }

    public static FileChannel openChannel(RandomAccessFile randomAccessFile) {
        FileChannel channel = randomAccessFile.getChannel();
        // The channel is passed through the desugaring library's converter before it reaches the
        // caller.
        return DesugarChannels.convertMaybeLegacyFileChannelFromLibrary(channel);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalArgument(int ch, String prefix, Object first, Object second, Object third) {
        // The int is cast to char, so it adds one character rather than digits. For example,
        // prefix "bad(", first "a", second ",", third "b" and ch 41 give "bad(a,b)".
        String message = prefix + first + second + third + ((char) ch);
        throw new IllegalArgumentException(message);
    }

    public static void throwAssertion(Object obj, String prefix) {
        String message = prefix + obj;
        throw new AssertionError(message);
    }

    public static void throwIllegalArgumentWithCause(String message, Throwable cause) {
        throw new IllegalArgumentException(message, cause);
    }

    public static void throwIllegalArgumentFromBuilder(StringBuilder sb, Object obj) {
        // The caller's builder is changed in place before the exception is thrown.
        sb.append(obj);
        String message = sb.toString();
        throw new IllegalArgumentException(message);
    }

    public static ColorSpace.Named getNtsc1953() {
        return ColorSpace.Named.NTSC_1953;
    }

    public static ColorSpace.Named getProPhotoRgb() {
        return ColorSpace.Named.PRO_PHOTO_RGB;
    }

    public static ColorSpace.Named getAces() {
        return ColorSpace.Named.ACES;
    }

    public static ColorSpace.Named getSmpteC() {
        return ColorSpace.Named.SMPTE_C;
    }

    public static ColorSpace.Named getAcesCg() {
        return ColorSpace.Named.ACESCG;
    }

    public static ColorSpace.Named getAdobeRgb() {
        return ColorSpace.Named.ADOBE_RGB;
    }

    public static ColorSpace.Named getBt2020() {
        return ColorSpace.Named.BT2020;
    }

    public static ColorSpace.Named getSrgb() {
        return ColorSpace.Named.SRGB;
    }

    @Override // androidx.media3.datasource.cache.CacheKeyFactory
    public String buildCacheKey(DataSpec dataSpec) {
        String key = dataSpec.key;
        // An explicit key wins. Without one, two specs with the same URI map to the same cache
        // key.
        return key != null ? key : dataSpec.uri.toString();
    }

    @Override // androidx.compose.runtime.CancellationHandle
    public void cancel() {
        CancellationHandle.Companion.a();
    }

    @Override // androidx.media3.cast.CastPlayer.TransferCallback
    public void transferState(Player player, Player target) {
        // The source player's state is captured first and then applied to the target, so the
        // snapshot reflects the player before the transfer.
        PlayerTransferState transferState = PlayerTransferState.fromPlayer(player);
        transferState.setToPlayer(target);
    }

    @Override // org.jivesoftware.smack.util.Predicate
    public boolean test(Object obj) {
        // Type 13 uses ChatManager.b and every other type uses ChatMarkersManager.a. Both cast the
        // argument to Message, so any other object throws ClassCastException.
        switch (this.type) {
            case 13:
                return ChatManager.b((Message) obj);
            default:
                return ChatMarkersManager.a((Message) obj);
        }
    }
}
