package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class w_2 implements ListenerSet.Event {

    /** Selects which collector callback this instance runs. */
    public final int c;

    public final AnalyticsListener.EventTime d;

    public w_2(AnalyticsListener.EventTime eventTime, int kind) {
        this.c = kind;
        this.d = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                DefaultAnalyticsCollector.e0(this.d, (AnalyticsListener) listener);
                break;
            case 1:
                DefaultAnalyticsCollector.A(this.d, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.Z(this.d, (AnalyticsListener) listener);
                break;
        }
    }
}
