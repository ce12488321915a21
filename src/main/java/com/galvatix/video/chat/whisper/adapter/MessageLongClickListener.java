/*
 * Shows a report popup above a text message bubble on long press. The popup is stored in the
 * adapter's presenter field so that ReportClickListener can close it. PopupDismissListener clears
 * that field when the popup closes. Messages that already carry extra data get no popup.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.widget.EventPopupWindow;

import app.util3.ScreenUtils;

import com.plusme.live.R;

import app.ui13.ChatMessage;

public class MessageLongClickListener implements View.OnLongClickListener {

    public final WhisperChatAdapter adapter;
    public final ChatMessage message;
    public final WhisperChatAdapter.TextMessageViewHolder holder;

    public MessageLongClickListener(WhisperChatAdapter adapter, ChatMessage message, WhisperChatAdapter.TextMessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press to other handlers. MessageRequestCallback fills
        // extra after a report, so a reported message cannot be reported again from here.
        if (!TextUtils.isEmpty(this.message.extra)) {
            return false;
        }
        WhisperChatAdapter adapter = this.adapter;
        ChatMessage message = this.message;
        WhisperChatAdapter.TextMessageViewHolder holder = this.holder;
        Activity activity = adapter.activity;
        if (activity != null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.clg, null, false);
            // -2 for width and height is the value of WRAP_CONTENT in Android layout params.
            adapter.presenter = new EventPopupWindow(popupView, -2, -2, true);
            adapter.presenter.setBackgroundDrawable(new BitmapDrawable());
            adapter.presenter.setTouchable(true);
            adapter.presenter.setOutsideTouchable(true);
            adapter.presenter.setFocusable(false);
            adapter.presenter.update();
            adapter.presenter.setOnDismissListener(new PopupDismissListener(adapter));
            popupView.findViewById(R.id.ler).setOnClickListener(new ReportClickListener(adapter, message, holder));
            // show the popup above the bubble
            int yOffset = -holder.bubble.getHeight() - ScreenUtils.dp2px(30.0F);
            // showAsDropDown places the popup below the anchor, so the offset moves it up past the
            // bubble and 30 dp more. For example, a 120 px bubble at density 2 gives -120 - 60 =
            // -180. 17 is Gravity.CENTER.
            adapter.presenter.showAsDropDown(holder.bubble, 0, yOffset, 17);
        }
        // Returns true even when the activity is null, so the press is consumed with no popup.
        return true;
    }
}
