/*
 * Answers a yes/no test on media metadata objects, with the kind given at construction choosing
 * the test. Most kinds cast the argument and forward it to a static helper of
 * DefaultHlsExtractorFactory, DefaultPreloadManager, GaplessInfoHolder, Mp3Extractor or
 * Mp4Extractor. Kind 4 instead checks a type string inline.
 */
package unnamed;

import android.text.TextUtils;

import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.extractor.GaplessInfoHolder;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

public final class MetadataFilterPredicate implements ObjectPredicate {
    public final int kind;

    public MetadataFilterPredicate(int i) {
        this.kind = i;
    }

    @Override // unnamed.ObjectPredicate
    public final boolean apply(Object obj) {
        // The argument must have the type its kind expects, or the cast throws ClassCastException.
        // Any kind above 7, and any negative kind, uses Mp4Extractor.e.
        switch (this.kind) {
            case 0:
                return DefaultHlsExtractorFactory.a((HlsTrackMetadataEntry) obj);
            case 1:
                return DefaultPreloadManager.k((DefaultPreloadManager.PreloadStatus) obj);
            case 2:
                return GaplessInfoHolder.a((CommentFrame) obj);
            case 3:
                return GaplessInfoHolder.b((InternalFrame) obj);
            case 4:
                String str = (String) obj;
                // A string passes unless, after ByteUtils.toLowerInvariant, it is null or empty,
                // contains html or xml, or contains text without text/vtt. For example, text/vtt
                // and video/mp4 pass, while text/plain and application/ttml+xml fail.
                return (str == null || TextUtils.isEmpty(ByteUtils.toLowerInvariant(str)) || (ByteUtils.toLowerInvariant(str).contains("text") && !ByteUtils.toLowerInvariant(str).contains("text/vtt")) || ByteUtils.toLowerInvariant(str).contains("html") || ByteUtils.toLowerInvariant(str).contains("xml")) ? false : true;
            case 5:
                return Mp3Extractor.a((TextInformationFrame) obj);
            case 6:
                return Mp4Extractor.f((MdtaMetadataEntry) obj);
            case 7:
                return Mp4Extractor.b((MdtaMetadataEntry) obj);
            default:
                return Mp4Extractor.e((MdtaMetadataEntry) obj);
        }
    }
}
