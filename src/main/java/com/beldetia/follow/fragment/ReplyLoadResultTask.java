/*
 * Applies a reply page on the fragment's main handler and clears the fragment's loading flag. On
 * code 1, it stores the footer's new last_id and has_more and appends the page to the comment's
 * cached reply list. It then inserts the next batch from that cache above the footer row at the
 * saved position, by the same rules as a state-1 footer tap in onItemClick. When fewer than ten
 * cached replies are waiting and the server has more, it asks for another page instead.
 */
package com.beldetia.follow.fragment;

import api.request4.CommentReplyRequest;

import com.beldetia.follow.bean.CommentReplayInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReplyLoadResultTask implements Runnable
{
    public final ReplyLoadCallback callback;
    public final int code;
    public final Object result;

    public ReplyLoadResultTask(ReplyLoadCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.loading = false;
        if (code == 1)
        {
            callback.bean.setImgStatus(1);
            CommentReplyRequest.CommentReplyResult res = (CommentReplyRequest.CommentReplyResult) result;
            ArrayList<CommentReplayInfo> newReplies = res.replies;
            callback.bean.setLast_id(res.message);
            callback.bean.setHasMore(res.code == 1);
            callback.fragment.replies.get(callback.bean.getComment_id()).addAll(newReplies);
            final LinkedList<CommentReplayInfo> currentReplies = callback.fragment.replies.get(callback.bean.getComment_id());
            if (currentReplies == null)
            {
                return;
            }
            int currentRepliesSize = currentReplies.size();
            // Example: with 14 cached and currentPosition 4, replies 4..13 are inserted and
            // currentPosition becomes 14. The state becomes 2 if the server reported no more.
            if (currentRepliesSize >= callback.bean.getCurrentPosition() + 10)
            {
                // 加载10条
                if (callback.bean.getHasMore() == 1)
                {
                    callback.bean.setImgStatus(1);
                }
                else
                {
                    callback.bean.setImgStatus(2);
                }
                callback.fragment.items.addAll(callback.position, currentReplies.subList(callback.bean.getCurrentPosition(), callback.bean.getCurrentPosition() + 10));
                callback.bean.setCurrentPosition(callback.bean.getCurrentPosition() + 10);
                callback.fragment.adapter.notifyDataSetChanged();
            }
            else if (currentRepliesSize < callback.bean.getCurrentPosition() + 10 && callback.bean.getHasMore() == 0)
            {
                // 剩余全部加载完
                callback.bean.setImgStatus(2);
                callback.fragment.items.addAll(callback.position, currentReplies.subList(callback.bean.getCurrentPosition(), currentReplies.size()));
                // Here currentPosition moves to the end of the cache, so the footer counts every
                // cached reply as shown.
                callback.bean.setCurrentPosition(currentReplies.size());
                callback.fragment.adapter.notifyDataSetChanged();
            }
            else
            {
                callback.bean.setImgStatus(1);
                // Each further page repeats this task until ten replies are waiting or the server
                // has none left.
                callback.fragment.loadReplies(callback.position);
            }
        }
        else if (callback.bean.getImgStatus() == 3)
        {
            callback.bean.setImgStatus(1);
            callback.fragment.adapter.notifyDataSetChanged();
        }
    }
}
