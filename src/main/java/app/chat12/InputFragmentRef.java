/*
 * Holds a reference to a message input fragment and acts as a resizable layout's resize listener,
 * declaring no methods of its own.
 */
package app.chat12;

import com.galvatix.video.chat.emoji.MsgInputFragment;

import app.livechat.ResizableLayout;

public class InputFragmentRef implements ResizableLayout.ResizeListener {
    public final MsgInputFragment fragment;

    public InputFragmentRef(MsgInputFragment fragment) {
        this.fragment = fragment;
    }
}
