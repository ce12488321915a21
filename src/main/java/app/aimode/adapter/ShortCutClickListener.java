/*
 * Handles a tap on one shortcut item in the AI-mode shortcut list. It follows fixed casts from the
 * adapter listener to its owning AIModeShortCutView and then to the live chat fragment. Depending
 * on the item it either starts a subscription request or checks the user's balance and sends the
 * item's action to the server. The tap is passed to the analytics tracker on every path.
 */
package app.aimode.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.model.ItemInfo;
import app.aimode.model.SearchResultRequest;
import app.aimode.model.SimpleActionRequest;
import app.dialog6.PermissionHelper;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveChatShortCutCallback;
import app.livechat.SendResultCallback;
import app.session.UserManager;
import app.util.DeviceChecks;
import app.util3.ToastUtils;

public class ShortCutClickListener implements View.OnClickListener {
    public final ShortCutAdapter.ShortCutListener listener;
    public final ItemInfo item;

    /**
     * The holder and position arguments are not stored; only the listener and the item are kept
     * for the click.
     */
    public ShortCutClickListener(ShortCutAdapter.AIModeShortCutMsgItemAdapterHolder aiModeShortCutMsgItemAdapterHolder, ShortCutAdapter.ShortCutListener listener, int position, ItemInfo itemInfo) {

        this.listener = listener;
        this.item = itemInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ShortCutAdapter.ShortCutListener shortCutListener = listener;
        if (shortCutListener != null) {
            ItemInfo item = this.item;
            // This assumes the listener is always a ShortCutAdapterHolder; any other
            // implementation would throw ClassCastException here.
            ShortCutAdapterHolder shortCutAdapterHolder = (ShortCutAdapterHolder) shortCutListener;
            AIModeShortCutView aiModeShortCutView = shortCutAdapterHolder.owner;
            AIModeShortCutView.ShortCutCallback shortCutCallback = aiModeShortCutView.shortCutCallback;
            if (shortCutCallback != null) {
                SearchResultRequest.SearchResultData searchResultData = aiModeShortCutView.dataInfo;
                // Free uses come from the view's current search data, with 0 when there is none,
                // so the balance check below then depends on balance alone.
                int freeCount = 0;
                if (searchResultData != null) {
                    freeCount = aiModeShortCutView.dataInfo.total;
                }
                AbstractLiveChatFragment fragment = ((LiveChatShortCutCallback) shortCutCallback).middleScope.innerScope.fragment;
                // The fragment is told about the shortcut before any checks, so this runs even
                // when the item is null.
                fragment.onShortCutAction();
                if (item != null) {
                    // A selected item while isPlaying3 is false takes the subscription path; every
                    // other item takes the paid-action path.
                    if (item.selected && !fragment.isPlaying3()) {
                        if (!DeviceChecks.isSupported()) {
                            ToastUtils.showToast(fragment.attachedActivity, com.plusme.live.R.string.eqd, Toast.LENGTH_SHORT);
                        } else {
                            if (fragment.anchorSubscriptionWatchPresenter != null) {
                                ToastUtils.showToast(fragment.attachedActivity, com.plusme.live.R.string.eqi, Toast.LENGTH_SHORT);
                                fragment.anchorSubscriptionWatchPresenter.subscribe();
                            }
                        }
                    } else {
                        // The recharge screen opens only when the balance is too low and no free
                        // uses are left. For example, balance 5 and count 10 with freeCount 0
                        // opens it, while the same values with freeCount 1 go on to send.
                        if (UserManager.INSTANCE.getCurrentUser().balance < item.count && freeCount <= 0) {
                            ToastUtils.showToast(fragment.attachedActivity, R.string.fyv, Toast.LENGTH_SHORT);
                            fragment.openRecharge(0, null);
                        } else {
                            String pic = item.key;
                            String content = item.value;
                            if (PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
                                if (!fragment.permissionRequested) {
                                    // Request code 18 is what the activity's permission result
                                    // will carry. The system prompt is used only for the first
                                    // attempt; later attempts take the else branch.
                                    ActivityCompat.requestPermissions(fragment.attachedActivity, PermissionHelper.permissionsAll, 18);
                                } else {
                                    androidx.appcompat.view.menu.a_2.w(R.string.kp, fragment.attachedActivity, 0);
                                }
                            }
                            // This flag is set whether or not permissions were missing, and the
                            // request below is sent in both cases.
                            fragment.permissionRequested = true;
                            // The item's key is sent as the request payload. Its value and the
                            // free count go to SendResultCallback for when the result arrives.
                            SimpleActionRequest request = new SimpleActionRequest(fragment.getRequestOwner(), pic, false, new SendResultCallback(fragment, content, freeCount));
                            HttpManager.getInstance().send(request);
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
