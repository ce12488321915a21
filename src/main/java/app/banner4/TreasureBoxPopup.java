/*
 * Holds shared state for the treasure-box dialog: its context, callback, dialog, a main-looper
 * handler, and the views that ContentBinder finds and the listeners and animators read. Nothing
 * here fills the view fields; they stay null until bindView runs, and DialogDismissListener clears
 * webView and dialog again on close.
 */
package app.banner4;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import api.request.AccountRequest;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.webview.RoundWebView;
import app.widget.BitmapGuardImageView;

/**
 * 宝箱
 */
public class TreasureBoxPopup implements DialogInterface.OnDismissListener {

    public Context context;
    public TreasureBoxCallback callback;
    public Dialog2 dialog;
    /**
     * Built on the main looper, so posted work such as ShowTipRunnable touches views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public View contentView;
    public TextView rewardText;
    public BitmapGuardImageView tipView;
    public LMTextView hintText;
    public RoundWebView webView;
    public View overlayView;
    public LMTextView titleText;
    public AccountRequest.Detail banner;

    public TreasureBoxPopup(Context context, TreasureBoxCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Does nothing here; state clearing on close is done by DialogDismissListener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Declares no methods; ContentBinder casts it to CommonTreasureBoxPresenter.BoxCallback to use
     * it.
     */
    public interface TreasureBoxCallback {
    }

}
