package tasks;

import com.app.immsg.msg.LMFamilyMsgPinUpdateContent;
import com.app.immsg.msg.LMLegionMsgPinUpdateContent;
import com.beldetia.legionmodel.PinInfoModel;

import app.legion.ui.LegionGroupManager;
import app.ui13.ChatMessageHandler;
import app.ui13.ChatNavigator;
import app.ui13.GroupMuteListener;

/**
 * Runs a chat's deferred task, chosen by {@link #kind}, on {@link #target} with {@link #payload}.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public TaskRunnable(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                updateLegionPin();
                break;
            case 28:
                updateFamilyPin();
                break;
        }
    }

    /** The legion's pin changed: it is kept for the legion pages, and the open legion chat shows it. */
    private void updateLegionPin() {
        ChatMessageHandler handler = (ChatMessageHandler) target;
        PinInfoModel model = ((LMLegionMsgPinUpdateContent) payload).getPinInfoModel();
        if (model == null) {
            return;
        }
        LegionGroupManager.INSTANCE.setPinInfo(model);
        if (!(handler.activityHost instanceof GroupMuteListener)) {
            return;
        }
        ChatNavigator room = ((GroupMuteListener) handler.activityHost).room;
        if (room.isAlive() && room.isLegionChat()) {
            room.showNotice(model.content, model.isPinned());
        }
    }

    /** A family pin changed: the open family chat shows the pinned text, or hides it once unpinned. */
    private void updateFamilyPin() {
        ChatMessageHandler handler = (ChatMessageHandler) target;
        PinInfoModel model = ((LMFamilyMsgPinUpdateContent) payload).getPinInfoModel();
        if (model == null || !(handler.activityHost instanceof GroupMuteListener)) {
            return;
        }
        ChatNavigator room = ((GroupMuteListener) handler.activityHost).room;
        if (!room.isAlive() || !room.isFamily) {
            return;
        }
        room.showNotice(model.content, model.isPinned());
    }
}
