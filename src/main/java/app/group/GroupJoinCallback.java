/*
 * Handles the server result of saving an edited group. On success with loaded group details, it
 * copies the new name, note and avatar into the details and applies any returned identity. It may
 * mark the group as the user's main group, raises the conversation level, caches the details and
 * opens the chat screen before finishing. showResult is called for every outcome.
 */
package app.group;

import android.content.Intent;
import android.text.TextUtils;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;

import app.ads.query.ChatMessageManager;
import app.chat3.ChatCache;
import app.chat8.GroupEditActivity;
import app.dialog6.PermissionHelper;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.ui13.ChatNavigator;
import app.util.PermissionUtils;
import data.model2.BannerInfo;
import data.model2.RankList;

public class GroupJoinCallback implements ResultCallback {
    public final GroupEditActivity owner;
    /**
     * The label of this RankItem becomes the group's avatar URL.
     */
    public final RankList.RankItem listener;
    public final String groupName;
    public final String groupNote;

    public GroupJoinCallback(GroupEditActivity activity, String groupName, String groupNote, RankList.RankItem rankItem) {
        this.owner = activity;
        this.groupName = groupName;
        this.groupNote = groupNote;
        this.listener = rankItem;
    }

    @Override
    public void onResult(int result, Object data) {
        GroupDetailBo detailBo;
        // Both a result of 1 and loaded details are required; otherwise only showResult runs.
        if (result == 1 && (detailBo = owner.groupDetail) != null) {
            detailBo.setStatus(1);
            GroupDetailBo detailBo1 = owner.groupDetail;
            detailBo1.groupInfo.account = groupName;
            detailBo1.note = groupNote;
            detailBo1.groupInfo.avatarUrl = listener.label;
            detailBo1.updateFlag = 1;
            // data must be a BannerInfo or null; any other type throws ClassCastException.
            BannerInfo bannerInfo = (BannerInfo) data;
            // Only a non-empty subtitle is applied: it becomes draftName and the chat user's
            // nickname and userId, and the title becomes resultMessage. Otherwise the earlier
            // values remain.
            if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.subtitle)) {
                owner.resultText = bannerInfo.title;
                owner.draftName = bannerInfo.subtitle;
                owner.groupDetail.getUserInfo().nickname = bannerInfo.subtitle;
                owner.groupDetail.getUserInfo().userId = bannerInfo.subtitle;
            }
            // When the current user has no main group id, this group is flagged as the main group
            // and its details are pushed to ChatMessageManager before they are cached.
            if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().mainGroupId)) {
                owner.groupDetail.mainGroupFlag = 1;
                ChatMessageManager.getInstance().updateGroupDetail(owner.groupDetail);
            }
            // This uses draftName as it stands after the banner step, so the returned subtitle is
            // used when there is one.
            ChatMessageManager.getInstance().setConversationLevel(owner.draftName, 1);
            ChatCache.GroupDetailStore.INSTANCE.save(owner.groupDetail);
            GroupEditActivity activity = owner;
            UserInfo chatUser = activity.groupDetail.getUserInfo();
            String message = owner.resultText;
            // The chat screen opens only when the details carry a user. The intent holds that
            // user, source 12 and the result message, and it starts through the permission helper
            // with request code 202.
            if (activity != null && chatUser != null) {
                Intent intent = new Intent();
                intent.setClass(activity, ChatNavigator.class);
                intent.putExtra(ChatNavigator.EXTRA_USER_INFO, chatUser);
                intent.putExtra(ChatNavigator.EXTRA_SOURCE, 12);
                intent.putExtra(ChatNavigator.EXTRA_MESSAGE, message);
                PermissionHelper.startActivityWithPermissions(activity, intent,
                        PermissionUtils.getRequiredPermissions(), null, 202);
            }
            // The editor closes on success whether or not the chat screen was opened.
            owner.finish();
        }
        // showResult runs for every result, after finish on the success path.
        owner.showResult(result);
    }
}
