/*
 * Title-bar click handler that finishes the host activity when the clicked component's type is 2
 * and ignores every other type.
 */
package ui.dialog;

import android.view.View;

import app.social2.SocialAccountActivity;
import app.ui.TitleBar2;

public class DialogCloseListener implements TitleBar2.ComponentClickListener {
    public final SocialAccountActivity host;

    public DialogCloseListener(SocialAccountActivity activity) {
        host=activity;
    }

    // 类型2时关闭页面
    @Override
    public void onComponentClick(View v, byte type) {
        switch (type){
            case 2:host.finish();break;
        }
    }
}
