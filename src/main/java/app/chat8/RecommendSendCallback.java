/*
 * Finishes sending greetings to recommended anchors. On result code 1 it builds a SessionRequest
 * and a UserInfo for every anchor in host.anchors, hands each as a PureMsg to the listener held by
 * RefreshLayoutHelper, and then closes the activity with result -1. Any other code re-enables the
 * follow button and shows a failure toast. Everything runs through MainHandler.post2, after the
 * loading indicator is dismissed.
 */
package app.chat8;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.RecommendAnchorsBean;
import com.plusme.live.R;

import app.request13.SessionRequest;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import app.async.MainHandler;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.res.ResourceProvider;

import app.util3.ToastUtils;

public class RecommendSendCallback implements ResultCallback {
    public final RecommendBeautyActivity host;

    public RecommendSendCallback(final RecommendBeautyActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(final int n, final Object obj) {
        MainHandler.post2(new Runnable() {
            public void run() {
                host.dismissLoading();
                if (n == 1) {
                    for (final RecommendAnchorsBean recommendAnchorsBean : host.anchors) {
                        final SessionRequest sessionRequest = new SessionRequest(UserManager.instance.getToken(), recommendAnchorsBean.nickname, host.source, 1);
                        long serverTime;
                        // A createTime of 0 means it was not set, so the current clock is used.
                        // Otherwise every message reuses host.createTime.
                        if (host.createTime == 0L) {
                            serverTime = System.currentTimeMillis();
                        } else {
                            serverTime = host.createTime;
                        }
                        sessionRequest.serverTime = serverTime;
                        long lastActive;
                        if (host.createTime == 0L) {
                            lastActive = System.currentTimeMillis();
                        } else {
                            lastActive = host.createTime;
                        }
                        sessionRequest.expiry = lastActive;
                        // accountName is read back from the just-built request and stored as the
                        // user's alias.
                        final String accountName = sessionRequest.accountName;
                        final UserInfo userInfo = new UserInfo();
                        // Anchor fields are copied into UserInfo exactly as assigned here, for
                        // example nickname into userId and name into avatarUrl.
                        userInfo.userId = recommendAnchorsBean.nickname;
                        userInfo.account = recommendAnchorsBean.intro;
                        userInfo.avatarUrl = recommendAnchorsBean.name;
                        userInfo.age = recommendAnchorsBean.viewerCount;
                        userInfo.alias = accountName;
                        userInfo.vipLevel = 50001;
                        // The PureMsg receives n, which is always 1 on this branch, and the
                        // request's serverTime. RefreshLayoutHelper's container must be a
                        // ChatListener, or the cast throws.
                        userInfo.lastActive = lastActive;
                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(sessionRequest, userInfo, n, sessionRequest.serverTime));
                    }
                    host.setResult(-1);
                    host.finish();
                } else {
                    // The follow button is made clickable again so the user can retry after the
                    // failure toast.
                    host.followButton.setClickable(true);
                    final String string = ResourceProvider.getInstance().getString(R.string.kdv);
                    ToastUtils.showToastText(RecommendSendCallback.this.host, string, 0);
                }
            }
        });
    }
}
