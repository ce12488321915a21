/*
 * Bottom-anchored dialog that lists the queued reminder messages in remindData through a
 * MsgAdapter, with a title showing how many there are. It also counts, per user token, how often
 * the reminder has been shown. remindData and hostActivity must be set before onCreate; a null
 * remindData fails when the title is built. All MsgItemListener callbacks are empty, so item
 * events do nothing here. The static isShowing flag follows the lifecycle: set in onCreate and
 * cleared in onDestroy.
 */
package com.beldetia.letter.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat3.SessionListManager;
import app.chat3.UnreadTracker;
import app.click.ClickHandler;
import app.core3.AppManager;
import app.core3.DispatchRunnable;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.widget.SafeLinearLayoutManager;

import com.beldetia.letter.view.adapter.MsgAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import data.model2.QueueItem;
import data.model2.QueueManager;

import java.nio.charset.StandardCharsets;

public class LetterChatBoxRemindDialog extends LMDialogFragmentProxy implements MsgAdapter.MsgItemListener {
    public Activity hostActivity;
    public RecyclerView recyclerView;
    public SafeLinearLayoutManager layoutManager;
    public TextView titleText;
    public View rootView;
    public QueueManager remindData;
    public static boolean isShowing;

    @Override
    public void onItemClick(final View view, int state) {
    }

    @Override
    public void onItemAction(QueueItem messageInfo, final View view, int state) {
    }

    @Override
    public void onItemDelete(final QueueItem messageInfo, View view, int state) {
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO jumpTo, int position) {
    }

    /**
     * Posts the runnable only after onCreate has built the list and its layout manager. The
     * runnable later runs on the UI thread with code 9.
     */
    @Override
    public void onResume() {
        if (recyclerView != null && layoutManager != null) {
            recyclerView.post(new DispatchRunnable(this, 9));
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] key = new byte[]{76, -41};
        byte[] data = new byte[]{0, -78, 56, -93, 41, -91, 15, -65, 45, -93, 14, -72, 52, -123, 41, -70, 37, -71, 40};
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.qw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = Gravity.BOTTOM;
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.setCanceledOnTouchOutside(true);
        return dialogBuilder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LetterChatBoxRemindDialog.isShowing = true;

        rootView = findViewById2(R.id.bic);
        recyclerView = (RecyclerView) findViewById2(R.id.bie);
        titleText = (TextView) findViewById2(R.id.bih);
        rootView.setOnClickListener(new ClickHandler(this, 23));

        // The count in the title is remindData.size() at creation; later changes to the queue do
        // not update it.
        titleText.setText(ResourceProvider.getInstance().getFormattedString(R.string.eih, String.valueOf(remindData.size())));

        layoutManager = new SafeLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(
                new MsgAdapter(
                        hostActivity,
                        remindData,
                        MsgAdapter.PAGE_TYPE.CHAT_BOX_REMIND,
                        this
                )
        );

        String tag = SessionListManager.TAG;
        UnreadTracker tracker = SessionListManager.Holder.INSTANCE.tracker;
        // The record is updated only while the tracker reports inactive. Setting active to TRUE
        // stops later openings from counting again until it is reset.
        if (!tracker.isActive()) {
            // The stored record is split on a one-character separator decoded from bytes, and the
            // second part is the count. Example: a stored count of 3 is saved as 4 with the
            // current time. A record that does not split into exactly two parts, or whose count is
            // not a number, leaves handled false.
            String tokenData = Preferences.getInstance(AppManager.getAppContext()).getRemindRecord(UserManager.instance.getToken());
            boolean handled = false;
            if (!TextUtils.isEmpty(tokenData)) {
                byte[] key = new byte[]{11, 24};
                byte[] data = new byte[]{39};
                for (int i = 0; i < data.length; ++i) {
                    data[i] = (byte) (data[i] ^ key[i % key.length]);
                }
                String[] parts = tokenData.split(new String(data, StandardCharsets.UTF_8));
                if (parts.length == 2) {
                    try {
                        int val = Integer.parseInt(parts[1]) + 1;
                        Preferences.getInstance(AppManager.getAppContext()).saveRemindRecord(UserManager.instance.getToken(), System.currentTimeMillis(), val);
                        tracker.active = Boolean.TRUE;
                        handled = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Covers the case of no record, a malformed record or an unparsable count: the record
            // restarts at 1.
            if (!handled) {
                tracker.active = Boolean.TRUE;
                Preferences.getInstance(AppManager.getAppContext()).saveRemindRecord(UserManager.instance.getToken(), System.currentTimeMillis(), 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        LetterChatBoxRemindDialog.isShowing = false;
        // Dropped so the destroyed dialog no longer holds the activity.
        hostActivity = null;
    }
}
