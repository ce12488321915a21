/*
 * Handles a status result for the chat fragment on the fragment's main handler. A successful
 * StatusResult either triggers sendCallMessage or updates the elapsed time, the price held by
 * moneyManager and the gift widget state.
 */
package app.aicall.ui;

import com.zaltemex.fragment.AICallChatFragment;

import app.media2.ResultCallback;

import app.net.request7.StatusRequest3;

/**
 * Callback to handle money/gift updates.
 */
public class MoneyGiftCallback implements ResultCallback {
    public final AICallChatFragment fragment;

    public MoneyGiftCallback(AICallChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, Object result) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any status other than 1, or a result of another type, is ignored inside the
                // posted task.
                if (status == 1 && result instanceof StatusRequest3.StatusResult) {
                    StatusRequest3.StatusResult statusResult = (StatusRequest3.StatusResult) result;
                    
                    // Code 40826 or type 1 ends handling after sending the call message, so time
                    // and price are left untouched.
                    if (statusResult.code == 40826 || statusResult.type == 1) {
                        fragment.sendCallMessage();
                        return;
                    }

                    // Update elapsed time
                    long newTime = statusResult.level;
                    // A positive startTimeSeconds marks the first result: elapsedSeconds takes
                    // level as is and startTimeSeconds is cleared. Later results only move it
                    // forward, e.g. a stored 120 with level 90 keeps 120, while level 150 gives
                    // 150.
                    if (fragment.startTimeSeconds > 0) {
                        fragment.elapsedSeconds = newTime;
                        fragment.startTimeSeconds = 0;
                    } else {
                        fragment.elapsedSeconds = newTime > fragment.elapsedSeconds ? newTime : fragment.elapsedSeconds;
                    }

                    // Update balance/gift info
                    int miniPrice = statusResult.total;
                    int giftPrice = statusResult.count;
                    
                    // The price is updated only when total is above zero, with count passed
                    // alongside it as the gift price.
                    if (fragment.moneyManager != null && miniPrice > 0) {
                        fragment.moneyManager.updatePrice(fragment.isVideoCall(), giftPrice, miniPrice);
                    }
                    if (fragment.giftManager != null) {
                        fragment.giftManager.pauseWidget();
                    }
                }
            }
        });
    }
}
