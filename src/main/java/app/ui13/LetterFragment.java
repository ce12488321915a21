package app.ui13;

import androidx.fragment.app.Fragment;

import app.gift.GiftPanelListener;

/** The panel that the chat keyboard opens in its fragment container; it reaches the chat through callback. */
public class LetterFragment extends Fragment {
    public GiftPanelListener callback;
}
