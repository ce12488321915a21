/*
 * Wraps a Dialog2 built from layout qa and sets its image and title according to mode. Mode 1
 * shows a limit text built from ChatUtils.limitDef and limit; mode 0 hides the title and picks a
 * VIP or regular image. The three constructors fill different fields, then call initDialog.
 * Dialog2 calls applyDialogUI through lifecycleListener, and that method binds the views and
 * routes both buttons to DispatchingListener with this dialog. Static helpers send requests or
 * reports through Logger2, and saveCounts reports three counters through MetricsReporter.
 */
package app.ads.query;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ConfirmDialog {
    /**
     * Built by initDialog; show and dismiss check it for null.
     */
    public Dialog2 dialog;
    /**
     * 1 shows the limit title and 0 shows the VIP or regular image. Any other value leaves the
     * image visible and the title as inflated.
     */
    public int mode = 0;

    public ConfirmDialog(Context context, int mode, String userId, int limit, CloseCallback callback) {
        this.context = context;
        this.mode = mode;
        this.userId = userId;
        this.callback = callback;
        this.limit = limit;
        initDialog();
    }

    /**
     * userId and callback stay null with this constructor, so submit only shows the gu toast.
     */
    public ConfirmDialog(Context context, int mode, int limit, boolean compact) {
        this.context = context;
        this.mode = mode;
        this.limit = limit;
        this.compact = compact;
        initDialog();
    }

    /**
     * Declared after the constructors, but Java runs field initializers before any constructor
     * body, so the constructor that takes compact still overrides this default.
     */
    public boolean compact = false;
    public BitmapGuardImageView config;

    public Handler handler = new Handler(Looper.getMainLooper());

    public Context context;
    public String userId;
    public UserProfile userInfo;
    public boolean vip;
    public TextView titleView;
    public Button cancelButton;
    public Button confirmButton;
    public CloseCallback callback;
    public int limit;
    public int levelId;
    public LifecycleCallback listener;

    /**
     * mode keeps its default 0. levelId is -1 when userInfo is null, otherwise the profile's
     * vipType.
     */
    public ConfirmDialog(Context context, boolean vip, UserProfile userInfo) {
        this.context = context;
        this.vip = vip;
        this.levelId = userInfo != null ? userInfo.vipType : -1;
        this.userInfo = userInfo;
        initDialog();
    }


    public final void initDialog() {
        Dialog2.BaseBuilder<?> dialogBuilder = new Dialog2.BaseBuilder<>(context);
        String id = null;
        {
            byte[] str = new byte[] {};
            byte[] key = new byte[] { 1, -14 };
            // The dialog identifier is built with the same repeating two-byte XOR used elsewhere
            // in this package.
            for (int i = 0, k = 0, keyLen = key.length, strLen = str.length; i < strLen; i++, k++) {
                if (k >= keyLen) {
                    k = 0;
                }
                str[i] = (byte) (str[i] ^ key[k]);
            }
            id = new String(str, StandardCharsets.UTF_8);
        }
        dialogBuilder.dialogIdentify = id;
        dialogBuilder.setLayout(R.layout.qa, -1, -1);
        dialogBuilder.lifecycleListener = this::applyDialogUI;
        // Touches outside do not close the dialog, so it closes only through its own controls or
        // dismiss.
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialog = dialogBuilder.build();
    }

    /**
     * The root view's width is 88% of the shorter display side: on a 1080×2340 screen, 1080×0.88 =
     * 950.4, truncated to 950 px. The window itself is set to -1 by -1, which is MATCH_PARENT in
     * WindowManager.LayoutParams.
     */
    private void applyDialogUI(View dialogView) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -1;
        dialogView.findViewById(R.id.rootView).getLayoutParams().width = (int) ((Math.min(ScreenUtils.getDisplayWidth(),
                ScreenUtils.getDisplayHeight()) * 0.88f));
        WindowHelper window = (WindowHelper) dialog.getHost();
        window.setGravity(params.gravity);
        window.setSize(params.width, params.height);
        config = (BitmapGuardImageView) dialogView.findViewById(R.id.haz);
        titleView = (TextView) dialogView.findViewById(R.id.ckq);

        cancelButton = (Button) dialogView.findViewById(R.id.abe);
        confirmButton = (Button) dialogView.findViewById(R.id.agc);

        cancelButton.setOnClickListener(new androidx.core.view.inputmethod.DispatchingListener(this));
        confirmButton.setOnClickListener(new androidx.core.view.inputmethod.DispatchingListener(this));

        config.setVisibility(View.VISIBLE);

        if (mode == 1) {
            titleView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = config.getLayoutParams();
            // In mode 1 the image side is gl+ge. Compact mode replaces it with gm+gg and swaps in
            // the bsd drawable.
            int h = (int) (titleView.getResources().getDimension(R.dimen.gl)
                    + titleView.getResources().getDimension(R.dimen.ge));
            layoutParams.height = h;
            layoutParams.width = h;
            if (compact) {
                h = (int) (titleView.getResources().getDimension(R.dimen.gm)
                        + titleView.getResources().getDimension(R.dimen.gg));
                layoutParams.height = h;
                layoutParams.width = h;
                config.setImageDrawable(titleView.getResources().getDrawable(R.drawable.bsd));
            }
            titleView.setText(String.format(ScreenUtils.getStringById(R.string.hsz), ChatUtils.limitDef, limit,
                    ScreenUtils.getStringById(R.string.ip4)));
        } else if (mode == 0) {
            titleView.setVisibility(View.GONE);
            config.setImageResource(vip ? R.drawable.bss : R.drawable.bfc);
            if (vip) {
                ViewGroup.LayoutParams layoutParams = config.getLayoutParams();
                int h = (int) (titleView.getResources().getDimension(R.dimen.gl)
                        + titleView.getResources().getDimension(R.dimen.ge));
                layoutParams.height = h;
                layoutParams.width = h;
            }
        }
    }

    /**
     * Only an Activity can be judged dead; any other non-null context counts as alive. The
     * callbacks below check this before showing UI.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty userId shows the ikf failure toast without sending anything. Status 1 calls onOpen
     * and shows ike; any other status calls onRefresh and shows ikf. Both paths run on the given
     * handler and skip everything if the context is gone.
     */
    public static void sendRequest(Context ctx, String userId, Handler handler, LifecycleCallback listener) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(ctx, R.string.ikf, Toast.LENGTH_SHORT);
            return;
        }
        Logger2.getInstance().postRequest(userId, UserManager.instance.getToken(), new ResultCallback() {
            @Override
            public void onResult(int s, Object data) {
                if (s == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(ctx)) {
                                return;
                            }
                            if (listener != null) {
                                listener.onOpen();
                            }
                            ToastUtils.showToast(ctx, R.string.ike, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContextAlive(ctx)) {
                                return;
                            }
                            if (listener != null) {
                                listener.onRefresh();
                            }
                            ToastUtils.showToast(ctx, R.string.ikf, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    public static void saveCounts(int snt, int succ, int rec) {
        // The event name and the three parameter keys all come from tableL.decode.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
        reporter.params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), snt);
        reporter.params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), succ);
        reporter.params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), rec);
        reporter.send();
    }


    /**
     * The report text is the listener's label, or empty when there is no listener. The result goes
     * to DelayedResultListener built with this dialog.
     */
    public static void submit(ConfirmDialog dlg) {
        if (TextUtils.isEmpty(dlg.userId)) {
            ToastUtils.showToast(dlg.context, R.string.gu, Toast.LENGTH_SHORT);
        } else {
            String content = "";
            if (dlg.listener != null) {
                content = dlg.listener.getLabel();
            }
            Logger2.getInstance().submitReport(dlg.userId, UserManager.instance.getToken(), content, new DelayedResultListener(dlg));
        }

    }

    /**
     * Skips a dialog that is already showing, so repeated calls do not show it twice.
     */
    public void show() {
        if (dialog != null && !dialog.isShow()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
