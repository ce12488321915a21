/*
 * Base dialog that records why it closed in closeReason and result, and forwards each dismissal to
 * dismissListener through onDialogReady.
 */
package com.beldetia.game;

import android.content.Context;
import android.content.DialogInterface;

import app.game2.DialogCallback;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;

public abstract class GameBaseDialog<T> extends LMDialogProxy implements DialogInterface.OnDismissListener {
    public int closeReason; //0,默认，1主动关闭，2带结果关闭
    public T result; //closeReason==2时的结果
    public DialogCallback dismissListener;

    public GameBaseDialog(Context context) {
        super(context);
        // Registers itself, so onDismiss runs after every dismissal.
        onDismissListener = this;
    }

    @Override
    public void dismiss() {
        closeReason = 1;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) dismissListener.onDialogReady(this);
    }

    /**
     * Calls the parent dismiss directly, bypassing the overridden dismiss, so closeReason stays 2.
     */
    public void dismissWithResult(T result) {
        closeReason = 2;
        this.result = result;
        super.dismiss();
    }
}
