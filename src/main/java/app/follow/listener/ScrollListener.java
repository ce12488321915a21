/*
 * Loads the next page of comments when the list nears its end.
 */
package app.follow.listener;

import com.beldetia.follow.fragment.CommentFragment;

import app.ui.scroll.StaggeredScrollListener;

/**
 * 评论列表加载更多监听器
 */
public class ScrollListener extends StaggeredScrollListener {
  public final CommentFragment fragment;

  public ScrollListener(CommentFragment f) {
    super();
    this.fragment = f;
  }

  @Override
  public void loadMore() {
    if (fragment.loading) {
      return;
    }
    // Loading only happens when nextPage is 1 and no load is running; the footer goes to status 0
    // before the request.
    if (fragment.nextPage == 1) {
      fragment.loadMoreItem.setStatus(0);
      fragment.loadComments();
    }
  }

}
