/*
 * Gathers the room's reactions to several dialogs and panels in one object. A game-center task
 * choice is forwarded to the controller. Dismissing either a bottom panel or the voice-call
 * control restarts the voice-call apply flow. A feed selection either shows a message or adds a
 * gift item. Every callback acts on the same LiveRoomFragment3.
 */
package app.live.callback2;

import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;
import com.galvatix.video.chat.welvilio.UpLiveWelviLioDialog;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.gamecenter.GameCenterDialog;
import com.galvatix.video.chat.sticker.StickerBoardFragment;
import com.plusme.live.R;

import app.anchor3.DialogItem;
import app.feed2.FeedFragment;
import gametask.GameTask;
import app.livechat.LiveRoomFragment3;
import app.ui8.BottomDialog;
import app.vcall.ui.NineBeamVcallControl;

/**
 * Shared callback for the dialogs and panels opened from the room.
 */
public final class RoomDialogCallbacks implements
        SayHiFragment.SayHiListener,
        UpLiveWelviLioDialog.UpLiveWelviLioCallback,
        GameCenterDialog.TaskSelectListener,
        BottomDialog.PanelDismissListener,
        StickerBoardFragment.StickerListener,
        NineBeamVcallControl.DismissListener,
        FeedFragment.ItemSelectListener {

    public final LiveRoomFragment3 room;

    public RoomDialogCallbacks(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onTaskSelected(GameTask task) {
        // If the controller is absent, the task choice is dropped.
        GameCenterController ctrl = room.gameCenterController;
        if (ctrl != null) {
            ctrl.handleTask(task, false);
        }
    }

    /**
     * This and onDismiss both call startVcallApply(true), so closing either surface resumes the
     * same flow.
     */
    @Override
    public void onPanelDismissed() {
        room.startVcallApply(true);
    }

    @Override
    public void onDismiss() {
        room.startVcallApply(true);
    }

    @Override
    public void onSelected(String name, String id, String avatar, boolean isEmpty) {
        LiveRoomFragment3 r = room;

        // An empty selection shows the R.string.fdc text instead of adding anything.
        if (isEmpty) {
            androidx.appcompat.view.menu.a_2.w(R.string.fdc, r.getContext(), 0);
        } else {
            DialogItem item = DialogItem.fromTitleSubtitle(name, id, avatar);
            // position 4 is set only when an item was built; addGiftItem is called with the result
            // in either case.
            if (item != null) {
                item.position = 4;
            }
            r.addGiftItem(item);
        }
    }
}
