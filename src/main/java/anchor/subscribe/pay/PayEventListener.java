/*
 * Forwards each payment result to the view model's handler as a DispatchTask carrying this
 * listener, the code, the result and the consumer. A result that arrives after the view model is
 * destroyed is dropped.
 */
package anchor.subscribe.pay;

import androidx.core.util.Consumer;

import app.media2.ResultCallback;

import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;

public class PayEventListener implements ResultCallback {
    public final AnchorSubscriptionPayViewModel model;
    public final Consumer consumer;
    public PayEventListener(AnchorSubscriptionPayViewModel model, Consumer resultCallback) {
        this.model = model;
        this.consumer = resultCallback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (model.destroyed) {
            return;
        }
        model.handler.post(new DispatchTask(this, resultCode, result, consumer, 0));
    }
}
