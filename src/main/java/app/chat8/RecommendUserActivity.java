/*
 * Lists recommended users from one of two sources, chosen by the intent extra source, which
 * defaults to 1. Source 1 sends a single contact request with RecContactParser and turns paging
 * off. Any other value sends a paged friend request with FbFriendParser, using the current page.
 * The handler receives what 11 with a FbFriendsHolder and what 12 with a list of RecContactBO.
 * arg1 1 means success, 3 shows the loading indicator, and any other value means failure. Results
 * become UserInfo items through convertToUserInfos and are appended to the adapter. finish returns
 * the users list that came in with the intent.
 */
package app.chat8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.chat11.UserListAdapter;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.group.DdMessageSender;
import app.group.DdMessageSenderAlt;
import app.group.FinishClickListener;
import app.group.UserInfoToggleListener;
import app.live.room.BaseActivity;
import app.net4.ApiRequests;
import app.recommend.FbFriendsHolder;
import app.text3.FbFriendParser;
import app.text3.ParserContext;
import app.text3.RecContactParser;
import app.widget.BitmapGuardImageView;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.recommend.presenter.BO.RecContactBO;
import com.beldetia.user.recommend.presenter.BO.RecFbFriendBO;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecommendUserActivity extends BaseActivity {

    public ListRefresher refreshLayout;

    /**
     * The next friend page to request. It starts at 1 and goes up after each successful friend
     * response that carries a name. Both handler branches use page 1 to mean that nothing has been
     * loaded yet.
     */
    public int page = 1;
    /**
     * Cleared by contact loading and by friend failures. It is set from holder.name on friend
     * successes.
     */
    public boolean hasMore = true;

    public View emptyView;

    public UserListAdapter adapter;

    public int source;

    public ArrayList<UserInfo> users;

    public final void loadData() {
        if (source == 1) {
            ParserContext baseParser = ParserContext.Holder.instance;
            ParserContext parserContext = ParserContext.Holder.instance;
            DdMessageSender sender = new DdMessageSender(this);
            RecContactParser parser = new RecContactParser(parserContext,sender);
            ApiRequests.BasicRequest objectBasicRequest =
                    new ApiRequests.BasicRequest(true, parser);
            HttpManager.b().c(objectBasicRequest);
            // onResult is called with 3 and no payload right after the request is queued. 3 is the
            // arg1 value the handler answers with showLoading.
            sender.onResult(3,null);
            // Contacts come back in one response, so paging is switched off for this source.
            hasMore= false;
        } else {
            ParserContext baseParser = ParserContext.Holder.instance;
            ParserContext parserContext = ParserContext.Holder.instance;
            DdMessageSenderAlt sender = new DdMessageSenderAlt(this);
            FbFriendParser parser = new FbFriendParser(parserContext,sender);
            // The paged variant also takes 20 and the current page, so each call asks for the page
            // that page points to at that moment.
            ApiRequests.PagedRequest objectBasicRequest = new ApiRequests.PagedRequest(true, 20, page, parser);
            HttpManager.b().c(objectBasicRequest);
            sender.onResult(3,null);
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 11:
                    if(msg.arg1 == 1 && msg.obj instanceof FbFriendsHolder) {
                        dismissLoading();
                        FbFriendsHolder holder = (FbFriendsHolder) msg.obj;
                        List<?> val = holder.friends;
                        if (val.size() > 0) {
                            // New friends are appended, not swapped in, so the list grows page by
                            // page.
                            adapter.addUsers(convertToUserInfos(RecommendUserActivity.this, val));
                        } else {
                            // An empty page after earlier pages adds nothing and keeps the list.
                            // Only an empty first page shows the empty view.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        if(TextUtils.isEmpty(holder.name)){
                            page = Integer.parseInt("");
                        }else{
                            byte[] data = {-58};
                            byte[] key = {-9, -122};
                            // One data byte with a two-byte key: only key[0] is used, and the loop
                            // ends before k would wrap.
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            // hasMore becomes true only when name equals the decoded one-byte
                            // string. page still goes up on this branch whatever that result is.
                            hasMore = holder.name.equals(new String(data, StandardCharsets.UTF_8));
                            page++;
                        }
                    }else if(msg.arg1 == 3){
                        showLoading();
                    }else {
                        dismissLoading();
                        // A failed friend request stops further paging. The empty view appears
                        // only if no page has loaded yet.
                        hasMore = false;
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 12:
                    if(msg.arg1 == 1 && msg.obj instanceof List) {
                        dismissLoading();
                        //noinspection unchecked
                        List<RecContactBO> val = (List<RecContactBO>) msg.obj;
                        if (val.size() > 0) {
                            adapter.addUsers(convertToUserInfos(RecommendUserActivity.this, val));
                        } else {
                            // For contacts an empty list always shows the empty view, because this
                            // source never advances page.
                            showEmptyView(RecommendUserActivity.this);
                        }
                    }else if(msg.arg1 == 3){
                        showLoading();
                    }else{
                        dismissLoading();
                        // Contact loading never changes page, so on failure this test is always
                        // true and the empty view is shown.
                        if(page == 1)
                            emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    public static void showEmptyView(RecommendUserActivity that) {
        that.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el);

        XorCodec codec = ChatUtils.codec;
        // If the extra is absent, source defaults to 1, the contact source.
        source = getIntent().getIntExtra(
                codec.decode(new byte[]{}, new byte[]{}), 1);
        users = getIntent().getParcelableArrayListExtra(
                codec.decode(new byte[]{}, new byte[]{}));
        getIntent().getParcelableArrayListExtra(
                codec.decode(new byte[]{}, new byte[]{}));
        refreshLayout = (ListRefresher) findViewById(R.id.czm);

        emptyView = findViewById(R.id.layout_empty_contact);
        LMTextView titleView = (LMTextView) findViewById(R.id.jvn);
        titleView.setVisibility(View.VISIBLE);
        // The title tests for 2, while loadData tests for 1. So source 2 loads friends under title
        // cgp, and any value other than 1 or 2 loads friends under title hcr.
        if (source == 2) {
            titleView.setText(R.string.cgp);
        } else {
            titleView.setText(R.string.hcr);
        }

        BitmapGuardImageView backImg = (BitmapGuardImageView) findViewById(R.id.drq);
        backImg.setOnClickListener(new FinishClickListener(this));
        LMTextView titleRight = (LMTextView) findViewById(R.id.jvy);
        titleRight.setVisibility(View.GONE);

        LMTextView titleThreeView = (LMTextView) findViewById(R.id.jvu);
        titleThreeView.setVisibility(View.GONE);

        adapter = new UserListAdapter(this);
        refreshLayout.setAdapter(adapter);
        Objects.requireNonNull(adapter);
        // Refresh is started by pulling past the end of the list, which fits appending the next
        // page. The callback gets this activity.
        refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
        refreshLayout.setOnRefreshListener(new ListRefreshCallback(this));
        adapter.listener = new UserInfoToggleListener(this);

        // The first load runs only after the adapter and the empty view exist, because the handler
        // writes to both.
        loadData();
    }

    /**
     * Produces exactly one UserInfo per input element, in order. RecFbFriendBO and RecContactBO
     * copy the same five fields and get rank 1. Any other element type still adds a UserInfo with
     * default fields, so the output size always equals val.size(). A null that makes
     * requireNonNull throw.
     */
    public static ArrayList convertToUserInfos(RecommendUserActivity that, List<?> val) {
        Objects.requireNonNull(that);
        ArrayList<UserInfo> userInfoList = new ArrayList<>();
        for (int i = 0; i < val.size(); i++) {
            Object obj =val.get(i);
            UserInfo item = new UserInfo();
            if (obj instanceof RecFbFriendBO) {
                item.userId = ((RecFbFriendBO) obj).userId;
                item.gender = ((RecFbFriendBO) obj).gender;
                item.age = ((RecFbFriendBO) obj).age;
                item.account = ((RecFbFriendBO) obj).account;
                item.avatarUrl = ((RecFbFriendBO) obj).avatarUrl;
                item.rank = 1;
            } else if (obj instanceof RecContactBO) {
                item.userId = ((RecContactBO) obj).userId;
                item.gender = ((RecContactBO) obj).gender;
                item.age = ((RecContactBO) obj).age;
                item.account = ((RecContactBO) obj).account;
                item.avatarUrl = ((RecContactBO) obj).avatarUrl;
                item.rank = 1;

            }
            userInfoList.add(item);
        }
        return userInfoList;
    }

    /**
     * Sends back the users list read in onCreate with RESULT_OK. If the intent had no such extra,
     * the result carries null.
     */
    @Override
    public void finish() {
        Intent i = new Intent();

        String uKey = new String(new byte[]{}, StandardCharsets.UTF_8);
        i.putExtra(uKey, users);
        this.setResult(RESULT_OK, i);
        super.finish();
    }
}
