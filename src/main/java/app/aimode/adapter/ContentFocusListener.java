/*
 * Keeps the fragment's inputEdit pointing at whichever content field most recently gained focus.
 */
package app.aimode.adapter;

import android.view.View;

/**
 * 输入框的焦点监听，获得焦点时记录当前输入框
 */
public class ContentFocusListener implements View.OnFocusChangeListener {

    public final CustomContentAdapter.CustomContentViewHolder holder;
    public final CustomContentAdapter.ContentListener listener;

    public ContentFocusListener(CustomContentAdapter.CustomContentViewHolder customContentViewHolder, CustomContentAdapter.ContentListener contentListener) {
        holder = customContentViewHolder;
        listener = contentListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the last focused field stays recorded. The listener is
        // assumed to be a CustomContentListener.
        if (hasFocus) {
            ((CustomContentListener) listener).content.inputEdit = holder.contentEdit;
        }
    }
}
