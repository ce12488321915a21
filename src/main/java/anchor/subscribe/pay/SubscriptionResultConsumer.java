/*
 * A single Consumer whose behaviour depends on kind. With kind 0, target is a watch presenter and
 * extra is VIP info; given a gear, it shows the renewal guide dialog and stores a false flag for
 * the session. With any other kind, target is a PaymentClient and extra is a follow-up consumer;
 * it shows a toast for the payment status and then passes the result on. The constructor takes
 * (target, extra, kind), an order different from the fields.
 */
package anchor.subscribe.pay;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import app.billing2.PaymentClient;
import app.billing2.PaymentResult;
import app.live.view2.LiveRoomView;
import app.listeners2.LabelHolder;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionRenewalGuideDialog;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import kvstore.KvStore;

import java.nio.charset.StandardCharsets;

public final class SubscriptionResultConsumer implements Consumer {
    /**
     * Picks the branch in accept: 0 for the renewal guide, anything else for payment results.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0: {
                AnchorSubscriptionWatchPresenter presenter = (AnchorSubscriptionWatchPresenter) this.target;
                AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) this.extra;
                AnchorSubGearInfo gearInfo = (AnchorSubGearInfo) o;

                LiveRoomView liveRoomView = presenter.roomView;
                // The dialog appears only if the room view exists, its activity is alive and a
                // gear was given. A null gear shows nothing and stores nothing.
                if (liveRoomView != null && liveRoomView.isActivityAlive() && gearInfo != null) {
                    LiveRoomView targetView = presenter.roomView;
                    LMDialogFragmentProxy dialog = new AnchorSubscriptionRenewalGuideDialog(vipInfo, gearInfo, targetView);
                    FragmentManager fragmentManager = presenter.roomView.getChildFragmentManager();
                    // The dialog tag is read as UTF-8 from a byte array XORed with a repeating
                    // two-byte key.
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {108, -120};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 36) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        prefixBytes[pos] ^= prefixKey[keyPos];
                        pos++;
                        keyPos++;
                    }
                    String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                    dialog.show2(fragmentManager, prefix);
                    // After the dialog is shown, false is stored in the default KvStore under a
                    // decoded prefix plus the presenter's sessionKey, so each session has its own
                    // entry.
                    String sessionKey = presenter.sessionKey;
                    KvStore kvStore = KvStore.openDefault();
                    byte[] keyPrefixBytes = {};
                    byte[] keyPrefixKey = {-79, 35};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 35) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        keyPrefixBytes[index] ^= keyPrefixKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String keyPrefix = new String(keyPrefixBytes, StandardCharsets.UTF_8);
                    kvStore.mmkv.putBoolean(keyPrefix + sessionKey, false);
                }
                break;
            }
            default: {
                final PaymentClient client = (PaymentClient) this.target;
                final Consumer previousCallback = (Consumer) this.extra;
                final PaymentResult result = (PaymentResult) o;

                // A null result is ignored entirely: there is no toast and the follow-up consumer
                // is not called.
                if (result == null) {
                    return;
                }
                String message;
                // Statuses 2 to 5 each map to a string resource. Any other status gives an empty
                // message, so no toast is shown but the result is still forwarded. Example: status
                // 4 shows the gug string, while status 7 shows nothing.
                switch (result.status) {
                    case 2: {
                        message = ResourceProvider.getInstance()
                                .getString(R.string.gui);
                        break;
                    }
                    case 3: {
                        le0.c_2 dispatcher = le0.c_2.c();
                        // Status 3 also builds a label string with the same XOR scheme and wraps
                        // it in a LabelHolder before choosing its message.
                        byte[] labelBytes = {};
                        byte[] labelKey = {111, -40};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < 19) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            labelBytes[pos] ^= labelKey[keyPos];
                            pos++;
                            keyPos++;
                        }
                        dispatcher.j(
                                new LabelHolder(
                                        new String(labelBytes, StandardCharsets.UTF_8)));
                        message = ResourceProvider.getInstance()
                                .getString(R.string.guh);
                        break;
                    }
                    case 4: {
                        message = ResourceProvider.getInstance()
                                .getString(R.string.gug);
                        break;
                    }
                    case 5: {
                        message = ResourceProvider.getInstance()
                                .getString(R.string.ikj);
                        break;
                    }
                    default: {
                        message = "";
                        break;
                    }
                }

                if (!TextUtils.isEmpty(message)) {
                    // The toast uses the PaymentClient's activity as its context.
                    ToastUtils.showToastText(client.activity, message, 0);
                }
                // Every non-null result reaches the follow-up consumer, whatever its status, after
                // any toast.
                if (previousCallback != null) {
                    previousCallback.accept(result);
                }
            }
        }
    }

    public SubscriptionResultConsumer(final Object target, final Object extra, final int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
}
