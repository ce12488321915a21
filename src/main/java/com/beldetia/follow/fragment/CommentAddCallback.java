/*
 * Applies the server's answer to adding a comment or reply to a CommentFragment, doing all the
 * work in a task posted to the fragment's mainHandler. A result with code 1 and a CommentBean puts
 * the new comment into the list, refreshes the adapter, sends reports, adds one to the dynamic's
 * comment count and pushes the updated bean into the shared DynamicLiveData singleton. Code 10
 * with an ErrorInfo shows an error toast. Loading, the spinner and the keyboard are cleared for
 * every result, and input is reset on every path except a success whose item list is null.
 */
package com.beldetia.follow.fragment;

import android.view.View;

import callback.ResultCallback;

import app.recycler2.StatusDelegate;

import app.dynamic.report.DynamicReporter;

import api.request4.AddCommentRequest;

import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;

import java.util.HashMap;
import java.util.LinkedList;

import app.util.StatsReporter;

public class CommentAddCallback implements ResultCallback {
    /**
     * 回复艾特别人
     */
    public final HashMap mentions;
    public final CommentFragment fragment;

    public CommentAddCallback(CommentFragment fragment, HashMap mentions) {
        this.fragment = fragment;
        this.mentions = mentions;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before anything else, so a failed or unexpected result still lets a new
                // submission start.
                fragment.loading = false;
                fragment.hideLoading();
                CommentFragment fragment2 = CommentAddCallback.this.fragment;
                fragment2.hideKeyboard();
                if (code == 1 && data instanceof CommentBean) {
                    // 评论/回复串
                    LinkedList<Object> items = fragment.items;
                    if (items == null) {
                        // 数据可能是空
                        return;
                    }
                    // An empty list has no footer row yet, so the first comment is added together
                    // with a StatusItem footer. A non-empty list already ends with its footer, so
                    // the new comment goes to index 0, above the older ones.
                    if (items.size() == 0) {
                        // 有一条评论、一个内容底部视图
                        CommentFragment a = fragment;
                        a.emptyView.setVisibility(View.GONE);
                        CommentFragment a2 = fragment;
                        CommentBean commentBean = (CommentBean) data;
                        a2.items.add(commentBean);
                        CommentFragment a3 = fragment;
                        StatusDelegate.StatusItem statusItem = new StatusDelegate.StatusItem();
                        a3.items.add(statusItem);
                    } else {
                        CommentFragment a = fragment;
                        CommentBean commentBean = (CommentBean) data;
                        a.items.add(0, commentBean);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    DynamicBean dynamicBean = fragment.dynamicBean;
                    if (dynamicBean != null) {
                        // Action 5 is reported for every added comment. The mentions check below
                        // adds a second report, with action 12, only when the map is not empty.
                        DynamicReporter.reportDynamicExposure(dynamicBean,
                                5,
                                fragment.sourceType, 1);
                        if (!mentions.isEmpty()) {
                            // 回复艾特别人
                            CommentFragment a = fragment;
                            DynamicReporter.reportDynamicExposure(a.dynamicBean,
                                    12,
                                    fragment.sourceType,
                                    1);
                        }
                        StatsReporter mentionHelperRef = fragment.mentionHelper;
                        String id = fragment.dynamicBean.getFeed_id();
                        String userId = fragment.dynamicBean.getC();
                        String cover = fragment.dynamicBean.getD();
                        String source = fragment.tag;
                        int op = 17;
                        // This reports the dynamic's feed id, the values from getC and getD, and
                        // the fragment's tag, with op 17.
                        StatsReporter.reportInteraction(id, userId, cover, source, op, false);
                        DynamicBean dynamicBean1 = fragment.dynamicBean;
                        String countStr = dynamicBean1.getComment_count();
                        // Integer.valueOf throws NumberFormatException when comment_count is null
                        // or not a number. For example, "4" is stored back as "5".
                        int i3 = Integer.valueOf(countStr) + 1;
                        dynamicBean1.setComment_count(String.valueOf(i3));
                        DynamicViewModel vm = fragment.viewModel;
                        boolean isEmpty = vm == null;
                        // The bean goes into the process-wide DynamicLiveData singleton only when
                        // this fragment has a view model, and the view model is then pointed at
                        // that same instance.
                        if (!isEmpty) {
                            int i4 = DynamicLiveData.DEFAULT_VALUE;
                            DynamicLiveData instance = DynamicLiveData.SingletonHolder.INSTANCE;
                            instance.updateBean(fragment.dynamicBean);
                            DynamicViewModel mvm = fragment.viewModel;
                            mvm.liveData = instance;

                        }
                    }
                } else if (code == 10) {
                    // Code 10 shows a toast only when the payload is an ErrorInfo. Any other code,
                    // and code 1 without a CommentBean, shows no message.
                    boolean isErr = data instanceof AddCommentRequest.ErrorInfo;
                    if (isErr) {
                        AddCommentRequest.ErrorInfo errorInfo =
                                (AddCommentRequest.ErrorInfo) data;
                        int errCode = errorInfo.code;
                        String msg = errorInfo.message;
                        CommentFragment.showErrorToast(fragment,
                                errCode, msg);
                    }
                }
                fragment.resetInput();
            }
        });
    }

}
