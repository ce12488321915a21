/*
 * Receives the outcome of a payment confirmation step and, on confirm, submits a pay-message
 * request carrying the order details captured at construction. Result 1 shows loading and executes
 * the request through the shared HTTP manager, passing a PayResultCallback the same navigator,
 * message and details. Result 0 tells the navigator the payment was cancelled, and any other
 * result does nothing.
 */
package app.chat.listener;

import com.beldetia.common.http.HttpManager;

import app.media2.ResultCallback;
import app.request13.PayMessageRequest;
import app.ui13.ChatMessage;
import app.ui13.ChatNavigator;
import app.ui13.PayResultCallback;

public final class ConfirmCallback implements ResultCallback {

    public final ChatNavigator navigator;

    public final ChatMessage message;

    public final String orderId;

    public final String productId;

    public final String amount;

    public final String remark;

    /**
     * The four strings arrive in the order order id, product id, amount and remark, and they are
     * passed to the request in that order.
     */
    public ConfirmCallback(ChatNavigator navigator, ChatMessage message, String str, String str2, String str3, String str4) {
        this.navigator = navigator;
        this.message = message;
        this.orderId = str;
        this.productId = str2;
        this.amount = str3;
        this.remark = str4;
    }

    @Override
    public final void onResult(int i, Object obj) {
        ChatNavigator chatNavigator = this.navigator;
        ChatMessage chatMessage = this.message;
        String str = this.orderId;
        String str2 = this.productId;
        String str3 = this.amount;
        String str4 = this.remark;

        if (i == 1) {
            chatNavigator.showLoading();
            String id = chatMessage.id;
            String extra = chatMessage.extra;
            // The message id and extra travel with the order fields, and extra is also handed to
            // the result callback alongside the same order details.
            PayMessageRequest request = new PayMessageRequest(str, str2, id, extra, str3, str4, new PayResultCallback(chatNavigator, chatMessage, str, str2, extra, str3, str4));
            HttpManager.getInstance().execute(request);
        } else if (i == 0) {
            chatNavigator.onPayCancelled();
        }
    }
}
