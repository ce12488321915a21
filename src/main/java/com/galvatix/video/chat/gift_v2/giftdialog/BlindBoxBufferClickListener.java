/*
 * Handles a tap on the blind-box buffer dialog's action button, and the dialog's isHost flag picks
 * one of two paths. For a non-host, it reaches the owning AbstractLiveChatFragment through the
 * dialog's listener and binds a gift selection built from the message's gift tab id. For a host,
 * it opens the message's H5 URL in a BottomDialog sized from the screen metrics and shown in the
 * fragment's child fragment manager. After either path it dismisses the dialog and reports the
 * click to the Sensors Data auto-tracker.
 */
package com.galvatix.video.chat.gift_v2.giftdialog;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core3.AppManager;
import app.livechat.AbstractLiveChatFragment;
import app.ui8.BottomDialog;
import app.util3.ScreenUtils;

import com.beldetia.livesdk.GiftSelectedInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class BlindBoxBufferClickListener implements View.OnClickListener
{
    /**
     * Source of the isHost, listener and msgContent fields that onClick reads on every tap; it is
     * also the dialog dismissed at the end.
     */
    public final BlindBoxBufferDialog dialog;

    public BlindBoxBufferClickListener(BlindBoxBufferDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both paths null-check the listener and then cast it to
        // AbstractLiveChatFragment.DialogCallbackImpl without a type check, so the listener set on
        // the dialog must be of that type.
        if (!dialog.isHost) {
            BlindBoxBufferDialog.Callback2 listener = dialog.listener;
            if (listener != null) {
                int giftId = dialog.msgContent.getGiftTabId();
                AbstractLiveChatFragment.DialogCallbackImpl callback = (AbstractLiveChatFragment.DialogCallbackImpl) listener;
                AbstractLiveChatFragment outer = callback.getOuter();

                // Selects tab type 1 with the message's gift tab id and passes null as the second
                // argument of bindGiftInfo.
                GiftSelectedInfo.Builder builder = new GiftSelectedInfo.Builder()
                        .setGiftTab(1, giftId);
                outer.bindGiftInfo(new GiftSelectedInfo(builder), null);
            }
        } else {
            BlindBoxBufferDialog.Callback2 listener = dialog.listener;
            if (listener != null) {
                String url = dialog.msgContent.getH5Url();
                AbstractLiveChatFragment outer = ((AbstractLiveChatFragment.DialogCallbackImpl) listener).getOuter();
                // The bottom dialog opens only while the fragment's activity is alive and the URL
                // is non-empty; otherwise the tap only dismisses and tracks.
                if (outer.isActivityAlive() && !TextUtils.isEmpty(url)) {
                    // The returned context is discarded; the screen size comes from the static
                    // ScreenUtils.displayMetrics.
                    AppManager.getAppContext();
                    int heightPixels = ScreenUtils.displayMetrics.heightPixels;
                    AppManager.getAppContext();
                    int widthPixels = ScreenUtils.displayMetrics.widthPixels;
                    BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder configBuilder =
                            new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
                    // Height is 70% of the screen, truncated to int: on a 2400-pixel-high screen,
                    // (int) (2400 * 0.7F) gives 1680. Width is the full screen width.
                    configBuilder.height = (int) (heightPixels * 0.7F);
                    configBuilder.width = widthPixels;
                    BottomDialog.BottomDialogConfig config = new BottomDialog.BottomDialogConfig(configBuilder);
                    BottomDialog bottomDialog = new BottomDialog(outer.dialogCallback);
                    bottomDialog.setUrl(url);
                    bottomDialog.cancelable = true;
                    bottomDialog.dimBackground = true;
                    byte[] titleBytes = {};
                    byte[] titleKey = {-54, 93};
                    int i = 0;
                    int k = 0;
                    while (i < 7) {
                        if (k >= 2) {
                            k = 0;
                        }
                        titleBytes[i] ^= titleKey[k];
                        i++;
                        k++;
                    }
                    bottomDialog.setTitle(new String(titleBytes, StandardCharsets.UTF_8));
                    bottomDialog.fullHeight = true;
                    bottomDialog.dialogConfig = config;
                    FragmentManager childFragmentManager = outer.getChildFragmentManager();
                    byte[] tagBytes = {};
                    byte[] tagKey = {-11, -68};
                    int j = 0;
                    int m = 0;
                    while (j < 15) {
                        if (m >= 2) {
                            m = 0;
                        }
                        tagBytes[j] ^= tagKey[m];
                        j++;
                        m++;
                    }
                    bottomDialog.show(childFragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
                }
            }
        }
        // Runs after either path, including when the listener is null or the URL check fails.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
