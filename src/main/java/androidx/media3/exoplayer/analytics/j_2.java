/*
 * One callback shared by several callers: the constructor stores two captured values (d and e)
 * and a case number (c), and each interface method does that caller's work. Callers that only
 * read d and e back (TarotUserGuideDialog, ClubLiveGuideDialog, ClickHandler's Halloween dialog)
 * need no case here. No case is written for 7: GiftController builds it only in
 * requestTargetInfo, which nothing calls, and nothing reads the ParsedResult that its request
 * answers with.
 */
package androidx.media3.exoplayer.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.media3.common.util.g_2;

import com.galvatix.video.chat.presenter.act.LowModeActPresenter;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotUserGuideDialog;
import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;
import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.beldetia.live.activity.dialog.UpliveTagDialog;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.melvono.data.RecommendGearInfo;
import com.misatec.component.input.ChatCallInputComponent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.dialog6.InfoLoader;
import app.download4.AppConfig;
import app.error2.SessionManager;
import app.bag.BagGoodsFragment;
import app.live.KeyValueWriter;
import app.live.chat.VipLevelFragment;
import app.live.dialog.LegionDetailsActivity;
import app.login.BaseDialogActivity;
import app.media.thumb.ReportFragment;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.stream.OnceGuard;
import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;
import app.vcall.ui.NineBeamVcallControl;
import app.listeners.FinishCallback;
import kotlin.jvm.internal.Ref;
import model3.TaskStatus;

public final class j_2 implements ResultCallback, OnceGuard.Callback2, Runnable,
        LowModeActPresenter.OnActResultListener, Dialog2.OnKeyListener, Dialog2.OnDismissListener,
        TarotUserGuideDialog.OnGuideActionListener, ClubLiveGuideDialog.GuideHolder, SelectionCallback,
        FinishCallback, DialogInterface.OnClickListener {
    public final Object d;
    public final Object e;
    // Selects which caller's work this instance does.
    public final int c;

    public j_2(Object d, Object e, int c) {
        this.d = d;
        this.e = e;
        this.c = c;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (c) {
            case 0: {
                // The subscription tip's profile answer: on the main thread, a guide with a keyword
                // drops the tip down from the room's top view (g_2's case 8).
                View topView = (View) e;
                topView.post(new g_2(d, topView, data, 8));
                return;
            }
            case 4: {
                // The chat call message's answer: the input takes taps again, and a sent text leaves it.
                ChatCallInputComponent component = (ChatCallInputComponent) d;
                component.mainHandler.post(() -> {
                    component.sending = false;
                    if (code == 1 && component.editText != null) {
                        component.editText.setText("");
                    }
                });
                return;
            }
            case 5: {
                // The task's choice dialog: its choice button (code 1) claims the task again.
                if (code == 1) {
                    ((BagGoodsFragment) d).followUser((TaskStatus) e, 1);
                }
                return;
            }
            case 6: {
                // Confirmed in the delete tip dialog: log in with the profile, as LoginSuccessHandler does.
                BaseDialogActivity activity = (BaseDialogActivity) d;
                activity.dismissLoading();
                if (code == 1) {
                    SessionManager.switchUser((UserProfile) e);
                    AppConfig.route(activity, activity.mode);
                }
                return;
            }
            case 8: {
                // The info request ended: a good answer is cached, and the consumer gets it or null.
                InfoLoader loader = (InfoLoader) d;
                InfoLoader.InfoData info = code == 1 && data instanceof InfoLoader.InfoData ? (InfoLoader.InfoData) data : null;
                if (info != null) {
                    loader.cachedInfo = info;
                }
                loader.dispatch((Consumer<InfoLoader.InfoData>) e, info);
                return;
            }
            case 9: {
                // The recommended gear arrived: keep it, and let the consumer price it and redraw.
                VipLevelFragment fragment = (VipLevelFragment) d;
                Consumer consumer = (Consumer) e;
                if (code == 1 && data instanceof RecommendGearInfo) {
                    fragment.mainHandler.post(() -> {
                        fragment.recommendGear = (RecommendGearInfo) data;
                        consumer.accept(Boolean.TRUE);
                    });
                }
                return;
            }
            case 28: {
                // The legion's home tab has loaded: the pager opens on the tab the activity was
                // started with (its intent's position), once, if the tab list holds it.
                LegionDetailsActivity activity = (LegionDetailsActivity) d;
                List<?> tabs = (List<?>) e;
                if (code == 1 && data instanceof LegionHomeDetailModel && activity.binding != null) {
                    int index = activity.tabIndex;
                    activity.tabIndex = 0;
                    if (index > 0 && index < tabs.size()) {
                        activity.binding.k.setCurrentItem(index);
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onReady(MetricsReporter reporter) {
        // case 10: the exposure event is sent once, with its name and value.
        new KeyValueWriter((String) d, (String) e).onReady(reporter);
    }

    @Override
    public void run() {
        if (c == 29) {
            // The storage permission is granted: the gallery picks an image, whose answer
            // (request 125) ReportFragment adds to the report.
            ReportFragment fragment = (ReportFragment) d;
            Context context = (Context) e;
            fragment.presenter.callbacks.setPinVisible(false);
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                fragment.startActivityForResult(intent, 125);
            }
            return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // case 9: the host's seat dialog is confirmed, and the seat control's listener runs.
        ((NineBeamVcallControl.DismissListener) e).onDismiss();
    }

    @Override
    public void onFinish() {
        if (c == 17) {
            // The badge's image keys are loaded: the gift's task goes on.
            ((Runnable) e).run();
        }
    }

    @Override
    public void onActResult(int result, String msg, HashMap<Integer, JSONObject> cache) {
        // case 24: the low mode dialog's result goes on to the presenter's own listener.
        LowModeActPresenter presenter = (LowModeActPresenter) d;
        if (presenter.listener != null) {
            presenter.listener.onActResult(result, msg, cache);
        }
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        // case 19: the dialog's own dismiss callback runs, then the fragment proxy's listener.
        Dialog2.OnDismissListener listener = (Dialog2.OnDismissListener) e;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
        LMDialogFragment fragment = (LMDialogFragment) d;
        DialogInterface.OnDismissListener proxyListener = fragment.proxy.dismissListener;
        if (proxyListener != null) {
            proxyListener.onDismiss(fragment.proxy);
        }
    }

    @Override
    public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
        // case 20: the dialog's own key listener goes first, then the fragment proxy's.
        Dialog2.OnKeyListener listener = (Dialog2.OnKeyListener) e;
        if (listener != null && listener.onKey(dialog, keyCode, event)) {
            return true;
        }
        LMDialogFragment fragment = (LMDialogFragment) d;
        DialogInterface.OnKeyListener proxyListener = fragment.proxy.keyListener;
        return proxyListener != null && proxyListener.onKey(fragment.proxy, keyCode, event);
    }

    @Override
    public void onItemsSelected(FlowTagLayout grid, List<Integer> selectedPositions) {
        // case 16: the topic dialog keeps the picked topics for its confirm text, which is usable
        // once one is picked.
        UpliveTagDialog dialog = (UpliveTagDialog) d;
        View more = ((Ref.ObjectRef<View>) e).element;
        List<VideoTopicInfo> infos = dialog.getInfos();
        dialog.getCachedInfos().clear();
        for (Integer position : selectedPositions) {
            if (position != null && position >= 0 && position < infos.size()) {
                dialog.getCachedInfos().add(infos.get(position));
            }
        }
        if (more != null) {
            more.setEnabled(!dialog.getCachedInfos().isEmpty());
        }
    }
}
