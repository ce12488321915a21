/*
 * Registers the video feed activity as the comment fragment's action listener; it overrides no
 * listener methods of its own.
 */
package app.dynamic.ui;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.fragment.CommentFragment;

public class CommentDismissCallback implements CommentFragment.ActionListener {
    public final VideoFeedActivity owner;

    public CommentDismissCallback(VideoFeedActivity owner) {
        this.owner = owner;
    }

}
