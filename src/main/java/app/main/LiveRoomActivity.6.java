package app.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.widget.RemoteImageView;

import app.leaderboard.StarInfoView;

import com.app.immsg.bean.LeaderBoardInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.activity.dialog.BackPopHelper;
import com.beldetia.live.activity.dialog.LiveUploadExitDialog;
import com.beldetia.live.activity.dialog.LiveUploadPhotoPop;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.AlertDialog;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.guide.GuideConfig;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.aitools.IAIToolsPresenter;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ui.FrameRotateAnimationView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.livechat.ChatPresenter;
import app.livechat.AbstractLiveChatFragment;

import app.effect.EffectPanelDialog;

import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;
import app.live.ui3.ApiResponse;
import app.live.ui3.LocationQueryRequest;
import app.live.ui3.VisibilityRunnable;
import app.live.ui3.UploadExitListener;
import app.live.ui3.DismissResetListener;
import app.live.ui3.DialogCancelListener2;
import app.live.ui3.AIEndLiveDialogCallback;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;

import room.BaseActivity;

import org.hybridsquad.android.library.CropFrom;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import callback.LiveRoomView;

import app.support2.Preferences;

import app.session.UserManager;
import adapter.ConsumerCallback;
import base.AppEnv;
import beauty.BeautyConfig;
import app.crop2.CropHelper;
import app.crop2.ShareCallback;
import crypto.ByteDecoder;
import event.EventListener;
import filter.FilterManager;
import callback.PairConsumer;
import app.request14.JsCommandHandler;
import location.LocationResultCallback;
import app.remote2.PageCache;
import app.obvidex.EllatiaTask;
import popup.BackPopRunnable;
import prefs.SharedConfig;
import recorder.ProgressListener;
import rank.RankInfo;
import app.record.RecordManager;
import app.camera.core.AudioRecorder;
import recording.DefaultRecordEngine;
import recording.RecordEngine;
import recording.RecordHandler;
import app.camera.PreviewFrameSource;
import app.camera.SurfaceRenderer;
import report.ReportBuilder;
import app.res.ResourceProvider;
import sheet.BottomSheetLayout;
import status.BackPopRequest;
import app.net.request9.StatusResult;
import app.chat.tip.TipCallbackSource;
import app.unity.bridge.UnityBridge2;
import app.download4.ImageUploader;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RecordCallback, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {

    public static final String LOG_TAG;
    public static final String EXTRA_CALL_TYPE;
    public static final String EXTRA_COUNT;
    public boolean avatarSet = true;
    public String extraInfo = "";

    public ViewGroup containerView;
    public ViewGroup contentContainer;

    public int heartInterval;
    public int errorCode;
    public int retryCount;

    public String anchorName;

    public int liveType = 1;
    public int layoutMode = 0;
    public boolean isPaused = false;
    public boolean isLoading = false;
    public int levelValue;
    public String anchorAvatar;
    public int beautyLevel = 0;
    public String avatarUrl;

    public int overlayY;

    public String anchorId2;
    public String liveId;
    public int roomType2;

    public ApiResponse audioSession;
    public ApiResponse audioSource;
    public ApiResponse cacheA;
    public ApiResponse cacheD;
    public ApiResponse cacheE;
    public RoomConfig roomConfig;
    public Location lastLocation;
    public String channelId;
    public BottomSheetLayout beautySheetLayout;
    public String roomId = "";
    public boolean isPaused3;

    public long startTime2 = 0L;
    public long lastTickTime = 0L;
    public String anchorName2;
    public boolean isMuted = false;
    public int retryCount3 = 0;
    public int pendingAction;
    public long startTime3 = 0L;
    public boolean isFloating = false;
    public FrameRotateAnimationView rotateView;

    public AudioRecorder playerController;
    public JsCommandHandler giftManager;
    public RemoteImageView bottomPanel2 = null;
    public FilterManager.EffectState audioListener = null;
    public RecordManager adapterHolder = null;

    public boolean isLandscape = false;
    public long pauseTime = 0L;
    public long billingBase = 0L;
    public LiveRoomFragment2 roomFragment;
    public boolean isFirstShow = true;
    public BaseFra backFragment;
    public int dialogTintColor;

    public String backgroundUrl;

    public RecordBridge emptyHandler = new RecordBridge(null);
    public HostVCallHintManage vcallHintManager;
    public Beam9DimensUtils.NineBeamMode beamMode2 = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public ImageUploader avatarCropper;
    public boolean hasPermission = false;
    public CustomAlertDialog alertDialogBuilder;
    public EffectPanelDialog dialogFragmentProxy;
    public AIEndLiveDialog endLiveDialog;
    public PhotoPickFragment fallbackFragment;
    public FragmentTransaction fragmentTransaction;
    public LivePrepareFragment prepareFragment;
    public LMDialogProxy proxyDialog;
    public Preferences observer;
    public LiveUploadPhotoPop photoDialog;
    public LiveUploadExitDialog exitDialog;
    public ArrayList<String> itemList;
    public RoomCallbacks.DialogListener emptyCallback = new RoomCallbacks.DialogListener() {

    };
    public int beautySettingsDialog;

    public BeautyConfig aiStatus = null;
    public long enterTime = 0L;
    public ChatPresenter callInfo;
    public PrivatePayLiveController privatePayController;

    public interface ControlListener {

        void onDismiss3();

        void onShown();
    }

    @Override
    public int getRetryTimes() {
        return callInfo != null ? callInfo.retryTimes : 0;
    }

    @Override
    public void setLinkState(String id, boolean isEnabled) {
        AbstractLiveChatFragment chatFragment = roomFragment;
        if (chatFragment != null) {
            chatFragment.setLabel(id, isEnabled);
        }
    }

    public final void releaseSdkView() {
        if (this.giftManager != null && DeviceChecks.isSupported()) {
            this.giftManager.reportOpen();
            JsCommandHandler handler = this.giftManager;
            handler.hostView = null;
            handler.callback = null;
            handler.listener = null;
            UnityBridge2.getInstance().clearConfig(null);
            try {
                this.contentContainer.removeAllViews();
                UnityBridge2.getInstance().detachPlayer(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.giftManager = null;
        }
    }

    @Override
    public void applyFilter(FilterManager.EffectState listener) {
        audioListener = listener;
        if (playerController != null && playerController.isActive()) {
            AudioRecorder recorder = playerController;
            recorder.filterState = listener;
            RecordEngine recordEngine = recorder.recordEngine;
            if (recordEngine != null) {
                RecordHandler handler = ((DefaultRecordEngine) recordEngine).getHandler();
                if (handler != null) {
                    handler.sendSafely(handler.obtainMessage(47, listener));
                }
            }
        }
    }

    @Override
    public void onFilePicked(Uri uri) {
        if (this.avatarCropper != null) {
            if (!this.avatarSet && uri != null) {
                this.avatarSet = true;
            }
            Bitmap bitmap = LMBitmapHelper.decodeBitmap(uri);
            this.avatarCropper.uploadImage(bitmap, getSessionUrl());
        }
    }

    @Override
    public void applySticker(StickerBean bean) {
        if (playerController != null && playerController.isActive()) {
            playerController.applySticker(bean);
        } else if (audioListener != null) {
            audioListener.applyUrl(bean.url);
        }
    }

    public void showLeaveDialog() {
        boolean isFirstTimedGuideShown = GuideConfig.shown;
        if (!isLandscape) {
            LiveRoomFragment2 fragment = this.roomFragment;
            if (fragment != null && fragment.canStartVcall()) {
                IAIToolsPresenter aiToolsPresenter = this.roomFragment.aiToolsPresenter;
                if (aiToolsPresenter == null || !aiToolsPresenter.isToolsShown()) {
                    LMDialogProxy proxy = endLiveDialog;
                    if (proxy == null || !proxy.isShowing()) {
                        AIEndLiveDialog dialog = new AIEndLiveDialog(getSessionUrl(), this);
                        endLiveDialog = dialog;
                        dialog.dialogCallback = new AIEndLiveDialogCallback(this, isFirstTimedGuideShown);
                        dialog.show();
                    }
                    return;
                }
            }
        }
        RoomConfig config = roomConfig;
        if (config != null) {
            int coverState = config.coverState;
            String fragmentTag = LiveRoomFragment3.TAG;
            if (UserManager.instance.getUserInfo().getLevel() < 10L && coverState == 1 && !isFirstTimedGuideShown) {
                PrivatePayLiveController controller = privatePayController;
                if (controller != null && !controller.enabled && !avatarSet && !isLandscape) {
                    LMDialogProxy proxy = photoDialog;
                    if (proxy != null) {
                        proxy.dismiss();
                    }
                    (exitDialog = new LiveUploadExitDialog(this)).show();
                    LiveUploadExitDialog dialog = exitDialog;
                    dialog.uploadListener = new UploadExitListener(this);
                    dialog.dismissListener = new DismissResetListener(this);
                    dialog.cancelListener = new DialogCancelListener2(this);
                    return;
                }
            }
        }
        byte[] data = {};
        byte[] mask = {20, 57};
        for (int i = 0; i < 21; i++) {
            int o = data[i];
            int p = mask[i % 2];
            data[i] = (byte) (o ^ p);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, new String(data, StandardCharsets.UTF_8));
        builder.setMessage(R.string.feo);

        // Stays true when no special message applies; then the back pop is queried first.
        boolean queryBackPop = true;
        AbstractLiveChatFragment chatFragment = roomFragment;
        if (chatFragment != null) {
            if (isLandscape) {
                long playedTime = System.currentTimeMillis() - billingBase;
                long balanceTime = this.pauseTime - playedTime;
                double balanceHour = ((double) balanceTime / (double) 1000 / (double) 60 / (double) 60);
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMaximumFractionDigits(2);
                format.setRoundingMode(RoundingMode.UP);
                String printHour = format.format(balanceHour);
                builder.message = ResourceProvider.getInstance().getFormattedString(R.string.kw, printHour + "");
                queryBackPop = false;
            } else {
                if (isFirstTimedGuideShown) {
                    builder.setMessage(R.string.ghl);
                    queryBackPop = false;
                } else if (chatFragment.isAnchor()) {
                    builder.setMessage(R.string.fep);
                    queryBackPop = false;
                } else {
                    LeaderBoardInfo leaderBoardInfo = chatFragment.leaderBoardInfo;
                    if (leaderBoardInfo != null && leaderBoardInfo.count != 0) {
                        queryBackPop = false;
                        if (leaderBoardInfo.isEnded()) {
                            builder.setMessage(R.string.hzo);
                        } else {
                            builder.setMessage(R.string.ice);
                        }
                    } else if (chatFragment.isInTopTenRank()) {
                        queryBackPop = false;
                        builder.setMessage(R.string.hzp);
                    } else {
                        ActPresenter actPresenter = roomFragment.actPresenter;
                        boolean inSupporting = false;
                        if (actPresenter != null) {
                            StarInfoView starInfo = actPresenter.starInfo;
                            RankInfo rankInfo;
                            inSupporting = starInfo != null && starInfo.isValid()
                                    && (rankInfo = actPresenter.rankInfo) != null
                                    && rankInfo.rank > 0 && rankInfo.rank <= 5;
                        }
                        if (inSupporting) {
                            queryBackPop = false;
                            builder.setMessage(R.string.dzk);
                        } else if (isPreviewMode() && roomFragment.isGuest()) {
                            queryBackPop = false;
                            builder.setMessage(R.string.acj);
                        }
                    }
                }
            }
        }

        if (queryBackPop) {
            PairConsumer consumer = new PairConsumer() {
                @Override
                public void accept(Object o, Object o2) {
                    Boolean isBackup = (Boolean) o;
                    StatusResult result = (StatusResult) o2;
                    if (!LiveRoomActivity.this.isDestroyed()) {
                        BaseActivity activity = LiveRoomActivity.this;
                        String logTag = LiveRoomActivity.LOG_TAG;
                        Handler handler = activity.mainHandler;
                        handler.post(new BackPopRunnable(this, isBackup, result, isFirstTimedGuideShown, builder));
                    }
                }
            };
            String prefKey = BackPopHelper.PREF_KEY;
            if (!UserManager.instance.getUserInfo().isBackPopEnabled()) {
                consumer.accept(Boolean.FALSE, null);
            } else if (TextUtils.equals(BackPopHelper.getCurrentMark(),
                    SharedConfig.getInstance().getString(BackPopHelper.PREF_KEY, ""))) {
                consumer.accept(Boolean.FALSE, null);
            } else {
                ConsumerCallback callback = new ConsumerCallback(consumer, 11);
                BackPopRequest request = new BackPopRequest(callback);
                HttpManager.getInstance().send(request);
            }
        } else {
            showConfirmDialog(builder, isFirstTimedGuideShown);
        }

    }

    public void dismissChatFragment() {
        if (this.prepareFragment != null && !this.isPaused) {
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.fragmentTransaction.remove(this.prepareFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
            this.prepareFragment = null;
            this.containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished() {
        mainHandler.post(new VisibilityRunnable(this, true));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (photoDialog != null && photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
    }

    public final void showConfirmDialog(@NonNull AlertDialog.Builder builder,
                                        final boolean isFirstTimedGuideShown) {
        builder.setNegativeButton(R.string.cqi, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int id) {
                LiveRoomActivity.handleOpenDialog(LiveRoomActivity.this, isFirstTimedGuideShown);
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.setPositiveButton(R.string.bpb, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int id) {
                LiveRoomActivity.handleCloseDialog(LiveRoomActivity.this, isFirstTimedGuideShown);
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        proxyDialog = builder.create();
        proxyDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                proxyDialog = null;
            }
        };
        proxyDialog.show();
        if (isFirstTimedGuideShown) {
            setDialogButtonStyle(DialogInterface.BUTTON_NEGATIVE, ResourceProvider.getInstance().getColor(R.color.ft), R.drawable.bkc);
            setDialogButtonStyle(DialogInterface.BUTTON_POSITIVE, ResourceProvider.getInstance().getColor(R.color.adl), R.drawable.bkb);
        } else if (this.hasLeaderBoard()) {
            setDialogButtonStyle(DialogInterface.BUTTON_NEGATIVE, ResourceProvider.getInstance().getColor(R.color.adl), R.drawable.aag);
        }
    }

    public void dismissGiftFragment() {
        if (this.fallbackFragment != null && !this.isPaused) {
            this.fallbackFragment.rootView.setVisibility(View.GONE);
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.fragmentTransaction.remove(this.fallbackFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
            this.fallbackFragment = null;
            this.containerView.setVisibility(View.GONE);
        }
    }

    public final void switchTabStyle(View v, View fuzzyView, View clearView, View backView, View forwardView) {
        fuzzyView.setVisibility(View.GONE);
        clearView.setVisibility(View.VISIBLE);
        backView.setBackgroundResource(R.drawable.hgn);
        forwardView.setBackgroundResource(R.drawable.hgo);
        mainHandler.postDelayed(new EllatiaTask(this, v, 12), 2000L);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromUpLive.getCropFrom());
        }
    }

    public void checkPendingFragment() {
        if (this.liveType == 2 && this.cacheA == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 8 && this.audioSession == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 10 && this.cacheD == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 11 && this.cacheE == null) {
            requestLiveInfo(this.liveType);
        } else if (this.audioSource == null) {
            requestLiveInfo(this.liveType);
        }
    }

    public void refreshChat() {
        if (this.playerController != null) {
            this.playerController.setEnabledAt(0, true);
        }
    }

    public final void uploadLiveInfo() {
        if (this.lastLocation == null && TextUtils.isEmpty(this.anchorName) && TextUtils.isEmpty(this.anchorId2) && TextUtils.isEmpty(this.anchorName2) && TextUtils.isEmpty(this.anchorAvatar) && this.levelValue < -1) {
            return;
        }
        if (!TextUtils.isEmpty(this.liveId) && !TextUtils.isEmpty(getSessionUrl())) {
            boolean isPrivatePayEnabled = privatePayController != null && privatePayController.enabled;
            int flag = LiveConstants.DEFAULT_FLAG;
            HttpManager.getInstance().send(new LocationQueryRequest(this.liveId, getSessionUrl(), this.anchorId2,
                    this.lastLocation, this.anchorName, this.anchorName2, this.channelId,
                    this.anchorAvatar, this.backgroundUrl, this.extraInfo, isPrivatePayEnabled, this.layoutMode, this.levelValue, this.avatarUrl, new LocationResultCallback(this.levelValue)));
        }
    }

    public void setAiBitmap(Bitmap bitmap) {
        if (playerController != null) {
            SurfaceRenderer renderer = playerController.renderer;
            if (renderer != null && renderer instanceof PreviewFrameSource) {
                ((PreviewFrameSource) renderer).setFrame(bitmap);
            }
        }
        isFirstShow = false;
    }

    public final void reportAndFinish(ControlListener controlListener) {
        controlListener.onDismiss3();

        if (prepareFragment != null) {
            prepareFragment.updateCoverVisibility(true);
        }
        if (aiStatus != null) {
            BeautyConfig beautyConfig = this.aiStatus;
            int beautyCount = beautyConfig.beautyCount;
            int skinCount = beautyConfig.skinCount;
            int beautyResult = beautyConfig.result;
            int faceCount = beautyConfig.faceCount;
            String token = getSessionUrl();
            int type = pendingAction;
            ByteDecoder decoder = CryptoTables.stringTable;
            ReportBuilder logTool = ReportBuilder.create(decoder.decode(new byte[] {}, new byte[] {}));
            String userKey = decoder.decode(new byte[] {}, new byte[] {});
            String userToken = UserManager.instance.getToken();
            logTool.addParam(userKey, userToken == null ? "" : userToken);
            logTool.addParam(decoder.decode(new byte[] {}, new byte[] {}), token == null ? "" : token);
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(type));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(beautyCount));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(faceCount));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(skinCount));
            String resultKey = decoder.decode(new byte[] {}, new byte[] {});
            androidx.media3.common.f0_2.l(beautyResult, logTool.params, resultKey, logTool);
        }
        dialogFragmentProxy = null;
    }

    public final void setDialogButtonStyle(int whichButton, int color, int style) {
        LMDialogProxy proxy = proxyDialog;
        if (proxy instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) proxy;
            Button button;
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                button = dialog.positiveButton;
            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                button = dialog.negativeButton;
            } else {
                button = null;
            }
            if (button != null) {
                button.setTextColor(color);
                button.setBackgroundResource(style);
            }
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        resetRoom();
        Preferences.getInstance(AppEnv.context).putInt(Preferences.KEY_LAST_STATE, 3);
    }

}
