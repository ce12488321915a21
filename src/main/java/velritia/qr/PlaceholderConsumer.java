/*
 * Consumer whose behavior depends on kind, fixed at construction; the two shared instances cover
 * kind 0 and kind 1.
 */
package velritia.qr;

import androidx.core.util.Consumer;

import app.billing2.BillingFlow;

import com.beldetia.live.activity.qr.VelriTiaScanningLoginDialog;

public final class PlaceholderConsumer implements Consumer {
    public static final PlaceholderConsumer ignoredResultInstance = new PlaceholderConsumer(0);
    public static final PlaceholderConsumer logInstance = new PlaceholderConsumer(1);
    /** The stand-in of a missing billing callback: the kind that only logs. */
    public static final PlaceholderConsumer INSTANCE = logInstance;
    public final int kind;

    public PlaceholderConsumer(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Boolean bool = (Boolean) obj;
                int i4 = VelriTiaScanningLoginDialog.DEFAULT_VALUE;
                return;
            }
            default:
                String str = BillingFlow.REQUEST_PARAM;
                return;
        }
    }
}
