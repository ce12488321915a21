/*
 * Handles clicks on rows of a friend-sharing list. A click on an item of type 3 clears every
 * friend's selection and re-syncs the page's search adapter, list visibility and search text. Any
 * other click toggles the bound CardInfo, restyles its border and check mark, and adds it to or
 * removes it from the page's selected items before notifying the page. Page state is reached
 * through the adapter's listener, cast to ShareFriendListenerAdapter; without a listener only the
 * row visuals change. Every click is reported to the analytics auto-track helper at the end.
 */
package app.share5;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.widget.AnchorView;

import app.session.CardInfo;
import app.session.UserInfo2;

import com.beldetia.notification.adapter.ShareFriendAdapter;
import com.beldetia.notification.adapter.ShareSearchFriendAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.listeners2.ShareFriendListenerAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import app.ui8.ShareFragment;

public final class ShareFriendClickListener implements View.OnClickListener {

    public final ShareFriendAdapter adapter;

    public final int itemType;

    public final CardInfo cardInfo;

    public final ShareFriendAdapter.ViewHolder holder;

    /**
     * Keeps the row's CardInfo and ViewHolder, so a click acts on exactly these objects.
     */
    public ShareFriendClickListener(ShareFriendAdapter adapter, int itemType, CardInfo cardInfo, ShareFriendAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.itemType = itemType;
        this.cardInfo = cardInfo;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Type 3 is the reset path; it never reads this listener's cardInfo or holder.
        if (itemType == 3) {
            // Reset: clear all selections and bring the search list back in sync with the selected items
            ShareFriendAdapter.Listener listener = adapter.listener;
            if (listener != null) {
                // The cast throws ClassCastException if the adapter's listener is any other
                // implementation.
                ShareFriendListenerAdapter listenerAdapter = (ShareFriendListenerAdapter) listener;
                // Only the selected flags are cleared; the selectedItems list itself is passed on
                // unchanged below.
                Iterator<CardInfo> iterator = listenerAdapter.page.friendItems.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = 0;
                }
                ShareFragment page = listenerAdapter.page;
                // Order matters: the search adapter gets fresh data first, then the page syncs,
                // then matching rows are re-marked.
                page.searchFriendAdapter.setData(page.friendItems, page.selectedItems);
                page = listenerAdapter.page;
                page.updateConfirmState(page.selectedItems);
                page = listenerAdapter.page;
                ShareSearchFriendAdapter searchAdapter = page.searchFriendAdapter;
                List<CardInfo> selectedItems = page.selectedItems;
                // Nothing is re-marked or redrawn when the search list is empty or nothing is
                // selected.
                if (searchAdapter.items.size() != 0 && selectedItems != null && selectedItems.size() != 0) {
                    for (CardInfo selectedItem : selectedItems) {
                        // Rows match on userId with TextUtils.equals, which treats two null ids as
                        // equal; the break stops at the first match, so if two search rows share
                        // id "7" only the first is marked.
                        for (CardInfo item : searchAdapter.items) {
                            if (selectedItem != null && item != null) {
                                UserInfo2 selectedUser = selectedItem.user;
                                if (selectedUser != null) {
                                    UserInfo2 itemUser = item.user;
                                    if (itemUser != null && TextUtils.equals(selectedUser.userId, itemUser.userId)) {
                                        item.selected = 1;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                }
                // 0 is View.VISIBLE: the full list is shown again and the search text is emptied.
                listenerAdapter.page.friendRecycler.setVisibility(0);
                listenerAdapter.page.searchInput.setText("");
            }
        } else {
            // The flag is toggled first, so the styling below reflects the new state.
            cardInfo.selected = cardInfo.selected == 0 ? 1 : 0;
            // (!selected) ^ true equals selected, so this branch runs for a row that has just been
            // selected.
            if ((cardInfo.selected == 0) ^ true) {
                AnchorView anchorView = holder.borderView;
                byte[] encoded = {98, 39, 113, 38, 5, 46, 5, 89, 7};
                byte[] key = {65, 31};
                int i = 0;
                int j = 0;
                while (i < 9) {
                    if (j >= 2) {
                        j = 0;
                    }
                    encoded[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Border width 1 with a color parsed from the decoded string; Color.parseColor
                // throws IllegalArgumentException if it cannot be parsed.
                anchorView.setBorder(1, Color.parseColor(new String(encoded, charset)));
                // 0 is View.VISIBLE, showing the check mark.
                holder.selectedMark.setVisibility(0);
            } else {
                // 8 is View.GONE, hiding the check mark so it takes no space.
                holder.selectedMark.setVisibility(8);
                AnchorView anchorView2 = holder.borderView;
                byte[] encoded = {48, 64, 35, 64, 35, 64, 35, 64, 35};
                byte[] key = {19, 112};
                int i = 0;
                int j = 0;
                while (i < 9) {
                    if (j >= 2) {
                        j = 0;
                    }
                    encoded[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                anchorView2.setBorder(1, Color.parseColor(new String(encoded, charset2)));
            }
            ShareFriendAdapter.Listener listener2 = adapter.listener;
            if (listener2 != null) {
                ShareFriendListenerAdapter listenerAdapter = (ShareFriendListenerAdapter) listener2;
                // A selected card is appended and a deselected one removed; List.remove drops only
                // the first equal entry.
                if (cardInfo.selected != 0) {
                    listenerAdapter.page.selectedItems.add(cardInfo);
                } else {
                    listenerAdapter.page.selectedItems.remove(cardInfo);
                }
                ShareFragment page = listenerAdapter.page;
                // The page receives the whole selection list after every toggle, not just the
                // changed card.
                page.updateEmptyState(page.selectedItems);
            }
        }
        // Runs on both paths, even when no listener is attached.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
