/*
 * Turns the keyboard's Done action in LivePrepareFragment's editor into a click on liveStatusText,
 * so pressing Done behaves like tapping that view.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.share.LivePrepareFragment;

/**
 * 编辑框动作监听
 *
 */
public class EditorActionListener implements TextView.OnEditorActionListener
{
    public final LivePrepareFragment owner;

    /**
     * @param owner 开通直播界面
     */
    public EditorActionListener(LivePrepareFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 编辑框执行动作时回调
     *
     * @param v 文本框对象
     * @param actionId 动作的标识符，6表示done
     * @param event 键值，只有在enter键触发时有值
     * @return true：已经处理，false：未处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // performClick runs liveStatusText's click listener synchronously, before true is
            // returned.
            owner.liveStatusText.performClick();
            return true;
        }
        // Any other action returns false, so the input method's default handling still applies.
        return false;
    }
}
