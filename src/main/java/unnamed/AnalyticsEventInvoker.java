/*
 * Holds an event time, decoder counters and an event type, so that a listener set can deliver one
 * analytics callback to each listener. When invoked, it casts the listener to AnalyticsListener
 * and passes it, together with the stored time and counters, to one of four static
 * DefaultAnalyticsCollector methods chosen by the type.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
  public final int eventType;
  public final AnalyticsListener.EventTime eventTime;
  public final DecoderCounters decoderCounters;

  public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, int eventType) {
    this.eventType = eventType;
    this.eventTime = eventTime;
    this.decoderCounters = decoderCounters;
  }

  @Override
  public final void invoke(Object listener) {
    // Types 0, 1 and 2 each have their own target; any other value, including negative ones, falls
    // through to the default branch.
    switch (eventType) {
      case 0:
        DefaultAnalyticsCollector.v(this.eventTime, this.decoderCounters, (AnalyticsListener) listener);
        return;
      case 1:
        DefaultAnalyticsCollector.Y(this.eventTime, this.decoderCounters, (AnalyticsListener) listener);
        return;
      case 2:
        DefaultAnalyticsCollector.k(this.eventTime, this.decoderCounters, (AnalyticsListener) listener);
        return;
      default:
        DefaultAnalyticsCollector.i(this.eventTime, this.decoderCounters, (AnalyticsListener) listener);
    }
  }
}
