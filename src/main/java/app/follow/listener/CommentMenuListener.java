/*
 * Forwards a long-press on a comment list row to CommentFragment.showCommentMenu with the row's
 * adapter position; the view itself is not used.
 */
package app.follow.listener;

import android.view.View;

import com.beldetia.follow.fragment.CommentFragment;

import app.recycler2.OnItemLongClickListener;

/**
 * 评论页长按选项监听器
 */
public class CommentMenuListener implements OnItemLongClickListener {
  public final CommentFragment fragment;

  public CommentMenuListener(CommentFragment f) {
    this.fragment = f;
  }

  @Override
  public void onItemLongClick(View view, int position) {
    CommentFragment.showCommentMenu(fragment, position);
  }
}
