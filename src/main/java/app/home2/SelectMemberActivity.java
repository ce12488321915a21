/*
 * Lets the user review a pull-to-refresh list of members and return them. onCreate reads a keyword
 * extra and calls loadData(true). Each result comes back through LoadCallback and
 * LoadResultRunnable, which fill members, advance pageIndex, and set reachedEnd and
 * maxSelectCount. Selection changes arrive as LabeledFlag events from EventHub, registered in
 * onCreate and unregistered in onDestroy. Confirm submits the member ids while not all are
 * selected, and finish() returns up to maxSelectCount members as the activity result.
 */
package app.home2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.session.CardInfo;
import app.session.LiveApi;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.TitleBar2;
import app.text.TextBuilder;
import app.chat.util.ChatUtils;
import app.res.ResourceProvider;
import app.chat.listener.LabeledFlag;
import app.follow5.UserListAdapter;
import app.live.room.BaseActivity;
import app.ui.listeners2.ActionCodeListener;
import app.ui.listeners2.PanelStateListener;
import app.ui.listeners2.MemberFollowListener;
import events.EventHub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.request15.MemberListRequest;
/**
 * 成员选择界面
 */
public class SelectMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra keys for the Intent set in finish(), built once in the static block.
     */
    public static final String resultListKey;
    public static final String resultFlagKey;

    public TitleBar2 titleBar = null;
    public ListRefresher refreshLayout = null;
    public ViewGroup emptyView = null;
    public TextView confirmButton = null;

    public String keyword = "";
    /**
     * 1-based page number: reset loads start from 1, and LoadResultRunnable adds one after each
     * non-empty page.
     */
    public int pageIndex = 1;
    public int pageSize = 30;

    public List<CardInfo> members = new ArrayList<CardInfo>();
    public UserListAdapter memberAdapter = null;
    public boolean allSelected = false; //是否全部选中
    public boolean reachedEnd = false;//是否到底部
    /**
     * Cap on how many members finish() returns; a positive page size from a load overrides it.
     */
    public int maxSelectCount = 9;
    public List<String> selectedIds = new ArrayList<>();

    static {
        byte[] keyPart = {};

        byte[] part2 = {};
        resultListKey = ChatUtils.decoderE.decode(keyPart, part2);

        byte[] b3 = {};
        byte[] b4 = {};
        resultFlagKey = ChatUtils.decoderE.decode(b3, b4);
    }

    @Override
    public void finish() {
        // Copies members in order until the count passes maxSelectCount; with a cap of 9 and 12
        // members, members 1 to 9 are returned.
        ArrayList<CardInfo> itemList = new ArrayList<>();
        int count = 0;
        for (CardInfo contactItem : members) {
            count++;
            if (count > maxSelectCount) {
                break;
            }
            itemList.add(contactItem);
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(SelectMemberActivity.resultListKey, itemList);

        // The flag extra is added only when the list reached its end and every member was
        // selected; otherwise it is absent rather than false.
        if (reachedEnd && allSelected) {
            intent.putExtra(resultFlagKey, true);//是否滑到底部并且全选
        }
        // The result is set with RESULT_OK on each finish() call, before super.finish().
        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }

    /**
     * 点击确定：未全部选中时，把列表中成员的 uid 用分隔符拼接后提交
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the confirm button acts, and only while not all members are selected; any other
        // view is just tracked.
        if (view.getId() == R.id.gvo && !allSelected) {
            selectedIds.clear();
            String result = "";
            for (int i = 0; i < members.size(); i++) {
                Object item = members.get(i);
                if (!(item instanceof CardInfo)) {
                    continue;
                }
                CardInfo contactItem = (CardInfo) item;
                // Ids are joined with a separator placed between entries but not after the last:
                // for ids a, b, c the string is a, separator, b, separator, c. selectedIds
                // receives the same ids in order.
                result = TextBuilder.newBuilderWith(result).append(contactItem.profile.userId).toString();
                if (i != (members.size() - 1)) {
                    byte[] b1 = {45};
                    byte[] b2 = {1, 0xffffffB0};
                    int sepPos = 0;
                    int sepKeyPos = 0;
                    // The separator is a one-byte XOR against the first mask byte.
                    while (sepPos < 1) {
                        if (sepKeyPos >= 2) {
                            sepKeyPos = 0;
                        }
                        b1[sepPos] ^= b2[sepKeyPos];
                        sepPos++;
                        sepKeyPos++;
                    }
                    result = TextBuilder.newBuilderWith(result).append(new String(b1, StandardCharsets.UTF_8)).toString();
                }
                selectedIds.add(contactItem.profile.userId);
            }

            // With no members the joined string is empty and no request is sent. Otherwise loading
            // is shown and the ids go to LiveApi.fetchTags with a ListRefreshCallback.
            if (!TextUtils.isEmpty(result)) {
                showLoading();
                byte[] single = {0xffffffEC};
                byte[] key = { 0xffffffDD, 0xffffff8B };

                int m = 0;
                int n = 0;
                for (; m < single.length; m++, n++) {
                    if (n >= key.length) {
                        n = 0;
                    }

                    int encrypted = single[m] ^ key[n];
                    single[m] = (byte) encrypted;
                }

                String tagParam = new String(single, StandardCharsets.UTF_8);
                LiveApi.fetchTags(tagParam, result, new ListRefreshCallback(this));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cz);

        titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.withBackButton();
        titleBar.withTitleText();

        String label = ResourceProvider.getInstance().getString(R.string.hwn);
        titleBar.setTitleText(label);

        titleBar.setOnComponentClicked(new ActionCodeListener(this));

        refreshLayout = (ListRefresher) findViewById(R.id.hvy);
        // BOTH allows pull-down refresh and pull-up loading; LoadResultRunnable switches it to
        // DISABLED at the last page.
        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);//可下拉又可上拉
        refreshLayout.setOnRefreshListener(new PanelStateListener(this));

        emptyView = (ViewGroup) findViewById(R.id.layout_empty_contact);
        LMTextView tips = (LMTextView) findViewById(R.id.gyy);

        confirmButton = (LMTextView) findViewById(R.id.gvo);
        confirmButton.setOnClickListener(this);


        // Registration here is paired with unregister in onDestroy, so LabeledFlag events stop
        // reaching this activity once it is destroyed.
        EventHub.getDefault().register(this);

        memberAdapter = new UserListAdapter(members, this);
        memberAdapter.followListener = new MemberFollowListener(this);
        refreshLayout.setAdapter(memberAdapter);

        Intent intent = this.getIntent();

        byte[] part1 = { };
        byte[] xorKey = { 0xffffffE8, 0x39  };

        int pos = 0;
        int maskIndex = 0;

        // The extra name for the keyword is built by XORing against a repeating two-byte mask.
        while (pos < 4) {
            if (maskIndex >= xorKey.length) {
                maskIndex = 0;
            }

            int gm = part1[pos];
            int maskVal = xorKey[maskIndex];
            int merged = gm ^ maskVal;
            part1[pos] = (byte) merged;
            pos++;
            maskIndex++;
        }

        String label2 = new String(part1, StandardCharsets.UTF_8);
        keyword = intent.getStringExtra(label2);
        // The first load resets paging and replaces members.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        EventHub.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 加载数据
     */
    public final void loadData(boolean reset) {
        // A reset restarts at page 1; otherwise pageIndex is the next page, as advanced by
        // LoadResultRunnable.
        if (reset) {
            pageIndex = 1;
        }

        showLoading();
        LoadCallback callback = new LoadCallback(this, reset);
        // The request asks for pageSize members matching keyword at pageIndex; its result reaches
        // the callback, which carries the reset flag.
        LiveApi.MemberListRequest request = new LiveApi.MemberListRequest(2, keyword, pageIndex, pageSize, callback);
        HttpManager.getInstance().execute(request);
    }

    /**
     * 更新确定按钮显示样式
     */
    /** Shows the members again after one of them changed. */
    public static void refreshList(SelectMemberActivity ctx) {
        if (ctx.memberAdapter != null) {
            ctx.memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * allSelected becomes true only if no member has selected == 0, so an empty list counts as all
     * selected. The confirm background switches to match, and onClick and finish() both read the
     * flag.
     */
    public static void updateConfirmButton(SelectMemberActivity ctx) {
        ctx.allSelected = true;
        for (int i = 0; i < ctx.members.size(); i++) {
            Object obj = ctx.members.get(i);
            if (obj instanceof CardInfo && ((CardInfo) obj).selected == 0) {
                ctx.allSelected = false;
            }
        }
        if (ctx.allSelected) {
            ctx.confirmButton.setBackgroundResource(R.drawable.ajo);
        } else {
            ctx.confirmButton.setBackgroundResource(R.drawable.bel);
        }
    }


    /**
     * 选中状态改变时刷新
     */
    public void onEventMainThread(LabeledFlag event) {
        if (members == null || members.size() < 0) {
            return;
        }

        // The first member whose profile userId equals event.text is set to selected 1 or 0 from
        // event.flag. The adapter then redraws and the scan stops; if there is no match, nothing
        // changes.
        for (int i = 0; i < members.size(); i++) {
            CardInfo user = members.get(i);
            if (user == null) {
                continue;
            }
            if (TextUtils.equals(user.profile.userId, event.text)) {
                if (event.flag) {
                    user.selected = 0x01;
                } else {
                    user.selected = 0x00;
                }

                memberAdapter.items = members;
                memberAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    static {
        byte[] b1 = {};
        byte[] b2 = {};
        String decoded = ChatUtils.decoderE.decode(b1, b2);
    }
}
