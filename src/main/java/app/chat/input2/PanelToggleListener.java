/*
 * A click listener that switches the input panel's content container between its default and
 * secondary image views. It then records the click with the analytics helper.
 */
package app.chat.input2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.input.ChatInputView;

public class PanelToggleListener implements View.OnClickListener {

    public final ChatInputView inputPanel;

    public PanelToggleListener(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // If the container is empty, only the tracking call runs. Only the first child decides
        // which view is showing.
        if (inputPanel.contentContainer.getChildCount() > 0) {
            View currentPanel = inputPanel.contentContainer.getChildAt(0);
            if (currentPanel == inputPanel.defaultImage) {
                // Moving to the secondary view sets state to 1, hides the keyboard and updates the
                // gift panel with true. The container is cleared first so that the secondary view
                // is its only child.
                inputPanel.state = 1;
                inputPanel.contentContainer.removeAllViews();
                inputPanel.contentContainer.addView(inputPanel.secondaryImage, 0);
                inputPanel.setKeyboardVisible(false);
                inputPanel.updateGiftPanel(true);
            } else if (currentPanel == inputPanel.secondaryImage) {
                // When the secondary view is showing, the panel's static reset restores the
                // default layout.
                ChatInputView.resetToDefault(inputPanel, true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
