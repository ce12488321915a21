/*
 * Finishes bulletin editing when the keyboard's done key is pressed: it hides the keyboard,
 * applies the bulletin through the attached fragment, then resets the editor.
 */
package app.editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.bulletin.Bulletin;
import app.livechat.LiveRoomFragment3;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public final BulletinEditView editView;

    public EditorActionListener(BulletinEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 监听键盘完成键
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                editView.hideKeyboard();
                BulletinEditView.EditCallBack callBack = editView.editCallBack;
                if (callBack != null) {
                    // applyBulletin must run before reset, because reset drops the callback that
                    // leads to the fragment.
                    LiveRoomFragment3 fragment = ((BulletinFragmentCallback) callBack).fragment;
                    Bulletin bulletinInfo = fragment.bulletinView.getBulletinInfo();
                    String tag = LiveRoomFragment3.TAG;
                    fragment.applyBulletin(bulletinInfo, false, true);
                }
                // If applying throws, the catch skips this reset and the editor stays open with
                // its text.
                editView.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}
