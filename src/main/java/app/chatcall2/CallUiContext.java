/*
 * Bundles the float window, a record info whose title SendCallRequestTask sends, and the activity
 * that CallErrorHandler checks for finishing or destroyed before it reports and launches.
 */
package app.chatcall2;

import android.app.Activity;

import app.chatcall.guide.CallFloatingView2;
import app.net.request7.RecordRequest;

public class CallUiContext implements CallFloatingView2.OnClickCallback {

    public final CallFloatWindow manager;

    public final RecordRequest.RecordInfo listener;

    public final Activity activity;

    public CallUiContext(CallFloatWindow manager, RecordRequest.RecordInfo listener, Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }
}
