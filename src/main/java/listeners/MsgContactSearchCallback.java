/*
 * Scrolls the contact list when a letter is chosen on the side index bar. It scans the adapter's
 * items for the first entry matching the letter and scrolls to that position, or to the top when
 * nothing matches.
 */
package listeners;

import app.letter.ui.LetterIndexBar;

import com.beldetia.letter.view.adapter.MsgContactAdapter;
import com.beldetia.letter.view.fragment.MsgContactFragment;

/**
 * {@link LetterIndexBar.OnIndexChangedListener} wired into {@link MsgContactFragment}.
 *
 * <p>Scrolls to the row matching the selected letter; falls back to the top when
 * no such row exists.</p>
 */
public class MsgContactSearchCallback implements LetterIndexBar.OnIndexChangedListener {

    public final MsgContactFragment fragment;

    public MsgContactSearchCallback(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSelected(String letter, boolean finger) {
        // Selections reported with finger false are ignored, so only those flagged true move the
        // list.
        if (!finger) return;
        MsgContactAdapter adapter = fragment.adapter;
        int target = -1;
        // The scan stops at the first match. It accepts a SectionHeader item equal to the letter,
        // or an Integer item whose decimal text equals it; for example, item 5 matches letter "5".
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i) instanceof MsgContactAdapter.SectionHeader
                    && adapter.items.get(i).equals(letter)) {
                target = i;
                break;
            }
            if (adapter.items.get(i) instanceof Integer
                    && String.valueOf(adapter.items.get(i)).equals(letter)) {
                target = i;
                break;
            }
        }
        if (target != -1) {
            MsgContactFragment.scrollToLetter(fragment, target);
        } else {
            // With no match, target stays -1 and the list scrolls to position 0 instead.
            MsgContactFragment.scrollToLetter(fragment, 0);
        }
    }
}
