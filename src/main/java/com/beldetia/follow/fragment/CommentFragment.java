/*
 * Shows the comment thread of one feed item as a flat RecyclerView list and lets the user post
 * comments, replies and @mentions. The items list holds four row kinds: each CommentBean, then its
 * expanded CommentReplayInfo rows, then a ReplyFootBean footer when it has replies, and a trailing
 * StatusItem load-more row. The adapter reads this same list, so every mutation must be followed
 * by a notify call. loadComments pages comments in by cursor and caches each comment's replies in
 * replies. Footer taps in onItemClick copy rows from that cache into items and fetch more through
 * loadReplies when the cache runs out. Tapping a comment or reply sets replyTargetPosition so
 * sendComment posts a reply, while selectedPosition holds the row for the action sheet, the
 * request in reportComment and the report dialog.
 */
package com.beldetia.follow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog20.DialogFactory;
import app.dynamic.DynamicDetailActivity;
import app.dynamic.listener.CommentAdapter;
import app.dynamic.listener.CommentReplyAdapter;
import app.dynamic.listener.ReplyFootDelegate;
import app.dynamic.report.DynamicReporter;
import app.dynamic.report.KeyboardHeightWatcher;
import app.dynamic.ui.CommentDismissCallback;
import app.follow.listener.CommentClickListener;
import app.follow.listener.CommentDynamicObserver;
import app.follow.listener.CommentMenuListener;
import app.follow.listener.CommentTouchListener;
import app.follow.listener.MentionInputListener;
import app.follow.listener.ReplyActionListener;
import app.follow.listener.ReportCallback;
import app.follow.listener.ScrollListener;
import app.follow.listener.ShareListener;
import app.follow.listener.TextWatcherAdapter;
import app.live.widget.AvatarView;
import app.media.thumb.ReportDialogFragment;
import app.media2.ResultCallback;
import app.navigation.SessionManager;
import app.pinning.request.ResultListener;
import app.recycler2.AdapterDelegate;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.OnItemClickListener;
import app.recycler2.SpanSizeLookup;
import app.recycler2.StatusDelegate;
import app.recycler2.ZeroSpanLookup;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui.listeners2.ToastHelper;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.EmptyStateView;
import app.widget.InputDialog;
import app.widget.RemoteImageView;
import app.connection.FileLogger;

import api.request4.AddCommentRequest;
import api.request4.AddReplyRequest;
import api.request4.CommentListRequest;
import api.request4.CommentReplyRequest;
import api.request4.ResultCodeRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.dynamic.view.utils.WrapLinearLayoutManager;
import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.CommentReplayBean;
import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.ReplyFootBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentFragment extends BaseFra implements View.OnClickListener, OnItemClickListener
{
    public InputDialog inputEditText;
    public BitmapGuardImageView atButton;
    public RemoteImageView emojiToggle;
    public LMTextView sendView;
    public View closeView;
    public RecyclerView recyclerView;
    /**
     * Log tag passed to FileLogger when getUserId meets a row without a user.
     */
    public final String tag = getClass().getName();
    /**
     * Row model for the list. The adapter is given this same instance in onCreateView, so any add
     * or remove here must be followed by a notify call on adapter before the RecyclerView lays out
     * again.
     */
    public final LinkedList<Object> items = new LinkedList<>();
    // 正在回复的条目位置，-1 表示直接评论
    public int replyTargetPosition = -1;

    // 弹出操作菜单的条目位置
    public int selectedPosition = -1;

    /**
     * Feed id taken from dynamicBean in onCreateView. Both loadComments and the new-comment
     * request in sendComment use it, so it must be set before loadComments runs.
     */
    public String feedId;
    /**
     * Source type read from the arguments; it is handed to CommentAdapter and to every
     * DynamicReporter exposure call here.
     */
    public int sourceType;

    /**
     * Mentions picked through the user selector, keyed by nickname in onActivityResult. The whole
     * map goes with both AddCommentRequest and AddReplyRequest.
     */
    public final HashMap<String, DynamicAtBean> atUsers = new HashMap<>();
    public EmptyStateView emptyView;
    public Dialog dialog;
    public DynamicRecyclerAdapter adapter;

    /**
     * True while the soft keyboard is up. hideKeyboard clears it, and while it is true a tap on a
     * row or a menu request only dismisses the keyboard.
     */
    public boolean keyboardShown = false;
    /**
     * Every reply fetched so far, per comment id. Footers page through these lists with their
     * currentPosition, copying sublists into items, and ReplyLoadResultTask appends new pages to
     * them.
     */
    public final HashMap<String, LinkedList<CommentReplayInfo>> replies = new HashMap<>();
    /**
     * The StatusDelegate registered for the trailing load-more row; loadComments sets its status
     * to 1 after each handled response.
     */
    public StatusDelegate loadMoreItem;
    /**
     * Set when a comment or reply page request goes out, and cleared in their main-thread
     * callbacks.
     */
    public boolean loading;
    /**
     * Holds the total from the last comment page. Together with an empty cursor, a value of zero
     * marks the first load, which shows the loading indicator.
     */
    public int nextPage;
    // 下一页起始评论游标
    public String cursor;
    /**
     * Set once the selector has inserted a mention into the input.
     */
    public boolean mentionAdded;
    public StatsReporter mentionHelper = new StatsReporter();

    /**
     * Scoped to this fragment in onCreate. onCreateView observes its LiveData with the host
     * activity as lifecycle owner, so that activity must be a LifecycleOwner.
     */
    public DynamicViewModel viewModel;

    // 展示输入栏
    public static final String ARG_SHOW_INPUT = AppUtils.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Read from the arguments; false keeps the input row INVISIBLE, which still reserves its space
     * in the layout.
     */
    public boolean showInputBar = false;
    /**
     * Built at the end of onCreateView, so it is null until then; the emoji button checks for
     * that.
     */
    public EmojiPopup emojiPanel;

    /**
     * onClick casts this to CommentDismissCallback to close the sheet, so whatever is stored here
     * must be of that type.
     */
    public ActionListener actionListener;
    /**
     * Argument keys read in onCreateView for the feed item, the source type and the input-bar
     * flag.
     */
    public static final String ARG_DYNAMIC = AppUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_SOURCE_TYPE = AppUtils.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Feed item whose comments are shown. When it is null, onCreateView loads nothing and
     * showCommentMenu opens no sheet.
     */
    public DynamicBean dynamicBean;

    /**
     * Resolves the comment id or reply id of the row at selectedPosition and executes a
     * ResultCodeRequest for it, with CommentDeleteCallback handling the answer. Rows of any other
     * type are ignored. selectedPosition must already hold a valid row, as set by showCommentMenu.
     */
    public static void reportComment(CommentFragment f)
    {
        if (f.items == null)
        {
            return;
        }
        // Nothing is sent once the activity is gone or the fragment is detached.
        if (!f.isActivityAlive() || f.isDetached()) return;

        if (f.selectedPosition >= f.items.size()) return;

        Object selected = f.items.get(f.selectedPosition);
        String id = "";
        if (selected instanceof CommentBean)
        {
            CommentBean item = (CommentBean) selected;
            id = item.getComment_id();
        }
        else
        {
            if (!(selected instanceof CommentReplayInfo))
            {
                return;
            }
            CommentReplayInfo reply = (CommentReplayInfo) selected;
            id = reply.getReply_id();
        }
        // The loading indicator is raised only after a usable id is found, so the early returns
        // leave none on screen.
        f.showLoading();
        ResultCodeRequest request = new ResultCodeRequest(id, new CommentDeleteCallback(f));
        HttpManager.getInstance().execute(request);

    }


    /**
     * Opens the action sheet for the comment or reply at position; if the keyboard is up, the call
     * only hides it. The sheet's options depend on two checks: whether the current user wrote the
     * feed item and whether they wrote this row. The feed author's sheet reports through
     * ReportCallback, and anyone else's goes through CommentActionListener carrying the row
     * author's uid.
     */
    public static void showCommentMenu(CommentFragment f, final int position) {
        // The row is read before the keyboard check, so position must lie inside items.
        Object organizeBean = f.items.get(position);
        if (f.keyboardShown)
        {
            f.hideKeyboard();
            return;
        }
        // Only comment and reply rows can be selected; footers and the load-more row return here
        // without touching selectedPosition.
        if (organizeBean instanceof CommentBean || organizeBean instanceof CommentReplayInfo)
        {
            f.selectedPosition = position;
        }
        else
        {
            return;
        }
        if (!f.isActivityAlive() || f.items == null || f.selectedPosition == -1)
        {
            return;
        }
        Object item = f.items.get(f.selectedPosition);
        if (item == null || f.dynamicBean == null || f.dynamicBean.getUser() == null)
        {
            return;
        }
        // isSelf compares the feed item's author with the signed-in user, not the row's author.
        boolean isSelf = TextUtils.equals(f.dynamicBean.getUser().getUid(),
                UserManager.instance.getCurrentUser().userId);
        String uid = f.getUserId(item);
        // A row without an author uid gets no menu.
        if (TextUtils.isEmpty(uid))
        {
            return;
        }
        if (isSelf)
        {
            f.dialog = DialogFactory.createActionSheetWithOptions(f.attachedActivity,
                    true, TextUtils.equals(f.getUserId(item), UserManager.instance.getCurrentUser().userId),
                     new ReportCallback(f));
            // The sheet is shown only if the factory returned one and the activity is not
            // finishing, since showing a dialog on a finishing activity can throw.
            if (f.dialog != null && f.attachedActivity != null && !f.attachedActivity.isFinishing())
            {
                f.dialog.show();
            }
        }
        else
        {
            // 动态作者非自己
            f.dialog = DialogFactory.createActionSheetWithOptions(f.attachedActivity, isSelf,
                    TextUtils.equals(f.getUserId(item), UserManager.instance.getCurrentUser().userId),
                    new CommentActionListener(f, uid));
            if (f.dialog != null && f.attachedActivity != null && !f.attachedActivity.isFinishing())
            {
                f.dialog.show();
            }
        }
    }

    // 根据错误码提示信息
    public static void showErrorToast(CommentFragment f, int code, String message)
    {
        // Codes 40201 and 40004 show fixed strings, and 40002 shows the server message only when
        // it is not empty. Any other code shows nothing.
        if (code == 40201)
        {
            ToastHelper.show(ResourceProvider.getInstance().getString(R.string.cvd));
        }
        else if (code == 40004)
        {
            ToastHelper.show(ResourceProvider.getInstance().getString(R.string.bxt));
        }
        else if (code == 40002 && !TextUtils.isEmpty(message))
        {
            ToastHelper.show(message);
        }
    }

    /**
     * Returns the author uid of a comment or reply row. It returns null for rows of other types
     * and for rows without a user, and in that case it also logs the row's comment or reply id
     * under tag.
     */
    @Nullable
    public final String getUserId(Object organizeBean) {
        if (organizeBean instanceof CommentBean)
        {
            CommentBean bean = (CommentBean) organizeBean;
            if (bean.getUser() == null)
            {
                byte[] prefix = {};
                byte[] prefixKey = {-121, -86};
                for (int i = 0, j = 0; i < prefix.length; i++, j++)
                {
                    if (j >= prefixKey.length)
                    {
                        j = 0;
                    }
                    prefix[i] ^= prefixKey[j];
                }
                FileLogger.logEvent(tag, new String(prefix, StandardCharsets.UTF_8) + bean.getComment_id());
                return null;
            }
            return bean.getUser().getUid();
        }
        else if (organizeBean instanceof CommentReplayInfo)
        {
            CommentReplayInfo reply = (CommentReplayInfo) organizeBean;
            if (reply.getUser() == null)
            {
                byte[] prefix = {};
                byte[] prefixKey = {-4, 123};
                for (int i = 0, j = 0; i < prefix.length; i++, j++)
                {
                    if (j >= prefixKey.length)
                    {
                        j = 0;
                    }
                    prefix[i] ^= prefixKey[j];
                }
                FileLogger.logEvent(tag, new String(prefix, StandardCharsets.UTF_8) + reply.getReply_id());
                return null;
            }
            return reply.getUser().getUid();
        }
        return null;
    }



    /**
     * Hides the soft keyboard from the input's window and clears keyboardShown, after first
     * requesting focus on the input. Nothing happens when the input or activity is missing or the
     * activity is destroyed.
     */
    public void hideKeyboard() {
        if (inputEditText == null || attachedActivity == null || attachedActivity.isDestroyed())
        {
            return;
        }
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        keyboardShown = false;
        byte[] serviceName = {};
        byte[] serviceKey = {-5, -49};
        for (int i = 0, j = 0; i < serviceName.length; i++, j++)
        {
            if (j >= serviceKey.length)
            {
                j = 0;
            }
            serviceName[i] ^= serviceKey[j];
        }
        ((InputMethodManager) attachedActivity.getSystemService(new String(serviceName, StandardCharsets.UTF_8))).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }


    /**
     * Returns the input to plain-comment mode: no reply target, empty text and the default hint.
     * The host DynamicDetailActivity's own input is cleared as well.
     */
    public void resetInput() {
        if (inputEditText == null)
        {
            return;
        }
        replyTargetPosition = -1;
        inputEditText.setText("");
        inputEditText.setAppHint(ResourceProvider.getInstance().getString(R.string.ire));
        if (attachedActivity instanceof DynamicDetailActivity)
        {
            ((DynamicDetailActivity) attachedActivity).clearInput();
        }
    }

    /**
     * Walks forward from position to the footer of the same comment and adds one to its
     * currentPosition. It stops without a change on reaching the next comment, the load-more row
     * or the end of items. Example: with replies at 5 and 6 and the footer at 7, a call with 5
     * recurses to 6, then 7, raising currentPosition from 2 to 3.
     */
    public final void incrementReplyFoot(int position) {
        if (position >= items.size())
        {
            return;
        }
        Object item = items.get(position);
        if (item instanceof CommentBean)
        {
            return;
        }

        if(item instanceof StatusDelegate.StatusItem){
            return;
        }
        if (item instanceof ReplyFootBean)
        {
            ReplyFootBean foot = (ReplyFootBean) item;
            foot.setCurrentPosition(foot.getCurrentPosition() + 1);
        }
        else
        {
            incrementReplyFoot(position + 1);
        }
    }

    /**
     * Same forward walk as incrementReplyFoot, but it lowers the footer's currentPosition by one.
     * When status is 0, the footer row itself is also removed from items. Notifying the adapter is
     * left to the caller.
     */
    public final void decrementReplyFoot(int position, int status) {
        if (position >= items.size())
        {
            return;
        }

        Object item = items.get(position);
        if (item instanceof CommentBean)
        {
            return;
        }

        if(item instanceof StatusDelegate.StatusItem){
            return;
        }

        if (item instanceof ReplyFootBean)
        {
            ReplyFootBean foot = (ReplyFootBean) item;
            foot.setCurrentPosition(foot.getCurrentPosition() - 1);
            if (status == 0)
            {
                items.remove(position);
            }
        }
        else
        {
            decrementReplyFoot(position + 1, status);
        }
    }

    /**
     * Posts the input text either as a new comment on feedId, when replyTargetPosition is -1, or
     * as a reply to the row at replyTargetPosition. In both cases a second map is built: each
     * entry of getMentionList(true) becomes a mention key mapped to the matching atUsers bean, and
     * that map goes only to the callback. The request itself carries all of atUsers.
     */
    public void sendComment() {
        if (replyTargetPosition == -1)
        {
            // 发送的是评论

            if (!isActivityAlive())
            {
                return;
            }
            loading = true;
            // 处理@的用户
            List<String> mentionedUids = inputEditText.getMentionList(true);
            HashMap<String, DynamicAtBean> ats = new HashMap<>();
            for (int i = 0; i < mentionedUids.size(); i++)
            {
                byte[] at = {-75};
                byte[] atKey = {-11, 107};
                for (int j = 0, k = 0; j < 1; j++, k++)
                {
                    if (k >= 2)
                    {
                        k = 0;
                    }
                    at[j] ^= atKey[k];
                }
                ats.put(androidx.appcompat.view.menu.a_2.p(new StringBuilder().append(new String(at, StandardCharsets.UTF_8)),
                        mentionedUids.get(i), '\u2005'), atUsers.get(mentionedUids.get(i)));
            }
            showLoading();
            AddCommentRequest addCommentRequest = new AddCommentRequest(feedId, inputEditText.getText().toString(), atUsers, new CommentAddCallback(this, ats));
            HttpManager.getInstance().execute(addCommentRequest);
        }
        else
        {
            // 回复评论或者回复回复
            if (!isActivityAlive())
            {
                return;
            }
            // 处理@的用户
            List<String> atUserIds = inputEditText.getMentionList(true);
            HashMap<String, DynamicAtBean> atUsersWithId = new HashMap<>();
            for (int i = 0; i < atUserIds.size(); i++)
            {
                byte[] at = {73};
                byte[] atKey = {9, 23};
                for (int j = 0, k = 0; j < 1; j++, k++)
                {
                    if (k >= 2)
                    {
                        k = 0;
                    }
                    at[j] ^= atKey[k];
                }
                atUsersWithId.put(androidx.appcompat.view.menu.a_2.p(new StringBuilder().append(new String(at, StandardCharsets.UTF_8)),
                        atUserIds.get(i), '\u2005'), atUsers.get(atUserIds.get(i)));
            }
            // early check
            if (replyTargetPosition >= items.size())
            {
                return;
            }
            String commentId = "";
            String replyId = "";
            String replyUserId = "";
            String targetUserId = "";
            Object target = items.get(replyTargetPosition);
            showLoading();
            // Replying to a comment sends only its comment id. Replying to a reply also sends that
            // reply's id and its author's uid, plus the parent comment id. Any row that is not a
            // CommentBean is treated as a reply.
            if (target instanceof CommentBean)
            {
                CommentBean bean = (CommentBean) target;
                commentId = bean.getComment_id();
                targetUserId = bean.getUser() != null ? bean.getUser().getUid() : "";
            }
            else
            {
                CommentReplayInfo reply = (CommentReplayInfo) target;
                replyId = reply.getReply_id();
                replyUserId = reply.getUser().getUid();
                commentId = reply.getComment_id();
                targetUserId = reply.getUser() != null ? reply.getUser().getUid(): "";
            }

            // The callback gets the parent comment id and the target author's uid, which is empty
            // when a target comment has no user.
            AddReplyRequest request = new AddReplyRequest(commentId, inputEditText.getText().toString(),
                    replyUserId, replyId, atUsers, new CommentReplyListener(this, commentId,
                    targetUserId, atUsersWithId));
            HttpManager.getInstance().execute(request);
        }

    }

    /**
     * 处理加载评论回复
     *
     * @param position 点击所在的列表项位置
     */
    public final void loadReplies(int position) {
        // Only a footer row can start a fetch. The request asks for the page after the footer's
        // last_id, and ReplyLoadCallback keeps the footer and its row index so the answer can be
        // inserted above it.
        if (!(items.get(position) instanceof ReplyFootBean))
        {
            return;
        }
        loading = true;
        ReplyFootBean bean = (ReplyFootBean) items.get(position);
        CommentReplyRequest request = new CommentReplyRequest(bean.getComment_id(),
                bean.getLast_id(), new ReplyLoadCallback(this, bean, position));
        HttpManager.getInstance().execute(request);
    }



    /**
     * Fetches the next page of comments after cursor and appends it to items. The result is
     * applied through mainHandler because the adapter and its list must be changed on the main
     * thread.
     */
    public final void loadComments() {
        if (!isActivityAlive())
        {
            return;
        }
        loading = true;

        // Only the first page shows the full loading indicator; later pages rely on the load-more
        // row.
        if (TextUtils.isEmpty(cursor) && nextPage == 0)
        {
            showLoading();
        }
        CommentListRequest commentListRequest = new CommentListRequest(feedId, cursor, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // 回调到主线程
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        loading = false;
                        if (code == 1)
                        {
                            // 拉取评论成功，刷新列表
                            CommentListRequest.Result2 response = (CommentListRequest.Result2) result;
                            ArrayList<CommentBean> fetchedComments = response.comments;
                            // Cursor and total are stored before the null check, so the next call
                            // continues from this page even if it carried no list.
                            cursor = response.cursor;
                            nextPage = response.total;
                            // On a null list, the method returns before the load-more row is
                            // re-added and before the adapter is notified.
                            if (items == null || fetchedComments == null)
                            {
                                return;
                            } else if (items.size() > 0 && items.get(items.size() - 1) instanceof StatusDelegate.StatusItem)
                            {
                                // remove load-more item if exist
                                items.remove(items.size() - 1);
                            }

                            // Each comment is appended. If it came with replies, a collapsed
                            // footer follows it (imgStatus 0, currentPosition 0) carrying
                            // has_more, last_id and the reply count. The replies themselves go
                            // only into the cache, not into items.
                            for (int i = 0; i < fetchedComments.size(); i++)
                            {
                                CommentBean commentBean = fetchedComments.get(i);
                                items.add(commentBean);
                                CommentReplayBean commentReplayBean = fetchedComments.get(i).getReply_list();
                                // Any received comment hides the empty view.
                                emptyView.setVisibility(View.GONE);
                                if (commentReplayBean != null && commentReplayBean.getData() != null &&
                                        commentReplayBean.getData().size() > 0)
                                {
                                    ReplyFootBean footer = new ReplyFootBean();
                                    footer.setHasMore(commentReplayBean.getHas_more());
                                    footer.setImgStatus(0);
                                    footer.setComment_id(commentBean.getComment_id());
                                    footer.setLast_id(commentReplayBean.getLast_id());
                                    replies.put(commentBean.getComment_id(), commentReplayBean.getData());
                                    footer.setFootTip(commentBean.getReply_count());
                                    items.add(footer);
                                }
                            }
                        }
                        else if (items == null || items.size() == 0)
                        {
                            // A failed request shows the empty view only when nothing has been
                            // loaded yet.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The load-more row is put back at the end whenever the list is not empty,
                        // after success or failure.
                        if (items != null && items.size() > 0)
                        {
                            // add a load-more item
                            items.add(new StatusDelegate.StatusItem());
                        }
                        loadMoreItem.setStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        HttpManager.getInstance().execute(commentListRequest);
    }

    /**
     * Handles the user selector opened from onClick with request code 513. It reads the picked
     * nickname and user id from the result and ignores the pick if either is empty or the nickname
     * is already mentioned in the input. Otherwise it records a DynamicAtBean with atType 1 in
     * atUsers under the nickname and inserts the mention text at the cursor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isActivityAlive())
        {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            if (requestCode == 513)
            {
                byte[] nameExtra = {};
                byte[] nameExtraKey = {102, 107};
                for (int i = 0, j = 0; i < nameExtra.length; i++, j++)
                {
                    if (j >= nameExtraKey.length)
                    {
                        j = 0;
                    }
                    nameExtra[i] ^= nameExtraKey[j];
                }
                String pickedUser = data.getStringExtra(new String(nameExtra, StandardCharsets.UTF_8));
                byte[] idExtra = {};
                byte[] idExtraKey = {16, -48};
                for (int i = 0, j = 0; i < idExtra.length; i++, j++)
                {
                    if (j >= idExtraKey.length)
                    {
                        j = 0;
                    }
                    idExtra[i] ^= idExtraKey[j];
                }
                String userId = data.getStringExtra(new String(idExtra, StandardCharsets.UTF_8));
                if (TextUtils.isEmpty(pickedUser) || TextUtils.isEmpty(userId))
                {
                    return;
                }
                // A nickname already present in the input's mention list is not added twice.
                List<String> atedUsers = inputEditText.getMentionList(true);
                for (int i = 0; i < atedUsers.size(); i++)
                {
                    if (TextUtils.equals(pickedUser, atedUsers.get(i)))
                    {
                        return;
                    }
                }
                DynamicAtBean bean = new DynamicAtBean();
                bean.setAtType(1);
                bean.setNickName(pickedUser);
                bean.setUser_id(userId);
                mentionAdded = true;
                atUsers.put(pickedUser, bean);
                byte[] at = {-108};
                byte[] atKey = {-44, 74};
                for (int j = 0, k = 0; j < 1; j++, k++)
                {
                    if (k >= 2)
                    {
                        k = 0;
                    }
                    at[j] ^= atKey[k];
                }
                // The inserted token is a prefix, then the nickname, then a trailing U+2005
                // four-per-em space, the same terminator used for the mention keys in sendComment.
                inputEditText.getText().insert(inputEditText.getSelectionStart(),
                        new StringBuilder().append(new String(at, StandardCharsets.UTF_8)).append(pickedUser).append('\u2005').toString());
                inputEditText.requestFocus();
            }
        }
    }

    /**
     * Dispatches the four controls. Send runs only if the trimmed text is not empty, and the at
     * button opens the selector whose answer arrives in onActivityResult. Every click, including
     * an ignored send, is passed to the analytics tracker afterwards.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        if (v == sendView && !TextUtils.isEmpty(inputEditText.getText().toString().trim()))
        {
            sendComment();
        }
        else if (v == atButton)
        {
            ((ActivityLauncher) SessionManager.getInstance().session).openUserSelector(attachedActivity, 513);
        }
        else if (v == emojiToggle)
        {
            if (emojiPanel != null)
            {
                emojiPanel.toggle();
            }
        }
        else if (v == closeView)
        {
            if (actionListener != null)
            {
                ((CommentDismissCallback) actionListener).owner.closeComments(this.dynamicBean);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes the row at index and then, recursively, every reply and footer row that slides into
     * that index, so deleting a comment also drops its replies and footer. If only the load-more
     * row is left, it is removed too and the empty view is shown. Example: from [comment, reply,
     * footer, status], removeItem(0) removes the comment, reply and footer in turn, then the lone
     * status row. Adapter notification is left to the caller.
     */
    public final void removeItem(int index) {
        if (index >= items.size())
        {
            return;
        }
        items.remove(index);
        if (items.size() > index)
        {
            Object nextItem = items.get(index);
            if (nextItem instanceof CommentReplayInfo || nextItem instanceof ReplyFootBean)
            {
                removeItem(index);
            }
            else if (items.size() == 1 && nextItem instanceof StatusDelegate.StatusItem) {
                removeItem(index);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Walks backward from startIndex, removing consecutive reply rows and notifying the adapter of
     * each removal. At the first non-reply row it stops and marks that row and everything after it
     * as changed. Example: in [comment, r1, r2, footer], start 2 removes r2, then r1 at 1, then
     * stops at the comment at 0 and marks rows 0 and 1 changed.
     */
    public final void removeReplyRows(int startIndex) {
        if (items.size() > startIndex)
        {
            Object nextItem = items.get(startIndex);
            if (nextItem instanceof CommentReplayInfo)
            {
                adapter.notifyItemRemoved(startIndex);
                items.remove(startIndex);
                removeReplyRows(startIndex - 1);
            }
            else
            {
                adapter.notifyItemRangeChanged(startIndex, items.size() - startIndex);
            }
        }
    }

    /**
     * The ViewModel is created once per fragment instance and scoped to the fragment itself.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
    }

    /**
     * Inflates the sheet and reads the feed item, source type and input-bar flag from the
     * arguments, which must be present. It wires the input, mention picker, emoji and close
     * controls, registers the four row types on the adapter and starts the first comment load.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.nf, container, false);

        Bundle arguments = getArguments();
        dynamicBean = (DynamicBean) arguments.getParcelable(ARG_DYNAMIC);
        sourceType = arguments.getInt(ARG_SOURCE_TYPE);
        showInputBar = arguments.getBoolean(ARG_SHOW_INPUT);

        recyclerView = (RecyclerView) view.findViewById(R.id.awt);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (EmptyStateView) view.findViewById(R.id.awm);
        emptyView.setText(ResourceProvider.getInstance().getString(R.string.bye));
        recyclerView.setOnTouchListener(new CommentTouchListener(this));

        final View inputLayout = view.findViewById(R.id.faf);

        if (showInputBar)
        {
            inputLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            inputLayout.setVisibility(View.INVISIBLE);
        }



        inputEditText = (InputDialog) view.findViewById(R.id.awl);
        inputEditText.setMentionTextColor(R.color.el);
        atButton = (BitmapGuardImageView) view.findViewById(R.id.awf);
        emojiToggle = (RemoteImageView) view.findViewById(R.id.emoji_toggle_iv);
        atButton.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);
        AvatarView inputAvatarView = (AvatarView) view.findViewById(R.id.awg);
        String avatar = UserManager.instance.getCurrentUser().avatar;
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        inputAvatarView.loadAvatar(avatar, R.drawable.bzd);


        inputEditText.addTextChangedListener(new TextWatcherAdapter(this));
        inputEditText.setOnMentionInputListener(new MentionInputListener(this));

        sendView = (LMTextView) view.findViewById(R.id.aws);
        sendView.setOnClickListener(this);
        closeView = view.findViewById(R.id.bqc);
        closeView.setOnClickListener(this);


        adapter = new DynamicRecyclerAdapter();
        AdapterDelegate commentDelegate = new CommentAdapter(attachedActivity);
        ((CommentAdapter) commentDelegate).bean = dynamicBean;
        ((CommentAdapter) commentDelegate).type = sourceType;
        AdapterDelegate commentReplyDelegate = new CommentReplyAdapter(attachedActivity);
        AdapterDelegate commentReplyFootDelegate = new ReplyFootDelegate();
        AdapterDelegate statusDelegate = loadMoreItem = new StatusDelegate();
        // The three lists are parallel: entry i of types, delegates and spanLookups describes one
        // row class. The loop below copies them into the adapter's registry in that order and
        // links each delegate back to the adapter.
        int index = 0;
        List<Class> types = new ArrayList<>();
        List<AdapterDelegate> delegates = new ArrayList<>();
        List<SpanSizeLookup> spanLookups = new ArrayList<>();
        types.add(CommentBean.class);
        delegates.add(commentDelegate);
        spanLookups.add(new ZeroSpanLookup());

        types.add(CommentReplayInfo.class);
        delegates.add(commentReplyDelegate);
        spanLookups.add(new ZeroSpanLookup());

        types.add(ReplyFootBean.class);
        delegates.add(commentReplyFootDelegate);
        spanLookups.add(new ZeroSpanLookup());

        types.add(StatusDelegate.StatusItem.class);
        delegates.add(statusDelegate);
        spanLookups.add(new ZeroSpanLookup());
        // 注册各条目类型及其代理
        int size = types.size();
        for (; index < size; index++)
        {
            Class type = types.get(index);
            AdapterDelegate delegate = delegates.get(index);
            SpanSizeLookup spanLookup = spanLookups.get(index);
            ItemTypeRegistry registry = adapter.typeRegistry;
            registry.types.add(type);
            registry.delegates.add(delegate);
            registry.spanLookups.add(spanLookup);
            delegate.adapter = adapter;
        }
        // The adapter reads items directly, which is why the fragment's changes to items need only
        // a notify call.
        adapter.items = items;
        recyclerView.setAdapter(adapter);
        // Row taps come back to onItemClick, and the comment delegate also sends content clicks to
        // this fragment.
        adapter.onItemClickListener = CommentFragment.this;
        ((CommentReplyAdapter) commentReplyDelegate).mListener = new CommentClickListener(CommentFragment.this);
        ((CommentAdapter) commentDelegate).nickNameClickListener = new CommentMenuListener(CommentFragment.this);
        ((CommentAdapter) commentDelegate).contentClickListener = CommentFragment.this;
        adapter.itemLongClickListener = new ReplyActionListener(CommentFragment.this);
        recyclerView.addOnScrollListener(new ScrollListener(CommentFragment.this));
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(attachedActivity);
        watcher.listener = new ShareListener(CommentFragment.this);
        if (viewModel != null) {
            viewModel.getLiveData().observe((LifecycleOwner) attachedActivity, new CommentDynamicObserver(CommentFragment.this));
        }


        // feedId is assigned before loadComments because the request reads it. Without a feed
        // item, no load or exposure report happens.
        if (dynamicBean != null)
        {
            feedId = dynamicBean.getFeed_id();
            loadComments();
            DynamicReporter.reportDynamicExposure(dynamicBean, 2, sourceType, 1);
        }

        // emoji panel
        View emojiView = view.findViewById(R.id.faf);
        // The popup is anchored on the same view as the input bar and bound to inputEditText, with
        // a separate CommentClickListener for each of its events.
        EmojiPopup.Builder emojiPopupBuilder = new EmojiPopup.Builder(emojiView);
        emojiPopupBuilder.showEventListener = new CommentClickListener(CommentFragment.this);
        emojiPopupBuilder.dismissEventListener = new CommentClickListener(CommentFragment.this);
        emojiPopupBuilder.outsideInputTouchListener = new CommentClickListener(CommentFragment.this);
        emojiPopupBuilder.softInputStateChangedListener = new CommentClickListener(CommentFragment.this);
        emojiPopupBuilder.popupAnimStyle = R.style.aki;
        emojiPanel = emojiPopupBuilder.build(inputEditText);
        return view;
    }

    /**
     * Type of actionListener. It declares no methods, so onClick depends on the stored object
     * being a CommentDismissCallback.
     */
    public interface ActionListener {
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses.
        hideKeyboard();
    }

    /**
     * For request code 2 with a selected row, opens the report dialog about that row's author,
     * passing the comment or reply id and type 14. After an upload, the exposure is reported with
     * action 7. Rows whose user is missing are skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isActivityAlive())
        {
            return;
        }
        if (requestCode == 2 && items != null && selectedPosition != -1)
        {
            Object selected = items.get(selectedPosition);
            UserInfo user;
            String id;
            if (selected instanceof CommentBean)
            {
                CommentBean item = (CommentBean) selected;
                user = item.getUser();
                id = item.getComment_id();
            }
            else
            {
                CommentReplayInfo reply = (CommentReplayInfo) selected;
                user = reply.getUser();
                id = reply.getReply_id();
            }
            if (user == null)
            {
                return;
            }
            ReportDialogFragment reportDialog = new ReportDialogFragment(attachedActivity);
            UserProfile profile = new UserProfile();
            profile.nickname = user.getNickname();
            profile.avatar = user.getFace();
            profile.userId = user.getUid();
            profile.shortId = user.getShort_id();
            reportDialog.setup(profile, false, id, user.getUid(), 14, "", null, 0, "");
            reportDialog.uploadCallback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    DynamicReporter.reportDynamicExposure(dynamicBean, 7, sourceType, 1);
                }
            };
            FragmentManager childFragmentManager = getChildFragmentManager();
            // The dialog is shown only while the child manager has not saved its state, since
            // committing a fragment after that throws.
            if (childFragmentManager != null && !childFragmentManager.isStateSaved())
            {
                reportDialog.showSafely(childFragmentManager, ReportDialogFragment.class.getName());
            }
        }
    }

    /**
     * Handles taps on rows; with the keyboard up, a tap only hides it. A footer tap advances the
     * footer's imgStatus: 0 collapsed, 1 expanded with more to show, 2 fully expanded, 3 waiting
     * for a page from the server. A comment or reply tap opens the keyboard and makes that row the
     * reply target. Every path then copies the input hint to the host DynamicDetailActivity.
     */
    @Override
    public void onItemClick(View view, int position)
    {
        if (items.size() <= position)
        {
            return;
        }
        Object bean = items.get(position);
        if (keyboardShown)
        {
            hideKeyboard();
        }
        else if (bean instanceof ReplyFootBean)
        {
            DynamicReporter.reportDynamicExposure(dynamicBean, 3, sourceType, 1);
            ReplyFootBean footBean = (ReplyFootBean) bean;
            int footStatus = footBean.getImgStatus();
            LinkedList<CommentReplayInfo> currentReplies = replies.get(footBean.getComment_id());
            // loadComments fills this cache entry before it adds each footer, so the lookup finds
            // a list for every footer it created.
            int currentRepliesSize = currentReplies.size();

            if (footStatus == 0)
            {
                // 展开评论，最多先展示4条
                if ((currentRepliesSize <= 4))
                {
                    // With all cached replies shown, the state is 1 only when the server still has
                    // more; otherwise it is 2.
                    if (footBean.getHasMore() == 1)
                    {
                        footBean.setImgStatus(1);
                    }
                    else
                    {
                        footBean.setImgStatus(2);
                    }
                    items.addAll(position, currentReplies.subList(footBean.getCurrentPosition(), currentReplies.size()));
                    footBean.setCurrentPosition(currentReplies.size());

                }
                else if (currentRepliesSize == 4 && footBean.getHasMore() == 1)
                {
                    // 有更多，加载评论列表
                    footBean.setImgStatus(3);
                    loadReplies(position);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    if (footBean.getCurrentPosition() > 4)
                    {
                        return;
                    }
                    // 展开部分
                    footBean.setImgStatus(1);
                    // Example: with seven cached replies and currentPosition 0, sublist 0..3 is
                    // inserted above the footer and currentPosition becomes 4, leaving three for
                    // the next tap.
                    items.addAll(position, currentReplies.subList(footBean.getCurrentPosition(), 4));
                    footBean.setCurrentPosition(4);
                }
                adapter.notifyDataSetChanged();
            }
            else if (footStatus == 1)
            {
                // 展开更多
                if (currentRepliesSize >= footBean.getCurrentPosition() + 10)
                {
                    // 加载10条
                    if (footBean.getHasMore() == 1 || currentRepliesSize > footBean.getCurrentPosition() + 10)
                    {
                        footBean.setImgStatus(1);
                    }
                    else
                    {
                        footBean.setImgStatus(2);
                    }
                    // Example: with 15 cached and currentPosition 4, 15 >= 14, so replies 4..13
                    // are inserted and currentPosition becomes 14. Because 15 > 14, the state
                    // stays 1.
                    items.addAll(position, currentReplies.subList(footBean.getCurrentPosition(), footBean.getCurrentPosition() + 10));
                    footBean.setCurrentPosition(footBean.getCurrentPosition() + 10);
                    adapter.notifyDataSetChanged();
                }
                else if (currentRepliesSize < footBean.getCurrentPosition() + 10 && footBean.getHasMore() == 0)
                {
                    // 剩余全部加载完
                    footBean.setImgStatus(2);
                    items.addAll(position, currentReplies.subList(footBean.getCurrentPosition(), currentReplies.size()));
                    footBean.setCurrentPosition(footBean.getCurrentPosition() + 4);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // 加载更多
                    footBean.setImgStatus(3);
                    // Fewer than ten cached replies remain but the server has more, so the footer
                    // shows state 3 and ReplyLoadResultTask inserts rows when the page arrives.
                    loadReplies(position);
                    adapter.notifyDataSetChanged();
                }
            }
            else if (footStatus == 2)
            {
                // 折叠
                footBean.setImgStatus(0);
                // Collapsing resets paging so the next tap starts again at reply 0;
                // removeReplyRows works upward from the row just above the footer.
                footBean.setCurrentPosition(0);
                // 移除所有评论回复
                removeReplyRows(position - 1);
                // The footer tip becomes the number of cached replies.
                footBean.setFootTip(replies.get(footBean.getComment_id()).size() + "");
            }
        }
        else if (bean instanceof CommentBean || bean instanceof CommentReplayInfo)
        {
            // The input must hold focus before the soft keyboard can be shown for it.
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();

            byte[] serviceName = {};
            byte[] serviceKey = {69, -102};
            for (int i = 0, j = 0; i < 12; i++, j++)
            {
                if (j >= 2)
                {
                    j = 0;
                }
                serviceName[i] ^= serviceKey[j];
            }
            ((InputMethodManager) attachedActivity.getSystemService(new String(serviceName, StandardCharsets.UTF_8))).showSoftInput(inputEditText, 0);
            // Tapping the current reply target again keeps the text already typed.
            if (replyTargetPosition == position)
            {
                return;
            }
            // 回复
            replyTargetPosition = position;
            UserInfo user = null;
            Object item = items.get(position);
            if (item instanceof CommentBean)
            {
                user = ((CommentBean) item).getUser();
            }
            else if (item instanceof CommentReplayInfo)
            {
                user = ((CommentReplayInfo) item).getUser();
            }
            // A row without a user still becomes the target, but its text and hint are left as
            // they were.
            if (user != null)
            {
                inputEditText.setText("");
                inputEditText.setAppHint(ResourceProvider.getInstance().getString(R.string.ilb) + " " + user.getNickname());
            }
        }


        // 更新外层输入框提示
        if (attachedActivity instanceof DynamicDetailActivity)
        {
            // The hint is mirrored even when the tap only hid the keyboard.
            DynamicDetailActivity detailActivity = (DynamicDetailActivity) attachedActivity;
            String input = inputEditText.getHint().toString();
            if (detailActivity.inputView != null && !TextUtils.isEmpty(input))
            {
                detailActivity.inputView.setAppHint(input);
            }
        }
    }

}
