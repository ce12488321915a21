/*
 * Runs the delayed room check scheduled after a cancelled call. It enqueues a status request for
 * the view model's stored room id and the given flag, and forwards a successful result to the view
 * model's push-event handler.
 */
package app.call.callbacks;

import app.media2.ResultCallback;
import app.net.request7.StatusRequest3;
import com.beldetia.common.http.HttpManager;
import com.misatec.fragment.AcceptChatCallVM;

public class ChatRoomStatusTask implements Runnable {
    // Executa chamada com referência direta ao viewModel
    public final AcceptChatCallVM viewModel;
    public final Boolean flag;

    public ChatRoomStatusTask(AcceptChatCallVM viewModel, Boolean flag) {
        this.viewModel = viewModel;
        this.flag = flag;
    }

    @Override
    public void run() {
        StatusRequest3 request = new StatusRequest3(viewModel.statusText, flag, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Only code 1 with a StatusResult payload reaches the view model; other results
                // are dropped.
                if (code == 1 && data instanceof StatusRequest3.StatusResult) {
                    viewModel.onPushEvent((StatusRequest3.StatusResult) data);
                }
            }
        });
        HttpManager.getInstance().enqueue(request);
    }
}
