/*
 * Lists a group's members with search, pull-to-refresh and per-member actions. onCreate reads the
 * group, a mode and an optional member list from the launching Intent and wires the adapter. In
 * mode 1 (selection), filtering hides the owner and the current user, and finish returns the
 * adapter's selected users; other modes return the group. onResume shows members from GroupCache
 * when it holds any, or else starts paged loading through ChatCache.GroupDetailStore. The handler
 * shows loaded pages (what=1) and cached lists (what=2), and requestMemberOperation sends a
 * ScheduledRequest whose result OperationCallback posts back onto that handler.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.u_2;

import app.chat.util.ChatUtils;
import app.chat11.DialogDismissListener;
import app.chat11.GroupMemberAdapter;
import app.chat3.ChatCache;
import app.chat3.GroupCache;
import app.crash.ViewUtils;
import app.group.GroupDetailCallback;
import app.group.CqCallbackHolder;
import app.group.UserInfoResultListener;
import app.live.room.BaseActivity;
import app.request13.ScheduledRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text.TextBuilder;
import app.ui.listeners2.ToastHelper;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header text view; its text is either a fixed resource or the string built by updateInfoText.
     */
    public LMTextView infoText;
    public static final String EXTRA_MODE;
    public GroupMemberAdapter memberAdapter;// 成员列表适配器
    public GroupDetailBo groupDetail;// 群组详情实体
    public LinearLayout containerLayout;// 容器布局
    public ListRefresher refreshList;// 刷新列表
    public List<UserInfo> members = new ArrayList<>();// 成员列表
    /**
     * Page index for member requests. onResume resets it to 1 on a cache miss, each what=1 result
     * for a non-cached detail increments it before requesting again, and reloadMembers reuses the
     * current value as is.
     */
    public int pageNumber;
    public EditText searchInput;// 搜索框
    public View emptyView;// 空视图
    public RetryImageView bottomView;
    public TextView titleText;
    public GroupMemberSearchActivity.SearchTask listener;
    public String keyword;
    /**
     * Stays -1 when the Intent carries no mode. Value 1 is selection: filterMembers skips the
     * owner and the current user, the adapter starts in viewMode 4 with a CqCallbackHolder, and
     * finish returns selectedUsers instead of the group.
     */
    public int mode = -1;// 模式
    /**
     * Parcelable list read from EXTRA_MEMBERS. It is null when the caller did not set it (launch()
     * does not), and it is passed unchanged to the adapter constructor.
     */
    public ArrayList<UserInfo> initialMembers;
    public static final String EXTRA_MEMBERS;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity. OperationCallback also posts its result runnables here.
     */
    public Handler handler = new Handler() {// 处理消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A loaded page. arg1 == 1 with a GroupDetailBo payload counts as success; any
                // other message dismisses loading and shows a tip instead.
                case 1:
                    dismissLoading();
                    // The pull-to-refresh indicator is stopped on every page result, success or
                    // failure.
                    refreshList.onRefreshComplete();
                    if (msg.arg1 == 1 && msg.obj instanceof GroupDetailBo) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        // The member list is replaced outright by the detail's list, not merged
                        // with earlier pages.
                        members = groupDetail.members;
                        // With an empty search box the whole list is shown; otherwise the current
                        // query is applied again, so a new page keeps the user's filter.
                        if (TextUtils.isEmpty(searchInput.getText())) {
                            updateListVisibility(GroupMembersActivity.this);
                        } else {
                            filterMembers(GroupMembersActivity.this,searchInput.getText().toString());
                        }

                        // Once the detail is flagged cached, its list is stored in GroupCache
                        // under the group id, where onResume looks first. While the flag is false,
                        // each result requests the next page; for example, a result after page 1
                        // asks for page 2 with a fresh GroupDetailCallback.
                        if (groupDetail.cached) {
                            GroupCache cache = GroupCache.GroupCacheHolder.INSTANCE;
                            String id = groupDetail.getGroupInfo().id;
                            cache.membersMap.put(id, members);
                        } else {
                            ChatCache.GroupDetailStore groupDetailStore = ChatCache.GroupDetailStore.INSTANCE;
                            pageNumber++;
                            groupDetailStore.loadMembers(groupDetail, pageNumber, new GroupDetailCallback(GroupMembersActivity.this));
                        }
                    } else {
                        dismissLoading();
                        // 按循环密钥异或解码
                        byte[] data = {};
                        byte[] key = {-98, -111};
                        for (int i = 0, j = 0; i < 23; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                        }
                        ToastHelper.showTip(new String(data, StandardCharsets.UTF_8));
                    }
                    break;
                // Members already held in GroupCache, posted by onResume. The list is shown or
                // filtered, but no further page is requested.
                case 2:
                    dismissLoading();
                    groupDetail = (GroupDetailBo) msg.obj;
                    members = groupDetail.members;
                    if (TextUtils.isEmpty(searchInput.getText())) {
                        updateListVisibility(GroupMembersActivity.this);
                    } else {
                        filterMembers(GroupMembersActivity.this,searchInput.getText().toString());
                    }
                    break;
            }
        }
    };

    static {
        byte[] data = {};
        ChatUtils.decoderE.decode(data, new byte[]{});
        EXTRA_MODE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        EXTRA_MEMBERS = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Rebuilds the adapter from the members whose account contains the query, compared
     * case-insensitively; for example, the query "Ab" matches "cab" and "ABC", and an empty query
     * matches every account. In mode 1 the group owner and the member whose id equals
     * UserManager's token are skipped. viewMode records whether the query is empty: mode 1 uses 4
     * (empty) or 5, and other modes use 1 (empty) or 3.
     */
    public static void filterMembers(GroupMembersActivity activity, String query) {
        // 过滤用户列表
        ArrayList<UserInfo> results = new ArrayList<>();
        results.clear();
        for (int i = 0; i < activity.members.size(); i++) {
            // 选择成员模式下，跳过群主和当前用户
            if (activity.mode == 1 && (
                    activity.groupDetail.ownerId.equals(activity.members.get(i).userId) ||
                            activity.members.get(i).userId.equals(UserManager.INSTANCE.getToken()))
            ) {
                continue;
            }

            // 用户名包含输入的关键字
            if (activity.members.get(i).account.toLowerCase().contains(query.toLowerCase())) {
                results.add(activity.members.get(i));
            }
        }

        if (TextUtils.isEmpty(query)) {
            if (activity.mode == 1) {
                activity.memberAdapter.viewMode = 4;
            } else {
                activity.memberAdapter.viewMode = 1;
            }

        } else {
            if (activity.mode == 1) {
                activity.memberAdapter.viewMode = 5;
            } else {
                activity.memberAdapter.viewMode = 3;
            }

        }


        // 如果过滤结果为空，则显示空视图
        if (results.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.refreshList.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.refreshList.setVisibility(View.VISIBLE);
            activity.memberAdapter.buildItems(results);
        }
    }

    /**
     * Shows a non-cancelable confirm dialog about one member. The negative button gets a u_2
     * listener built from the activity, the member and the value 2; the positive button gets
     * DialogDismissListener.INSTANCE.
     */
    public static void showRemoveConfirm(GroupMembersActivity activity, UserInfo member) {
        // 按循环密钥异或解码
        byte[] data = {};
        byte[] key = {-87, -50};
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, new String
                (data, StandardCharsets.UTF_8));
        builder.setMessage(R.string.chs);
        builder.setNegativeButton(R.string.ega, new u_2(activity, member, 2));
        builder.setPositiveButton(R.string.efz, DialogDismissListener.INSTANCE);
        builder.cancelable = false;
        AlertDialog alertDialog = builder.create();
        alertDialog.showDialog();
    }

    /**
     * Starts this screen for a result, passing the group as an extra; the caller receives the
     * Intent built in finish() under requestCode. No mode or member extras are set here, so the
     * screen runs with mode -1 and a null initialMembers.
     */
    public static void launch(Activity activity, GroupDetailBo group, int requestCode) {
        Intent intent = ViewUtils.createIntent(activity, GroupMembersActivity.class);
        // 按循环密钥异或解码
        byte[] data = {};
        byte[] key = {42, 47};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        intent.putExtra(new String(data, StandardCharsets.UTF_8), group);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eo);
        // 按循环密钥异或解码
        byte[] data = {};
        byte[] key = {-83, -49};
        for (int i = 0, j = 0; i < 5; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        groupDetail = (GroupDetailBo) getIntent().getParcelableExtra(new String(data, StandardCharsets.UTF_8));
        // -1 is the fallback when the caller did not set EXTRA_MODE.
        mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        initialMembers = getIntent().getParcelableArrayListExtra(EXTRA_MEMBERS);

        infoText = (LMTextView) findViewById(R.id.jvy);
        ((LMTextView) findViewById(R.id.jvn)).setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        // A group with a fixed title shows that string resource; any other case gets the text
        // built by updateInfoText.
        if (groupDetail != null && groupDetail.hasFixedTitle()) {
            infoText.setAppText(R.string.dyt);
        } else {
            updateInfoText();
        }

        ((BitmapGuardImageView)
                findViewById(R.id.drq)).setOnClickListener(this);// 绑定返回按钮

        ((LMTextView) findViewById(R.id.jvu)).setVisibility(View.GONE);
        containerLayout = (LinearLayout) findViewById(R.id.dyg);// 容器
        refreshList = (ListRefresher) findViewById(R.id.dao);// 列表
        memberAdapter = new GroupMemberAdapter(this, mode, initialMembers);
        refreshList.setAdapter(memberAdapter);

        // Selection mode installs a CqCallbackHolder as emptyListener and starts in viewMode 4,
        // the same value filterMembers uses for an empty query. Other modes install a
        // UserInfoResultListener as actionCallback instead.
        if (mode == 1) {
            memberAdapter.emptyListener = new CqCallbackHolder(this);
            memberAdapter.viewMode = 4;
        } else {
            memberAdapter.actionCallback = new UserInfoResultListener(this);
        }

        // 设置刷新模式
        refreshList.setMode(PullRefreshLayout.Mode.BOTH);

        // 刷新监听
        refreshList.setOnRefreshListener(new GroupListListener(this));

        // 输入框监听
        searchInput = (EditText) findViewById(R.id.nv);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // 处理没有搜索结果情况
        emptyView = findViewById(R.id.gmf);
        bottomView = (RetryImageView) findViewById(R.id.epb);
        titleText = (TextView) findViewById(R.id.kti);

        // This line and onResume both read groupDetail.getGroupInfo(), so the launching Intent
        // must carry the group.
        ChatUtils.reportNetworkEvent(groupDetail.getGroupInfo().id, "", groupDetail.groupType, 0, 1);
    }

    /**
     * Builds the header text only for a group without a fixed title: the base string, plus a
     * second appended resource when decorateTitle is set. A null group or a fixed-title group
     * leaves the text as it is.
     */
    public void updateInfoText() {
        if (groupDetail != null && !groupDetail.hasFixedTitle()) {
            ResourceProvider provider = ResourceProvider.getInstance();
            String infoStr = provider.getString(R.string.chg);
            if (groupDetail.decorateTitle) {
                infoStr = ViewUtils.appendStringResource(R.string.oq, TextBuilder.newBuilderWith(infoStr));
            }

            infoText.setAppText(infoStr);
        }
    }

    /**
     * Runs on every return to the screen. A non-empty GroupCache entry for the group is shown at
     * once through a what=2 message with cached set; otherwise paging restarts from page 1 behind
     * a loading indicator.
     */
    @Override
    public void onResume() {
        super.onResume();
        GroupCache cache = GroupCache.GroupCacheHolder.INSTANCE;
        List<UserInfo> members = cache.getMembers(groupDetail.getGroupInfo().id);
        if (members.size() > 0) {
            groupDetail.members = cache.getMembers(groupDetail.getGroupInfo().id);
            groupDetail.cached = true;
            Message msg = Message.obtain();
            msg.obj = groupDetail;
            msg.what = 2;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else {
            pageNumber = 1;
            showLoading();
            ChatCache.GroupDetailStore groupDetailStore = ChatCache.GroupDetailStore.INSTANCE;
            groupDetailStore.loadMembers(groupDetail, pageNumber, new GroupDetailCallback(this));
        }
    }

    /**
     * Every call returns RESULT_OK, including the back button in onClick. Mode 1 returns the
     * adapter's selectedUsers, and other modes return the current groupDetail.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (mode == 1) {
            // 按循环密钥异或解码
            byte[] data = {};
            byte[] key = {120, 109};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            intent.putExtra(new String(data, StandardCharsets.UTF_8), memberAdapter.selectedUsers);
        } else {
            byte[] data = {};
            byte[] key = {95, -10};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            intent.putExtra(new String(data, StandardCharsets.UTF_8), groupDetail);
        }

        // setResult has to run before super.finish() for the result to reach the caller.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.drq) {
            hideKeyboard();
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the full member list. A null group, a null list or an empty list switches to the empty
     * view; otherwise the adapter receives the whole group detail rather than a filtered list. The
     * header text is refreshed in both cases.
     */
    public static void updateListVisibility(GroupMembersActivity activity) {
        if (activity.groupDetail == null || activity.members == null || activity.members.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.refreshList.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.refreshList.setVisibility(View.VISIBLE);
            activity.memberAdapter.setGroupDetail(activity.groupDetail);
        }

        activity.updateInfoText();
    }

    /**
     * Requests the current pageNumber again without resetting it, so it fetches the page last
     * requested rather than page 1.
     */
    public static void reloadMembers(GroupMembersActivity activity) {
        ChatCache.GroupDetailStore groupDetailStore = ChatCache.GroupDetailStore.INSTANCE;
        groupDetailStore.loadMembers(activity.groupDetail, activity.pageNumber, new GroupDetailCallback(activity));
    }

    /**
     * Sends one member operation (code) for a user of this group. A null group does nothing, and a
     * group without info sends a null group id. OperationCallback keeps code and userId so the
     * result can update that member's row.
     */
    public final void requestMemberOperation(String userId, String username, int code) {
        if (groupDetail == null) {
            return;
        }

        String groupId = null;
        if (groupDetail.getGroupInfo() != null) {
            groupId = groupDetail.getGroupInfo().id;
        }

        OperationCallback operationCallback = new OperationCallback(this, code, userId);
        ScheduledRequest requestInfo = new ScheduledRequest(groupId, userId, username, code, operationCallback);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.execute(requestInfo);
    }
}
