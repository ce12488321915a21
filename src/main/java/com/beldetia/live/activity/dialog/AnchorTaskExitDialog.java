/*
 * Centered dialog that shows task progress as a text ratio and as a two-layer progress bar. Both
 * are filled from the StatusResult assigned to taskInfo before initView runs. The action text and
 * the left and right buttons get click listeners that are handed this dialog. The dialog owns a
 * Handler that is cleared on both dismiss and destroy; onDestroy also raises the finished flag.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog13.ExitTaskClickListener;
import app.net.request9.StatusResult;
import app.net.request9.TimedLabel;
import app.session.UserManager;
import strings.StringBuilders;
import app.widget.DualProgressBar;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.text2.TextConstants;

import java.nio.charset.StandardCharsets;

public class AnchorTaskExitDialog extends LMDialogProxy {

    static {
        xorDecode(new byte[]{-9, -92, -10, -75, -47, -65, -25, -84, -53, -96, -26, -67, -61, -72, -51, -77}, new byte[]{-94, -44});
    }

    public interface ExitCallback {

    }

    public ExitCallback exitCallback;
    public LMTextView actionText;
    /**
     * Public and set from outside. When it or its data is null, initView leaves the progress views
     * as the layout defines them.
     */
    public StatusResult taskInfo;
    public DualProgressBar progressBar;
    public LMTextView progressText;
    public View leftButton;
    public View rightButton;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog.
     */
    public final Handler handler = new Handler();

    /**
     * Set in onDestroy; volatile so that a read on another thread sees the change.
     */
    public volatile boolean finished;

    public boolean pending = false;

    public AnchorTaskExitDialog(Context context) {
        super(context);
    }

    // Decodes bytes XOR-ed with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing a null token removes every pending callback and message, so nothing posted
        // earlier runs after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Dialog2 createDialog(@NonNull Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The id is decoded from a fresh array literal on each call, which matters because
        // xorDecode overwrites the array it is given.
        builder.id = xorDecode(new byte[]{10, -99, 63, -107, 10, -103, 45, -109, 12, -99, 51, -111, 48, -100, 59, -118}, new byte[]{94, -8});

        builder.setLayoutRes(R.layout.pg);

        builder.gravity = Gravity.CENTER;
        return builder.build();
    }

    @Override
    public void initView() {
        progressText = (LMTextView) findView(R.id.hvh);
        progressBar = (DualProgressBar) findView(R.id.progress);

        actionText = (LMTextView) findView(R.id.kxm);
        // Each listener receives the dialog itself, so its handler can work on this dialog's
        // public fields.
        actionText.setOnClickListener(new ExitTaskClickListener(this));


        leftButton = findView(R.id.kfr);
        leftButton.setOnClickListener(new AnchorTaskExitConfirmListener(this));
        rightButton = findView(R.id.kja);
        rightButton.setOnClickListener(new AnchorTaskExitCancelListener(this));

        if (taskInfo != null && taskInfo.data != null) {
            final long progress = taskInfo.data.startTime;
            final long maxProgress = taskInfo.data.endTime;
            String value = TextConstants.value;
            TimedLabel start = taskInfo.data.start;
            TimedLabel end = taskInfo.data.end;
            String token = UserManager.instance.getToken();
            // progress of the label that belongs to the current user, otherwise 0
            long endTime = start != null && TextUtils.equals(start.label, token) ? start.timestamp
                    : end != null && TextUtils.equals(end.label, token) ? end.timestamp : 0L;
            // The text puts maxProgress (read from endTime) first, then a decoded one-character
            // separator, then progress (read from startTime).
            progressText.setText(StringBuilders.toStringBuilder(maxProgress).append(xorDecode(new byte[]{-120}, new byte[]{-89, -120})).append(progress).toString());
            // The local names are crossed: startTime becomes the bar maximum and endTime the first
            // layer. The long values are narrowed by int casts, so anything above
            // Integer.MAX_VALUE wraps.
            progressBar.setMaxProgress((int) progress);
            progressBar.setFirstProgress((int) maxProgress);
            // This is 0 when the token matches neither label. When both labels match, start wins
            // because it is tested first.
            progressBar.setSecondProgress((int) endTime);
        }
    }


    @Override
    public void onDestroy() {
        // The flag is raised before the handler is cleared.
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }

}
