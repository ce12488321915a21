package com.beldetia.user.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.beldetia.user.admin.dialog.AdminManageDialog;
import com.zalvirix.immsgmodel.MessageFlowHideBean;

import app.click.CallbackDispatcher;
import app.session.LiveApi;
import app.session.UserManager;

/**
 * The sheet a live room opens on a user whose messages can be hidden: it offers to hide (or show
 * again) the user's messages of the hide config's type and to report the user. The requests'
 * results come back on the main thread through handler.
 */
public class UserHideStatusDialog {
    public static final String TAG = "UserHideStatusDialog";

    /** The room's side: it opens the report for the user. */
    public interface HideStatusListener {
        void showReportDialog();
    }

    public final Context context;
    public final String userId;
    public final String targetId;
    public final MessageFlowHideBean hideConfig;
    /** Whether the target's messages are hidden now; a hide request that succeeds flips it. */
    public boolean hidden;
    public HideStatusListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AdminManageDialog manageDialog;
    /** The target's visibility and hide switch, as its loaded profile gives them. */
    public boolean invisible;
    public boolean hideSwitchOn;
    /** The sheet's rows, shown once the target's profile has loaded, and the spinner shown until then. */
    public View contentView;
    public View loadingView;

    public UserHideStatusDialog(Context context, String targetId, MessageFlowHideBean hideConfig, boolean hidden,
                                HideStatusListener listener) {
        this.context = context;
        this.userId = UserManager.instance.getToken();
        this.targetId = targetId;
        this.hideConfig = hideConfig;
        this.hidden = hidden;
        this.listener = listener;
    }

    public void show() {
        if (manageDialog == null) {
            manageDialog = new AdminManageDialog(context, AdminManageDialog.TYPE.ADMIN,
                    0, false, false, false, false, true, 0, 0,
                    new com.beldetia.user.dialog.HideStatusListener(this));
        }
        manageDialog.showDialog();
        if (loadingView == null && manageDialog.dialog != null) {
            ViewGroup root = manageDialog.dialog.findViewById(android.R.id.content);
            contentView = root.getChildAt(0);
            loadingView = new ProgressBar(context);
            root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            contentView.setVisibility(View.INVISIBLE);
            LiveApi.fetchRoomDetail(targetId, 0, new CallbackDispatcher(this, 15));
        }
    }

    public void dismiss() {
        if (manageDialog != null) {
            manageDialog.dismiss();
        }
    }
}
