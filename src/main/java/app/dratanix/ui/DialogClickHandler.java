/*
 * Routes button presses from the bag item dialogs of BagGoodsFragment. The button code comes from
 * the view's Integer tag. Code 2 opens or uses the item depending on its type, 3 queues a
 * NameResponse request, and 6 opens a CountTipDialog whose confirm is handled by ConfirmCallback.
 * Code 8 handles a recharge shortcut, and any other code only closes the dialog. Several paths
 * flip the fragment's needsRefresh flag from false to true, and the paths that send a request mark
 * the row as loading first.
 */
package app.dratanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.media3.exoplayer.analytics.v_2;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import app.session.ApiClient;
import app.session.UserManager;
import app.dialog10.AppInfoDialog;
import app.bag.BagGoodsFragment;
import app.dialog12.BagItemDialog;
import app.dialog12.CountTipDialog;
import app.chat.util.ChatUtils;
import app.feed2.FanGroupNameDialog;
import app.live.model.LiveTaskItem;
import app.live.chat.RechargeActivity;
import app.net.NameResponse;
import app.net.TokenRequest;
import app.util3.ToastUtils;
import app.ui8.WebViewActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class DialogClickHandler implements AppInfoDialog.Callback2, BagItemDialog.BagItemActionListener {
    public final BagGoodsFragment owner;

    public DialogClickHandler(BagGoodsFragment bagGoodsFragment) {
        this.owner = bagGoodsFragment;
    }

    @Override // app.dialog10.AppInfoDialog.Callback2
    public void onAction(View view, LiveTaskItem liveTaskItem, Dialog dialog) {
        BagGoodsFragment bagGoodsFragment = this.owner;
        String logTag = BagGoodsFragment.argKey;
        // Precondition: every button view carries an Integer tag; it is read before the null item
        // check.
        int intValue = ((Integer) view.getTag()).intValue();
        // A null item only closes the dialog, whichever button was pressed.
        if (liveTaskItem == null) {
            dialog.dismiss();
            return;
        }
        // type also serves as the row index for setLoadingFlag and the callbacks below; title is
        // the request argument and key travels with the callbacks as their tag.
        int type = liveTaskItem.type;
        String title = liveTaskItem.title;
        String key = liveTaskItem.getKey();
        if (intValue == 2) {
            if (type == 5) {
                // sortOrder 8020 only shows a toast; every other type 5 item opens a URL built
                // from the item's tag.
                if (liveTaskItem.sortOrder == 8020) {
                    ToastUtils.showToast(bagGoodsFragment.attachedActivity, R.string.fob, 0);
                } else {
                    // compareAndSet only changes false to true, so repeated taps leave the flag
                    // set with no further effect.
                    bagGoodsFragment.needsRefresh.compareAndSet(false, true);
                    // The item's tag is used as a format pattern, filled in order with the user
                    // token, the API client token and the device info.
                    String url = String.format(liveTaskItem.tag, UserManager.instance.getToken(), ApiClient.instance.getToken(), CommonsSDK.getDeviceInfo(bagGoodsFragment.attachedActivity));
                    Context context = bagGoodsFragment.attachedActivity;
                    // Without an attached activity the URL is built but nothing is launched.
                    if (context != null) {
                        Intent intent = new Intent();
                        byte[] actionBytes = {};
                        byte[] actionMask = {-114, -120};
                        int pos = 0;
                        int maskPos = 0;
                        // XOR-decode with the repeating two-byte mask
                        while (pos < 26) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            actionBytes[pos] ^= actionMask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        intent.setAction(new String(actionBytes, charset));
                        intent.setData(Uri.parse(url));
                        // Guards startActivity: if no installed app handles the intent, the tap
                        // does nothing instead of throwing ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            } else if (type == 21) {
                // Only sortOrder 10001 acts; other type 21 items just close the dialog.
                if (liveTaskItem.sortOrder == 10001) {
                    bagGoodsFragment.needsRefresh.compareAndSet(false, true);
                    Activity activity = bagGoodsFragment.attachedActivity;
                    byte[] sourceBytes = {};
                    byte[] sourceMask = {-120, 9};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 25) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        sourceBytes[pos] ^= sourceMask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    RechargeActivity.start(activity, -1, 7, 0, new String(sourceBytes, charset));
                }
            } else if (type == 50 || type == 51 || type == 56) {
                bagGoodsFragment.needsRefresh.compareAndSet(false, true);
                WebViewActivity.startWithFlag(bagGoodsFragment.attachedActivity, liveTaskItem.tag, true);
            } else if (type == 55) {
                bagGoodsFragment.needsRefresh.compareAndSet(false, true);
                WebViewActivity.startWithFlag(bagGoodsFragment.attachedActivity, liveTaskItem.tag, true);
            } else if (liveTaskItem.type == 62) {
                FanGroupNameDialog fanGroupNameDialog = new FanGroupNameDialog();
                Bundle bundle = new Bundle();
                byte[] argBytes = {};
                byte[] argMask = {78, -68};
                int pos = 0;
                int maskPos = 0;
                while (pos < 13) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    argBytes[pos] ^= argMask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                bundle.putInt(new String(argBytes, charset), 1);
                fanGroupNameDialog.storeBundle(bundle);
                // On a group update FragmentCallback removes this item from the fragment; on
                // reaching the limit it opens recharge.
                fanGroupNameDialog.nameChangeListener = new FragmentCallback(bagGoodsFragment, liveTaskItem);
                fanGroupNameDialog.show2(bagGoodsFragment.getChildFragmentManager(), FanGroupNameDialog.TAG);
                dialog.dismiss();
                return;
            } else {
                // All remaining types go through a TokenRequest; the row is marked loading first,
                // and the reply handler receives type and key.
                bagGoodsFragment.setLoadingFlag(type, true);
                v_2 dispatcher = new v_2(bagGoodsFragment, type, key);
                TokenRequest tokenRequest = new TokenRequest(title, dispatcher);
                HttpManager.getInstance().enqueue(tokenRequest);
            }
            // Shared dismiss for every button 2 branch except type 62.
            dialog.dismiss();
        } else if (intValue == 3) {
            // Button 3: PostingCallback in mode 0 posts a MessageResultTask on the main handler
            // once the NameResponse reply arrives.
            bagGoodsFragment.setLoadingFlag(type, true);
            PostingCallback postingCallback = new PostingCallback(bagGoodsFragment, type, key, 0);
            NameResponse nameRequest = new NameResponse(title, postingCallback);
            HttpManager.getInstance().enqueue(nameRequest);
            dialog.dismiss();
        } else if (intValue == 6) {
            Activity activity = bagGoodsFragment.attachedActivity;
            int maxCount = liveTaskItem.maxCount;
            int flags = liveTaskItem.flags;
            // The count dialog shows the item's maxCount and flags; the item dialog stays open and
            // is handed to ConfirmCallback, which dismisses it on confirm.
            CountTipDialog countTipDialog = new CountTipDialog(activity);
            countTipDialog.setCanceledOnTouchOutside(true);
            countTipDialog.count = maxCount;
            countTipDialog.mode = flags;
            // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before show()
            // builds the dialog.
            countTipDialog.requestWindowFeature(1);
            countTipDialog.callback = new ConfirmCallback(bagGoodsFragment, liveTaskItem, type, title, key, dialog);
            countTipDialog.show();
            // For flags 1 an event is reported as soon as the dialog opens, apart from the event
            // ConfirmCallback reports on confirm.
            if (liveTaskItem.flags == 1) {
                byte[] eventBytes = {};
                byte[] eventMask = {-97, 23};
                int pos = 0;
                int maskPos = 0;
                while (pos < 25) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    eventBytes[pos] ^= eventMask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String eventName = new String(eventBytes, charset);
                byte[] labelBytes = {};
                byte[] labelMask = {-68, -11};
                int labelPos = 0;
                int labelMaskPos = 0;
                while (labelPos < 6) {
                    if (labelMaskPos >= 2) {
                        labelMaskPos = 0;
                    }
                    labelBytes[labelPos] ^= labelMask[labelMaskPos];
                    labelPos++;
                    labelMaskPos++;
                }
                Charset labelCharset = StandardCharsets.UTF_8;
                bagGoodsFragment.reportEvent(liveTaskItem, eventName, new String(labelBytes, labelCharset));
            }
        } else if (intValue == 8) {
            // Button 8 dismisses first. Then sortOrder 9800 only sets needsRefresh, and type 32
            // opens recharge unless ChatUtils.isRapidClick flags a repeated tap.
            dialog.dismiss();
            if (liveTaskItem.sortOrder == 9800) {
                bagGoodsFragment.needsRefresh.compareAndSet(false, true);
            } else if (liveTaskItem.type == 32 && !ChatUtils.isRapidClick()) {
                RechargeActivity.startSafely(bagGoodsFragment.attachedActivity, 258, 14, (short) 31, 2012, null);
            }
        } else {
            // Unknown button codes only close the dialog.
            dialog.dismiss();
        }
    }
}
