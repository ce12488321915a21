/*
 * Builds the call invite dialog. createDialog sets up the layout, and its view binder wires the
 * count label, the send and close buttons, and a pager with one ChatCallInviteFriendsFra per
 * PageTab, each holding a ChatCallInviteCallback on this dialog. Picks and drops arrive through
 * addInvite and removeInvite. These keep the id set, the ordered item list and the id-to-item map
 * in step, then refresh the count label and the send button. currentPage is read only when the
 * views are bound, and maxCount only when the label is refreshed.
 */
package app.chatcall.guide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.chatcall.listeners.CloseDialogClickListener;
import app.chatcall.listeners.InviteSendClickListener;
import app.chatcall.listeners.PageSelectedListener;
import app.chatcall.model.RoomMeta;
import app.res.ResourceProvider;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallInviteFraListAdapter;
import com.misatec.adapter.ChatCallInviteListAdapter;
import com.misatec.fragment.ChatCallInviteFriendsFra;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Invites friends to the call room: one page of friends per tab, the picked users counted
 * against the most that may be invited, and the invites sent by InviteSendClickListener.
 */
public class CallInviteDialog extends LMDialogFragmentProxy {

    /**
     * Constant order is the pager order: each page's inviteType is its tab's ordinal, so
     * reordering the constants changes the inviteType each page gets.
     */
    public enum PageTab {
        FRIENDS(R.string.call_invite_tab_friends),
        FOLLOWING(R.string.call_invite_tab_following),
        FANS(R.string.call_invite_tab_fans);

        public final int strResId;

        PageTab(int strResId) {
            this.strResId = strResId;
        }
    }

    /**
     * Events of the invite pages: the number that may be invited, and a user picked or dropped.
     */
    public interface CallEventListener {
        void onCountChanged(int n);

        void onInviteAdded(ChatCallInviteListAdapter.InviteItem inviteItem);

        void onInviteRemoved(ChatCallInviteListAdapter.InviteItem inviteItem);

        /**
         * These three defaults forward to the abstract methods above, so an implementation needs
         * to supply only those three.
         */
        default void onTotalCount(int n) {
            onCountChanged(n);
        }

        default void onItemSelect(ChatCallInviteListAdapter.InviteItem inviteItem) {
            onInviteAdded(inviteItem);
        }

        default void onItemUnselect(ChatCallInviteListAdapter.InviteItem inviteItem) {
            onInviteRemoved(inviteItem);
        }
    }

    public final RoomMeta roomMeta;
    public final int height;
    public final boolean group;
    public Context hostContext;
    public LMTextView countView;
    public View sendButton;
    /**
     * Read only by updateCount, as the limit shown beside the picked count; it stays zero until
     * set.
     */
    public int maxCount = 0;
    /**
     * Page the pager opens on when the views are bound.
     */
    public int currentPage = 0;
    /**
     * The three collections below hold the same picks: selectedIds keeps ids in pick order and
     * blocks duplicates, selectedItems keeps the items in pick order, and inviteItems maps each
     * user id to its item.
     */
    public final List<ChatCallInviteListAdapter.InviteItem> selectedItems = new ArrayList<>();
    public final Set<String> selectedIds = new LinkedHashSet<>();
    public final Map<String, ChatCallInviteListAdapter.InviteItem> inviteItems = new HashMap<>();

    public CallInviteDialog(RoomMeta roomMeta, int height, boolean group) {
        this.roomMeta = roomMeta;
        this.height = height;
        this.group = group;
    }

    /**
     * Ignores null items, items with no user id and ids already picked, so a repeated select is
     * not counted twice. Otherwise it records the pick in all three collections and refreshes the
     * count.
     */
    public static void addInvite(CallInviteDialog dialog, ChatCallInviteListAdapter.InviteItem item) {
        if (item == null || item.userId == null || dialog.selectedIds.contains(item.userId)) {
            return;
        }
        dialog.selectedIds.add(item.userId);
        dialog.selectedItems.add(item);
        dialog.inviteItems.put(item.userId, item);
        dialog.updateCount();
    }

    public static void removeInvite(CallInviteDialog dialog, ChatCallInviteListAdapter.InviteItem item) {
        // selectedIds.remove both tests and removes, so dropping a user who was never picked
        // returns early and leaves the other two collections untouched.
        if (item == null || item.userId == null || !dialog.selectedIds.remove(item.userId)) {
            return;
        }
        dialog.selectedItems.remove(item);
        dialog.inviteItems.remove(item.userId);
        dialog.updateCount();
    }

    /**
     * Both views are null until bindViews runs, so earlier calls change only the collections. The
     * label is filled from R.string.fdt with the picked count and maxCount, for example 2 and 5.
     * The send button is enabled only while at least one user is picked.
     */
    public void updateCount() {
        if (countView != null) {
            countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.fdt,
                    selectedItems.size() + "", maxCount + ""));
        }
        if (sendButton != null) {
            sendButton.setEnabled(!selectedIds.isEmpty());
        }
    }

    @Override
    public Dialog2 createDialog(Context c) {
        hostContext = c;
        // The height comes from the constructor; the views are bound through the builder's
        // viewBinder once the dialog's view exists.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);
        builder.setLayoutRes(R.layout.dialog_call_invite);
        builder.height = height;
        builder.viewBinder = new Dialog2.ViewBinder() {
            @Override
            public void bindView(Dialog2 dialog, View dialogView) {
                bindViews(dialogView);
            }
        };
        return builder.build();
    }

    public void bindViews(View root) {
        countView = root.findViewById(R.id.call_invite_count);
        sendButton = root.findViewById(R.id.call_invite_send);
        sendButton.setOnClickListener(new InviteSendClickListener(this));
        root.findViewById(R.id.call_invite_close).setOnClickListener(new CloseDialogClickListener(this));
        List<Fragment> pages = new ArrayList<>();
        for (PageTab tab : PageTab.values()) {
            // A new fragment is made for each tab every time the views are bound; inviteType gets
            // the ordinals 0, 1 and 2.
            ChatCallInviteFriendsFra page = new ChatCallInviteFriendsFra();
            page.inviteType = tab.ordinal();
            page.totalCountListener = new ChatCallInviteCallback(this);
            pages.add(page);
        }
        ViewPager pager = root.findViewById(R.id.call_invite_pager);
        // The pages are attached through the child fragment manager of fragment.
        pager.setAdapter(new ChatCallInviteFraListAdapter(fragment.getChildFragmentManager(), pages));
        pager.addOnPageChangeListener(new PageSelectedListener(this));
        pager.setCurrentItem(currentPage);
        // Shows the current picks straight away, since picks made before binding had no views to
        // update.
        updateCount();
    }
}
