package com.beldetia.user.fra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;

import app.media2.ResultCallback;
import app.request13.GroupListRequest;
import app.session.UserManager;

import data.model2.ItemParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The shared state of the group pages: the user whose groups are shown, the profile (itemParams),
 * the groups loaded (split into families and kingdoms), the chat sessions that order them, and
 * the readiness flags that the pages check before they fill their lists. Replies reach the page
 * through handler: 101 the profile, 102 the user's groups, 103 the recommended groups.
 */
public class GroupBaseFrg extends BaseFra {

    /** The group the page acts on: the user's own family. */
    public static class GroupInfo {
        public String id;
        public String name;
        public String code;
        public int count;
    }

    public String targetId;
    public String targetUid;
    public ProgressBar progressBar;
    public Context context;

    public boolean argsReady;
    public boolean viewReady;
    public boolean visible;
    public boolean loaded;
    public boolean prefetched;
    public boolean pendingPrefetch;
    public boolean needsReload = true;
    public boolean actionClicked;

    public boolean dataReady;
    public boolean filterEnabled;
    public boolean groupsLoaded;

    public ItemParams itemParams;
    public ItemParams actionItem;
    public GroupInfo groupInfo;

    public ArrayList<MyFamInfo> familyItems = new ArrayList<>();
    public ArrayList<MyFamInfo> kingdomItems = new ArrayList<>();
    public ArrayList<MyFamInfo> famInfoList = new ArrayList<>();
    public List<GroupDetailBo> familySource = new ArrayList<>();
    public List<GroupDetailBo> kingdomSource = new ArrayList<>();
    public List<GroupDetailBo> recommendItems;
    public List<GroupDetailBo> allGroups;
    public List<GroupDetailBo> filteredGroups;
    public List<UserInfo> userCache = new ArrayList<>();
    public List<GroupDetailBo> recommendCache = new ArrayList<>();

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isActivityFinishing()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    if (msg.arg1 == 1 && msg.obj instanceof ItemParams) {
                        itemParams = (ItemParams) msg.obj;
                        actionItem = itemParams;
                    }
                    argsReady = true;
                    updateAddButton();
                    refreshLists();
                    break;
                case 102:
                    onGroupsLoaded(msg.arg1 == 1 && msg.obj instanceof List ? (List<GroupDetailBo>) msg.obj : null);
                    break;
                case 103:
                    recommendItems = new ArrayList<>();
                    if (msg.arg1 == 1 && msg.obj instanceof List) {
                        recommendItems.addAll((List<GroupDetailBo>) msg.obj);
                        recommendCache.clear();
                        recommendCache.addAll(recommendItems);
                    }
                    viewReady = true;
                    refreshLists();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** The id whose groups are shown: the target, else the current user. */
    public String groupOwnerId() {
        String id = !TextUtils.isEmpty(targetUid) ? targetUid : targetId;
        return TextUtils.isEmpty(id) ? UserManager.instance.getToken() : id;
    }

    public boolean isSelfPage() {
        String id = groupOwnerId();
        return TextUtils.equals(id, UserManager.instance.getToken());
    }

    /** Visible once a user is signed in; another user's groups need no sessions to sort them. */
    public void checkLogin() {
        visible = UserManager.instance.isLoggedIn() || !TextUtils.isEmpty(UserManager.instance.getToken());
        if (!isSelfPage()) {
            loaded = true;
        }
        refreshLists();
    }

    /** Reads the chat sessions that order the groups, then lets the lists fill. */
    public void onPrefetch() {
        DataController.getInstance().loadUserList(new ChatListener() {
            @Override
            public void onUserListLoaded(final ArrayList<UserInfo> users) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userCache.clear();
                        if (users != null) {
                            userCache.addAll(users);
                        }
                        loaded = true;
                        refreshLists();
                    }
                });
            }
        });
    }

    /** Requests the groups of the shown user; the reply comes back as message 102. */
    public void fetchData() {
        HttpManager.getInstance().execute(new GroupListRequest(groupOwnerId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 102;
                msg.arg1 = code;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }));
    }

    public void loadGroups() {
        fetchData();
    }

    /** The own page lists every group, so no filter waits on the profile. */
    public void loadSelfData() {
        filterEnabled = true;
        refreshList();
    }

    public void reloadData() {
        argsReady = isSelfPage() ? argsReady : true;
        prefetched = false;
        loaded = false;
        groupsLoaded = false;
        dataReady = false;
        onPrefetch();
        loadGroups();
    }

    /** Splits the groups into families (group type 0) and kingdoms, and keeps the own family. */
    public void onGroupsLoaded(List<GroupDetailBo> groups) {
        allGroups = new ArrayList<>();
        familySource = new ArrayList<>();
        kingdomSource = new ArrayList<>();
        if (groups != null) {
            for (GroupDetailBo bo : groups) {
                if (bo == null) {
                    continue;
                }
                allGroups.add(bo);
                if (bo.getGroupType() == 0) {
                    familySource.add(bo);
                    if (groupInfo == null && bo.getType() == 0) {
                        GroupInfo info = new GroupInfo();
                        info.id = bo.groupId;
                        info.name = bo.groupName;
                        info.code = bo.getGroup().id;
                        info.count = bo.groupCount;
                        groupInfo = info;
                    }
                } else {
                    kingdomSource.add(bo);
                }
            }
        }
        groupsLoaded = true;
        refreshList();
    }

    /** Wraps the groups as list rows, the most recently chatted first. */
    public ArrayList<MyFamInfo> filterItems(List<GroupDetailBo> source) {
        ArrayList<MyFamInfo> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (GroupDetailBo bo : source) {
            if (bo == null) {
                continue;
            }
            MyFamInfo info = new MyFamInfo();
            info.group = bo;
            info.groupInfo = bo;
            info.groupDetail = bo;
            info.type = 3;
            for (UserInfo user : userCache) {
                if (user != null && TextUtils.equals(user.id, bo.getGroup().id)) {
                    info.weight = user.weight;
                    break;
                }
            }
            result.add(info);
        }
        Collections.sort(result, new Comparator<MyFamInfo>() {
            @Override
            public int compare(MyFamInfo a, MyFamInfo b) {
                return Integer.compare(b.weight, a.weight);
            }
        });
        return result;
    }

    /** The list rows of the groups, each asking the chat store for its members. */
    public ArrayList<MyFamInfo> buildFamInfoList(List<GroupDetailBo> groups) {
        ArrayList<MyFamInfo> list = filterItems(groups);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).viewType = 1;
            DataController.getInstance().queryGroupInfo(list.get(i).group.groupId,
                    new GroupUserListCallback(this, i, list));
        }
        return list;
    }

    /** Keeps the groups that can be shown: every group with a body. */
    public void filterGroups() {
        if (allGroups == null) {
            return;
        }
        if (filteredGroups == null) {
            filteredGroups = new ArrayList<>();
        }
        filteredGroups.clear();
        for (GroupDetailBo bo : allGroups) {
            if (bo != null) {
                filteredGroups.add(bo);
            }
        }
    }

    /** A group's members arrived: the keyword of the search is the group id. */
    public void showSearchResult(YouTubeVideoSelection info, ArrayList list) {
        info.groupId = info.keyword;
        info.members = info.users;
        onMemberListUpdated(info, (ArrayList<MyFamInfo>) list);
    }

    public void onMemberListUpdated(YouTubeVideoSelection memberDataHolder, ArrayList<MyFamInfo> groupList) {
        notifyAdapters();
    }

    public void refreshList() {
        refreshLists();
    }

    public void refreshLists() {
    }

    public void updateAddButton() {
    }

    public void notifyAdapters() {
    }

    public void finishUpdate() {
        updateAddButton();
    }

    public void onRefreshFinished() {
        hideLoading();
    }

    public void setListLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(boolean loading) {
        setListLoading(loading);
    }

    /** The floating action runs only once the profile has arrived and the activity is alive. */
    public boolean canPerformAction() {
        return isActivityAlive() && actionItem != null && !actionClicked;
    }

    @Override
    public void onResume() {
        super.onResume();
        actionClicked = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
