package livechat;

import com.beldetia.letter.view.fragment.AdminMsgListFragment;
import com.galvatix.video.chat.first.GarteViaTipsHelper;

// The live chat screen, as its block list, admin message list and invite tips see it
public interface LiveChatHost {

    // The invite dialog of the tips has been shown
    void onInviteDialogShown();

    void showBlockList(boolean show, boolean reportEnabled);

    void showAdminMsgList(boolean show, boolean reportEnabled);

    void updateEditState(boolean editing, boolean allSelected);

    void setEditMode(boolean editMode);

    // Tips listener that tells the host when the invite dialog shows
    class TipsDismissListener implements GarteViaTipsHelper.TipsListener {
        public final LiveChatHost host;

        public TipsDismissListener(LiveChatHost host) {
            this.host = host;
        }
    }

    // Selection listener of the admin message list; the host switches between its lists
    class AdminMsgCallbackImpl implements AdminMsgListFragment.SelectionListener {
        public final LiveChatHost host;

        public AdminMsgCallbackImpl(LiveChatHost host) {
            this.host = host;
        }
    }
}
