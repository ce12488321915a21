/*
 * Wraps one payload object with an integer type code and, when run, casts the payload to the class
 * that code expects and performs one deferred action on it: sending metrics, showing the soft
 * keyboard or a toast, dismissing dialogs, starting audio and screen capture, wiring list exposure
 * tracking, or firing callbacks. Whoever builds it must pair each type with a payload of the
 * matching class, or run throws ClassCastException. Several branches rebuild strings by XORing a
 * byte array with a repeating two-byte key and decoding the result as UTF-8. The helpers are
 * static and keep no state; the only fields are the final type and payload.
 */
package app.core3;

import app.webview.AnalyticsRecord;
import app.webview.PageEntry;

import android.app.Activity;
import android.content.Context;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.letter.ui.ExposeItemView;

import app.livechat.LiveRoomFragment3;

import app.share3.ExposeAttachListener;

import app.live.room.BaseActivity;

import app.battle.RendaBexControl;

import app.stream.MetricsReporter;

import app.ads.query.Logger2;

import app.util.StatsReporter;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

import app.util3.ToastUtils;

import app.syverio.NortaLioSession;

import app.chat5.BatchCollector;

import app.dialog15.DebugFlags;

import app.request11.ResponseHandler;

import app.gift.giftset.Callback2;

import app.capture2.CaptureSession;
import app.capture2.ScreenRecorder;
import app.capture2.VCallHostBridge;

import app.zalrenia.OxenRouter;

import app.dialog6.AppServiceImpl;

import app.dialog11.DialogViewManager;

import app.item.ListItem;

import app.record.RecordManager.ActivityHostAdapter;

import app.turnplate.LuckyTurnCallback;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.push.OxenPush;
import com.component.oxen.record.OxenRecord;
import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;
import com.beldetia.game.garritia.fragment.GarriTiaH5Fragment;
import com.beldetia.game.pk.ranked.PkNotStartReason;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;
import com.beldetia.letter.view.dialog.LetterChatBoxRemindDialog;
import com.beldetia.live.activity.qr.VelriTiaScanningLoginDialog;
import com.beldetia.live.utils.RecycleItemExposeUtil;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.patry.LabelSubPartyCommonFragment;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.plusme.live.R;

import game.h5.dialog.MultiCallbackListener;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

// 按 type 分发到不同任务的 Runnable
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; values 0 to 28 have their own case, and every other value,
     * negative ones included, falls to the default branch.
     */
    public final int type;
    /**
     * Cast to a different class in each branch; of all the branches, only the type 0 path checks
     * it for null.
     */
    public final Object payload;

    /**
     * Stores the result of entry.toRecord() as the payload, not the entry itself.
     */
    public DispatchRunnable(PageEntry entry, int type) {
        this(entry.toRecord(), type);
    }

    public DispatchRunnable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case either calls a helper below or invokes one method on the cast payload
        // directly.
        switch (type) {
            case 0:
                dispatchWeekRankDecode((AnalyticsRecord) payload);
                break;
            case 1:
                dispatchSetPaymentAmount((SetPaymentAmountDialog) payload);
                break;
            case 2:
                dispatchGarriTiaFinish((GarriTiaH5Fragment.Holder) payload);
                break;
            case 3:
                dispatchRendaBexRunnable((RendaBexControl) payload);
                break;
            case 4:
                dispatchRendaBexStatus((RendaBexControl.CallSessionWrapper) payload);
                break;
            case 5:
                dispatchTextContent((ListItem) payload);
                break;
            case 6:
                dispatchPkRankRunnable((String) payload);
                break;
            case 7:
                dispatchDelRelationRunnable((LegionMembersViewModel) payload);
                break;
            case 8:
                BatchCollector.flush((BatchCollector) payload);
                break;
            case 9:
                dispatchTryLoadPendingView((LetterChatBoxRemindDialog) payload);
                break;
            case 10:
                dispatchVelriTiaScanningLogin((VelriTiaScanningLoginDialog) payload);
                break;
            case 11:
                dispatchResponseHandler((ResponseHandler) payload);
                break;
            case 12:
                dispatchStartRecording((ActivityHostAdapter) payload);
                break;
            case 13:
                dispatchExposeSetup((RecycleItemExposeUtil) payload);
                break;
            case 14: {
                // The loop XORs bs[i] with key[k], where i walks the data and k cycles 0, 1, 0, 1
                // over the key; with two data bytes, bs[0] is XORed with key[0] and bs[1] with
                // key[1], and k never wraps.
                byte[] bs = {116, -108};
                byte[] key = {70, -96};
                int i = 0;
                int k = 0;
                // 异或解码字符串
                while (i < 2) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                // The decoded bytes become the toast text, shown with the payload used as the
                // Context.
                Charset charset = StandardCharsets.UTF_8;
                String text = new String(bs, charset);
                ((AppServiceImpl) AppManager.service).showToast((Context) payload, text, null);
                break;
            }
            case 15:
                dispatchRefreshCompatRunnable((LabelSubPartyCommonFragment) payload);
                break;
            case 16:
                UserDataStore.setUserDataAndHash((Bundle) payload);
                break;
            case 17:
                ((ViewObserver) payload).onGlobalLayout();
                break;
            case 18:
                ((CancellationTokenSource) payload).cancel();
                break;
            case 19:
                ((TaskCompletionSource) payload).trySetResult(null);
                break;
            case 20:
                ((FetchedAppGateKeepersManager.Callback) payload).onCompleted();
                break;
            case 21:
                ((FetchedAppSettingsManager.FetchedAppSettingsCallback) payload).onError();
                break;
            case 22:
                // Deletes every file in the array; delete's boolean result is not checked, so a
                // file that cannot be removed is passed over without notice.
                for (File file : (File[]) payload) {
                    file.delete();
                }
                break;
            case 23:
                WorkInitializer.b((WorkInitializer) payload);
                break;
            case 24:
                dispatchPopupDismiss((PopupDialog) payload);
                break;
            case 25:
                dispatchDialogClear((DialogViewManager) payload);
                break;
            case 26:
                ((Callback2) payload).onComplete();
                break;
            case 27:
                LiveSyteMexTaskPresenter.onCountdownFinish((LiveSyteMexTaskPresenter) payload);
                break;
            case 28:
                dispatchUpNortaLioGuide((UpNortaLioPresenter) payload);
                break;
            // Any type not matched above treats the payload as an RTC callback and reports a room
            // reconnection.
            default:
                ((LVRTCCallback) payload).onRoomReconnected();
                break;
        }
    }

    // 将记录的各项数据写入上报
    private static void dispatchWeekRankDecode(AnalyticsRecord record) {
        // Without a session or with a null record nothing is built or sent. Every key name and the
        // report name come from codec.decode, and each nullable string field is sent as "" so that
        // all keys are always present.
        if (AppManager.session != null && record != null) {
            byte[] nameBytes = {};
            XorCodec codec = ChatUtils.codec;
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(nameBytes, new byte[]{}));
            String sourceKey = codec.decode(new byte[]{}, new byte[]{});
            String source = record.source;
            reporter.putString(sourceKey, source == null ? "" : source);
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.beginTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.connectTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.readyTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.loadTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.renderTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.finishTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.costTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(record.retryCount));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.receivedBytes));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.sentBytes));
            String addressKey = codec.decode(new byte[]{}, new byte[]{});
            String address = record.address;
            reporter.putString(addressKey, address == null ? "" : address);
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.waitTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.parseTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.decodeTime));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(record.totalTime));
            String stateKey = codec.decode(new byte[]{}, new byte[]{});
            // The state is sent as its enum ordinal, so reordering that enum's constants changes
            // the reported numbers.
            reporter.params.put(stateKey, Integer.valueOf(record.state.ordinal()));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(record.width));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(record.height));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(record.errorCode));
            // This parameter is always sent as 0, whatever the record holds.
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
            reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(record.networkType));
            String versionKey = codec.decode(new byte[]{}, new byte[]{});
            String version = record.version;
            reporter.putString(versionKey, version == null ? "" : version);
            String channelKey = codec.decode(new byte[]{}, new byte[]{});
            String channel = record.channel;
            reporter.putString(channelKey, channel == null ? "" : channel);
            String extraKey = codec.decode(new byte[]{}, new byte[]{});
            String extra = record.extra;
            reporter.putString(extraKey, extra != null ? extra : "");
            // The report is sent once, only after every parameter has been added.
            reporter.send();
        }
    }

    private static void dispatchSetPaymentAmount(SetPaymentAmountDialog dialog) {
        // Both the input view and the context must be present, because the context supplies the
        // system service and the view receives the keyboard.
        if (dialog.amountInput != null && dialog.context != null) {
            // The view is made focusable and given focus before the keyboard is requested, since
            // showSoftInput acts on a view that holds focus.
            dialog.amountInput.setFocusable(true);
            dialog.amountInput.setFocusableInTouchMode(true);
            dialog.amountInput.requestFocus();
            byte[] bs = {};
            byte[] key = {13, -103};
            int i = 0;
            int k = 0;
            // 异或解码字符串
            while (i < 12) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            // The decoded name is passed to getSystemService, and the service returned is cast to
            // InputMethodManager.
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) dialog.context.getSystemService(new String(bs, charset))).showSoftInput(dialog.amountInput, 0);
        }
    }

    private static void dispatchGarriTiaFinish(GarriTiaH5Fragment.Holder holder) {
        // The listener is cast to LuckyTurnCallback, so a listener of any other class throws
        // ClassCastException here.
        if (holder.outer.finishListener != null) {
            LuckyTurnCallback callback = (LuckyTurnCallback) holder.outer.finishListener;
            // The turnplate is closed first, then the result is shown using the callback's stored
            // first and second values.
            callback.host.closeTurnplate();
            callback.host.showResult(callback.first, callback.second);
        }
    }

    private static void dispatchRendaBexRunnable(RendaBexControl control) {
        if (control.pkVideoPanel != null) {
            control.pkVideoPanel.setCompactMode(false);
        }

        // Cleared on every run, whether or not the sticker or the panel steps below take place.
        control.messageDeferred = false;
        // The sticker is applied only when the nickname is non-empty and a call host exists; the
        // host is cast to LiveRoomFragment3.
        if (control.gameInfo != null && !DebugFlags.isEmpty(control.gameInfo.nickname)) {
            if (control.vcallHost != null) {
                ((LiveRoomFragment3) control.vcallHost).applySticker(control.gameInfo.nickname, true, "");
            }
        }

        // Shows win count, lose count and punish gift from gameInfo on the panel.
        if (control.pkVideoPanel != null) {
            control.pkVideoPanel.showPunishGift(control.gameInfo.winCount, control.gameInfo.loseCount, control.gameInfo.punishGift);
        }

    }

    private static void dispatchRendaBexStatus(RendaBexControl.CallSessionWrapper wrapper) {
        // Leaves the PK room first, then shows the string resource as a toast.
        wrapper.outer.exitPkRoom(false, true, false);
        ToastUtils.showToast(wrapper.outer.context, R.string.hml, 1);
        if (wrapper.outer.pkResultListener != null) {
            // Reports state 2 with the LINK_TIMEOUT reason code to the listener, if one is set.
            wrapper.outer.pkResultListener.updateState(2, 0, PkNotStartReason.LINK_TIMEOUT.reasonCode);
        }

    }

    private static void dispatchTextContent(ListItem item) {
        // Builds a one-key JSON object holding item.value and reports it under event 302002; a
        // JSONException is swallowed, so in that case nothing is reported.
        try {
            JSONObject json = new JSONObject();
            byte[] bs = {};
            byte[] key = {-107, 46};
            int i = 0;
            int k = 0;
            // 异或解码字符串
            while (i < 12) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            json.put(new String(bs, charset), item.value);
            StatsReporter.report(302002, json.toString());
        } catch (JSONException e) {
        }
    }

    private static void dispatchPkRankRunnable(String rankValue) {
        String tag = NortaLioSession.TAG;
        JSONObject json = null;
        try {
            json = new JSONObject();
            byte[] bs = {};
            byte[] key = {69, -77};
            int i = 0;
            int k = 0;
            // 异或解码字符串
            while (i < 13) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            json.put(new String(bs, charset), rankValue);
            StatsReporter.report(3021, json.toString());
        } catch (JSONException e) {
        }
    }

    private static void dispatchDelRelationRunnable(LegionMembersViewModel viewModel) {
        // Reloads the member list for the view model's current legion id.
        viewModel.loadMembers(viewModel.legionId);
    }

    private static void dispatchTryLoadPendingView(LetterChatBoxRemindDialog dialog) {
        // Acts only while the dialog is showing and has at least one remind entry.
        if (dialog.remindData != null && dialog.isShowing() && dialog.remindData.size() > 0) {
            // findViewByPosition returns null when position 0 is not laid out, and the instanceof
            // check then fails, so no exposure happens.
            View firstView = dialog.layoutManager.findViewByPosition(0);
            if (firstView instanceof ExposeItemView) {
                ((ExposeItemView) firstView).expose();
            }
        }
    }

    private static void dispatchVelriTiaScanningLogin(VelriTiaScanningLoginDialog dialog) {
        // The flag is set before dismiss, so code that runs during dismissal sees it as true.
        dialog.finishedLogin = true;
        dialog.dismiss();
    }

    private static void dispatchResponseHandler(ResponseHandler handler) {
        Activity activity = handler.owner.activity;
        // The loading indicator is dismissed only when the activity is a BaseActivity that is
        // neither destroyed nor finishing.
        if (activity != null && activity instanceof BaseActivity && !activity.isDestroyed() && !handler.owner.activity.isFinishing()) {
            ((BaseActivity) handler.owner.activity).dismissLoading();
        }
    }

    private static void dispatchStartRecording(ActivityHostAdapter adapter) {
        // Starts audio capture, then screen capture, then the encoder, then the push, in that
        // order; a null recorder skips all of them.
        OxenRecord record = adapter.manager.recorder;
        if (record != null) {
            Logger2.info("start");
            CaptureSession bridge = record.captureSession;
            if (bridge != null) {
                CaptureSession session = bridge.audioCapture;
                if (session != null && session.config != null) {
                    // compareAndSet keeps capture from starting twice: if running is already true,
                    // the branch only reads the thread name and returns to the code below.
                    if (!session.running.compareAndSet(false, true)) {
                        if (!Logger2.isFiltered(5)) {
                            Thread.currentThread().getName();
                        }
                    } else {
                        AudioRecord audioRecord = session.audioRecord;
                        // A missing AudioRecord resets running to false, so a later call may try
                        // again; screen capture still starts below.
                        if (audioRecord == null) {
                            session.running.set(false);
                            Logger2.error("OxenAudioCapture start - audioRecord is null!");
                        } else {
                            Logger2.info("OxenAudioCapture start - start");
                            int state = audioRecord.getState();
                            // 1 is AudioRecord.STATE_INITIALIZED; any other state resets running
                            // and skips the audio thread.
                            if (1 != state) {
                                session.running.set(false);
                                Logger2.errorFormat("OxenAudioCapture start - audioRecord state is not initialized : %d", state);
                            } else {
                                try {
                                    audioRecord.startRecording();
                                } catch (Exception ex) {
                                    // On a startRecording failure, running is reset and the video,
                                    // encoder and push steps are done here before returning, since
                                    // the shared tail below is skipped.
                                    ex.printStackTrace();
                                    session.running.set(false);
                                    Logger2.errorFormat("OxenAudioCapture start - audioRecord startRecording error : %s", ex.getMessage());
                                    // 音频启动失败时仍继续启动视频采集
                                    ScreenRecorder screenRecorder = bridge.videoCapture;
                                    startScreenRecorder(screenRecorder);
                                    OxenRouter encoder = record.encoder;
                                    if (encoder != null) encoder.start();
                                    OxenPush push = record.push;
                                    if (push != null) push.start();
                                    return;
                                }
                                Runnable frameRunnable = session.frameRunnable;
                                // The frame loop runs on its own thread, started only after
                                // recording has begun.
                                session.thread = new Thread(frameRunnable, "Oxen-Audio-Capture");
                                session.thread.start();
                                Logger2.info("OxenAudioCapture start - end");
                            }
                        }
                    }
                }

                // Runs after every audio outcome except the exception path, which has already
                // returned.
                ScreenRecorder screenRecorder = bridge.videoCapture;
                startScreenRecorder(screenRecorder);
            }

            // Reached even when the capture session is null, so encoder and push start without any
            // capture.
            OxenRouter encoder = record.encoder;
            if (encoder != null) encoder.start();
            OxenPush push = record.push;
            if (push != null) push.start();
        }
    }

    private static void startScreenRecorder(ScreenRecorder recorder) {
        // Without a context and a MediaProjection nothing is set up, and running stays as it was.
        if (recorder != null && recorder.context != null && recorder.mediaProjection != null) {
            Logger2.info("OxenVideoCapture start - start");
            // running is set to true before the reader and the display exist.
            recorder.running.set(true);
            OxenConfig config = recorder.config;
            // Format 1 is RGBA_8888 and 2 is the maximum number of images the reader holds at
            // once; frames go to the recorder as listener on its handler.
            recorder.imageReader = ImageReader.newInstance(config.width, config.height, 1, 2);
            recorder.imageReader.setOnImageAvailableListener(recorder, recorder.handler);
            DisplayMetrics metrics = recorder.context.getResources().getDisplayMetrics();
            // The projection callback is registered before createVirtualDisplay; recent Android
            // versions throw if a display is created without a registered callback.
            recorder.mediaProjection.registerCallback(recorder.projectionCallback, recorder.handler);
            MediaProjection projection = recorder.mediaProjection;
            OxenConfig displayConfig = recorder.config;
            int width = displayConfig.width;
            int height = displayConfig.height;
            // Flag 16 is DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR; the display renders into
            // the ImageReader surface at the configured size and the screen density.
            recorder.virtualDisplay = projection.createVirtualDisplay("Oxen-Capture-Screen", width, height, metrics.densityDpi, 16, recorder.imageReader.getSurface(), null, recorder.handler);
            Logger2.info("OxenVideoCapture start - end");
        }
    }

    private static void dispatchExposeSetup(RecycleItemExposeUtil exposeUtil) {
        // One flag per item, sized to the adapter's count at this moment.
        exposeUtil.exposedFlags = new boolean[exposeUtil.adapter.getItemCount()];
        exposeUtil.recyclerView.addOnScrollListener(exposeUtil);
        exposeUtil.adapter.registerAdapterDataObserver(exposeUtil.new DataObserver());
        exposeUtil.recyclerView.addOnChildAttachStateChangeListener(new ExposeAttachListener(exposeUtil));
        // The first exposure check runs last, after the flag array and all listeners are in place.
        exposeUtil.checkExposure();
    }

    private static void dispatchRefreshCompatRunnable(LabelSubPartyCommonFragment fragment) {
        String tag = LabelSubPartyCommonFragment.TAG;
        // Starts the page timer and shows the refresh spinner before the first load, which is
        // requested with argument 0.
        fragment.startPageTimer();
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadInitialData(0);
    }

    private static void dispatchPopupDismiss(PopupDialog popup) {
        String tag = PopupDialog.LABEL;
        // Dismisses through the internal path with argument 0.
        popup.dismissInternal(0);
    }

    private static void dispatchUpNortaLioGuide(UpNortaLioPresenter presenter) {
        // If the avatar image is already cached the guide shows at once; otherwise it is preloaded
        // with a MultiCallbackListener built from the presenter and code 9.
        if (ImageUtils.isCached(presenter.avatarUrl1)) {
            presenter.showGuideDialog();
        } else {
            ImageUtils.preload(presenter.avatarUrl1, new MultiCallbackListener(presenter, 9));
        }
    }

    private static void dispatchDialogClear(DialogViewManager manager) {
        // Removes the manager's view from the host's parent view before checking whether the
        // dialog should close.
        manager.windowHost.getParentView().removeView(manager.parentView);
        manager.dismissIfEmpty();
    }
}
