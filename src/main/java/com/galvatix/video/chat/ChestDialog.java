/*
 * Shows a bonus item's treasure chest and opens it when the open button is tapped. The tap sends a
 * BonusRequest built from the account's user id, the queue host's source id, the item's bonus id
 * and the session token, and its answer comes back through a ChestDialogResultCallback that holds
 * this dialog. Showing posts a ChestDialogRevealTask to the main-thread handler. Dismissing drops
 * any posts still pending, then hands the item and the stored bonusResult to the ChatListener,
 * which reports the result and frees the queue.
 */
package com.galvatix.video.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.chatui.ChestDialogResultCallback;
import app.chatui.ChestDialogRevealTask;
import app.dialogs.BonusRequest;
import app.session.UserManager;
import app.widget.SafeImageView;

import account.AccountInfo;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

/**
 * The treasure chest of a bonus item: it shows the chest, opens it through a {@link BonusRequest}
 * and closes with the result, which goes to the queue's {@link ChatListener}.
 */
public class ChestDialog extends LMDialogProxy implements Dialog2.OnShowListener, Dialog2.OnDismissListener, View.OnClickListener {
    /**
     * Bound to the main looper, so the reveal task runs on the UI thread; onDismiss clears every
     * pending post on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BonusQueueManager.BonusItem item;
    public ChatListener listener;
    public Dialog2.OnDismissListener dismissListener;
    public Dialog2.OnShowListener showListener;
    /**
     * Stays null if the dialog closes before any result is stored, and ChatListener.onResult then
     * sends nothing.
     */
    public BonusRequest.BonusResult bonusResult;
    public View contentLayout;
    public View openButton;
    public SafeImageView chestImage;

    public ChestDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context c) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);
        builder.setLayoutRes(R.layout.dialog_chest);
        // The dialog's show and dismiss events go to whatever objects are in showListener and
        // dismissListener when they fire; either field may be null, and then the event is dropped.
        builder.onShowListener = new Dialog2.OnShowListener() {
            @Override
            public void onShow(Dialog2 dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        };
        builder.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        };
        return builder.build();
    }

    @Override
    public void initView() {
        contentLayout = findView(R.id.chest_content);
        openButton = findView(R.id.chest_open);
        chestImage = (SafeImageView) findView(R.id.chest_image);
        // Only the open button gets a click listener here, so onClick sees no other view from this
        // method.
        openButton.setOnClickListener(this);
    }

    @Override
    public void onShow(Dialog2 dialog) {
        handler.post(new ChestDialogRevealTask(this));
    }

    @Override
    public void onClick(View v) {
        // A tap before an item is set does nothing and leaves the button enabled.
        if (v.getId() == R.id.chest_open && item != null) {
            // Disabled before the request is sent, so a second tap cannot send a second request
            // for the same bonus while the first is pending.
            openButton.setEnabled(false);
            String uid = AccountInfo.getUserId();
            // With no listener the request is sent with a null room id.
            String roomId = listener != null ? listener.host.sourceId : null;
            HttpManager.getInstance().execute(new BonusRequest(uid, roomId, item.bonusId,
                    UserManager.instance.getToken(), new ChestDialogResultCallback(this)));
        }
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            // The result goes out first, while the host still has its resultCallback and sourceId,
            // and only then does onDismiss release the slot and call reset on the host.
            listener.onResult(item, bonusResult);
            listener.onDismiss();
        }
    }
}
