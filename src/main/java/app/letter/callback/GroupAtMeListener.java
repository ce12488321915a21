/*
 * Reacts to a user-info change by adding this group message's mention to the user's group detail
 * and pushing the updated detail to the shared container. The message title is the id matched
 * against existing entries, so a repeated callback for the same title adds nothing.
 */
package app.letter.callback;

import android.text.TextUtils;


import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

public class GroupAtMeListener extends com.beldetia.letter.data.ChatListener {

    public final GroupMsg groupMsg;

    public GroupAtMeListener(GroupMsg msg) {
        this.groupMsg = msg;
    }

    @Override
    public void onUserInfoChanged(int type, UserInfo userInfo, String accountUpdated) {
        // A null user info skips the update entirely.
        if (userInfo != null) {
            GroupDetailBo detail = new GroupDetailBo();
            detail.user = userInfo;
            detail.normalize();
            List<GroupDetailBo.AtMeInfo> atMeList = detail.atMeList;
            // Returning early on a matching id keeps mention entries unique per title.
            for (int idx = 0; idx < atMeList.size(); ++idx) {
                if (TextUtils.equals(this.groupMsg.title, atMeList.get(idx).userId))
                    return;
            }
            GroupDetailBo.AtMeInfo info = new GroupDetailBo.AtMeInfo();
            info.userId = this.groupMsg.title;
            // Throws NumberFormatException if the message id is not a decimal long, before the
            // list is changed.
            info.msgId = Long.parseLong(this.groupMsg.messageId);
            atMeList.add(info);
            detail.atMeList = atMeList;
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupDetailUpdated(detail);
        }
    }
}
