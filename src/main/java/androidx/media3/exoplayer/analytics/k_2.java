/*
 * One callback shared by several callers: the constructor stores two captured values (d and e)
 * and a case number (c), and each interface method does that caller's work. Callers that only
 * read d and e back (PaymentStep, EggRewardDialog, TreasurePendantRequest, MessageActionTask,
 * BagFragmentStateAdapter, and the rule sync's marker of case 11, which appcompat's a_2 case 18
 * reads) need no case here. Case 1 (AICallAudioManager's upload address) uploads the recorded
 * segment; 10 (PhoneLoginActivity's code and login answers) lets a failed code be asked for again
 * and closes the page on a login; 12 (GroupDetailAdapter's confirm) leaves the group; 25 (JsBridge's
 * area gift list) hands the list to the wish page; 28 (the gift panel's banner) opens its page.
 * Case 23 (MixedTreasureBoxPresenter's box dialog binder) is not written: its layout wh holds no
 * view, and nothing sends the open request whose answer boxLiveData would carry.
 */
package androidx.media3.exoplayer.analytics;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;

import com.beldetia.common.http.HttpManager;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.activity.dialog.LiveRoomAnnouncementDialog;
import com.beldetia.rtcsdk.LMRTCLiveSDK;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotCardPanelAdapter;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmpaymentcomponent.PaymentStep;
import com.zaltemex.manager.recorder.AICallAudioManager;

import java.io.File;
import java.util.List;

import app.aitools.events.TarotCardClickListener;
import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.gift.BannerClickListener;
import app.gift.GiftPanelDialog;
import app.navigation.GotoNavigator;
import app.util3.ToastUtils;
import com.plusme.live.R;
import app.bag.BagFragmentStateAdapter;
import app.bag.BagGoodsFragment;
import app.chat11.GroupDetailAdapter;
import app.chat8.PhoneLoginActivity;
import app.ui8.BottomDialog;
import app.chat11.GroupDetailResultCallback;
import app.countdown.EggRewardDialog;
import app.dialog19.PhoneVerifyTask;
import app.download4.AppConfig;
import app.error2.SessionManager;
import app.legion.ui.DialogBuilder;
import app.media.thumb.ThumbnailHelper;
import app.model12.NameValue;
import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;
import app.login.BaseDialogActivity;
import app.media2.ResultCallback;
import app.payload.AnchorPanelItem;
import app.payload.TarotCardList;
import app.player3.QualityStats;
import app.remote2.PageCache;
import app.session.TagSelectActivity;
import app.session.UserManager;
import app.session.UserProfile;
import banner.task.BannerRequest;
import media.loader.ResourceManager;
import model3.TaskStatus;
import recorder.upload.UploadCallback;
import request.LeaveGroupRequest;
import ui.listener.ViewListener;

public final class k_2 implements ResultCallback, DialogBuilder.ConfirmListener,
        AbstractLiveSdk.DelegateNotifier, Dialog2.OnDestroyListener, PopupDialog.OnDismissListener,
        Dialog2.ViewBinder, PaymentStep.StepListener, ViewListener,
        TarotCardPanelAdapter.CardSelectListener, PageCache.PageCallback,
        BagFragmentStateAdapter.FragmentListener, BannerRequest.BannerCallback,
        EggRewardDialog.OnRewardActionListener, app.cache.CacheFile, Dialog2.SwitchCallback,
        ResourceManager.Marker2 {
    public final Object d;
    public final Object e;
    // Selects which caller's work this instance does.
    public final int c;
    // Only for the dismiss listener of LMDialogFragment: whether its proxy keeps a lifecycle.
    public final boolean f;

    public k_2(Object d, Object e, int c) {
        this.d = d;
        this.e = e;
        this.c = c;
        this.f = false;
    }

    public k_2(Object d, boolean f) {
        this.d = d;
        this.e = null;
        this.c = -1;
        this.f = f;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (c) {
            case 0: {
                // The tags chosen in TagSelectActivity were sent with the profile.
                TagSelectActivity activity = (TagSelectActivity) d;
                activity.dismissLoading();
                if (code == 1) {
                    UserManager.instance.saveUser((UserProfile) e);
                    activity.setResult(-1);
                    activity.finish();
                }
                return;
            }
            case 1: {
                // The recorded segment got its upload address: the file goes up, and UploadCallback
                // hands it to the call; without an address the segment is dropped.
                AICallAudioManager manager = (AICallAudioManager) d;
                String path = (String) e;
                if (code == 1 && data instanceof List && !((List) data).isEmpty()) {
                    NameValue address = (NameValue) ((List) data).get(0);
                    ThumbnailHelper.uploadFile(Uri.fromFile(new File(path)), path, address.value, address.key,
                            new UploadCallback(manager, path));
                } else {
                    ThumbnailHelper.deleteFile(path);
                    manager.setState(0);
                }
                return;
            }
            case 2: {
                // The room announcement was verified: hand it on and close the dialog.
                LiveRoomAnnouncementDialog dialog = (LiveRoomAnnouncementDialog) d;
                if (code == 1) {
                    if (dialog.confirmListener != null) {
                        dialog.confirmListener.onConfirm((String) e);
                    }
                    dialog.dismiss();
                }
                return;
            }
            case 3: {
                // The QR login request ended: the consumer learns whether it succeeded.
                ((Consumer) e).accept(code == 1);
                return;
            }
            case 4: {
                // The choice dialog's choice button (code 1) claims the task again.
                if (code == 1) {
                    ((BagGoodsFragment) d).followUser((TaskStatus) e, 1);
                }
                return;
            }
            case 5:
            case 7: {
                // Confirmed in the delete tip dialog: log in with the profile, as LoginSuccessHandler does.
                BaseDialogActivity activity = (BaseDialogActivity) d;
                activity.dismissLoading();
                if (code == 1) {
                    SessionManager.switchUser((UserProfile) e);
                    AppConfig.route(activity, activity.mode);
                }
                return;
            }
            case 6: {
                // The login after the phone check reports on the main thread, as b_2's case 9 does.
                PhoneVerifyTask task = (PhoneVerifyTask) d;
                task.presenter.mainHandler.post(new PhoneVerifyTask(task.presenter, code, data));
                return;
            }
            case 10: {
                // The phone page's answers, told apart by the api they were sent with (the same
                // string object). A code that failed to go out may be asked for again at once; a
                // login that went through closes the page with RESULT_OK, so that the profile page
                // redraws its header.
                PhoneLoginActivity activity = (PhoneLoginActivity) d;
                boolean sendCode = e == PhoneLoginActivity.sendCodeApi;
                activity.mainHandler.post(() -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (code == 1) {
                        if (!sendCode) {
                            activity.setResult(-1);
                            activity.finish();
                        }
                        return;
                    }
                    if (sendCode) {
                        if (activity.countDownTimer != null) {
                            activity.countDownTimer.listener = null;
                            activity.countDownTimer.cancel();
                            activity.countDownTimer = null;
                        }
                        activity.timerCallback.onFinish();
                    }
                    ToastUtils.showToast(activity, R.string.bnw, 0);
                });
                return;
            }
            case 25: {
                // The area gift list for the wish page (on the main thread, through the page
                // cache): the page's function that the bridge named gets the list as it came.
                BottomDialog dialog = ((WishListPresenter.H5Callback) d).outer.dialog;
                if (code == 1 && data instanceof String && dialog != null && !TextUtils.isEmpty((String) e)) {
                    dialog.setItemText((String) e, (String) data);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onConfirm() {
        if (c == 12) {
            // Confirmed in the group page's dismiss dialog: the group is left, and the answer goes
            // to GroupDetailResultCallback.
            GroupDetailAdapter adapter = (GroupDetailAdapter) d;
            GroupDetailBo group = (GroupDetailBo) e;
            LeaveGroupRequest request = new LeaveGroupRequest(group.getOwner().userId, UserManager.instance.getToken(),
                    new GroupDetailResultCallback(adapter, group));
            HttpManager.b().c(request);
            return;
        }
    }

    @Override
    public void apply2(LiveEventListener delegate) {
        // case 13: a played stream's quality goes to each delegate.
        LMRTCLiveSDK.reportPlayQuality((String) d, (QualityStats) e, delegate);
    }

    @Override
    public void setVisibleState(boolean visible) {
        // case 17: the dialog's own visibility callback runs, then the fragment's proxy hears it.
        Dialog2.SwitchCallback callback = (Dialog2.SwitchCallback) e;
        if (callback != null) {
            callback.setVisibleState(visible);
        }
        ((LMDialogFragment) d).proxy.onVisibilityChanged(visible);
    }

    @Override
    public void onDestroy(Dialog2 dialog) {
        // case 16: the dialog's own back callback runs, then the fragment is dismissed.
        Dialog2.OnDestroyListener listener = (Dialog2.OnDestroyListener) e;
        if (listener != null) {
            listener.onDestroy(dialog);
        }
        ((LMDialogFragment) d).dismissFragment(false);
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        // The fragment's dialog was dismissed: without a lifecycle of its own the proxy's owner
        // stops observing; then the fragment goes too.
        LMDialogFragment fragment = (LMDialogFragment) d;
        if (!f) {
            fragment.proxy.lifecycleOwner.getLifecycle().removeObserver(fragment.lifecycleObserver);
        }
        fragment.dismissFragment(false);
    }

    @Override
    public void bindView(Dialog2 dialog, View dialogView) {
        // Only case 23 binds a view, and it is not written (see the class comment).
    }

    @Override
    public void onViewEvent(View view, int position) {
        // case 21: a tab was clicked: its cards are shown.
        AIToolsPresenter presenter = (AIToolsPresenter) d;
        List<AnchorPanelItem> tabs = (List<AnchorPanelItem>) e;
        if (position >= 0 && position < tabs.size()) {
            presenter.updateCardLayout(tabs.get(position), presenter.smallMode);
        }
    }

    @Override
    public void onCardSelected(int position) {
        // case 22: a text card was picked, as in the text card grid.
        new TarotCardClickListener((AIToolsPresenter) d, (TarotCardList) e, 1).onCardSelected(position);
    }

    @Override
    public void onResult(String content) {
        if (c == 28) {
            // The gift panel's banner got its parameter: the loading dialog closes, and the banner's
            // page opens with it, as the live room's banner does (drm.i_2's last case).
            BannerClickListener listener = (BannerClickListener) d;
            BannerItemData item = (BannerItemData) e;
            GiftPanelDialog host = listener.host;
            MainHandler.post(() -> {
                if (host.loadingManager != null && host.loadingManager.isShowing()) {
                    host.loadingManager.dismiss();
                }
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(item.url)) {
                    XorCodec decoder = ChatUtils.decoderE;
                    StringBuilder url = new StringBuilder(item.url);
                    if (item.url.contains(decoder.decode(new byte[]{-15}, new byte[]{}))) {
                        url.append(decoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        url.append(decoder.decode(new byte[]{}, new byte[]{}));
                    }
                    url.append(decoder.decode(new byte[]{}, new byte[]{})).append(content);
                    GotoNavigator.open(host.contentView, url.toString());
                } else {
                    ToastUtils.showToast(host.contentView, R.string.jwy, 0);
                }
            });
            return;
        }
    }
}
