/*
 * Runnable that records one outgoing text message to a single contact in the local chat list. It
 * builds a SessionRequest with the user's token, the contact's id, the text, type 1 and an empty
 * payload, and stamps expiry and serverTime with the current time. It then hands the request and
 * the contact's profile to the chat listener as a PureMsg.
 */
package app.listeners2;

import app.session.CardInfo;
import app.session.UserManager;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.request13.SessionRequest;
import app.ui8.ShareFragment;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;

public class SendMessageTask implements Runnable {

    public final ShareFragment page;
    public final CardInfo message;
    public final String content;

    public SendMessageTask(ShareFragment page, CardInfo message, String content) {
        this.page = page;
        this.message = message;
        this.content = content;
    }

    @Override
    public void run() {
        SessionRequest request = new SessionRequest(UserManager.instance.getToken(), message.profile.userId,
                content, 1,
                "", 1, 1);
        request.expiry = System.currentTimeMillis();
        request.serverTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.account = message.profile.account;
        userInfo.vipLevel = message.profile.vipType;
        userInfo.avatarUrl = message.profile.avatar;
        // The alias here is the message text itself, while SendMessagesTask uses
        // ShareFragment.shareTitom.
        userInfo.alias = content;
        userInfo.userId = message.profile.userId;
        PureMsg pureMsg = new PureMsg(request, userInfo, 262, request.serverTime);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(pureMsg);
    }
}
