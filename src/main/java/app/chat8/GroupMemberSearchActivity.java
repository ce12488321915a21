/*
 * Lets the user search the members of one group and return a chosen member to the caller. An int
 * intent extra equal to 1 switches on group mode. In that mode, group details come from
 * LegionGroupManager and member pages from ItemListRequest; otherwise details are fetched by
 * GroupDetailRequest3 and members through ChatCache. Loaded members are kept in allUsers.
 * searchRunnable either refilters that list locally when the query is empty or sends a server
 * search when it is not, and finish() hands selectedUser back as the result.
 */
package app.chat8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

import app.group.GroupEventRelay;
import app.group.GroupDataCallback;
import app.group.LoadMoreScrollListener;
import app.group.SearchTextWatcher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.request13.UserListRequest;
import app.request13.GroupDetailRequest3;

import app.chat11.GroupMemberAdapter;

import app.aimode.ui.EmojiSendTarget;
import app.aitools.listeners.CallbackDispatcher;
import app.chat.util.ChatUtils;
import app.legion.ui.LegionGroupManager;
import app.session.UserManager;
import app.chat3.ChatCache;
import legion.request.ItemListRequest;
import legion.request.PagedItemRequest;

public class GroupMemberSearchActivity extends BaseActivity {
    /**
     * Static string built at class load by XORing keyBytes with a repeating two-byte mask.
     */
    public static final String KEY;
    public EditText searchInput;
    public View searchBar;
    public GroupDetailBo groupDetail;
    public View emptyView;

    static {
        // XOR-decoded constant
        byte[] keyBytes = {-29, 41};
        byte[] mask = {-86, 103};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        KEY = new String(keyBytes, StandardCharsets.UTF_8);
    }

    /**
     * Runnable base that keeps, in its own field, the query it was constructed with.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String rq) {
            query = rq;
        }
    }

    public boolean loading;
    public boolean isGroupMode = false;
    public ListView memberList;
    /**
     * Bound to the looper of the thread that creates the activity; onDestroy clears everything
     * queued on it.
     */
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * True when the last run of searchRunnable saw a non-empty query.
     */
    public boolean searching;
    /**
     * Page number passed to the member loaders; it starts at 1.
     */
    public int page = 1;
    /**
     * Subset of allUsers shown after a local filter; it is cleared at the start of every search
     * run.
     */
    public List<UserInfo> filteredUsers = new ArrayList<UserInfo>();
    public List<UserInfo> allUsers = new ArrayList<UserInfo>();
    public String query;
    public String groupId;
    /**
     * Returned to the caller in finish(); it stays null when no member has been chosen.
     */
    public UserInfo selectedUser;
    public GroupMemberAdapter memberAdapter;

    /**
     * Fetches the page held in page: group mode sends an ItemListRequest for groupId, and
     * otherwise ChatCache loads that page for groupDetail. Both paths use callback selector 1.
     */
    public void loadMembers() {
        if (isGroupMode) {
            ItemListRequest groupMemberListRequest
                    = new ItemListRequest(groupId, page, new GroupDataCallback(this, 1));
            HttpManager.getInstance().execute(groupMemberListRequest);
        } else {
            ChatCache.Holder.INSTANCE.loadMembers(groupDetail, page, new GroupEventRelay(this, 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej);
        // XOR-decoded intent extra keys
        byte[] idKey = {};
        byte[] idMask = {-75, 10};
        int idIndex = 0;
        int idMaskIndex = 0;
        // Builds the extra name for the group id by XORing three bytes with the alternating mask.
        while (idIndex < 3) {
            if (idMaskIndex >= 2) {
                idMaskIndex = 0;
            }
            idKey[idIndex] ^= idMask[idMaskIndex];
            idIndex++;
            idMaskIndex++;
        }
        groupId = getIntent().getStringExtra(new String(idKey, StandardCharsets.UTF_8));
        byte[] modeKey = {};
        byte[] modeMask = {-28, -58};
        int modeIndex = 0;
        int modeMaskIndex = 0;
        // The same scheme over eight bytes gives the extra name for the mode flag; a missing extra
        // reads as 0, which means non-group mode.
        while (modeIndex < 8) {
            if (modeMaskIndex >= 2) {
                modeMaskIndex = 0;
            }
            modeKey[modeIndex] ^= modeMask[modeMaskIndex];
            modeIndex++;
            modeMaskIndex++;
        }
        isGroupMode = getIntent().getIntExtra(new String(modeKey, StandardCharsets.UTF_8), 0) == 1;
        // A placeholder detail object carries only the group id, so groupDetail.getGroupInfo() can
        // be read before any request returns.
        groupDetail = new GroupDetailBo();
        UserInfo gu = new UserInfo();
        gu.userId = groupId;
        groupDetail.groupInfo = gu;

        emptyView = (View) findViewById(R.id.nu);
        ((BitmapGuardImageView) findViewById(R.id.nt)).setOnClickListener(new EmojiSendTarget(this, 24));
        searchInput = (EditText) findViewById(R.id.nv);
        searchBar = (LinearLayout) findViewById(R.id.fwh);
        memberList = (ListView) findViewById(R.id.cyv);
        memberAdapter = new GroupMemberAdapter(this, -1, null);
        memberAdapter.viewMode = 2;
        memberAdapter.listener = new androidx.core.view.inputmethod.a_2(this, 7);
        memberList.setAdapter(memberAdapter);
        memberList.setOnScrollListener(new LoadMoreScrollListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // The loading indicator is shown before either request starts.
        showLoading();
        if (isGroupMode) {
            // Group mode replaces the placeholder with the detail held by LegionGroupManager and
            // requests the first member page at once.
            groupDetail = LegionGroupManager.INSTANCE.getParticularsData();
            loadMembers();
        } else {
            String gid = groupId;

            // This callback uses selector 0, whereas loadMembers uses 1.
            GroupDataCallback groupDetailHttpCallback = new GroupDataCallback(this, 0);
            GroupDetailRequest3 groupDetailRequest3 = new GroupDetailRequest3(gid, groupDetailHttpCallback);
            HttpManager.getInstance().execute(groupDetailRequest3);
        }

        // Reads the id from whichever groupDetail is current: the LegionGroupManager data in group
        // mode, the placeholder otherwise.
        ChatUtils.reportNetworkEvent(groupDetail.getGroupInfo().userId, "", groupDetail.source, 0, 1);
    }

    /**
     * The argument is read during construction, while the outer query is still null; run() reads
     * GroupMemberSearchActivity.this.query instead, so it sees the text current when it runs.
     */
    public final Runnable searchRunnable = new SearchTask(query) {
        @Override
        public void run() {
            searching = !TextUtils.isEmpty(GroupMemberSearchActivity.this.query);
            // Both modes share the local filter for an empty query and differ only in the server
            // search used for a non-empty one.
            if (isGroupMode) {
                String target = GroupMemberSearchActivity.this.query;
                filteredUsers.clear();
                // For an empty query, filteredUsers is rebuilt from allUsers, keeping accounts
                // that contain the query in lower case and skipping the entry whose userId equals
                // the current user's token.
                if (TextUtils.isEmpty(target)) {
                    for (int i = 0; i < allUsers.size(); i++) {
                        if (allUsers.get(i).account.toLowerCase().contains(target.toLowerCase())) {
                            if (allUsers.get(i).userId.equals(UserManager.instance.getToken())) {

                            } else {
                                filteredUsers.add(allUsers.get(i));
                            }

                        }
                    }

                    // An empty result hides the list and shows emptyView; otherwise the adapter is
                    // rebuilt from filteredUsers.
                    if (filteredUsers.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        memberList.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        memberList.setVisibility(View.VISIBLE);
                        memberAdapter.buildItems(filteredUsers);
                    }

                    // Member roles 0 and 1 get an extra header item, added after the rows and even
                    // when the result is empty.
                    if (groupDetail.memberRole == 1 || groupDetail.memberRole == 0) {
                        memberAdapter.addHeaderItem();
                    }

                } else {
                    // For a non-empty query in group mode, the server is searched by groupId and
                    // query with the value 50, and GroupEventRelay selector 0 receives the answer.
                    PagedItemRequest groupMemberListRequest = new PagedItemRequest(groupId, target, 50,
                            new GroupEventRelay(GroupMemberSearchActivity.this, 0));
                    HttpManager.getInstance().execute(groupMemberListRequest);
                }
            } else {
                String target = GroupMemberSearchActivity.this.query;
                filteredUsers.clear();
                if (TextUtils.isEmpty(target)) {
                    for (int i = 0; i < allUsers.size(); i++) {
                        if (allUsers.get(i).account.toLowerCase().contains(target.toLowerCase())) {
                            if (allUsers.get(i).userId.equals(UserManager.instance.getToken())) {
                                continue;
                            }
                            filteredUsers.add(allUsers.get(i));
                        }
                    }

                    if (filteredUsers.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        memberList.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        memberList.setVisibility(View.VISIBLE);
                        memberAdapter.buildItems(filteredUsers);
                    }

                    if (groupDetail.memberRole == 1 || groupDetail.memberRole == 0) {
                        memberAdapter.addHeaderItem();
                    }
                } else {

                    // For a non-empty query in the other mode, the server is searched by query and
                    // the group's id, and CallbackDispatcher selector 2 receives the answer.
                    String uid = groupDetail.getGroupInfo().userId;
                    CallbackDispatcher callback = new CallbackDispatcher(GroupMemberSearchActivity.this, 2);
                    UserListRequest request = new UserListRequest(target, uid, callback);
                    HttpManager.getInstance().execute(request);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so nothing posted to handler
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // XOR-decoded result extra key
        byte[] resultKey = {};
        byte[] resultMask = {-60, 111};
        int length = resultKey.length;
        int maskLength = resultMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            resultKey[index] ^= resultMask[maskIndex];
            index++;
            maskIndex++;
        }
        // selectedUser is returned under the decoded extra name; -1 is Activity.RESULT_OK, so the
        // caller sees success even when selectedUser is null.
        result.putExtra(new String(resultKey, StandardCharsets.UTF_8), selectedUser);
        setResult(-1, result);
        // The window finishes first; the block below then focuses the search field and asks for
        // the soft keyboard, and any failure is only logged.
        super.finish();

        try {
            // XOR-decoded system service name
            byte[] serviceName = {};
            byte[] serviceMask = {-116, 1};
            int serviceIndex = 0;
            int serviceMaskIndex = 0;
            // The system service name is built from twelve bytes with the alternating mask, and
            // the result is cast to InputMethodManager.
            while (serviceIndex < 12) {
                if (serviceMaskIndex >= 2) {
                    serviceMaskIndex = 0;
                }
                serviceName[serviceIndex] ^= serviceMask[serviceMaskIndex];
                serviceIndex++;
                serviceMaskIndex++;
            }
            InputMethodManager systemService = (InputMethodManager) getSystemService(new String(serviceName, StandardCharsets.UTF_8));
            searchInput.requestFocus();
            systemService.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

};
