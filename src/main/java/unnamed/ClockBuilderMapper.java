/*
 * Maps a Clock to a value built from the stored AnalyticsCollector and that clock, using one of
 * two static ExoPlayer.Builder helpers chosen by type.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class ClockBuilderMapper implements Function6 {

    public final int type;
    public final AnalyticsCollector analyticsCollector;

    public ClockBuilderMapper(AnalyticsCollector analyticsCollector, int type) {
        this.type = type;
        this.analyticsCollector = analyticsCollector;
    }

    @Override
    public final Object apply(Object clock) {
        // Type 0 calls r and every other value calls o; the argument must be a Clock or the cast
        // throws ClassCastException.
        switch (this.type) {
            case 0:
                return ExoPlayer.Builder.r(this.analyticsCollector, (Clock) clock);
            default:
                return ExoPlayer.Builder.o(this.analyticsCollector, (Clock) clock);
        }
    }
}
