/*
 * Shows a paged list of users that can be invited from a group-invite screen, and fills it from
 * one of two server sources. onCreate reads the mode from the arguments, and onCreateView builds
 * the view once and starts loading in FOLLOWING mode. loadPage raises the page counter and sends a
 * request whose callback posts the result to the main-thread handler. The handler turns the result
 * into UserInfo rows, updates the adapter and empty state, and clears the loading flag. The page
 * counter and the loading flag tie these steps together.
 */
package com.beldetia.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.session.CardInfo;
import app.session.UserManager;
import app.session.LiveApi;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.anchor.subscription.AnchorSubscriptionHelper;
import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.dialog6.TextValidator;
import app.dialog6.TextValidator.FollowType;

import anchor.subscription.SubscriptionUserLists;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chat8.GroupInviteActivity;

import app.chat11.UserListAdapter;

import app.media2.ResultCallback;

import app.request15.UserListTask;

import app.crypto.XorCodec;

import config.ServerConfig;

import app.chat.util.ChatUtils;

import listeners.InviteMemberUserCallback;
import listeners.InviteMemberRefreshListener;
import listeners.InviteMemberKeyboardClickListener;

public class InviteMemberFragment extends BaseFra {
    /**
     * Pages are counted from this value, and loadPage raises the counter before each request, so
     * PAGE_START + 1 marks the first page in the handler.
     */
    public static final int PAGE_START = 0;
    public ListRefresher listView;
    public UserListAdapter adapter;
    public LMTextView emptyText;
    public GroupInviteActivity pageHost;
    public View rootView;
    /**
     * Chooses the room-list type and the empty-state text, and decides whether the list keeps
     * loading pages and whether the header is shown.
     */
    public TextValidator.FollowType followType = TextValidator.FollowType.FOLLOWING;
    /**
     * True while a request is in flight; loadPage returns at once while it is set, and the handler
     * clears it whenever a response arrives.
     */
    public boolean loading;
    /**
     * Holds the number of the last page asked for, and is 0 until the first load, which is what
     * refresh checks for.
     */
    public int page;
    public View headerView;
    public LMTextView inviteButton;

    /**
     * Copies cardInfo.user into a new UserInfo; level becomes FIRST_LEVEL or SECOND_LEVEL when
     * levelType equals the string built by the first or the second XOR loop, and otherwise keeps
     * its default, and rank is fixed at 1.
     */
    public static UserInfo toUserInfo(CardInfo cardInfo) {
        UserInfo to = new UserInfo();
        to.userId = cardInfo.user.userId;
        byte[] decode = new byte[]{-63};
        byte[] k = new byte[]{-15, -122};
        // Each byte is XOR-ed with the key byte at the same index, and j wraps to 0 so the key
        // repeats across longer arrays.
        for (int i = 0, j = 0; i < decode.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            decode[i] ^= k[j];
        }
        if (new String(decode, StandardCharsets.UTF_8).equals(cardInfo.user.levelType)) {
            to.level = MessageKeys.FIRST_LEVEL;
        } else {
            byte[] decode2 = new byte[]{94};
            byte[] k2 = new byte[]{111, 103};
            for (int i = 0, j = 0; i < decode2.length; i++, j++) {
                if (j >= k2.length) {
                    j = 0;
                }
                decode2[i] ^= k2[j];
            }
            if (new String(decode2, StandardCharsets.UTF_8).equals(cardInfo.user.levelType)) {
                to.level = MessageKeys.SECOND_LEVEL;
            }
        }
        to.gender = cardInfo.user.age;
        to.age = (int) cardInfo.user.ageValue;
        to.account = cardInfo.user.account;
        to.avatarUrl = cardInfo.user.avatar;
        to.rank = 1;
        to.vipLevel = cardInfo.user.vipType;
        to.roomName = cardInfo.user.roomName;
        try {
            // Any parse failure, including null or non-numeric text, leaves unreadNum at 0 rather
            // than failing the whole conversion.
            to.unreadNum = Integer.parseInt(cardInfo.user.unreadNumText);
        } catch (Exception e) {
            to.unreadNum = 0;
        }
        return to;
    }

    public boolean hasPreset;

    /**
     * Only starts the very first load, because the page counter is above 0 after any request, so
     * later calls do nothing.
     */
    public void refresh() {
        if (this.page == 0) {
            showLoading();
            loadPage();
        }
    }

    /**
     * Bound to the main looper, so network callbacks hand their results here and all view updates
     * run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 handles room-list results and case 2 handles subscription results; in both,
            // arg1 == 1 means success.
            switch (msg.what) {
                case 1:
                    hideLoading();
                    listView.onRefreshComplete();
                    loading = false;
                    if (msg.arg1 == 1 && msg.obj != null) {
                        List<UserInfo> users = null;
                        // The room-list callback marks its results with arg2 == 2 to show obj
                        // holds CardInfo items that need converting; any other arg2 means obj is
                        // already a list of UserInfo.
                        if (msg.arg2 == 2) {
                            List<CardInfo> list = (List<CardInfo>) msg.obj;
                            users = new ArrayList<UserInfo>();
                            for (int i = 0; i < list.size(); i++) {
                                users.add(toUserInfo(list.get(i)));
                            }
                        } else {
                            users = (List<UserInfo>) msg.obj;
                        }
                        if (users.size() > 0) {
                            // On the first page the old rows are dropped, so a reload replaces the
                            // list rather than adding to it.
                            if (page == PAGE_START + 1) {
                                adapter.clear();
                            }
                            adapter.addUsers(users);

                            // In FOLLOWING mode each non-empty page starts the next one at once,
                            // so the whole list loads page by page until a page comes back empty;
                            // loading is cleared above so that call is not rejected.
                            if (followType == FollowType.FOLLOWING) {
                                loadPage();
                            }
                        }

                        if (page == PAGE_START + 1 && users.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (followType == FollowType.FOLLOWING)
                                emptyText.setAppText(R.string.ctv);
                            else
                                emptyText.setAppText(R.string.cjr);
                        }
                        // A successful response keeps the raised page number, even when the page
                        // was empty.
                        break;
                    }

                    if (page == PAGE_START + 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        if (followType == FollowType.FOLLOWING)
                            emptyText.setAppText(R.string.ctv);
                        else
                            emptyText.setAppText(R.string.cjr);
                    }

                    // A failed request gives back its page number, so the next loadPage asks for
                    // the same page again.
                    page--;
                    break;

                case 2:
                    hideLoading();
                    listView.onRefreshComplete();
                    loading = false;
                    if (msg.arg1 == 1 && msg.obj instanceof SubscriptionUserLists) {
                        SubscriptionUserLists result = (SubscriptionUserLists) msg.obj;
                        List<AnchorSubUserInfo> subUserInfos = result.subscribers;
                        List<UserInfo> users = new ArrayList<>();
                        if (subUserInfos != null) {
                            for (AnchorSubUserInfo subUserInfo : subUserInfos) {
                                users.add(AnchorSubscriptionHelper.toUserInfo(subUserInfo));
                            }
                        }
                        if (users.size() > 0) {
                            // hasMore follows whether this page had any rows, and loadPage checks
                            // it before sending further subscription requests.
                            hasMore = true;
                            if (page == PAGE_START + 1) {
                                adapter.clear();
                            }
                            adapter.addUsers(users);
                        } else {
                            hasMore = false;
                        }

                        // Here the empty state depends on the total rows held rather than on the
                        // page number, so a later empty page does not hide rows that are already
                        // shown.
                        if (adapter.getCount() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            emptyText.setAppText(R.string.ctv);
                        }
                        // Returns so a successful response does not reach the page decrement
                        // below.
                        return;
                    }

                    if (adapter.getCount() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyText.setAppText(R.string.ctv);
                    }

                    page--;
                    break;
            }
        }
    };
    public boolean useSubscriptionApi;
    public boolean hasMore = true;

    /**
     * Sends one page request through one of two paths: the subscription request when
     * useSubscriptionApi is set, otherwise the room list.
     */
    public final void loadPage() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Raised before the request, so the first call asks for page 1, and the handler lowers it
        // again if the request fails.
        this.page++;
        if (useSubscriptionApi) {
            // Once a subscription page has come back empty, no further request is sent, and the
            // loading state is undone right away.
            if (!hasMore) {
                hideLoading();
                listView.onRefreshComplete();
                loading = false;
                return;
            }
            byte[] decode = {};
            byte[] k = {44, -101};
            for (int i = 0, j = 0; i < decode.length; i++, j++) {
                if (j >= k.length) {
                    j = 0;
                }
                decode[i] ^= k[j];
            }
            String url = ServerConfig.getBaseUrl() + new String(decode, StandardCharsets.UTF_8);
            byte[] decode2 = {};
            byte[] k2 = {76, -66};
            for (int i = 0, j = 0; i < decode2.length; i++, j++) {
                if (j >= k2.length) {
                    j = 0;
                }
                decode2[i] ^= k2[j];
            }
            // The callback posts message 2 carrying the result code and object, which moves the
            // result onto the main thread.
            UserListTask listRequest = new UserListTask(url, new String(decode2, StandardCharsets.UTF_8), this.page, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object result) {
                    Message message = handler.obtainMessage(2);
                    message.arg1 = resultCode;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            });
            HttpManager.getInstance().enqueue(listRequest);
        } else {
            boolean followTypeAttentionUser;
            followTypeAttentionUser = followType == FollowType.FOLLOWING;
            // Asks for list type 2 when following and 1 otherwise, 30 rows per page; arg2 = 2 in
            // the callback tells the handler the result holds CardInfo items.
            LiveApi.fetchRoomList(followTypeAttentionUser ? 2 : 1,
                    UserManager.instance.getToken(),
                    page, 30, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object result) {
                            Message msg = handler.obtainMessage(1);
                            msg.arg1 = resultCode;
                            msg.arg2 = 2;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        byte[] decode = {};
        byte[] decode2 = {};
        byte[] decode3 = {};
        byte[] decode4 = {};
        byte[] decode5 = {};
        XorCodec codec = ChatUtils.decoderE;

        // Used without a null check, so the fragment needs its arguments set before onCreate runs.
        Bundle args = getArguments();

        // Mode values come from the arguments, under keys produced by the shared codec.
        followType = (FollowType) args.getSerializable(codec.decode(decode, decode2));

        hasPreset = args.getBoolean(codec.decode(decode3, decode4), false);
        useSubscriptionApi = args.getBoolean(codec.decode(decode5, new byte[]{}), false);
        if (!hasPreset)
            args.getParcelableArrayList(codec.decode(new byte[]{}, new byte[]{}));
        // The host activity is cast to GroupInviteActivity only when a follow type was given.
        if (followType != null)
            this.pageHost = (GroupInviteActivity) attachedActivity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so views, adapter and listeners are
        // set up only the first time.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.ahi, container, false);
            listView = rootView.findViewById(R.id.dyb);
            headerView = rootView.findViewById(R.id.dyg);
            inviteButton = rootView.findViewById(R.id.dxu);
            adapter = new UserListAdapter(attachedActivity);
            adapter.listener = new InviteMemberUserCallback(this);
            listView.setAdapter(adapter);
            // The header is shown only in FOLLOWING mode when the subscription request is not
            // used.
            if (followType == FollowType.FOLLOWING && !useSubscriptionApi) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }

            // Set to refresh when the list is pulled from its end.
            listView.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(new InviteMemberRefreshListener(this));
            inviteButton.setOnClickListener(new InviteMemberKeyboardClickListener(this));
            this.emptyText = rootView.findViewById(R.id.dya);
            // Only FOLLOWING mode loads on creation; other modes wait for a later refresh or load
            // call.
            if (followType == FollowType.FOLLOWING)
                refresh();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued results so the handler does not update views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
