/*
 * Runnable that hands the shared HttpManager a CredentialRequest built from the current user token
 * and the title of the context's record info, with null as its third argument.
 */
package app.chatcall2;

import app.net.request7.CredentialRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

public class SendCallRequestTask implements Runnable {

    public final CallUiContext context;

    public SendCallRequestTask(CallUiContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        HttpManager.getInstance().execute(new CredentialRequest(UserManager.instance.getToken(),
                context.listener.title,
                null)
        );
    }

}
