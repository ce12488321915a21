/*
 * Handles the detail screen's item actions. onDelete opens an action sheet whose options depend on
 * whether the post belongs to the signed-in user. A follow change hides the follow button and
 * reports the action, and an avatar click opens a chat with the post's author. Each handler takes
 * the post from the activity's dynamicBean rather than from its argument.
 */
package app.dynamic.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.dynamic.DynamicActionListener;
import app.dynamic.DynamicDetailActivity;
import app.dynamic.listener.DynamicItemHolder;
import app.dynamic.report.DynamicReporter;
import app.dialog20.DialogFactory;
import app.session.UserManager;
import app.util.StatsReporter;
import app.home2.ChatLauncher;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;

public class DynamicActionCallback implements DynamicItemHolder.DynamicItemListener {
    public final DynamicDetailActivity owner;

    public DynamicActionCallback(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(DynamicBean bean) {
        // pendingShare is set before the user check, so it becomes true even when the post has no
        // user and no sheet is shown.
        this.owner.pendingShare = true;
        if (this.owner.dynamicBean.getUser() == null) return;
        // The sheet is told whether the author's uid equals the current user's id;
        // TextUtils.equals treats two nulls as equal.
        boolean isOwn = TextUtils.equals(this.owner.dynamicBean.getUser().getUid(), UserManager.instance.getCurrentUser().userId);
        Dialog dialog = DialogFactory.createActionSheet(
                this.owner,
                isOwn,
                new DynamicActionListener(this.owner)
        );
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFollowChanged(UserInfo info) {
        // The button is hidden only when the new state is followed (1); an unfollow leaves it as
        // it is.
        if (info.getIs_follow() == 1) {
            ImageView followView = this.owner.keyboardHelper.followButton;
            if (followView != null) {
                followView.setVisibility(View.GONE);
            }
        }
        if (this.owner.dynamicBean != null) {
            StatsReporter.reportFeedAction(this.owner.dynamicBean.getFeed_id(), this.owner.dynamicBean.getUser_id(),
                    this.owner.dynamicBean.getC(), this.owner.dynamicBean.getD(), this.owner.className,
                    26, true, true);
        }
        // Unlike the stats report above, this exposure report and the live data attach run even
        // when dynamicBean is null.
        DynamicReporter.reportDynamicExposure(this.owner.dynamicBean, 9, this.owner.sourceType, 1);
        DynamicDetailActivity.attachLiveData(this.owner);
    }

    @Override
    public void onAvatarClick(String uid) {
        if (this.owner.dynamicBean == null || this.owner.dynamicBean.getUser() == null) {
            return;
        }
        // The uid argument is not used; the chat target comes from the post's own user.
        ChatLauncher.launch(this.owner, this.owner.dynamicBean.getUser().getUid(), null, 0, true);
    }
}
