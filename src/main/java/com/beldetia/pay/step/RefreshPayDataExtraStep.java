package com.beldetia.pay.step;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentStep;

import app.media2.ResultCallback;
import app.navigation.ValueReceiver;
import app.session.UserRefresher;

/**
 * Runs after a payment task ended well: the signed-in user's profile (and with it the balance)
 * is loaded again, then the task goes on.
 */
public class RefreshPayDataExtraStep extends PaymentStep {

    public boolean refreshed;

    public static void handleResult(RefreshPayDataExtraStep step, Boolean success) {
        step.refreshed = success != null && success;
        step.callEnd();
    }

    @Override
    public boolean isMeetCondition(@NonNull PaymentOrder order, @NonNull PaymentDataStore dataStore) {
        return !dataStore.purchasedItems.isEmpty() || !dataStore.unconsumedItems.isEmpty();
    }

    @Override
    public void runStep() {
        final ValueReceiver receiver = new ValueReceiver(this, 1);
        UserRefresher.refresh(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                receiver.onReceiveValue(code == 1);
            }
        }, getClass().getSimpleName());
    }
}
