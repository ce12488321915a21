/*
 * Reports analytics values when an audio bubble is selected or deselected: 10303 on select and
 * 10304 on deselect, each sent as a bare constant.
 */
package app.letter.listeners;

import android.view.View;

import app.bubble.AudioPlayerView;
import app.common.CommonHelper;
import app.letter.note.NoteReceiveFragment;

public class ChatSelectionListener implements AudioPlayerView.SelectionListener {

    public final NoteReceiveFragment owner;

    public ChatSelectionListener(NoteReceiveFragment noteReceiveFragment) {
        this.owner = noteReceiveFragment;
    }

    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemSelected(int i) {
        // The position is not passed on, so every selection reports the same value whichever item
        // it was.
        CommonHelper.reportValue(10303);
    }

    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemDeselected(int i) {
        CommonHelper.reportValue(10304);
    }

    /**
     * Long presses are accepted but do nothing here.
     */
    @Override // app.bubble.AudioPlayerView.SelectionListener
    public void onItemLongClick(View view, int i) {
    }
}
