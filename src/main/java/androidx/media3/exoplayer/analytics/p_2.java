/*
 * Holds an event time, an int index and a long position so that invoke can hand all three to one
 * collector callback, chosen by the kind code.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class p_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2 {
  public final Object f;

  public final int d;

  public final long e;

  // Selects which collector callback this event forwards to.
  public final int c;

  public p_2(Object eventTime, int index, long positionMs, int kind) {
    this.f = eventTime;
    this.c = kind;
    this.d = index;
    this.e = positionMs;
  }

  @Override
  public final void invoke(Object listener) {
    // Kind 0 targets the media3 AnalyticsListener. Any other value is cast to the exoplayer2 event
    // and listener types.
    switch (c) {
      case 0:
        DefaultAnalyticsCollector.b((AnalyticsListener.EventTime) f, d, e, (AnalyticsListener) listener);
        return;
      default:
        com.applovin.exoplayer2.a.a_2.U((com.applovin.exoplayer2.a.b_2.a_2) f, d, e, (com.applovin.exoplayer2.a.b_2) listener);
    }
  }
}
