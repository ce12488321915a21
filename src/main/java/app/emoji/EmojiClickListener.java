/*
 * Forwards a click on an emoji view to that view's click callback, when one is set, and then
 * records the click for analytics.
 */
package app.emoji;

import android.view.View;

import app.callback.EmojiClickCallback;

import com.beldetia.letter.view.emoji.EmjView;
import com.beldetia.letter.view.emoji.EmojiPanel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiClickListener implements View.OnClickListener {
    public final EmjView emojiView;

    public EmojiClickListener(EmjView emojiView) {
        this.emojiView = emojiView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback is read at click time, so one set or cleared after construction is
        // honoured. The cast requires an EmojiPanel.ClickHandler and throws ClassCastException
        // otherwise.
        EmojiClickCallback callback = emojiView.clickCallback;
        if (callback != null) {
            EmojiPanel.ClickHandler viewHolder2 = (EmojiPanel.ClickHandler) callback;
            viewHolder2.handleClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
