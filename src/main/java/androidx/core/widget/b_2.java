/*
 * One Runnable shared by several callers: the constructor stores the owner and a case number, and
 * run() casts the owner to the type that case serves and does that caller's deferred work.
 */
package androidx.core.widget;

import android.view.View;

import app.animation.player.AnimationPlayer;
import app.attribute.MyAttributeRunnable;
import app.audience.BeamSeatView;
import app.checklist.NetworkBanner;
import app.checklist.RemoteConfig;
import app.comment.CommentListActivity;
import app.core3.AppManager;
import app.dialog11.DialogViewManager;
import app.dialog3.VideoShareDialog;
import app.live.room.BaseActivity;
import app.refresh.ListRefresher;
import app.util4.BitFormatter;
import app.webview3.LiveWebView;

import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.beldetia.livesdk.JsInterfaceBase;
import com.plusme.live.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import search.ui.LoadMoreListener;

public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // Nothing more to load on the comment list: its pull-up indicator is closed.
                ListRefresher refresher = ((CommentListActivity) target).findViewById(R.id.ifv);
                if (refresher != null) {
                    refresher.onRefreshComplete();
                }
                return;
            }
            case 6: {
                // The check list has not come within 3 s: it is asked for once more, by GET from
                // the base URL.
                @SuppressWarnings("unchecked")
                Function1<RemoteConfig, Unit> callback = (Function1<RemoteConfig, Unit>) target;
                if (NetworkBanner.pendingInfo == null) {
                    NetworkBanner.INSTANCE.fetchConfig(NetworkBanner.baseUrl, false, callback);
                }
                return;
            }
            case 8:
                // The speaking ripple of a seat goes away once its time is up.
                ((BeamSeatView) target).setTalking(false);
                return;
            case 9: {
                // The video is ready: the waiting panel closes and a share picked while waiting
                // is carried out now.
                VideoShareDialog dialog = (VideoShareDialog) target;
                dialog.setPanelVisible(false);
                View clicked = dialog.lastClicked;
                if (clicked != null) {
                    dialog.lastClicked = null;
                    dialog.onClick(clicked);
                }
                return;
            }
            case 14:
                // Resumed: the queued animations are scheduled again.
                ((AnimationDispatcher) target).notifyScheduler();
                return;
            case 15:
                ((BaseActivity) target).dismissLoading();
                return;
            case 16:
                ((HeartTimer) target).end(true);
                return;
            case 17: {
                // The page asked for the full-size layout, which it already knows about.
                LiveWebView webView = (LiveWebView) target;
                webView.cancelPendingTasks();
                webView.applyLayout(1, 2);
                return;
            }
            case 18:
                // A pull-down on the search results has nothing to refresh: the indicator closes.
                ((LoadMoreListener) target).controller.refreshLayout.onRefreshComplete();
                return;
            case 21:
                // Once idle after a load, the user's nobility tags are read again.
                new MyAttributeRunnable((MyAttributeFragmentNew) target, 1).run();
                return;
            case 22: {
                // The data that waiting tasks needed has arrived: they run once, in order.
                LiveMeVipViewModel viewModel = (LiveMeVipViewModel) target;
                for (Runnable task : viewModel.pendingTasks) {
                    task.run();
                }
                viewModel.pendingTasks.clear();
                return;
            }
            case 23:
                // The login answer asked for a captcha.
                AppManager.service.showCaptcha(new CaptchaInfo(BitFormatter.cipherB.decode(new byte[]{}, new byte[]{}), 2));
                return;
            case 24: {
                // The page's PK qualifying button starts or cancels the match, as closing does.
                JsInterfaceBase.Callback2 callback = ((JsInterfaceBase) target).callback;
                if (callback != null) {
                    callback.onClose();
                }
                return;
            }
            case 27: {
                // A gift animation ended: the dispatcher may start the next one.
                AnimationPlayer.PlayTask task = (AnimationPlayer.PlayTask) target;
                task.getOuter().host.dispatcher.finish(task);
                return;
            }
            case 28:
                // The last dialog view has animated out, so the window goes too.
                ((DialogViewManager) target).dismissIfEmpty();
                return;
            default:
                return;
        }
    }
}
