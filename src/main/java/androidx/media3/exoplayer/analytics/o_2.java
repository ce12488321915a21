/*
 * Carries an event time, a window index and two position objects, and replays them, in that order,
 * to a listener when invoke runs. The kind code selects which collector callback gets them.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.applovin.exoplayer2.an_2;

public final class o_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2 {
  public final Object e;

  public final Object g;

  public final Object f;

  public final int d;

  // Selects which collector callback this event forwards to.
  public final int c;

  public o_2(
      Object eventTime, int windowIndex, Object oldPosition, Object newPosition, int kind) {
    this.e = eventTime;
    this.c = kind;
    this.d = windowIndex;
    this.f = oldPosition;
    this.g = newPosition;
  }

  @Override
  public final void invoke(Object listener) {
    // Kind 0 reads both positions as media3 PositionInfo. Every other kind casts them to an_2.e_2,
    // so a kind that does not match the stored objects fails with ClassCastException.
    switch (c) {
      case 0:
        DefaultAnalyticsCollector.x((AnalyticsListener.EventTime) e, d, (Player.PositionInfo) f, (Player.PositionInfo) g, (AnalyticsListener) listener);
        return;
      default:
        com.applovin.exoplayer2.a.a_2.f0((com.applovin.exoplayer2.a.b_2.a_2) e, d, (an_2.e_2) f, (an_2.e_2) g, (com.applovin.exoplayer2.a.b_2) listener);
        return;
    }
  }
}
