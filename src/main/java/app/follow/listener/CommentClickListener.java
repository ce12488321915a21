/*
 * Keeps the comment page's emoji toggle icon in step with keyboard and emoji panel state, and
 * sends long-presses on comment rows to the comment menu. Showing the emoji panel sets drawable
 * brq; closing the keyboard or dismissing the panel sets fmr.
 */
package app.follow.listener;

import android.view.View;

import com.beldetia.follow.fragment.CommentFragment;
import com.plusme.live.R;

import app.emoji.EmojiPanelDismissListener;
import app.emoji.EmojiPanelShowListener;
import app.emoji.KeyboardCloseListener;
import app.emoji.KeyboardOpenListener;
import app.recycler2.OnItemLongClickListener;

/**
 * 评论页点击监听器，处理键盘和表情开关
 */
public class CommentClickListener implements KeyboardOpenListener, KeyboardCloseListener, EmojiPanelShowListener,
        EmojiPanelDismissListener, OnItemLongClickListener {
  public final CommentFragment fragment;

  public CommentClickListener(CommentFragment f) {
    this.fragment = f;
  }

  @Override
  public void onItemLongClick(View view, int position) {
    // The pressed view is ignored; only the adapter position reaches showCommentMenu.
    CommentFragment.showCommentMenu(fragment, position);
  }

  @Override
  public void onKeyboardOpen(int height) {
    // If the keyboard opens while the emoji popup is still up, the icon stays brq; a null
    // emojiPanel counts as not showing.
    boolean isEmoShow = (fragment.emojiPanel != null) && fragment.emojiPanel.isPopupShowing();
    if (isEmoShow) {
      fragment.emojiToggle.setImageResource(R.drawable.brq);
    } else {
      fragment.emojiToggle.setImageResource(R.drawable.fmr);
    }
  }

  @Override
  public void onKeyboardClose() {
    fragment.emojiToggle.setImageResource(R.drawable.fmr);
  }

  @Override
  public void onEmojiPanelShown() {
    fragment.emojiToggle.setImageResource(R.drawable.brq);
  }

  @Override
  public void onEmojiPanelDismissed() {
    fragment.emojiToggle.setImageResource(R.drawable.fmr);
  }

}
