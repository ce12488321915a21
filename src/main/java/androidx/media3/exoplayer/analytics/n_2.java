/*
 * Packs an event time, a long position and a kind code into one object that a listener set can
 * queue and later replay to each listener. invoke picks the collector callback by kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class n_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2 {
  public final Object d;

  public final long e;

  // Selects which collector callback this event forwards to.
  public final int c;

  public n_2(Object eventTime, long positionMs, int kind) {
    this.d = eventTime;
    this.c = kind;
    this.e = positionMs;
  }

  @Override
  public final void invoke(Object listener) {
    // Kinds 0 and 1 cast the fields to the media3 types. Any other kind casts them to the
    // exoplayer2 event and listener types instead.
    switch (c) {
      case 0:
        DefaultAnalyticsCollector.h0((AnalyticsListener.EventTime) d, e, (AnalyticsListener) listener);
        return;
      case 1:
        DefaultAnalyticsCollector.y((AnalyticsListener.EventTime) d, e, (AnalyticsListener) listener);
        return;
      default:
        com.applovin.exoplayer2.a.a_2.j((com.applovin.exoplayer2.a.b_2.a_2) d, e, (com.applovin.exoplayer2.a.b_2) listener);
    }
  }
}
