/*
 * Applies a request result to the member-search screen's lists, empty view and admin header, and
 * is posted to the screen's handler by the result callbacks. Mode 0 handles a user-search result
 * and replaces the filtered users. Other modes handle either a group detail or a paged item
 * result, rebuilding allUsers and storing it in the shared member cache. Both paths write the
 * screen's fields directly and expect groupDetail to be set wherever they read its role. Failed
 * results only show a tip.
 */
package app.group;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chat3.GroupCache;
import app.chat8.GroupMemberSearchActivity;
import app.legion.ui.LegionGroupManager;
import app.request13.UserListRequest;
import app.ui.listeners2.ToastHelper;
import legion.request.ItemListRequest.ItemResult;
import app.model20.TaskInfo;

/**
 * 群 用户列表 数据刷新
 *
 */
public final class GroupMemberUpdateTask implements Runnable {
    public final GroupMemberSearchActivity target;
    public final int event;
    public final Object payload;
    /**
     * 0 selects the search-result path, and any other value selects the group-detail path.
     */
    public final int type;

    public GroupMemberUpdateTask(GroupMemberSearchActivity target, int event, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.event = event;
        this.payload = payload;
    }

    // 按密钥循环异或前 count 个字节，再按 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int index = 0; index < count; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                GroupMemberSearchActivity target = this.target;
                int event = this.event;
                Object payload = this.payload;
                // Only event 1 with a UserListResult updates anything. Any other result just shows
                // the empty view.
                if (event == 1 && payload instanceof UserListRequest.UserListResult) {
                    List<UserInfo> list = ((UserListRequest.UserListResult) payload).users;
                    // A null or empty result keeps the previous filtered users, so old matches can
                    // stay on screen.
                    if (list != null && list.size() > 0) {
                        target.filteredUsers.clear();
                        target.filteredUsers.addAll(list);
                    }
                    // Visibility follows the list as it stands after the update. For example, an
                    // empty result with filteredUsers already empty shows the empty view.
                    if (target.filteredUsers.size() > 0) {
                        target.emptyView.setVisibility(View.GONE);
                        target.memberList.setVisibility(View.VISIBLE);
                        target.memberAdapter.buildItems(target.filteredUsers);
                    } else {
                        target.emptyView.setVisibility(View.VISIBLE);
                        target.memberList.setVisibility(View.GONE);
                    }
                    // With no query, the admin header is added for roles 0 and 1, which needs
                    // groupDetail to be non-null. With a query, the header is removed.
                    if (TextUtils.isEmpty(target.query)) {
                        int role = target.groupDetail.role;
                        if (role == 1 || role == 0) {
                            target.memberAdapter.addHeaderItem();
                        }
                    } else {
                        target.memberAdapter.removeHeaderItem();
                    }
                } else {
                    target.emptyView.setVisibility(View.VISIBLE);
                    target.memberList.setVisibility(View.GONE);
                }
                break;
            default:
                target = this.target;
                event = this.event;
                payload = this.payload;
                // Only event 1 counts as success. Other events show a tip and change no data.
                if (event == 1) {
                    if (payload instanceof GroupDetailBo) {
                        target.groupDetail = (GroupDetailBo) payload;
                        // 成员列表为空
                        if (target.groupDetail.members.isEmpty()) {
                            target.emptyView.setVisibility(View.VISIBLE);
                            target.memberList.setVisibility(View.GONE);
                            target.loading = false;
                        } else {
                            target.emptyView.setVisibility(View.GONE);
                            target.memberList.setVisibility(View.VISIBLE);
                            target.loading = true;
                            // Page 1 starts a fresh list, so earlier pages are cleared before the
                            // new members are shown.
                            if (target.page == 1) {
                                target.allUsers.clear();
                            }
                            // 用户列表
                            target.memberAdapter.buildItems(target.groupDetail.members);
                            int role = target.groupDetail.role;
                            if (role == 1 || role == 0) {
                                target.memberAdapter.addHeaderItem();
                            }
                        }
                        // allUsers is replaced by the detail's own list, not appended to, and that
                        // list is cached under the detail's group id. Later item pages add to this
                        // same list.
                        target.allUsers = target.groupDetail.members;
                        GroupCache.GroupCacheHolder.INSTANCE.memberCache.put(target.groupDetail.getGroup().id, target.allUsers);
                    } else if (payload instanceof ItemResult) {
                        // Each TaskInfo is copied field by field into a new UserInfo with rank
                        // fixed at 1. The legion icon and notice are added only when legion info
                        // is loaded.
                        ItemResult result = (ItemResult) payload;
                        List<UserInfo> users = new ArrayList<>();
                        if (result.items != null) {
                            for (int index = 0; index < result.items.size(); index++) {
                                UserInfo info = new UserInfo();
                                TaskInfo item = result.items.get(index);
                                info.userId = item.md5;
                                info.age = item.progress;
                                info.avatarUrl = item.name;
                                info.account = item.path;
                                info.maxCount = item.status;
                                info.level = item.retryCount;
                                info.rank = 1;
                                LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
                                if (legionInfo != null) {
                                    info.roomIcon = legionInfo.icon;
                                    info.roomNotice = legionInfo.notice;
                                }
                                users.add(info);
                            }
                        }
                        // Page 1 clears before appending. For example, a 20-item first page
                        // followed by a 20-item second page leaves 40 users.
                        if (target.page == 1) {
                            target.allUsers.clear();
                        }
                        target.allUsers.addAll(users);
                        // The detail's members now share the allUsers list. Here the cache is
                        // keyed by the screen's groupId.
                        target.groupDetail.members = target.allUsers;
                        GroupCache.GroupCacheHolder.INSTANCE.memberCache.put(target.groupId, target.groupDetail.members);
                        target.emptyView.setVisibility(View.GONE);
                        target.memberList.setVisibility(View.VISIBLE);
                        // Unlike the detail path, the adapter is given the whole group detail
                        // rather than a rebuilt item list.
                        target.memberAdapter.setGroupDetail(target.groupDetail);
                        int role = target.groupDetail.role;
                        if (role == 1 || role == 0) {
                            target.memberAdapter.addHeaderItem();
                        }
                    } else {
                        ToastHelper.showTip(GroupMemberSearchActivity.KEY, new String[]{xorDecode(new byte[]{114}, new byte[]{66, -68}, 1)});
                    }
                } else {
                    ToastHelper.showTip(GroupMemberSearchActivity.KEY, new String[]{xorDecode(new byte[]{107}, new byte[]{91, 88}, 1)});
                }
                // Reached on every outcome of this mode, success or failure.
                target.searchBar.setVisibility(View.GONE);
                break;
        }
    }
}
