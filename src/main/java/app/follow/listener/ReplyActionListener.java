/*
 * Forwards a long-press on a reply row to CommentFragment.showCommentMenu with its adapter
 * position, the same action CommentMenuListener takes.
 */
package app.follow.listener;

import android.view.View;

import com.beldetia.follow.fragment.CommentFragment;

import app.recycler2.OnItemLongClickListener;

/**
 * 回复区长按监听器
 */
public class ReplyActionListener implements OnItemLongClickListener {
  public final CommentFragment fragment;

  public ReplyActionListener(CommentFragment f) {
    this.fragment = f;
  }

  @Override
  public void onItemLongClick(View view, int position) {
    CommentFragment.showCommentMenu(fragment, position);
  }
}
