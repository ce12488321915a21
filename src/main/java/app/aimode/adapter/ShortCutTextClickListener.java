/*
 * Sends the text currently on the AI-mode button as a chat message when it is tapped. The text is
 * read at click time, so later label changes are picked up. Nothing is sent without a shortcut
 * callback, but the tap is still tracked.
 */
package app.aimode.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveChatShortCutCallback;

public class ShortCutTextClickListener implements View.OnClickListener {
    public final AIModeShortCutView owner;

    public ShortCutTextClickListener(AIModeShortCutView shortCutView) {
        owner = shortCutView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AIModeShortCutView aiModeShortCutView = owner;
        AIModeShortCutView.ShortCutCallback shortCutCallback = aiModeShortCutView.shortCutCallback;
        if (shortCutCallback != null) {
            String text = aiModeShortCutView.aiModeButton.getText().toString();
            // The callback is assumed to be a LiveChatShortCutCallback. The fragment is told about
            // the shortcut before the message is sent.
            AbstractLiveChatFragment fragment = ((LiveChatShortCutCallback) shortCutCallback).middleScope.innerScope.fragment;
            fragment.onShortCutAction();
            fragment.sendChatMessage(text);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
