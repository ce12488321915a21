/*
 * Shows a small fixed-width dialog that requests a token over HTTP and, once both the page-loaded
 * and result-ready flags are true, opens the live room activity for the stored target URL and
 * dismisses itself. onCreate starts the request, wires the close button and schedules two
 * main-thread timeout tasks at 3 and 10 seconds. openIfReady acts only when both flags are true,
 * so it can be called after either flag is set, in any order. onDestroy cancels whichever timeouts
 * are still queued and reports how long the dialog stayed open, in whole seconds.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.chat.listener2.ViewUtils;
import app.dialog15.DialogCloseClickListener;
import app.dialog15.DialogDismissRunnable;
import app.dialog15.PendingShowRunnable;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import netapi.request.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoDismissDialog extends LMDialogFragmentProxy
{
    public ShapeImageView actionButton;
    /**
     * Taken from the monotonic elapsedRealtime clock in onCreate, so the dwell time computed in
     * onDestroy is not thrown off by wall-clock changes.
     */
    public long startTime;
    /**
     * Both timeout tasks are kept in fields so onDestroy can remove exactly these posted runnables
     * from mainHandler.
     */
    public Runnable longTimeoutTask;
    public Runnable shortTimeoutTask;
    /**
     * When this is null or empty, openIfReady still dismisses the dialog but starts no activity.
     */
    public String targetUrl;
    public boolean pageLoaded = false;
    public boolean resultReady = false;
    /**
     * Bound to the main looper, so the posted timeout tasks run on the UI thread whichever thread
     * built the dialog.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // XOR-decodes the bytes with the repeating key; the result is not used
        byte[] bs = {};
        byte[] key = {109, -13};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] bs = {};
        byte[] key = {37, -40};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(bs, charset);
        return ViewUtils.applyDialogConfig(builder, R.layout.adb, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        actionButton = (ShapeImageView) findViewById2(R.id.aud);
        startTime = SystemClock.elapsedRealtime();
        Host window = getWindow();
        int width = ScreenUtils.dpToPixelsRounded(165.0f);
        ((WindowHelper) window).setSize(width, -2);
        shortTimeoutTask = new PendingShowRunnable(this);
        longTimeoutTask = new DialogDismissRunnable(this);
        // Both delays count from this point: the short task runs after 3000 ms and the long one
        // after 10000 ms, unless onDestroy removes them first.
        mainHandler.postDelayed(shortTimeoutTask, 3000L);
        mainHandler.postDelayed(longTimeoutTask, 10000L);
        actionButton.setOnClickListener(new DialogCloseClickListener(this));
        // The response arrives through a callback that holds this dialog, so it is handled after
        // onCreate has returned.
        TokenRequest request = new TokenRequest(new JsonResponseCallback(this));
        HttpManager.getInstance().enqueue(request);
    }

    /**
     * 是否准备好了跳转结果
     */
    public static void openIfReady(AutoDismissDialog dialog) {
        // Nothing happens until both flags are true; a call made when only one is set is a no-op,
        // so the later of the two calls does the work.
        if (dialog.pageLoaded && dialog.resultReady) {
            if (TextUtils.isEmpty(dialog.targetUrl) == false) {
                Intent intent = new Intent();
                LiveRoomFragment.addLaunchExtras(intent, dialog.targetUrl, 126, true);
                intent.setClass(dialog.context, LiveRoomActivity.class);
                // The activity is started from the hosting fragment; the dialog's context is used
                // only to resolve the activity class.
                dialog.fragment.startActivity(intent, null);
            }
            // Dismissal follows whether or not an activity was launched.
            dialog.dismiss();
        }
    }

    /**
     * 关闭时上报在页面停留时间
     */
    @Override
    public void onDestroy() {
        // The null checks cover onDestroy running before onCreate has created the tasks.
        if (shortTimeoutTask != null) {
            mainHandler.removeCallbacks(shortTimeoutTask);
        }
        if (longTimeoutTask != null) {
            mainHandler.removeCallbacks(longTimeoutTask);
        }
        // Integer division truncates, so 9999 ms of display is reported as 9 seconds.
        long timeSpent = (SystemClock.elapsedRealtime() - startTime) / 1000;
        // A JSONException from put is swallowed, so a failed report never interrupts teardown.
        try {
            JSONObject j = new JSONObject();
            byte[] bs = {};
            byte[] key = {-9, 114};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            j.put(new String(bs, charset), String.valueOf(timeSpent));
            StatsReporter.reportEvent(100005, j.toString());
        }
        catch (JSONException ignore) {
        }
    }
}
