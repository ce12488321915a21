/*
 * Handles a click on the fragment's toggle button: it lets the fragment run its toggle, then
 * resets the button's background to a drawable looked up by name, and, when mark flag 1 is set,
 * activates the fragment's input field. The click is reported to the analytics auto-track helper
 * last.
 */
package app.chat.listener2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.sobot.task.MarkConfigUtil;
import app.helper.ResourceHelper;
import chat.ui.SettingsFragment;

import java.nio.charset.StandardCharsets;

public class ButtonClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ButtonClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The fragment's toggle runs before the background is replaced.
        this.fragment.handleToggle();
        ImageButton button = this.fragment.toggleButton;
        Context context = this.fragment.getContext();
        byte[] encoded = {};
        byte[] key = {119, 67};
        int index = 0;
        int keyIndex = 0;
        // XOR decode with the repeating key
        while (index < 30) {
            // The key index wraps back to 0 after two bytes, so even positions are XORed with the
            // first key byte and odd positions with the second.
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String name = new String(encoded, StandardCharsets.UTF_8);
        // The name is resolved against the fragment's context, so the fragment must be attached
        // when the click arrives.
        int drawableId = ResourceHelper.getDrawableId(context, name);
        button.setBackgroundResource(drawableId);
        // The input field is activated only when mark flag 1 is set; otherwise the click only
        // toggles and restyles the button.
        if (MarkConfigUtil.hasFlag(1)) {
            this.fragment.inputEditText.activate();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
