/*
 * Receives the answer to a reply-page request made by loadReplies: it puts the footer back into
 * state 1 at once and posts a ReplyLoadResultTask carrying the code and result to the fragment's
 * mainHandler, which applies it.
 */
package com.beldetia.follow.fragment;

import app.media2.ResultCallback;

import com.beldetia.follow.bean.ReplyFootBean;

public class ReplyLoadCallback implements ResultCallback
{
    public final CommentFragment fragment;
    public final ReplyFootBean bean;
    public final int position;

    public ReplyLoadCallback(CommentFragment fragment, ReplyFootBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onResult(final int code, final Object result)
    {
        bean.setImgStatus(1);
        fragment.mainHandler.post(new ReplyLoadResultTask(this, code, result));
    }
}
