/*
 * Click handler that opens a ButtonsDialog whose confirm button is DialogConfirmClickListener. It
 * keeps the message, its row holder and the adapter so the confirm step can change the message's
 * state, update the holder's views and call the adapter's action handler.
 */
package app.ui13;

import android.content.Context;
import android.view.View;

import app.letter.ui.ButtonsDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowDialogClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = outer.context;
        View.OnClickListener callback = new DialogConfirmClickListener(this);
        new ButtonsDialog(context, callback).showDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final ChatMessage chatMessage;
    public final FeedItemHolder holder;
    public final ChatAdapter outer;

    public ShowDialogClickListener(ChatAdapter by, ChatMessage chatMessage, FeedItemHolder holder) {
        this.outer = by;
        this.chatMessage = chatMessage;
        this.holder = holder;
    }
}
