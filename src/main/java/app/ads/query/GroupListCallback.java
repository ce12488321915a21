/*
 * Handles a list of group details. On code 1 with a List result, each level-1 entry that carries
 * user info sets that user's conversation level to 1 on the owning ChatMessageManager. Other
 * codes, non-list results and empty lists change nothing.
 */
package app.ads.query;

import app.media2.ResultCallback;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;

public class GroupListCallback implements ResultCallback {

    public final ChatMessageManager owner;

    public GroupListCallback(ChatMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object param) {
        if (code == 1 && param instanceof List) {
            List<GroupDetailBo> groups = (List<GroupDetailBo>) param;
            if (groups != null && groups.size() != 0) {
                for (GroupDetailBo group : groups) {
                    if (group.getLevel() == 1) {
                        if (group.getUserInfo() != null) {
                            owner.setConversationLevel(group.getUserInfo().userId, 1);
                        }
                    }
                }
            }
        }
    }
}
