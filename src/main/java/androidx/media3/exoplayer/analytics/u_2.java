package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;
import com.galvatix.video.chat.LayoutChangeSwitchDialog;

public final class u_2 implements ListenerSet.Event, SetPaymentAmountDialog.ConfirmListener, com.applovin.exoplayer2.l.p_2.a_2, LayoutChangeSwitchDialog.SwitchListener {

    /** Selects which of the merged callbacks this instance runs. */
    public final int c;

    public final Object e;

    public final boolean d;

    public u_2(Object target, boolean flag, int kind) {
        this.c = kind;
        this.e = target;
        this.d = flag;
    }

    @Override
    public void invoke(Object listener) {
        switch (this.c) {
            case 0:
                DefaultAnalyticsCollector.t((AnalyticsListener.EventTime) this.e, this.d, (AnalyticsListener) listener);
                break;
            default:
                com.applovin.exoplayer2.a.a_2.A((com.applovin.exoplayer2.a.b_2.a_2) this.e, this.d, (com.applovin.exoplayer2.a.b_2) listener);
                break;
        }
    }
}
