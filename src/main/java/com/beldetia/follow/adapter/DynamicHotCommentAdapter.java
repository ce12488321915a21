package com.beldetia.follow.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.MentionTextView;

import com.beldetia.follow.bean.CommentContentInfo;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicHotCommentBean;
import com.beldetia.follow.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** The hot comments under a feed post, one "nickname: text" line each; mentions open profiles. */
public class DynamicHotCommentAdapter extends RecyclerView.Adapter<DynamicHotCommentAdapter.CommentHolder> {
    public final Context context;
    public List<DynamicHotCommentBean> hotComments = new ArrayList<>();
    public DynamicBean dynamicBean;

    public DynamicHotCommentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MentionTextView textView = new MentionTextView(context, null);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        DynamicHotCommentBean bean = hotComments.get(position);
        UserInfo user = bean.getUser();
        CommentContentInfo content = bean.getContent();
        String nickname = user == null || user.getNickname() == null ? "" : user.getNickname();
        String text = content == null || content.getText() == null ? "" : content.getText();
        holder.textView.setColorText(nickname.isEmpty() ? text : nickname + ": " + text);
        holder.textView.setNickNameClickListener(new HotCommentAtListener(this, bean));
    }

    @Override
    public int getItemCount() {
        return hotComments == null ? 0 : hotComments.size();
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        public final MentionTextView textView;

        public CommentHolder(MentionTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
