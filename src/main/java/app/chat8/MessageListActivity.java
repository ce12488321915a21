/*
 * Shows the shared list of sessions held by the SessionListManager singleton, for users who are
 * not logged in, in a RecyclerView, and swaps in a lazily inflated empty view when the list has no
 * items. onCreate points msgData at the manager's notLoginList, so the adapter, this activity and
 * the manager all read and change one QueueManager. The activity registers itself as the manager's
 * msgView and as a ChatMessageManager listener, and onDestroy undoes both. Deleting a row removes
 * it from the shared list, redraws through the manager's msgView and then asks the manager to
 * sync, mark the session read and delete it. Opening a row reports it and starts a chat screen.
 */
package app.chat8;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.ChatMessageManager;
import app.ads.query.MsgEventListener;
import app.banner6.BannerReporter;
import app.chat.listener2.ViewUtils;
import app.chat3.SessionListManager;
import app.group.CancelClickListener;
import app.group.SessionRefreshTask;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import app.live.room.BaseActivity;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.ui.TitleBar2;
import app.ui13.ChatNavigator;
import app.widget.SafeLinearLayoutManager;
import com.beldetia.letter.Presenter.util.BeanUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.plusme.live.R;
import data.model2.QueueItem;
import data.model2.QueueManager;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListActivity extends BaseActivity implements MsgAdapter.MsgItemListener, MsgEventListener, SessionListManager.TopView {

    public RecyclerView msgRecycler = null;
    /**
     * Holds an empty placeholder only until onCreate replaces it with the manager's shared list,
     * so updateEmptyState never sees null before that point.
     */
    public QueueManager msgData = new QueueManager();
    public LinearLayoutManager layoutManager = null;
    public ViewGroup emptyView = null;
    public TitleBar2 titleBar = null;
    public ViewGroup listContainer = null;
    public ViewGroup selectionPanel = null;
    public ViewStub emptyStub = null;
    /**
     * A one-shot flag read by refreshList: when it is set, the next refresh scrolls back to the
     * top and hides the selection panel, then clears the flag.
     */
    public boolean needsReset;
    public MsgAdapter adapter = null;
    public Dialog dialog = null;
    /**
     * Passed as the first argument of loadHiddenPage in onCreate.
     */
    public static final int defaultIndex = 0;
    /**
     * Records that the empty-view stub has been handled, so it is inflated at most once for each
     * activity instance.
     */
    public volatile boolean emptyInflated = false;

    /*
        消息列表刷新状态
     */
    public void refreshList() {
        // Clears the flag before acting so the scroll and panel reset happen once for each time
        // the flag is set, not on every refresh.
        if (needsReset) {
            needsReset = false;
            listContainer.scrollTo(0, 0);
            selectionPanel.setVisibility(View.GONE);
        }

        // Redraws every row, then re-checks emptiness, because a full change does not reach the
        // observer's removal callback.
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Chooses between the list container and the empty view from the current item count, and
     * inflates the empty view on first use.
     */
    public final void updateEmptyState() {
        if(msgData == null) return;

        if (0 == msgData.size()) {
            // A ViewStub can be inflated only once, so the flag guards later calls; it is set even
            // when inflation throws, so a failed stub is not retried.
            if (emptyStub != null && !emptyInflated) {
                try {
                    emptyStub.inflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Looked up after inflating because the stub's layout replaces the stub in the
                // hierarchy; the result may be null if inflation failed, hence the null checks
                // below.
                emptyView = (ViewGroup) findViewById(R.id.feq);
                emptyInflated = true;
            }
            if(emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemAction(QueueItem item, View v, int position) {

    }

    /**
     * Ignores the content and returns the constant 2.
     */
    @Override
    public int onChargePrize(ChargePrizeMsgContent content) {
        return 2;
    }

    @Override
    public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent content) {

    }

    @Override
    public int onSittingReward(SittingRewardMsgContent rewardMessage) {
        return 2;
    }

    @Override
    public void onInviteNewUser(InviteNewUserEventMessage inviteNewUserMessage) {

    }

    @Override
    public void onLetterMsg(LetterMsg msg) {

    }

    @Override
    public void onFlowTranslateMsg(MsgFlowTranslateMessage msg) {

    }

    @Override
    public void onNoteMsg(NoteLetterMsg msg) {

    }

    /**
     * Waits 500 ms on the activity's main handler before redrawing, and checks adapter at run time
     * because the callback may fire after the activity has changed.
     */
    @Override
    public void onLetterSysMsg(LetterSysMsgContent msg) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    @Override
    public void onNVIPTools(NVIPToolsMsgContent msg) {

    }

    @Override
    public void onActiveDialogLetter(ActiveDialogLetterMsgContent msg) {

    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent content) {

    }

    @Override
    public void onUserInfo(UserInfo user, SessionRequest event) {

    }

    @Override
    public void onGroupMsg(GroupMsg msg) {

    }

    @Override
    public void onSelviTecInvite(SelviTecInviteConnectBeamMessage msg) {

    }

    @Override
    public void onTeamPKInvite(TeamPKUpLiveInviteMessage msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the result as OK before finishing, so the calling screen receives RESULT_OK from this
     * exit path.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below come from this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.gx);
        StatusBarHelper.setStatusBarColor(this, 0xffffffff);

        listContainer = (ViewGroup) findViewById(R.id.fee);
        emptyStub = (ViewStub) findViewById(R.id.jgz);
        // XOR-encoded colour strings
        byte[] linkColorBytes = {};
        byte[] linkColorKey = {-15, -10};
        // The key index k resets at 2 and alternates between the two key bytes as i advances.
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) k = 0;
            linkColorBytes[i] ^= linkColorKey[k];
        }
        ForegroundColorSpan spanV = new ForegroundColorSpan(Color.parseColor(new String(linkColorBytes, StandardCharsets.UTF_8)));
        byte[] textColorBytes = {};
        byte[] textColorKey = {-66, -26};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) k = 0;
            textColorBytes[i] ^= textColorKey[k];
        }
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(new String(textColorBytes, StandardCharsets.UTF_8)));
        String hintText = ResourceProvider.getInstance().getString(R.string.jxn);
        String actionText = ResourceProvider.getInstance().getString(R.string.jlf);
        String data = TextBuilder.concat(hintText, actionText);
        SpannableString originSpanString = new SpannableString(data);
        // The hint text gets one colour span over [0, hint length); the action text gets the other
        // colour span and the click listener over [hint length, hint plus action length). For
        // example, a hint of 5 chars and an action of 3 give spans over 0 to 5 and 5 to 8.
        originSpanString.setSpan(span, 0, hintText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originSpanString.setSpan(spanV, hintText.length(), (hintText + actionText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CancelClickListener spanClickListener = new CancelClickListener(this);
        originSpanString.setSpan(spanClickListener, hintText.length(), (hintText + actionText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.addTitleBack();
        titleBar.addTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.evq));
        titleBar.setOnComponentClicked(new ViewActionListener(this));
        // Uses the SafeLinearLayoutManager subclass rather than the plain LinearLayoutManager, and
        // keeps it in a field.
        layoutManager = new SafeLinearLayoutManager(this);
        msgRecycler = (RecyclerView) findViewById(R.id.jks);
        msgRecycler.setLayoutManager(layoutManager);
        selectionPanel = (ViewGroup) findViewById(R.id.dvr);
        selectionPanel.setVisibility(View.GONE);
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        // From here on, msgData is the manager's own list, so removals made through the manager
        // show up in this adapter without copying.
        msgData = manager.notLoginList;
        // Runs before the adapter exists; it reads only msgData and the views, so the empty state
        // is correct from the first frame.
        updateEmptyState();
        adapter = new MsgAdapter(this, this.msgData, MsgAdapter.PAGE_TYPE.SYS, this);
        msgRecycler.setAdapter(adapter);
        msgRecycler.addOnScrollListener(new SessionRefreshTask(this));

        // Lets the manager call back into this screen; onItemDelete reaches refreshList through
        // this reference, and onDestroy clears it.
        manager.msgView = MessageListActivity.this;
        manager.loadHiddenPage(defaultIndex, 1);
        // Reports every item already in the shared list with code 3 when the screen opens.
        for (QueueItem info : msgData.items) {
            UserInfo userInfo = info.userInfo;
            BannerReporter.reportIfPositive(userInfo.tagIndex, userInfo.userId, userInfo.alias, userInfo.avatarUrl, userInfo.pendingCount, 3);
        }

        ChatMessageManager.getInstance().addListener(MessageListActivity.this, true);
        // Registered last, once the adapter is attached, and unregistered in onDestroy.
        adapter.registerAdapterDataObserver(adapterObserver);
    }


    /**
     * Only the removal callback re-checks the empty state; the other callbacks just call the
     * superclass.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Clears both view references on the shared singleton so it does not keep calling into or
        // referring to a destroyed activity.
        SessionListManager.SessionHolder.INSTANCE.bottomView = null;
        SessionListManager.SessionHolder.INSTANCE.msgView = null;
        adapter.unregisterAdapterDataObserver(adapterObserver);
        ChatMessageManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the shared manager to notify its list change each time the screen returns to the
        // foreground.
        SessionListManager.SessionHolder.INSTANCE.notifyListChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(View v, int flag) {
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO op, int position) {
        // Acts only on TO_SYS jumps whose position is inside the current list; other operations
        // and stale positions are ignored.
        if (op == MsgAdapter.JUMP_TO.TO_SYS && position < msgData.size()) {
            QueueItem messageInfo = msgData.getItem(position);
            if (messageInfo != null) {
                UserInfo userInfo = messageInfo.userInfo;
                // Reports the opened item with code 4 before building its profile.
                BannerReporter.reportIfPositive(userInfo.tagIndex, userInfo.userId, userInfo.alias, userInfo.avatarUrl, userInfo.pendingCount, 4);
                UserProfile room = BeanUtil.buildUserBean(messageInfo);
                if (room != null) {
                    UserInfo info = UserInfo.fromProfile(room);
                    if (info != null) {
                        // Sets rank 2 on the converted info before it is passed to startChat with
                        // request code 4097.
                        info.rank = 2;
                        ChatNavigator.startChat(this, 4097, info, 1, false);
                    }
                }
            }
        }

    }

    /**
     * Removes a session from the shared list and asks the manager to delete it. The row's view is
     * made unclickable first, so repeated taps do not start a second delete.
     */
    @Override
    public void onItemDelete(QueueItem messageInfo, View v, int position) {
        v.setClickable(false);
        SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
        // XOR-encoded log message
        byte[] logBytes = {};
        byte[] logKey = {-72, 60};
        for (int i = 0, k = 0; i < 20; i++, k++) {
            if (k >= 2) k = 0;
            logBytes[i] ^= logKey[k];
        }
        ViewUtils.reportWithTag(new StringBuilder(), new String(logBytes, StandardCharsets.UTF_8), position, SessionListManager.TAG);
        QueueManager sessions = manager.notLoginList;
        // Accepts positions from 0 to size minus 1; for a list of 3 items, positions 0, 1 and 2
        // pass and anything else skips the removal.
        if (position >= 0 && position <= sessions.size() - 1) {
            QueueItem removed = sessions.removeAtChecked(position);
            SessionListManager.TopView topView = manager.msgView;
            // Casts the manager's msgView to this class to call refreshList, so this branch
            // assumes that view is a MessageListActivity.
            if (topView != null) {
                ((MessageListActivity) topView).refreshList();
            }
            // Syncs only after the local list has changed and been redrawn.
            manager.syncList();
            if (removed != null) {
                UserInfo userInfo = removed.userInfo;
                int unread = userInfo.tagIndex;
                // A positive tagIndex is sent to markRead as the count and then reset to 0 on the
                // removed item.
                if (unread > 0) {
                    manager.markRead(1, userInfo.rank, userInfo.userId, unread);
                    removed.userInfo.tagIndex = 0;
                }
            }
            int rank = removed.userInfo.rank;
            List list = Collections.singletonList(removed.userInfo.userId);
            // Wraps the single user id in a mutable ArrayList before passing it, together with the
            // session's rank, to deleteSessions.
            manager.deleteSessions(rank, new ArrayList<>(list), true, manager);
        }
        // Reports with code 6 only for items whose rank is 2, using the item passed in rather than
        // the one removed by position.
        if (messageInfo != null && messageInfo.userInfo.rank == 2) {
            BannerReporter.reportIfPositive(messageInfo.userInfo.tagIndex, messageInfo.userInfo.userId, messageInfo.userInfo.alias, messageInfo.userInfo.avatarUrl, messageInfo.userInfo.pendingCount, 6);
        }
    }
}
