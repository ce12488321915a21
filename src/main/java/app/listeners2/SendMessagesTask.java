/*
 * Runnable posted with an index: index 1 sends a batch of share messages to every selected
 * contact, and any other index calls ShareFragment.showConfirmDialog(page, false). For each
 * selected card it builds a SessionRequest with the fragment subtitle and the payload, and passes
 * it to the chat listener as a PureMsg together with the contact's profile. It then schedules a
 * SendMessageTask that carries the typed text. A final EnableLoadingTask is scheduled for list
 * size times maxSelection milliseconds later.
 */
package app.listeners2;

import android.text.TextUtils;

import app.session.CardInfo;
import app.session.UserManager;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;

import java.util.List;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.ui8.ShareFragment;

public class SendMessagesTask implements Runnable {

    public final ShareFragment page;
    public final int index;
    public final Object content;

    public SendMessagesTask(ShareFragment page, int index, Object content) {
        this.page = page;
        this.index = index;
        this.content = content;
    }

    @Override
    public void run() {
        if (index == 1) {
            List<CardInfo> list = page.selectedItems;
            // When index is 1, content must be a String, or this cast throws ClassCastException.
            String payload = (String) content;
            // A null selection list sends nothing and schedules no EnableLoadingTask.
            if (list != null) {
                String content = page.editText.getText().toString();
                // Empty input is replaced by the string resource jbi before it becomes the
                // follow-up text.
                if (TextUtils.isEmpty(content)) {
                    content = ResourceProvider.getInstance().getString(R.string.jbi);
                }
                for (CardInfo message : list) {
                    SessionRequest request = new SessionRequest(UserManager.instance.getToken(),
                            message.profile.userId, page.subtitle,
                            39, payload,
                            1, 1);
                    request.expiry = System.currentTimeMillis();
                    request.serverTime = System.currentTimeMillis();
                    UserInfo userInfo = new UserInfo();
                    userInfo.account = message.profile.account;
                    userInfo.vipLevel = message.profile.vipType;
                    userInfo.avatarUrl = message.profile.avatar;
                    userInfo.alias = ShareFragment.shareTitom;
                    userInfo.userId = message.profile.userId;
                    PureMsg pureMsg = new PureMsg(request, userInfo, 262, request.serverTime);
                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(pureMsg);

                    // Every follow-up is posted with the same delay, maxSelection, rather than a
                    // delay that grows per contact.
                    page.handler.postDelayed(new SendMessageTask(page, message, content), page.maxSelection);
                }
                // Example: with 3 contacts and maxSelection 500, the follow-ups are due about 500
                // ms after posting and this task about 1500 ms after.
                page.handler.postDelayed(new EnableLoadingTask(page), (long) list.size() * page.maxSelection);
            }
        } else {
            ShareFragment.showConfirmDialog(page, false);
        }
    }
}
