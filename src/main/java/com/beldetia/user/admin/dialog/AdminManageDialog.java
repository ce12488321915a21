/*
 * The room manager's action sheet for one user: mute, silence, block, make or unmake an admin,
 * report and cancel. Which rows show follows the manager's type and the rights the caller passes;
 * each row closes the sheet and tells the listener.
 */
package com.beldetia.user.admin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plusme.live.R;

public class AdminManageDialog {

    /**
     * Only ANCHOR and SUPER_ADMIN add the admin row in buildContent; the other types get the same
     * rows.
     */
    public enum TYPE {
        ANCHOR,
        SUPER_ADMIN,
        ADMIN,
        ARTIFACT_ADMIN
    }

    /**
     * Each screen that opens the sheet takes the actions it serves.
     */
    public interface ActionListener {
        /**
         * Every method has an empty default, so a listener overrides only what it handles.
         * onAction calls six of them.
         */
        default void onCancelClick() {
        }

        default void onForbidClick() {
        }

        default void onMuteClick() {
        }

        default void onAdminClick(boolean active) {
        }

        default void onForbidStateClick() {
        }

        default void onReportClick() {
        }

        default void onSwitchChanged(boolean isChecked) {
        }

        default void onCancel() {
        }

        default void onClose() {
        }

        default void onHideClick() {
        }

        default void onSuccess() {
        }
    }

    public final Context context;
    public final TYPE type;
    public final int role;
    public final boolean canMute;
    public final boolean canKick;
    public final boolean canBlock;
    public final boolean canSilence;
    /**
     * Silence and block rows need this flag in addition to their own right.
     */
    public final boolean unrestricted;
    public final int roomType;
    public final int source;
    public final ActionListener listener;
    /**
     * The dialog is built on the first showDialog and reused. Its rows come from final fields, so
     * they never change for this instance.
     */
    public Dialog dialog;

    public AdminManageDialog(Context context, TYPE type, int role, boolean canMute, boolean canKick, boolean canBlock,
                             boolean canSilence, boolean unrestricted, int roomType, int source, ActionListener listener) {
        this.context = context;
        this.type = type;
        this.role = role;
        this.canMute = canMute;
        this.canKick = canKick;
        this.canBlock = canBlock;
        this.canSilence = canSilence;
        this.unrestricted = unrestricted;
        this.roomType = roomType;
        this.source = source;
        this.listener = listener;
    }

    /**
     * Calling again while the sheet is open does nothing. The window sits at the bottom at full
     * width.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(buildContent());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing when the sheet was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Report and cancel always appear. For example, type ADMIN with canMute and canSilence true
     * but unrestricted false gives mute, report and cancel. Each number given to addRow is the
     * action code that onAction switches on.
     */
    public final View buildContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (canMute) {
            addRow(content, R.string.admin_manage_mute, 0);
        }
        if (canSilence && unrestricted) {
            addRow(content, R.string.admin_manage_silence, 1);
        }
        if (canBlock && unrestricted) {
            addRow(content, R.string.admin_manage_block, 2);
        }
        // Only the anchor and super admins name or remove admins.
        if (type == TYPE.ANCHOR || type == TYPE.SUPER_ADMIN) {
            addRow(content, R.string.admin_manage_admin, 3);
        }
        addRow(content, R.string.admin_manage_report, 4);
        addRow(content, R.string.admin_manage_cancel, 5);
        return content;
    }

    /**
     * The padding is 14dp turned into pixels by screen density, so a density of 3 gives 42px on
     * each side. The lambda keeps this row's action code.
     */
    public final void addRow(LinearLayout content, int textRes, int action) {
        TextView row = new TextView(context);
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(v -> onAction(action));
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The sheet closes before the listener is called, even when there is no listener. Codes 0 to 4
     * map to mute, forbid, forbid state, admin with true, and report. Any other code, including 5
     * for cancel, goes to onCancelClick.
     */
    public final void onAction(int action) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch (action) {
            case 0:
                listener.onMuteClick();
                break;
            case 1:
                listener.onForbidClick();
                break;
            case 2:
                listener.onForbidStateClick();
                break;
            case 3:
                listener.onAdminClick(true);
                break;
            case 4:
                listener.onReportClick();
                break;
            default:
                listener.onCancelClick();
                break;
        }
    }
}
