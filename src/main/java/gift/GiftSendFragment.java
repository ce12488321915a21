package gift;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.room.RoomInfo;
import app.session.UserManager;
import giftsend.SendGiftRecord;

/**
 * The gift page of a live room: it keeps the last gift sent, shows the viewer's coin balance, tells
 * its listener of each gift sent and posts the room's system messages through its chat presenter.
 */
public class GiftSendFragment extends Fragment {

    /** Told of each gift sent: to whom, its status, its cost and its combo count. */
    public interface Listener {
        void onGiftSent(Object target, int status, int cost, int combo);
    }

    /** Posts a system message of the given type into the room's chat. */
    public interface ChatPresenter {
        void postSystemMessage(int type, String message);
    }

    public final SendGiftRecord.Entry sendRecord = new SendGiftRecord.Entry();
    public RoomInfo roomInfo = new RoomInfo();
    public ChatPresenter chatPresenter;
    public Listener listener;
    public TextView balanceText;

    /** Shows the viewer's coin balance as it stands now. */
    public void refreshBalance() {
        if (balanceText != null) {
            balanceText.setText(UserManager.instance.getAccount().getBalanceText());
        }
    }

    public void onGiftSent(Object target, int status, int cost, int combo) {
        if (listener != null) {
            listener.onGiftSent(target, status, cost, combo);
        }
    }
}
