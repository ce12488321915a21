/*
 * Watches a reply text box as the user types. It warns with a toast when the raw text goes past
 * maxLength. It updates the counter using the trimmed length, then stores the trimmed text into
 * the entry at position.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.text.Editable;

import com.plusme.live.R;

import app.live.ui2.UiUtils;

import app.util.ViewUtil;

import app.res.ResourceProvider;

import app.aitools.listeners.ReplyListener;

import app.util3.ToastUtils;

/**
 * 回复内容输入监听器
 * 更新输入字数并回写回复内容
 */
public class ReplyTextWatcher extends ViewUtil.NoOpTextWatcher {
    /**
     * 输入框视图持有者
     */
    public final AssistantrReplyAdapter.AssistantReplyViewHolder holder;

    /**
     * 最大输入长度
     */
    public final int maxLength;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 回复事件
     */
    public final AssistantrReplyAdapter.ReplyActionListener listener;

    /**
     * 位置
     */
    public final int position;

    /**
     * 构造函数
     */
    public ReplyTextWatcher(AssistantrReplyAdapter.AssistantReplyViewHolder viewHolder, int limit, Context ctx, AssistantrReplyAdapter.ReplyActionListener actionListener, int index) {
        super();
        this.holder = viewHolder;
        this.maxLength = limit;
        this.context = ctx;
        this.listener = actionListener;
        this.position = index;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The counter and the stored text use the trimmed text, while the over-length check below
        // uses the raw editable.
        String content = UiUtils.getTrimmedText(holder.editText);
        int length = content.length();
        // 超出长度提示
        if (editable.length() > maxLength) {
            // The check is on the raw length, so with a limit of 30, typing 31 characters shows
            // the toast even if trimming would bring it to 30.
            ToastUtils.showToast(context, R.string.eyg, 0);
        }
        // 输入字数
        if (length > 0) {
            // Both branches give the same result for an empty text, because length is then 0.
            holder.countView.setAppText(
                    ResourceProvider.getInstance()
                            .getFormattedString(R.string.exz,
                                    String.valueOf(length)));
        } else {
            holder.countView.setAppText(
                    ResourceProvider.getInstance()
                            .getFormattedString(R.string.exz,
                                    String.valueOf(0)));
        }
        // 事件代理
        AssistantrReplyAdapter.ReplyActionListener actionListener = this.listener;
        // The listener must be a ReplyListener, or the cast throws; position must be a valid index
        // into dialog.replyItems.
        if (actionListener != null) {
            ((ReplyListener) actionListener).dialog.replyItems.get(position).text = content;
        }
    }
}
