/*
 * A ConstraintLayout for the gift panel's action buttons, with setters for the revoke, delete and
 * close click listeners.
 */
package app.gift.hand;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 送礼面板操作按钮布局
 */
public class ActionPanelLayout extends ConstraintLayout {
    public void setOnRevokeListener(View.OnClickListener listener) {
        throw null;
    }


    public void setOnDeleteListener(View.OnClickListener listener) {
        throw null;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        throw null;
    }

    protected ActionPanelLayout() {
        super(null);
    }
}
