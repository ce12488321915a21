/*
 * Receives the outcome of a follow or unfollow request started by UserListAdapter.doFollow and
 * updates the row that started it. onSuccess only re-enables the follow button, and only while the
 * adapter's activity is alive. onError posts work to MainHandler that adds or removes the user id
 * in one of the adapter's three status sets and swaps the button image and tag. That work also
 * copies the new status into the listener activity's member list, refreshes it, sets
 * item.followStatus and re-enables the button.
 */
package app.follow5;

import app.widget.BitmapGuardImageView;

import app.session.CardInfo;

import com.plusme.live.R;

import app.home2.SelectMemberActivity;
import app.share3.ErrorReporter;

import app.ui.listeners2.MemberFollowListener;

import app.dialog20.ValueCallback2;

import app.async.pool.ParamEncoder;
import app.async.MainHandler;

public class FollowCallback implements ValueCallback2 {
    // 适配器
    public final UserListAdapter adapter;
    // 列表项
    public final CardInfo item;
    // 关注按钮
    public final BitmapGuardImageView button;
    // 关注按钮位置
    public final int position;

    /**
     * position is the adapter row index and is reused as an index into the listener activity's
     * members list.
     */
    public FollowCallback(UserListAdapter adapter, CardInfo item, BitmapGuardImageView button, int position) {
        this.adapter = adapter;
        this.item = item;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onSuccess(Object tag, boolean isFollow) {
        // 该界面销毁了就算了
        if (adapter.activity == null || adapter.activity.isDestroyed() || adapter.activity.isFinishing()) {
            return;
        }

        String reporterTag = ErrorReporter.TAG;
        // Only reached while the activity is alive; if it is gone, the button stays disabled.
        ParamEncoder.getHandler(adapter.activity)
                .post(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
    }

    @Override
    public void onError(final Object tag, final boolean isFollow) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // 更新本地关注状态
                if (isFollow) {
                    // The set is chosen by the status before this update, and the id is added on
                    // follow and removed on unfollow. For example, a card with followStatus -1
                    // touches negativeStatusIds.
                    if (item.followStatus == -1) {
                        adapter.negativeStatusIds.add(item.user.userId);
                    }
                    else if (item.followStatus == 0) {
                        adapter.zeroStatusIds.add(item.user.userId);
                    }
                    else {
                        adapter.positiveStatusIds.add(item.user.userId);
                    }

                    // The tag must stay an Integer drawable id, because doFollow reads it to pick
                    // the direction of the next request.
                    button.setImageResource(R.drawable.dvt);
                    button.setTag(R.drawable.dvt);
                    // 同步成员列表中的关注状态并刷新
                    if (adapter.followListener != null) {
                        // followListener must be a MemberFollowListener whenever it is non-null,
                        // because it is cast without a check.
                        MemberFollowListener listener = (MemberFollowListener) adapter.followListener;
                        try {
                            // An out-of-range position or missing members list is swallowed so the
                            // refresh below still runs.
                            listener.activity.members.get(position).followStatus = 1;
                        } catch (Exception e) {
                        }
                        SelectMemberActivity.refreshList(listener.activity);
                    }
                    item.followStatus = 1;
                }
                else {
                    if (item.followStatus == -1) {
                        adapter.negativeStatusIds.remove(item.user.userId);
                    }
                    else if (item.followStatus == 0) {
                        adapter.zeroStatusIds.remove(item.user.userId);
                    }
                    else {
                        adapter.positiveStatusIds.remove(item.user.userId);
                    }
                    button.setImageResource(R.drawable.cqi);
                    button.setTag(R.drawable.cqi);
                    if (adapter.followListener != null) {
                        MemberFollowListener listener = (MemberFollowListener) adapter.followListener;
                        try {
                            listener.activity.members.get(position).followStatus = 0;
                        } catch (Exception e) {
                        }
                        SelectMemberActivity.refreshList(listener.activity);
                    }
                    item.followStatus = 0;
                }
                button.setEnabled(true);
            }
        });
    }
}
