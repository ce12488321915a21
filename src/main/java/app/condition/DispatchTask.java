/*
 * Packs up to six untyped arguments with an int code so several unrelated actions can be handed to
 * an executor as one Runnable. run casts the fields back to the types each code expects and calls
 * the matching action. If the code and the objects passed do not match, a ClassCastException
 * occurs when the task runs, not when it is built. Kind 0 is what ActionDispatcher uses to call
 * ConfigHandler.execute, 1 shows an invite dialog and 2 forwards to LVJNIBridge. Any other value
 * switches tab styles in a LiveRoomActivity.
 */
package app.condition;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galvatix.video.chat.first.GarteViaFragmentTips;
import com.galvatix.video.chat.first.GarteViaInvateDialog;
import com.galvatix.video.chat.first.GarteViaTipsHelper;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;

import app.content.ConfigBundle;
import livechat.LiveChatHost;
import media.loader.Params;
import media.loader.Task2;
import app.main.LiveRoomActivity;
import app.payment.ProductInfo;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

// One runnable shared by several call sites; kind selects the action.
public final class DispatchTask implements Runnable {
    public final int kind;

    /**
     * Receiver of the action: the ConfigHandler, fragment, bridge or activity, depending on kind.
     */
    public final Object target;

    /**
     * first through fifth are the action's arguments in call order; their types differ per kind.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public DispatchTask(Object target, Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // target is the ConfigHandler, and fifth holds the Params varargs array passed through
            // from ActionDispatcher.
            case 0:
                ((ConfigHandler) this.target).execute((Task2) this.first, (Token) this.second, (StatusCondition) this.third, (Handler2.Callback2) this.fourth, (Params[]) this.fifth);
                break;
            case 1:
                GarteViaFragmentTips garteViaFragmentTips = (GarteViaFragmentTips) this.target;
                String label = (String) this.first;
                ProductInfo productInfo = (ProductInfo) this.second;
                ConfigBundle.Item item = (ConfigBundle.Item) this.third;
                FragmentManager fragmentManager = (FragmentManager) this.fourth;
                GarteViaTipsHelper.TipsListener listener = (GarteViaTipsHelper.TipsListener) this.fifth;
                boolean shownNow = true;
                // If a recharge dialog from an earlier run is still showing, no new dialog is
                // created and shownNow becomes false, so the host is not told about a new dialog.
                if (garteViaFragmentTips.rechargeDialog != null && garteViaFragmentTips.rechargeDialog.isShowing()) {
                    shownNow = false;
                } else {
                    GarteViaInvateDialog garteViaInvateDialog = new GarteViaInvateDialog(label, garteViaFragmentTips.userInfo, productInfo, item);
                    // Stored on the fragment before showing, so the check above sees this dialog
                    // on the next run.
                    garteViaFragmentTips.rechargeDialog = garteViaInvateDialog;
                    garteViaInvateDialog.listener = new androidx.core.view.inputmethod.a_2(garteViaFragmentTips, 29);
                    byte[] tagBytes = {};
                    byte[] tagKey = {-53, -40};
                    for (int i = 0, k = 0; i < 25; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    garteViaInvateDialog.show2(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
                }
                if (listener != null) {
                    // A non-null listener must be a LiveChatHost.TipsDismissListener because the
                    // cast is unconditional. Its host is notified only when this run created the
                    // dialog.
                    LiveChatHost.TipsDismissListener dismissListener = (LiveChatHost.TipsDismissListener) listener;
                    if (shownNow) {
                        dismissListener.host.onInviteDialogShown();
                    }
                }
                break;
            case 2:
                // The bridge instance goes in as the first argument of the static call, followed
                // by the latch, the JSON object, two strings and the result callback.
                LVJNIBridge.a(
                        (LVJNIBridge) this.target,
                        (CountDownLatch) this.first,
                        (JSONObject) this.second,
                        (String) this.third,
                        (String) this.fourth,
                        (LVResultCallback1) this.fifth
                );
                break;
            // Every kind other than 0, 1 and 2 ends up here. The six fields must then hold the
            // activity followed by five views.
            default:
                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) this.target;
                View firstView = (View) this.first;
                View secondView = (View) this.second;
                View thirdView = (View) this.third;
                View fourthView = (View) this.fourth;
                View fifthView = (View) this.fifth;
                String tag = LiveRoomActivity.TAG;
                liveRoomActivity.switchTabStyle(firstView, secondView, thirdView, fourthView, fifthView);
                break;
        }
    }
}
