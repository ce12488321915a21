package app.main;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;

import app.session.BaseRequest;
import app.session.MediaInfo;
import com.component.oxen.record.Recorder;
import com.component.screenrecord.LMScreenRecordConnection;
import com.component.screenrecord.LMScreenRecordService;
import com.component.screenrecord.ScreenRecordBinder;
import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.beldetia.live.activity.dialog.UploadCoverPresenter;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.im.imlogic.IMNetworkHelper;

import app.sign.AppealDialog;
import app.ui.FrameRotateAnimationView;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;

import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;
import app.live.ui3.ApiResponse;
import app.dialog6.PermissionHelper;
import app.net.request9.ConfirmRequest;
import app.chat.tip.TipCallbackSource;
import app.chat7.ChatQuery;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import logging.HttpLogger;
import app.util3.ToastUtils;
import app.util3.ConfigManager;
import app.res.ResourceProvider;
import app.media.thumb.ThumbnailHelper;
import app.aitools.listeners.CallbackDispatcher;
import app.aimode.model.JoinedListRequest;
import app.media2.MediaUtils;
import event.EventListener;
import app.crop2.ShareCallback;
import app.crop2.ImagePicker;
import app.crop2.CropHelper;
import app.request14.JsCommandHandler;
import callback.LiveRoomView;
import ad.template.Ad;
import app.util.CryptoTables;
import player.PlayerController;
import recorder.ProgressListener;
import page.PageController;
import app.record.RecordManager;
import upload.Uploader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hybridsquad.android.library.CropFrom;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, PlayerController.RecorderStateListener, PlayerController.RecorderCallback, PageController.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, Uploader.UploadListener {
    public static final String LOG_TAG;
    public static final String SUB_TAG;
    public static final String EVENT_TAG;
    public LiveRoomFragment2 roomFragment;

    public PhotoPickFragment fallbackFragment;

    public LivePrepareFragment audienceController;

    public ImagePicker presenter;

    public ApiResponse audioSource;

    public PlayerController playerController;

    public ChatQuery roomConfig;

    public GameItem roomInfo;

    public int flagA;

    public int errorCode;

    public boolean isFollowing = false;

    public BaseFra baseFragment;

    public boolean hideFloatEnabled = false;

    public HttpLogger observer;

    public String countryCode;

    public int liveType = 1;

    public int callType = 0;

    public MediaInfo sessionInfo;

    public PlainSurfaceView surfaceView;

    public boolean isLoading = false;

    public MediaProjectionManager projectionManager;
    public NewUpLiveEndFragment endFragment;
    public int beautyLevel = 0;
    public String roomId = "";
    public BaseFra backFragment;
    public LMScreenRecordConnection screenRecorder;
    public long lastTickTime = 0L;
    public int retryCount;
    public int retryCount2;
    public boolean isMuted = false;
    public int retryCount3 = 0;
    public FrameRotateAnimationView frameRotateView;

    public boolean isClosing = false;
    public boolean hasRecorded = false;
    public RecordManager adapterHolder = null;
    public HashMap<String, Ad> stateCache = null;
    public JsCommandHandler giftManager;
    public Ad beamMode = null;
    public boolean isSurfaceShown = false;
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    public RoomCallback2 callback;
    public RoomConfig configHolder;

    public SubmitHelper.SubmitCallback emptyCallback = new SubmitHelper.SubmitCallback() {
    };

    public String getStreamUrl() {
        ApiResponse response = currentSession();
        return response != null ? response.streamUrl : "";
    }

    public final void showEndFragment(int code, int extra, int detail) {
        int liveType = this.liveType;
        int callType = this.callType;
        String countryCode = TextUtils.isEmpty(this.countryCode) ? "" : this.countryCode;
        MediaInfo sessionInfo = this.sessionInfo;
        GameItem roomInfo = this.roomInfo;
        NewUpLiveEndFragment fragment = new NewUpLiveEndFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NewUpLiveEndFragment.ARG_LIVE_TYPE, liveType);
        bundle.putInt(NewUpLiveEndFragment.ARG_CODE, code);
        bundle.putInt(NewUpLiveEndFragment.ARG_CALL_TYPE, callType);
        bundle.putInt(NewUpLiveEndFragment.ARG_DETAIL, detail);
        bundle.putInt(NewUpLiveEndFragment.ARG_EXTRA, extra);
        bundle.putString(NewUpLiveEndFragment.ARG_COUNTRY_CODE, countryCode);
        bundle.putParcelable(NewUpLiveEndFragment.ARG_SESSION_INFO, sessionInfo);
        bundle.putParcelable(NewUpLiveEndFragment.ARG_ROOM_INFO, roomInfo);
        fragment.setArguments(bundle);
        this.endFragment = fragment;
        fragment.hasRecorded = this.hasRecorded;
        this.getSupportFragmentManager().beginTransaction().replace(com.plusme.live.R.id.fij, this.endFragment).commitAllowingStateLoss();
        if (this.isClosing) {
            HttpManager.getInstance().send(new ConfirmRequest(this.getSessionUrl()));
        }

    }

    @Override
    public void onSizeChanged(int what, int extra) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerController != null && playerController.isReady()) {
                    // Map the reported type to the code used to leave the room
                    int exitCode;
                    switch (what) {
                        case 1:
                            exitCode = 8;
                            break;
                        case 2:
                            exitCode = 9;
                            break;
                        case 4:
                            exitCode = 10;
                            break;
                        case 5:
                            if (extra == 13) {
                                exitCode = 14;
                            } else {
                                exitCode = 7;
                            }
                            break;
                        default:
                            exitCode = -1;
                    }

                    switch (extra) {
                        case 11: {
                            byte[] data = {};
                            byte[] key = {58, -60};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 12:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23: {
                            byte[] data = {};
                            byte[] key = {-46, 102};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 13: {
                            byte[] data = {};
                            byte[] key = {-110, 47};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 14: {
                            byte[] data = {};
                            byte[] key = {-73, 68};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 15: {
                            byte[] data = {};
                            byte[] key = {-27, 26};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        default:
                            break;
                    }

                    if (exitCode != -1) {
                        exitRoom(exitCode, false, 0, false);
                    }

                }
            }
        });
    }

    public String getHostName() {
        if (!TextUtils.isEmpty(this.currentSessionId())) {
            String sessionId = this.currentSessionId();
            return Uri.parse(sessionId).getHost();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int rc, int rs, Intent in) {
        super.onActivityResult(rc, rs, in);
        XorCodec defaultCodec = CryptoTables.defaultCodec;
        FileLogger.logEvent(LOG_TAG, defaultCodec.decode(new byte[]{}, new byte[]{}) + rc + defaultCodec.decode(new byte[]{}, new byte[]{}) + rs);
        boolean isIt = CropHelper.isCropRequest(rc);
        if (isIt) {
            // The room fragment takes the crop result while one of its own pickers is open
            boolean doing = false;

            if (roomFragment != null) {
                UploadCoverPresenter dialogHolder = roomFragment.announcementDialogHolder;
                if (dialogHolder != null && dialogHolder.dialog != null && dialogHolder.dialog.isShowing()) {
                    doing = true;
                } else if (roomFragment.giftMsgHandler != null && roomFragment.giftMsgHandler.container != null && roomFragment.giftMsgHandler.container.getVisibility() == 0) {
                    doing = true;
                }
            }

            if (doing) {
                roomFragment.onActivityResult(rc, rs, in);
                return;
            }

            if (presenter != null) {
                CropHelper.onActivityResult(rc, rs, in, this, CropFrom.CropFromUpLive.getCropFrom());
                return;
            } else {
                if (audienceController != null) {
                    audienceController.onActivityResult(rc, rs, in);
                }

                if (fallbackFragment != null) {
                    fallbackFragment.onActivityResult(rc, rs, in);
                }

                return;
            }
        } else {

            if (roomFragment != null) {
                roomFragment.onActivityResult(rc, rs, in);
            }

            if (rc == 4368 && rs != -1) {
                ToastUtils.showToast(this, com.plusme.live.R.string.euh, 1000);
                this.finish();
                return;
            }
            handled:
            {
                if (rc == 100) {
                    if (in != null) {
                        Bundle extras = in.getExtras();
                        if (extras != null) {
                            String appealValue = extras.getString(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            String appealText = extras.getString(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (!TextUtils.isEmpty(appealValue) && !TextUtils.isEmpty(appealText)) {
                                new AppealDialog(this, appealText, AppealDialog.Type.FROM_APPEALED, appealValue, 2).show();
                            } else {
                                this.finish();
                            }
                        } else {
                            this.finish();
                        }
                    } else {
                        this.finish();
                    }
                } else if (rc == 5) {
                    if (PermissionHelper.anyPermissionDenied(PermissionHelper.emptyPermissions)) {
                        PermissionHelper.showPermissionDialog(this, PermissionHelper.emptyPermissions, true, 5, null);
                    } else {
                        this.setSurfaceBackground(-1);
                        if (this.surfaceView.getVisibility() == View.GONE) {
                            isSurfaceShown = true;
                            this.surfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (rc == 4368) {
                    boolean started = true;
                    RecordManager recordManager = this.adapterHolder;
                    if (recordManager != null) {
                        try {
                            recordManager.recorder.init2();
                            Recorder recorder = recordManager.recorder;
                            if (recorder != null) {
                                recorder.startCapture(rs, in);
                            }
                        } catch (Exception e) {
                            started = false;
                        }

                        if (!started) {
                            this.finish();
                            return;
                        }
                    }
                } else if (rc == 19001) {
                    if (-1 == rs) {
                        LMScreenRecordConnection.ServiceConnectionListener listener = new LMScreenRecordConnection.ServiceConnectionListener() {
                            public void onServiceConnected(LMScreenRecordConnection boundConnection, int state, ComponentName name) {
                                if (LMScreenRecordConnection.STATE.CONNECTED.getType() == state) {
                                    ScreenRecordBinder binder = boundConnection.getBinder();

                                    try {
                                        binder.initialize(LiveRoomActivity.this, projectionManager);
                                        if (screenRecorder != null && screenRecorder.getBinder() != null) {
                                            int result = screenRecorder.getBinder().obtainProjection(rc, rs, in);
                                            LiveRoomActivity activity = LiveRoomActivity.this;

                                            if (result == 0 && activity.playerController != null) {
                                                activity.hideFloatEnabled = ConfigManager.getInstance().isEnabled();
                                                ConfigManager.getInstance().enabled = false;
                                                if (activity.roomFragment != null) {
                                                    activity.roomFragment.onDetachExtra();
                                                    activity.roomFragment.onResumeExtra();
                                                }

                                                activity.playerController.setState(4);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        String title = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.knl);
                        LMScreenRecordConnection connection = new LMScreenRecordConnection();
                        connection.listener = listener;
                        connection.listener = listener;
                        int serviceMode = LMScreenRecordService.defaultMode;
                        Intent serviceIntent = new Intent();
                        XorCodec serviceCodec = CryptoTables.serviceCodec;
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), com.plusme.live.R.drawable.ftk);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), title);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), text);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), true);
                        serviceIntent.setClass(this, LMScreenRecordService.class);
                        boolean bound = true;
                        try {
                            bindService(serviceIntent, connection, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bound = false;
                        }
                        this.screenRecorder = bound ? connection : null;
                    } else {
                        this.releaseService();
                    }
                    return;

                } else if (rc == 9901) {
                    if (in == null) {
                        return;
                    }

                    showLoading();
                    CallbackDispatcher dispatcher = new CallbackDispatcher(this, 28);
                    String logTag = ThumbnailHelper.logTag;
                    byte[] extraKey = {};
                    byte[] key = {-106, 38};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 4) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        extraKey[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }

                    List pickedImages = in.getParcelableArrayListExtra(new String(extraKey, StandardCharsets.UTF_8));
                    if (pickedImages != null && pickedImages.size() != 0) {
                        ArrayList<String> fileNames = new ArrayList<>();

                        for (int i = 0; i < pickedImages.size(); ++i) {
                            Uri coverUri = ((ImageFolderBean) pickedImages.get(i)).coverUri;
                            ImageUriInfo info = MediaUtils.queryImageInfo(coverUri, null, null, defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (info == null) {
                                FileLogger.logEvent(ThumbnailHelper.logTag, defaultCodec.decode(new byte[]{}, new byte[]{}));
                                continue;
                            }

                            if (TextUtils.isEmpty(info.filePath)) {
                                FileLogger.logEvent(ThumbnailHelper.logTag, defaultCodec.decode(new byte[]{}, new byte[]{}));
                                dispatcher.updateList(null);
                                break handled;
                            }

                            int nameStart = info.filePath.lastIndexOf(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (nameStart != -1 && ++nameStart < info.filePath.length()) {
                                fileNames.add(info.filePath.substring(nameStart));
                            } else {
                                dispatcher.updateList(null);
                                break handled;
                            }
                        }

                        if (fileNames.isEmpty()) {
                            dispatcher.updateList(null);
                        } else {
                            byte[] labelData = {};
                            byte[] labelKey = {-18, 9};
                            int labelIndex = 0;
                            int labelKeyIndex = 0;
                            while (labelIndex < 8) {
                                if (labelKeyIndex >= 2) {
                                    labelKeyIndex = 0;
                                }
                                labelData[labelIndex] ^= labelKey[labelKeyIndex];
                                labelIndex++;
                                labelKeyIndex++;
                            }
                            String label = new String(labelData, StandardCharsets.UTF_8);
                            BaseRequest.Task request = new JoinedListRequest(fileNames, label);
                            request.callback = new androidx.media3.exoplayer.analytics.s_2(dispatcher, pickedImages, fileNames, 2);
                            HttpManager.getInstance().send(request);
                        }
                    } else {
                        dispatcher.updateList(null);
                    }
                }
            }
        }

        int requestIndex = rc >> 16;
        Fragment fragment = this.fallbackFragment;
        if (fragment == null) {
            fragment = this.audienceController;
            if (fragment == null) {
                return;
            }
        }

        if (CropHelper.isCropRequest(rc) && fragment != null) {
            fragment.onActivityResult(rc, rs, in);
            return;
        }

        if (requestIndex == 0 && fragment != null) {
            fragment.onActivityResult(rc, rs, in);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        LivePrepareFragment prepareFragment = this.audienceController;
        if (prepareFragment != null) {
            int pageState = prepareFragment.pageState;
            boolean passOn = false;
            if (pageState == 257) {
                prepareFragment.showPage(prepareFragment.lastPage);
            } else if (pageState != 260) {
                passOn = true;
            }
            if (!passOn) {
                return;
            }
        }
        if (this.roomFragment != null && !this.roomFragment.shouldIntercept(true)) {
            return;
        }

        if (this.baseFragment != null && this.baseFragment.isVisibleFlag()) {
            this.closeFragment();
        } else if (this.backFragment != null && this.backFragment.isVisibleFlag()) {
            setStageEnabled(true);
            if (this.backFragment != null) {
                this.backFragment.onFirstVisible();
                this.getSupportFragmentManager().beginTransaction().remove(this.backFragment).commitAllowingStateLoss();
                this.backFragment = null;
            }
        } else if (this.playerController != null && this.playerController.isActive() || this.hasActiveRecorder()) {
            if (this.callback != null) {
                this.callback.onExit();
            }
            this.showLeaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    public interface RoomCallback2 {
        void setMuted(boolean mute);

        String getRoomId();
        String getRoomTitle();
        int getHeight();
        int getFrameRate();
        int getViewerCount();
        int getLinkState();
        boolean isRecording();
        void onExit();
        void setControlsVisible(boolean visible, boolean animate);
    }

}
