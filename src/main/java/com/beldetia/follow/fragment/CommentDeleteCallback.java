/*
 * Applies the result of deleting the comment or reply at fragment.selectedPosition, working in a
 * task posted to the fragment's mainHandler. A CommentBean row is removed through removeItem. A
 * CommentReplayInfo row is removed both from the visible list and from that comment's reply list
 * in fragment.replies, and the reply footer is then updated with the remaining count. After either
 * removal the dynamic's comment count drops by one and the bean is pushed into the shared
 * DynamicLiveData singleton. selectedPosition has to be set before the delete request, because the
 * result is applied to whatever row it then points at.
 */
package com.beldetia.follow.fragment;

import android.text.TextUtils;

import callback.ResultCallback;

import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;

import java.util.LinkedList;

public class CommentDeleteCallback implements ResultCallback {

    public final CommentFragment fragment;

    public CommentDeleteCallback(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 删除评论、删除回复
                fragment.hideLoading();
                if (code == 1) {
                    int i = fragment.selectedPosition;
                    // -1 means no row is selected, so the result is dropped, and resetInput at the
                    // end is skipped as well.
                    if (i == -1) {
                        return;
                    }
                    Object obj = fragment.items.get(i);
                    if (obj instanceof CommentBean) {
                        int a = fragment.selectedPosition;
                        fragment.removeItem(a);
                    } else {
                        Object obj2 = fragment.items.get(fragment.selectedPosition);
                        if (obj2 instanceof CommentReplayInfo) {
                            CommentReplayInfo info = (CommentReplayInfo) obj2;
                            String commentId = info.getComment_id();
                            String replyId = info.getReply_id();
                            // 回复列表
                            LinkedList replyList = fragment.replies.get(commentId);
                            int idx2 = 0;
                            // This is a linear search by reply id. TextUtils.equals treats two
                            // nulls as equal, only the first match is removed, and the list stays
                            // unchanged when nothing matches.
                            while (true) {
                                if (idx2 >= replyList.size()) {
                                    break;
                                }
                                String replyId2 = ((CommentReplayInfo) replyList.get(idx2)).getReply_id();
                                boolean equals = TextUtils.equals(replyId2, replyId);
                                if (equals) {
                                    replyList.remove(idx2);
                                    break;
                                }
                                idx2 += 1;
                            }
                            // The visible row is removed even if no matching entry was found in
                            // the reply list.
                            fragment.items.remove(fragment.selectedPosition);
                            // The row has already been removed here, so selectedPosition now
                            // points at the row that followed the deleted reply. The count passed
                            // is the one after removal: for example, 3 loaded replies become 2.
                            fragment.decrementReplyFoot(fragment.selectedPosition,
                                    replyList.size());
                            // The selection is reset only in this branch, after the index has been
                            // used for the footer update.
                            fragment.selectedPosition = -1;
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                    DynamicBean bean = fragment.dynamicBean;
                    String countStr = bean.getComment_count();
                    // This runs for every code 1 result that passes the -1 check, whatever the
                    // type of the selected row. For example, "5" becomes "4", and a value that is
                    // not a number throws NumberFormatException.
                    int i2 = Integer.valueOf(countStr) - 1;
                    bean.setComment_count(String.valueOf(i2));
                    DynamicViewModel vm = fragment.viewModel;
                    boolean isEmpty = vm == null;
                    // The bean is handed to the singleton only when a view model exists, and the
                    // view model is then pointed at that same instance.
                    if (!isEmpty) {
                        int i3 = DynamicLiveData.DEFAULT_VALUE;
                        DynamicLiveData instance = DynamicLiveData.SingletonHolder.INSTANCE;
                        instance.updateBean(fragment.dynamicBean);
                        DynamicViewModel mvm = fragment.viewModel;
                        mvm.liveData = instance;

                    }
                }
                fragment.resetInput();
            }
        });

    }

}
