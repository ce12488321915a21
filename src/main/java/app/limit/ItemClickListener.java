/*
 * Handles the tap that confirms pinning a chat message. It closes the chat navigator's panel, then
 * sends one of two pin requests through PinPanel, and the caller's ResultCallback eventually gets
 * the outcome. The asNew flag picks the request: true sends pinName and pinCode via submitPin,
 * false sends the legion's group id via submitWithoutLegion.
 */
package app.limit;

import android.view.View;

import app.media2.ResultCallback;
import app.aitools.listeners.CallbackDispatcher;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator.LiveRoomCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final PinPanel panel;
    public final PinPanel.PanelListener listener;
    public final boolean asNew;
    public final ChatMessage pinItem;
    public final String pinName;
    public final String pinCode;
    public final ResultCallback callback;

    public ItemClickListener(PinPanel pinPanel, PinPanel.PanelListener panelListener, boolean z, ChatMessage chatMessage, String str, String str2, ResultCallback resultCallback) {
        this.panel = pinPanel;
        this.listener = panelListener;
        this.asNew = z;
        this.pinItem = chatMessage;
        this.pinName = str;
        this.pinCode = str2;
        this.callback = resultCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinPanel pinPanel = this.panel;
        PinPanel.PanelListener panelListener = this.listener;
        boolean z = this.asNew;
        ChatMessage chatMessage = this.pinItem;
        String str = this.pinName;
        String str2 = this.pinCode;
        ResultCallback resultCallback = this.callback;
        Objects.requireNonNull(pinPanel);
        // The cast requires the listener to be a CallbackDispatcher whose target is a
        // LiveRoomCallback; any other PanelListener throws ClassCastException, and a null listener
        // simply skips hiding.
        if (panelListener != null) {
            ((LiveRoomCallback) ((CallbackDispatcher) panelListener).target).navigator.hidePanel();
        }
        if (z) {
            pinPanel.submitPin(chatMessage, str, str2, resultCallback);
        } else {
            // pinCode is not passed on this path; the request uses the legion's groupId instead.
            pinPanel.submitWithoutLegion(chatMessage, str, resultCallback);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
