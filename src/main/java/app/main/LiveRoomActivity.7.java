/*
 * Hosts a live room screen that keeps one response object per live type and picks among them by
 * liveType. It copies the chosen session's data, plus anchor, layout and tip state, into the
 * prepare-page fragment. initStagePage creates that fragment and calls syncPageState before
 * committing it, so the fragment is filled before it is attached. setLiveType switches which
 * session is active and, for any type other than 1, clears the player's sticker and builds a
 * fallback sticker. The other methods forward UI state to child dialogs, fragments and the player,
 * and each one skips any target that is null.
 */
package app.main;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentTransaction;

import app.widget.RemoteImageView;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.plusme.live.R;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;

import app.effect.EffectPanelDialog;
import app.effect.StickerItem;

import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;
import app.share.QrSharePageFragment;
import app.listeners.PopupShowTask;

import app.live.ui3.ApiResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.util.AppUtils;

import app.live.callback2.LiveRoomView;

import app.support2.Preferences;
import app.widget.EventPopupWindow;
import app.listeners.PopupDismissListener;
import app.util3.ScreenUtils;
import app.core3.AppManager;
import app.dialog3.CommonHelper;
import app.dialog15.DebugFlags;
import app.session.UserManager;
import app.camera.core.AudioRecorder;
import app.dialog13.LoadingDialog;
import app.chat7.ChatQuery;
import app.chat.tip.TipCallbackSource;
import app.remote2.PageCache;
import app.download2.EventListener;
import app.crop2.ShareCallback;
import app.crop2.ImagePicker;
import app.download4.ImageUploader;
import recorder.ProgressListener;
import app.facetrack.StickerFeature;
import ad.template.Ad;
import app.info.ShareInfo;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.AudioStateListener, PageCache.PageView, TipCallbackSource, ChatFraSdk.ChatListener, EventListener, ShareCallback, ImageUploader.UploadListener {

    public static final String TAG = "LiveRoomActivity";
    public static final String KEY_PAGE_INDEX = "page_index";

    public PlainSurfaceView surfaceView;

    public ShareInfo audioDevice;
    public boolean isPaused3;
    public GameItem roomInfo;
    
    public PhotoPickFragment fallbackFragment;


    public ImagePicker presenter;

    public AudioRecorder playerController;
    public LivePrepareFragment audienceController;
    public LoadingDialog giftPanel;
    public AIEndLiveDialog endLiveDialog;
    public FragmentTransaction fragmentTransaction;
    public LiveRoomFragment2 roomFragment;
    public EffectPanelDialog dialogFragmentProxy;
    public ArrayList<String> messageList;
    /**
     * One response slot per live type; currentSession maps liveType 2, 8, 10 and 11 to cacheA,
     * audioSession, cacheD and cacheE, and every other type to audioSource.
     */
    public ApiResponse cacheA, audioSource, audioSession, cacheD, cacheE;


    public ChatQuery roomConfig;



    public boolean isJoined;
    /**
     * cameraFacing starts at -1; the first clearSticker call flips it to 1, and later calls
     * alternate it between 0 and 1.
     */
    public int connectState, roomType2, errorCode, cameraFacing = -1, roomType = 0;

    /**
     * liveType starts at 1, so before setLiveType is called currentSession returns audioSource.
     */
    public int bufferInterval, liveType = 1, layoutMode = 0, flagA, retryCount2;

    public boolean isPaused = false, isLoading = false, hasChatBox;

    public int beautyLevel = 0;


    public String roomId = "", avatarUrl, anchorId2, anchorName2, anchorAvatar, currentAnchor = "";


    public long startTime2 = 0;
    public int cacheSize, pendingCount = 0, currentStep = 0;


    public boolean isFloating = false;

    public RemoteImageView bottomPanel2 = null;

    public StickerFeature.EffectState audioListener = null;

    /**
     * Top-tip data, handed to the prepare fragment only when it holds entries and the live type
     * allows it.
     */
    public HashMap<String, Ad> stateCache = null;

    public Ad beamMode = null;
    public boolean isLandscape = false, isSurfaceShown = false;


    /**
     * Ends the channel through leaveChannel(true, false) whenever this runnable is run.
     */
    public final Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            leaveChannel(true, false);
        }
    };
    public boolean hasPermission = false;


    public boolean isLinked = false;
    public StickerBean fallbackSticker = null;

    /**
     * Does nothing until audienceController exists, so it must run after the prepare fragment is
     * created, as initStagePage does.
     */
    public final void syncPageState() {
        if (audienceController == null) return;
        if (isNormalMode()) {
            ApiResponse current = currentSession();
            audienceController.setExtraInfo(current != null ? current.extra : "");
        }
        // preStatus comes from the first non-null slot in the order cacheA, audioSource,
        // audioSession, cacheD, whatever the current liveType is. It stays 0 when all four are
        // null.
        ApiResponse sess;
        int preStatus = 0;
        if (cacheA != null) {
            preStatus = cacheA.status;
        } else if (audioSource != null) {
            preStatus = audioSource.status;
        } else if (audioSession != null) {
            preStatus = audioSession.status;
        } else if (cacheD != null) {
            preStatus = cacheD.status;
        }
        audienceController.preStatus = preStatus;
        sess = currentSession();
        int curBitrate = sess != null ? sess.bitrate : 0;
        // show the bitrate hint popup once per bitrate level
        if (curBitrate == 2 || curBitrate == 3) {
            Preferences preferences = Preferences.getInstance(AppManager.context);
            String shownKey = CommonHelper.keyBuilder(preferences).append(Preferences.KEY_BITRATE_TIP).append(curBitrate).toString();
            if (!preferences.getBoolean(shownKey, false) && audienceController.contentView != null) {
                View view = LayoutInflater.from(AppManager.context).inflate(R.layout.layout_bitrate_tip, null);
                if (view != null) {
                    // The popup is 320 dp wide with a wrap-content height (-2). A non-null
                    // background drawable is set together with outside-touchable.
                    PopupWindow window = new EventPopupWindow(view, ScreenUtils.dp2px(320.0F), -2);
                    window.setTouchable(true);
                    window.setFocusable(false);
                    window.setOutsideTouchable(true);
                    window.setBackgroundDrawable(new BitmapDrawable());
                    view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    // Measuring with unspecified specs (0, 0) gives the view its natural size
                    // before the show task uses it.
                    view.measure(0, 0);
                    ((RemoteImageView) view.findViewById(R.id.iv_close))
                            .setOnClickListener(new PopupDismissListener(audienceController, window));
                    // Posting to rootLayout delays showing the popup until the fragment's root
                    // view handles its queue.
                    audienceController.rootLayout.post(new PopupShowTask(audienceController, view, window, curBitrate));
                }
            }
        }
        audienceController.keyWordList = messageList;
        audienceController.chatBoxState = roomType;
        if (!TextUtils.isEmpty(anchorName2)) {
            audienceController.anchorName = anchorName2;
        }
        if (!TextUtils.isEmpty(anchorAvatar)) {
            audienceController.anchorAvatar = anchorAvatar;
        }

        // The room config's level is kept equal to liveType before the config object is passed to
        // the fragment as anchorData.
        if (roomConfig != null) {
            roomConfig.level = liveType;
        }
        
        audienceController.liveType = liveType;
        audienceController.layoutMode = layoutMode;
        audienceController.anchorData = roomConfig;
        audienceController.roomId = getSessionUrl();
        // liveType 2 never receives top tips here; setLiveType pushes them separately when
        // switching to type 8.
        if (liveType != 2 && stateCache != null && stateCache.size() > 0) {
            if (audienceController != null) {
                audienceController.setTopTipData(stateCache);
            }
        }
    }

    /**
     * Pushes the submit state to both the custom and the default style fragment of the end dialog,
     * skipping whichever is null.
     */
    public void setReplyEnabled(boolean enabled) {
        if (endLiveDialog == null) return;
        if (endLiveDialog.customStyleDialog != null) {
            if (endLiveDialog.customStyleDialog.customStyleFragment != null) {
                endLiveDialog.customStyleDialog.customStyleFragment.updateSubmitState(enabled);
            }
            if (endLiveDialog.customStyleDialog.defaultStyleFragment != null) {
                endLiveDialog.customStyleDialog.defaultStyleFragment.updateSubmitState(enabled);
            }
        }
    }

    /**
     * Checks run in a fixed order. Live mode returns 3. With liveType 8, not special and not
     * joined, it returns 1. Special mode or joined returns 2, and so does landscape. Otherwise it
     * returns 1 unless preview, PK or liveType 2 applies, in which case it returns -1.
     */
    public final int resolveStateType() {
        boolean isVCallMode = isLiveMode();
        if (isVCallMode) {
            return 3;
        }
        
        boolean isPrivateCall = (liveType == 8);
        if (isPrivateCall && !isSpecialMode() && !isJoined) {
            return 1;
        }
        
        if (isSpecialMode() || isJoined) {
            return 2;
        }

        if (isLandscape) {
            return 2;
        }
        
        if (!isPreviewMode() && !isPkMode() && liveType != 2) {
            return 1;
        }

        return -1;
    }

    public void setStageEnabled(boolean enabled) {
        if (roomFragment != null) {
            roomFragment.setSpeakerEnabled(enabled);
        }
    }

    @Override
    public ImagePicker getPresenter() {
        return presenter;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        hideKeyboard();
    }

    /**
     * For example, liveType 10 returns cacheD, and liveType 1 or any unlisted type falls through
     * to audioSource.
     */
    public ApiResponse currentSession() {
        if (liveType == 2) {
            return cacheA;
        }
        if (liveType == 8) {
            return audioSession;
        }
        if (liveType == 10) {
            return cacheD;
        }
        if (liveType == 11) {
            return cacheE;
        }
        return audioSource;
    }


    /**
     * The stickers flag and list are stored before setupPages is called, so the pages see the new
     * list. Pages are built only once, while pagesBuilt is false.
     */
    public final void setListData(List<StickerItem> stickers) {
        if (dialogFragmentProxy != null) {
            dialogFragmentProxy.stickersUpdated = true;
            dialogFragmentProxy.recentStickers = stickers;
            if (!dialogFragmentProxy.pagesBuilt) {
                dialogFragmentProxy.setupPages();
            }
        }
    }

    /**
     * Returns the current session's streamUrl, or "" when there is no session.
     */
    public String currentSessionTitle() {
        ApiResponse sess = currentSession();
        return sess != null ? sess.streamUrl : "";
    }

    /**
     * beamMode is stored even when data is null, but the player's face layer and stream engine are
     * updated only for non-null data.
     */
    public void applyStickerData(Ad data) {
        beamMode = data;
        if (playerController != null && data != null) {
            if (playerController.faceLayer != null) {
                playerController.faceLayer.setFilter(data.template);
            }
            if (playerController.streamEngine != null) {
                playerController.streamEngine.setDynamicLayoutData(data);
            }
        }
    }

    @Override
    public void clearSticker() {
        if (playerController != null) {
            cameraFacing = cameraFacing == 1 ? 0 : 1;
            playerController.switchCamera();
        }
    }

    /**
     * Returns the current session's coverUrl, or "" when there is no session. initStagePage needs
     * this to be non-empty before it starts screen recording.
     */
    public final String currentSessionId() {
        ApiResponse sess = currentSession();
        return sess != null ? sess.coverUrl : "";
    }

    /**
     * A resource id of 0 or below clears the background instead of setting one.
     */
    public void setSurfaceBackground(int drawableResId) {
        if (surfaceView == null) return;
        if (drawableResId > 0) {
            surfaceView.setBackgroundResource(drawableResId);
        } else {
            surfaceView.setBackground(null);
        }
    }

    /**
     * Returns the session's message unchanged. Only when it is blank does it also log event 2025,
     * whose text joins a byte-decoded prefix, the blank value, a byte-decoded suffix and the live
     * type.
     */
    public String getSessionUrl() {
        ApiResponse sess = currentSession();
        String originalUrl = sess != null ? sess.message : "";
        
        if (DebugFlags.isBlank(originalUrl)) {
            int type = liveType;
            try {
                StringBuilder builder = new StringBuilder();
                // decode the obfuscated message parts
                byte[] prefix = {62, 21, 44, 65};
                byte[] prefixKey = {72, 124};
                int index = 0;
                int keyIndex = 0;
                // Each byte is XORed with the two-byte key in turn; keyIndex wraps back to 0 after
                // index 1.
                while (index < 4) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(originalUrl);
                byte[] suffix = {-95, -57, -5, -109, -3, -126, -80};
                byte[] suffixKey = {-115, -25};
                int suffixIndex = 0;
                int suffixKeyIndex = 0;
                while (suffixIndex < 7) {
                    if (suffixKeyIndex >= 2) {
                        suffixKeyIndex = 0;
                    }
                    suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                    suffixIndex++;
                    suffixKeyIndex++;
                }
                // Any failure while building or logging is printed and swallowed, so the caller
                // still gets the original value.
                AppUtils.logEvent(2025, 0, message.append(new String(suffix, StandardCharsets.UTF_8)).append(type).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return originalUrl;
    }

    public void setLiveType(int type) {
        this.liveType = type;
        if (type == 8) {
            if (stateCache != null && stateCache.size() > 0) {
                if (audienceController != null) {
                    audienceController.setTopTipData(stateCache);
                }
            }
        }


        // liveType was just set to type, so this runs for every type except 1.
        if (liveType != 1) {
            if (playerController != null) {
                playerController.applySticker(null);
                fallbackSticker = new StickerItem();
                fallbackSticker.name = "";
                byte[] bytes = {(byte)0x6b};
                byte[] keyBytes = {(byte)0x5b, (byte)0xd3};
                byte[] decodedBytes = new byte[bytes.length];
                // The key is applied by index modulo its length, the same repeating scheme used in
                // getSessionUrl.
                for (int i = 0; i < decodedBytes.length; i++) {
                    decodedBytes[i] = (byte)(bytes[i] ^ keyBytes[i % keyBytes.length]);
                }
                String stickerId = new String(decodedBytes, StandardCharsets.UTF_8);
                fallbackSticker.id = stickerId;
            }
        }
    }

    /**
     * anchorId2 takes priority over roomInfo's title, and "" is returned when both are empty or
     * roomInfo is null.
     */
    public String getRoomTitle2() {

        if (!TextUtils.isEmpty(anchorId2)) {

            return anchorId2;
        }
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.title)) {
            return roomInfo.title;
        }

        return "";
    }

    public void initStagePage() {
        // The first branch runs once: fallbackFragment is set to null after the commit, so a later
        // call cannot build a second prepare page.
        if (fallbackFragment != null && !isPaused && flagA == 0) {


            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // liveType 2 gets the QR share page and every other type gets the standard prepare
            // page.
            if (liveType == 2){
                audienceController = new QrSharePageFragment();
            } else {

                audienceController = new LivePrepareFragment();
            }

            // The page is filled before replace and commit, so it has room data when it attaches.
            syncPageState();
            fragmentTransaction.replace(R.id.ctn_bg_prepare, audienceController);
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
            fallbackFragment = null;
            audienceController.setShowing(true);
            return;
        }
        // The second branch needs a non-zero flagA, an active activity, a pending
        // fallbackFragment, a current user nickname that passes the word check and a non-empty
        // session coverUrl.
        if (isActive() && fallbackFragment != null && flagA != 0
                && containsNoBlockedWord(UserManager.instance.getCurrentUser().nickname)
                && !TextUtils.isEmpty(currentSessionId())) {
            dismissGiftFragment();
            startScreenRecord();
        }
    }

    @Override
    public boolean hasUser(String userId) {
        // Returns false when there is no room fragment; otherwise the room fragment decides
        // whether the user is present.
        if (roomFragment != null) {
            return roomFragment.onCheckTarget(userId);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when audioSession is null, whatever the current liveType is.
     */
    public int getAudioSessionLevel() {
        return audioSession != null ? audioSession.level : 0;
    }
}
