/*
 * Fetches the rank list for a user and the manager's host, and publishes it on the UI handler. A
 * successful HostRankResult is copied into a new RendaBexHostRankContent, with the rank list as
 * hosts and the title as type. That content is stored on PkManager.hostRank and, if a PK view is
 * attached, pushed to it with the host uid. The request carries the manager's requestTag when it
 * is sent.
 */
package rendabex;

import com.app.immsg.msg.RendaBexHostRankContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import app.request16.RendaBexHostRankRequest;

import app.media2.ResultCallback;

public class HostRankRequestTask implements Runnable {
    public final PkManager owner;
    /**
     * Sent in the request beside the manager's hostUid, which is read at run time, not at
     * construction.
     */
    public final String userId;

    public HostRankRequestTask(PkManager pkManager, String str) {
        this.owner = pkManager;
        this.userId = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        HttpMsg httpMsg = new RendaBexHostRankRequest(true, this.userId, this.owner.hostUid, new ResultCallback() {
            @Override // media.ResultCallback
            public void onResult(final int i2, final Object obj) {
                // Both writes below happen on the handler's thread, so hostRank and pkView are
                // never touched from the network callback.
                HostRankRequestTask.this.owner.uiHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // Code 1 with a HostRankResult is the only accepted result; failures leave
                        // the previous hostRank in place.
                        if (i2 == 1 && obj != null && (obj instanceof RendaBexHostRankRequest.HostRankResult)) {
                            RendaBexHostRankRequest.HostRankResult hostRankResult = (RendaBexHostRankRequest.HostRankResult) obj;
                            if (hostRankResult != null) {
                                RendaBexHostRankContent rendaBexHostRankContent = new RendaBexHostRankContent();
                                rendaBexHostRankContent.hosts = hostRankResult.rankList;
                                rendaBexHostRankContent.type = hostRankResult.title;
                                // Stored whether or not a view exists, so the latest rank stays on
                                // the manager even when no pkView is attached.
                                HostRankRequestTask.this.owner.hostRank = rendaBexHostRankContent;
                                if (HostRankRequestTask.this.owner.pkView != null) {
                                    HostRankRequestTask.this.owner.pkView.onHostRankUpdate(rendaBexHostRankContent, HostRankRequestTask.this.owner.hostUid);
                                }
                            }
                        }
                    }
                });
            }
        });
        // The tag is set before send, so the message goes out with the manager's requestTag.
        httpMsg.tag = this.owner.requestTag;
        HttpManager.getInstance().send(httpMsg);
    }
}
