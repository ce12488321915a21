/*
 * Stores an event time, a name string and two long values so that invoke can pass them, in the
 * order name then e then f, to the collector callback chosen by kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class q_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2 {
  public final String d;
  public final Object g;

  public final long e;

  public final long f;

  // Selects which collector callback this event forwards to.
  public final int c;

  public q_2(Object eventTime, String name, long startMs, long endMs, int kind) {
    this.d = name;
    this.c = kind;
    this.g = eventTime;
    this.e = startMs;
    this.f = endMs;
  }

  @Override
  public final void invoke(Object listener) {
    // Kind 0 uses the media3 collector. Every other kind uses the exoplayer2 a_2.H with the same
    // argument order.
    switch (c) {
      case 0:
        DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) g, d, e, f, (AnalyticsListener) listener);
        return;
      default:
        com.applovin.exoplayer2.a.a_2.H((com.applovin.exoplayer2.a.b_2.a_2) g, d, e, f, (com.applovin.exoplayer2.a.b_2) listener);
    }
  }
}
