/*
 * Handles the result of a status query made from the account settings screen. On the activity's
 * main handler it ends the loading state, then does one of three things. If the returned
 * StatusInfo shows enabled or visible, it resets the account. If the query succeeded but neither
 * flag is set, it shows a confirmation dialog whose icon and message depend on dialogType. On any
 * other status or payload, it only logs the status and the data.
 */
package app.main;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.plusme.live.R;

import app.connection.FileLogger;
import app.dialog9.SafeDialog;
import app.live.ui3.ConfirmClickListener;
import app.live.ui3.DialogButtonListener;
import app.live.ui3.DismissClickListener;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

public class PopupDialogCallback implements ResultCallback {
    public final AccountSettingsActivity activity;
    /**
     * 101 and 105 select the dialog content, and 101 also allows cancelling by touching outside;
     * other values show the layout's default content.
     */
    public final int dialogType;

    public PopupDialogCallback(final AccountSettingsActivity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed activity is skipped entirely, so its loading state and
                // mIsLoading flag are left unchanged.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissLoading();
                activity.mIsLoading = false;
                if (statusCode == 1 && data instanceof ChatListener.StatusInfo) {
                    // Either flag is enough; resetAccount is then called and no dialog is built.
                    boolean subscribed = ((ChatListener.StatusInfo) data).isEnabled
                            || ((ChatListener.StatusInfo) data).isVisible;
                    if (subscribed) {
                        AccountSettingsActivity.resetAccount(activity);
                        return;
                    }

                    final SafeDialog dialog = new SafeDialog(activity, R.style.no);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.vw);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(dialogType == 101);

                    // getWindow can return null, in which case the layout is left as is; otherwise
                    // the window is centred at 288 dp wide, converted to pixels, with its height
                    // wrapping the content.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attr = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        attr.x = 0;
                        attr.y = 0;
                        attr.width = ScreenUtils.dpToPixelsRounded(288);
                        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attr);
                    }
                    View ivConfirmIcon = dialog.findViewById(R.id.jvm);
                    TextView tvConfirmMessage = (TextView) dialog.findViewById(R.id.azj);
                    ((View) dialog.findViewById(R.id.aub))
                            .setOnClickListener(new DismissClickListener(activity, dialog));

                    ((TextView) dialog.findViewById(R.id.vn))
                            .setOnClickListener(new ConfirmClickListener(activity, dialog));
                    ((TextView) dialog.findViewById(R.id.cdb)).setOnClickListener(new DialogButtonListener(activity,dialog));

                    // 101 hides the icon and shows one message; 105 shows the icon and a different
                    // message.
                    if (dialogType == 101) {
                        ivConfirmIcon.setVisibility(View.GONE);
                        tvConfirmMessage.setText(ResourceProvider.getInstance().getString(R.string.cnt));
                    } else if (dialogType == 105) {
                        ivConfirmIcon.setVisibility(View.VISIBLE);
                        tvConfirmMessage.setText(ResourceProvider.getInstance().getString(R.string.foy));
                    }
                    dialog.show();

                } else {
                    // Failed statuses and unexpected payloads are only logged, with statusCode and
                    // data joined into text; loading was already cleared above.
                    FileLogger.logEvent(CryptoTables.tableI.decode(new byte[]{68}, new byte[]{}), CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + statusCode + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + data);
                }
            }
        });
    }
}
