/*
 * Filters the contact list as the search text changes, with all the work done after each edit. A
 * non-empty query keeps the contacts whose userId contains it, ignoring case, and hands that
 * subset and the query to the adapter. An empty query rebuilds the full lettered list from the
 * fragment's contacts. In both cases the letter index stays hidden and the empty view reflects the
 * rows now shown.
 */
package listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.session.CardInfo;

import com.beldetia.letter.view.fragment.MsgContactFragment;

import java.util.ArrayList;

/**
 * {@link TextWatcher} attached to the search field of {@link MsgContactFragment}.
 *
 * <p>Filters the contact list by case-insensitive substring on the user id;
 * an empty query restores the full list.</p>
 */
public class MsgContactSearchWatcher implements TextWatcher {

    public final MsgContactFragment fragment;

    public MsgContactSearchWatcher(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Required by TextWatcher; the old text is not needed.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Required by TextWatcher; all the work happens in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        ArrayList<CardInfo> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            // Empty query → restore the full list.
            fragment.adapter.clear();
            // The full list is rebuilt from scratch: letter headers first, then the contacts, and
            // removeEmptyHeaders runs last, after every contact has been added.
            fragment.adapter.addLetterHeaders();
            fragment.adapter.addSorted(fragment.contacts);
            fragment.adapter.removeEmptyHeaders();
            fragment.letterIndex.setVisibility(View.GONE);
            // Here the empty view shows only when the fragment holds no contacts at all.
            fragment.emptyView.setVisibility(fragment.contacts.size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // Restrict by substring match on userId.
        for (int i = 0; i < fragment.contacts.size(); i++) {
            CardInfo contact = fragment.contacts.get(i);
            // Both sides are lowercased, so the match ignores case; for example, query "Ab"
            // matches userId "xaby".
            if (contact.user.userId.toLowerCase().contains(query.toLowerCase())) {
                filtered.add(contact);
            }
        }
        // The query is set on the adapter before setContacts, so it is in place when the filtered
        // rows arrive.
        fragment.adapter.query = query;
        fragment.adapter.setContacts(filtered);
        fragment.letterIndex.setVisibility(View.GONE);
        // The empty view follows the filtered count, so it appears when nothing matches even
        // though contacts exist.
        fragment.emptyView.setVisibility(filtered.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
