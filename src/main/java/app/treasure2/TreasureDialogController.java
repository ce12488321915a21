/*
 * Builds the treasure reward dialog for a live room and registers itself as the dialog's refresh
 * callback. On each refresh it snapshots the presenter's pending treasure messages into a list,
 * sorts it, and hands that list to the dialog. The same list instance is cleared and refilled
 * every time, so the dialog always holds the latest snapshot.
 */
package app.treasure2;

import com.applovin.exoplayer2.j.l_2;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import app.live.view2.LiveRoomView;

public class TreasureDialogController implements DialogWindow {
    public TreasurePendantPresenter presenter;
    public BoxRewardGoldDialog dialog;

    public List<TreasurePendantQueue.TreasureMessage> pendingMessages
            = new ArrayList<>();

    /**
     * When the room or its context is null, the constructor returns early and leaves presenter and
     * dialog null. refresh then only clears the list.
     */
    public TreasureDialogController(LiveRoomView room,
                                    TreasurePendantPresenter pendant,
                                    LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> content) {
        if (room == null) {
            return;
        }
        if (room.getContext() == null) {
            return;
        }
        this.presenter = pendant;
        this.dialog = new BoxRewardGoldDialog(room.getContext(), pendant,
                content, room);
        this.dialog.targetId = pendant.pendingId;
        // Registering this object lets the dialog trigger refresh itself.
        this.dialog.callback = this;
    }

    @Override
    public void refresh() {
        pendingMessages.clear();
        if (presenter == null) {
            return;
        }
        // presenter.queue must be non-null. Iterating a PriorityBlockingQueue gives no priority
        // order, hence the explicit sort below.
        if (null != presenter.queue.messageQueue) {
            int size = presenter.queue.messageQueue.size();
            if (size > 0) {
                PriorityBlockingQueue<TreasurePendantQueue.TreasureMessage> messages = presenter.queue.messageQueue;
                pendingMessages.addAll(messages);
            }
        }
        Collections.sort(pendingMessages, l_2.f);
        if (dialog != null) {
            // The dialog receives this shared list itself, not a copy.
            dialog.setMessages(pendingMessages);
        }
    }
}
