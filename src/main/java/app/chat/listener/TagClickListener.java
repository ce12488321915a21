/*
 * Forwards a tap to the chat adapter when the view's tag is a ChatMessage that
 * MessageRules.shouldShow rejects.
 */
package app.chat.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ads.query.MessageRules;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;

public class TagClickListener implements View.OnClickListener {
    public final ChatAdapter owner;

    public TagClickListener(ChatAdapter chatAdapter) {
        this.owner = chatAdapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A null view or a missing or non-ChatMessage tag skips the adapter, but the tracking call
        // below still runs for every click.
        if (!(view == null || view.getTag() == null || !(view.getTag() instanceof ChatMessage) || MessageRules.shouldShow((ChatMessage) view.getTag()))) {
            owner.onMessageTagClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
