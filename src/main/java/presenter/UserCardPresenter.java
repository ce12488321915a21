package presenter;

import account.AccountInfo;
import app.card.UserCardInfo;
import profile.ProfileCardManager;

/**
 * Opens the card of a user picked in the gift panel: the user's id, name and avatar go to the
 * profile card shown over the activity on top. The last card asked for is kept, with whether it
 * is the viewer's own.
 */
public class UserCardPresenter {
    public UserCardInfo lastCard;
    public boolean lastIsSelf;

    public void showCard(UserCardInfo cardInfo, boolean isSelf) {
        if (cardInfo == null) {
            return;
        }
        lastCard = cardInfo;
        lastIsSelf = isSelf;
        AccountInfo info = new AccountInfo();
        info.userId = cardInfo.uid;
        info.nickname = cardInfo.name;
        info.avatarUrl = cardInfo.avatar;
        ProfileCardManager.getInstance().show(info);
    }
}
