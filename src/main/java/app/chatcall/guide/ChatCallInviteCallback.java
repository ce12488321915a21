/*
 * Relays invite-list events to its CallInviteDialog. Count changes refresh the dialog's count
 * text, and additions and removals go to the dialog's static addInvite and removeInvite helpers.
 */
package app.chatcall.guide;

import com.misatec.adapter.ChatCallInviteListAdapter;
import com.plusme.live.R;

import app.res.ResourceProvider;
import app.text.TextBuilder;

/**
 * 邀请回调的实现类
 */
public class ChatCallInviteCallback implements CallInviteDialog.CallEventListener {

    public final CallInviteDialog owner;

    public ChatCallInviteCallback(CallInviteDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCountChanged(int n) {
        // maxCount only grows, so a max of 5 followed by n = 3 still shows 5. The text built from
        // string fdt puts the selected-item count against this max.
        owner.maxCount = Math.max(owner.maxCount, n);
        owner.countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.fdt, owner.selectedItems.size() + "",
                TextBuilder.appendIntAndString(new StringBuilder(), owner.maxCount, "")));
    }

    @Override
    public void onInviteAdded(ChatCallInviteListAdapter.InviteItem inviteItem) {
        CallInviteDialog.addInvite(owner, inviteItem);
    }

    @Override
    public void onInviteRemoved(ChatCallInviteListAdapter.InviteItem inviteItem) {
        CallInviteDialog.removeInvite(owner, inviteItem);
    }
}
