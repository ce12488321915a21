/*
 * On a tap, if the BoardPagerView has a fansBoardListener, fetches a web URL and passes it to
 * onAdImage on the input listener of the fragment that owns that listener. The click is then
 * recorded with the analytics tracker.
 */
package app.feed2;

import android.view.View;

import app.chat.input.ChatInputView;
import app.widget.UrlHelper;

import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OwnerClickListener implements View.OnClickListener {
    public final BoardPagerView boardPagerView;

    public OwnerClickListener(BoardPagerView boardPagerView) {
        super();
        this.boardPagerView = boardPagerView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        if (boardPagerView.fansBoardListener != null) {
            final String url = UrlHelper.getWebUrl();
            // The cast requires fansBoardListener to be a MsgInputFragment.BoardListener; any
            // other type throws ClassCastException here.
            ChatInputView.InputListener inputListener = ((MsgInputFragment.BoardListener) boardPagerView.fansBoardListener).this$0.inputListener;
            if (inputListener != null) {
                inputListener.onAdImage(url);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
