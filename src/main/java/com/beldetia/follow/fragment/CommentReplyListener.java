/*
 * Handles the result of sending a reply to a comment and applies it to the owning CommentFragment
 * on the main thread. Success (code 1 with a CommentReplayInfo) inserts the reply into the visible
 * item list just below fragment.replyTargetPosition and prepends it to the per-key list in
 * fragment.replies. It then bumps the footer count, refreshes the adapter and, when a dynamicBean
 * is present, sends stats reports. Code 10 with an ErrorInfo shows an error toast. Whatever the
 * code, loading, keyboard and input are reset.
 */
package com.beldetia.follow.fragment;

import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.user.fra.BaseFra;

import java.util.HashMap;
import java.util.LinkedList;

import callback.ResultCallback;
import app.dynamic.report.DynamicReporter;
import api.request4.AddReplyRequest;
import app.util.StatsReporter;

/**
 * Callback for reply submission result.
 */
public class CommentReplyListener implements ResultCallback {

    public final CommentFragment fragment;
    /**
     * Key into fragment.replies that selects the reply list the new reply is prepended to.
     */
    public final String key;
    /**
     * Passed as the source argument to both DynamicReporter show reports.
     */
    public final String source;
    /**
     * Only its emptiness is read: a non-empty map adds the second report with action 12.
     */
    public final HashMap params;

    public CommentReplyListener(CommentFragment fragment, String key, String source, HashMap params) {
        this.fragment = fragment;
        this.key = key;
        this.source = source;
        this.params = params;
    }

    @Override
    public void onResult(int code, Object result) {
        BaseFra base = this.fragment;
        // All view and adapter work is posted to mainHandler, so it runs on that handler's thread
        // whichever thread calls onResult.
        base.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoading();
                fragment.hideKeyboard();

                // Both the code and the result type must match; code 1 with another result type
                // falls through to the reset steps only.
                if (code == 1 && result instanceof CommentReplayInfo) {
                    // Add reply to list
                    fragment.items.add(fragment.replyTargetPosition + 1, (CommentReplayInfo) result);

                    // Add to replies map
                    LinkedList<CommentReplayInfo> replyList =
                            fragment.replies.get(key);
                    // A key seen for the first time gets an empty list here, so the get below
                    // never returns null.
                    if (replyList == null) {
                        fragment.replies.put(key, new LinkedList<>());
                    }
                    // Index 0 puts the newest reply first in the map's list, while the items list
                    // gets it right after the target row: for replyTargetPosition 4 the reply
                    // lands at index 5 and the footer update also uses 5.
                    fragment.replies.get(key).add(0, (CommentReplayInfo) result);

                    fragment.incrementReplyFoot(fragment.replyTargetPosition + 1);
                    // A full refresh is used because the insertion shifts every later position.
                    fragment.adapter.notifyDataSetChanged();

                    if (fragment.dynamicBean != null) {
                        StatsReporter.reportFeedAction(
                                fragment.dynamicBean.getFeed_id(),
                                fragment.dynamicBean.getC(),
                                fragment.dynamicBean.getD(),
                                fragment.tag,
                                17, false);

                        DynamicReporter.reportDynamicShow(fragment.dynamicBean, source, 11, fragment.sourceType, 1);

                        // With an empty params map only the action 11 report is sent.
                        if (!params.isEmpty()) {
                            DynamicReporter.reportDynamicShow(fragment.dynamicBean, source, 12, fragment.sourceType, 1);
                        }
                    }
                } else if (code == 10 && result instanceof AddReplyRequest.ErrorInfo) {
                    AddReplyRequest.ErrorInfo error = (AddReplyRequest.ErrorInfo) result;
                    // The toast is built from the server's error code and message.
                    CommentFragment.showErrorToast(fragment, error.code, error.message);
                }

                // Runs for success, error and unmatched codes alike, so the input is cleared even
                // when nothing was added.
                fragment.resetInput();
            }
        });
    }
}
