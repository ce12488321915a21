/*
 * Handles a tap on a vote option. With vote data and a live host that is ready, it builds a text
 * message for the chosen option and sends it through the host. When the host is not ready, it
 * reports a stats event and opens the presenter's select dialog instead.
 */
package vote;

import app.dialog3.PairCardView;
import app.share3.AppConstants;
import app.util.StatsReporter;

import com.galvatix.video.chat.presenter.vote.LMLiveVotePresenter;

import java.nio.charset.StandardCharsets;

public class VoteOptionListener implements PairCardView.OnItemClickListener {
    public final LMLiveVotePresenter presenter;

    public VoteOptionListener(LMLiveVotePresenter presenter) {
        this.presenter = presenter;
    }

    /** Called by PairCardView with the index of the tapped option. */
    public void onOptionClick(int position) {
        // Without vote info or a host there is nothing to send or show, so the tap is ignored.
        if (presenter.voteInfo == null || presenter.drabeVan == null) {
            return;
        }
        if (presenter.drabeVan.isReady()) {
            // At least two options must exist and the position must be below their count;
            // otherwise the tap sends nothing.
            if (presenter.voteInfo.items.size() >= 2 && position < presenter.voteInfo.items.size()) {
                // The message is built in order from the app prefix, a fixed decoded segment, the
                // option id, a second decoded segment, and then the vote id.
                StringBuilder msgBuilder = new StringBuilder().append(AppConstants.messagePrefix);
                byte[] firstPart = {-63, -55, -38, -48, -63, -41, -109};
                byte[] firstKey = {-82, -71};
                // XOR each byte with the key, repeating the key as needed
                for (int i = 0, k = 0; i < firstPart.length; i++, k++) {
                    if (k >= firstKey.length) {
                        k = 0;
                    }
                    firstPart[i] ^= firstKey[k];
                }
                msgBuilder.append(new String(firstPart, StandardCharsets.UTF_8)).append(presenter.voteInfo.items.get(position).title);
                // Decoded with the same repeating-key loop as the first segment, but with its own
                // key.
                byte[] secondPart = {3, -108, 74, -106, 64, -85, 65, -33};
                byte[] secondKey = {37, -30};
                for (int i = 0, k = 0; i < secondPart.length; i++, k++) {
                    if (k >= secondKey.length) {
                        k = 0;
                    }
                    secondPart[i] ^= secondKey[k];
                }
                msgBuilder.append(new String(secondPart, StandardCharsets.UTF_8));
                msgBuilder.append(presenter.voteInfo.name);
                presenter.drabeVan.sendMessage(msgBuilder.toString(), null);
            }
        } else {
            // Taps made while the host is not ready are logged under event 12012 and then
            // redirected to the select dialog.
            StatsReporter.report(12012, "");
            presenter.showSelectDialog();
        }
    }
}
