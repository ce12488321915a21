package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.msg.InteractEndMsgContent;
import com.app.immsg.msg.InteractSevenEndContent;
import com.app.immsg.msg.base.BaseContent;
import com.component.oxen.config.OxenConfig;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.dialog.LiveUploadPhotoPop;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.live.imutil.IMManager;

import app.livechat.CallInfo;
import app.livechat.LiveChatFragment;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.effect.EffectController;
import app.hint.HintController;
import app.panel.GiftPanelManager;
import app.panel.MenuPanelManager;

import app.live.ui3.BeamDimensRequest;
import app.live.ui3.ChatCallbackAdapter;
import app.live.ui3.DelayedActionRunnable;
import app.live.ui3.NoopCallback;
import app.live.ui3.ReportRunnable;
import app.live.ui3.Session;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.live.room.BaseActivity;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.BuildInfo;
import app.util.CallStats;
import app.util.DeviceChecks;
import app.util.StatsReporter;

import app.live.callback2.LiveRoomView;

import ad.template.Ad;
import app.api.ApiClient;
import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.audio.AudioDevice;
import app.beauty.BeautyConfig;
import app.camera.core.AudioRecorder;
import app.chat.tip.TipCallbackSource;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crop2.ShareCallback;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog5.ChargeOrder;
import app.download2.EventListener;
import app.download4.ImageUploader;
import app.event.EventBus;
import app.facetrack.StickerFeature;
import app.log.LogUtils;
import app.message.MessageHelper;
import recorder.ProgressListener;
import app.push.PushMessage;
import app.record.RecordManager;
import app.remote2.PageCache;
import app.request3.StatusRequest;
import app.request3.TokenCheckRequest;
import app.room.RoomPanel;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.strings.StringUtils2;
import app.task.TaskQueue;
import app.text.TextBuilder;
import app.trace.TraceLog;
import app.util3.ConfigManager;
import app.util3.ConfigManager.VideoProfile;
import app.util3.ToastUtils;

/**
 * 直播间页面
 */
public class LiveRoomActivity extends BaseLiveRoomActivity
		implements LiveRoomView
		, LiveRoomFragment3.LiveRoomControl
		, ProgressListener
		, AudioRecorder.RecorderStateListener
		, AudioRecorder.ErrorListener
		, PageCache.PageView
		, TipCallbackSource
		, ChatFraSdk.LiveCallback
		, EventListener
		, ShareCallback
		, ImageUploader.UploadListener {

	/********************************** Constants ****************************************/
	public static final String LOG_TAG;
	public static final String EXTRA_LIST;
	public static final String EXTRA_INDEX;
	public static final String EXTRA_CALL_TYPE;
	public static final String CHAT_TAG;
	public static final String EXTRA_COUNT;
	public static final String EXTRA_STRING_ONE;
	public static final String EXTRA_STRING_TWO;
	public static final String EXTRA_SOURCE;

	/*********************************** Members *************************************/
	public RoomPanel roomPanel;
	public ViewGroup contentLayout;
	public CallStats callStats;
	public GiftPanelManager giftPanelManager;
	public NewUpLiveEndFragment endFragment;
	public int panelHeight;
	public BaseFra baseFragment;
	public AudioRecorder playerController;
	public AudioDevice audioDevice;
	public MenuPanelManager menuPanelManager;
	public LiveRoomDelegate roomDelegate;
	public PrivatePayLiveController privatePayController;
	public PhoneStateWatcher phoneListener;
	public LiveUploadPhotoPop photoDialog;
	public EffectController effectController;
	public LiveChatFragment roomFragment;
	public View rootView;
	public CallInfo callInfo;
	public int pendingAction;
	public Session liveSession;
	public String coverPath;
	public int enterCount;
	public int giftCount;
	public int roomMode;
	public boolean isLandscape;
	public int micIndex;
	public int micCount;
	public HintController hintController;
	public String anchorId2;
	public HostVCallHintManage vcallHintManager;
	public String liveSource;
	public OnRoomListener roomListener;
	public int bitrate;
	public long lastRefresh;
	public int cameraFacing3;
	public TaskQueue taskQueue;
	public String extraInfo = "";
	public String roomCover = "";
	public String roomLink = "";
	public boolean audioOnly = false;
	public int liveType = 1;
	public int layoutMode = 0;
	public boolean isPrivate = false;
	public int cameraFacing2 = 2;
	public int beautyLevel = 0;
	public String roomId = "";
	public String currentAnchor = "";
	public long lastClickTime = 0L;
	public long enterTime = 0L;
	public boolean isLinking = false;
	public int currentStep = 0;
	public int connectState = 0;
	public int retryCount = 0;
	public boolean hasRecorded = false;
	public boolean isFloating = false;
	public StickerFeature.EffectState audioListener = null;
	public RecordManager adapterHolder = null;
	public HashMap<String, Ad> stateCache = null;
	public Ad beamMode = null;
	public long lastTapTime = 0L;
	public RecordBridge emptyHandler = new RecordBridge(null);
	public Beam9DimensUtils.NineBeamMode beamMode2 = Beam9DimensUtils.NineBeamMode.NINE_MODE;
	public boolean hasPermission = false;
	public boolean phoneListening = false;
	public SubmitHelper.SubmitCallback emptyCallback = new SubmitHelper.SubmitCallback() {};
	public boolean isHostOnline = false;
	public int callType = 0;
	public AtomicBoolean isExiting = new AtomicBoolean(false);
	public BeautyConfig beautyConfig = null;

	/*********************************** Methods **************************************/

	public static void submitRequest(LiveRoomActivity activity, int beamDimen, int count, String anchorId, String channelId) {
		activity.hasPermission = false;
		// 没有流地址时直接返回
		if (TextUtils.isEmpty(activity.getSessionUrl())) {
			return;
		}

		if (activity.audioOnly) {
			activity.loadRoomInfo();
			activity.runOnUiThread(new ReportRunnable(activity));
			BaseContent msgContent = new InteractEndMsgContent(0);
			msgContent.setIsMine(true);
			EventBus.getDefault().post(msgContent);
			InteractSevenEndContent endContent = new InteractSevenEndContent(0);
			endContent.setIsMine(true);
			EventBus.getDefault().post(endContent);
			TokenCheckRequest request = new TokenCheckRequest(true
					, activity.getSessionUrl()
					, new ChatCallbackAdapter(activity));
			HttpManager.getInstance().execute(request);

			StatusRequest statusRequest = new StatusRequest(true
					, activity.getSessionUrl()
					, activity.liveType
					, count
					, 0
					, new NoopCallback(activity));
			HttpManager.getInstance().execute(statusRequest);
			return;
		}

		int quality = 0;
		if (activity.playerController != null) {
			quality = activity.playerController.quality;
		}

		VideoProfile selectedProfile = ConfigManager.getInstance()
				.selectProfile(quality, true, false);
		String token = UserManager.instance.getToken();
		String sessionUrl = activity.getSessionUrl();
		String recordKey;
		if (activity.hasActiveRecorder()) {
			RecordManager manager = activity.adapterHolder;
			if (manager != null) {
				OxenConfig config = manager.config;
				if (config != null) {
					recordKey = config.recordKey;
				} else {
					recordKey = "";
				}
			} else {
				recordKey = "";
			}
		} else {
			AudioRecorder recorder = activity.playerController;
			if (recorder != null) {
				recordKey = recorder.getRecordKey();
			} else {
				recordKey = "";
			}
		}
		// 延时选择，超出范围时重置为5
		int latency;
		if (selectedProfile == null) {
			latency = 5;
		} else {
			int profileLatency = selectedProfile.latency;
			if (profileLatency <= 0 || profileLatency > 9) {
				selectedProfile.latency = 5;
			}
			latency = selectedProfile.latency;
		}
		BeamDimensRequest request = new BeamDimensRequest(
				token
				, sessionUrl
				, activity.anchorId2
				, beamDimen
				, count
				, anchorId
				, channelId
				, activity.liveType
				, activity.cameraFacing2
				, activity.beautyLevel
				, activity.bitrate
				, activity.roomCover
				, activity.lastRefresh
				, activity.roomLink
				, activity.cameraFacing3
				, activity.beamMode
				, recordKey
				, latency
				, activity.beamMode2.getMaxNum()
				, activity.isPkMode() ? activity.audioDevice : null
				, activity.layoutMode
				, new UpLiveCallback(activity));
		// 设置付费文案
		PrivatePayLiveController controller = activity.privatePayController;
		if (controller != null && controller.enabled) {
			String txt = controller.enabled ? controller.text : null;
			if (!TextUtils.isEmpty(txt)) {
				request.isPrivatePay = true;
				request.payType = 1;
				request.payText = txt;
			}
		}
		HttpManager.getInstance().execute(request);
	}

	public static void handleCommand(PushMessage message) {
		if (message == null) {
			return;
		}
		int type = message.type;
		if (type == 1) {
			try {
				JSONObject object = new JSONObject(message.content);
				byte[] keyData = {};
				byte[] keyMask = {-17, -7};
				XorCodec codec = DeviceChecks.XOR_UTF8;
				StatsReporter.report(object.optString(codec.decode(keyData, keyMask)),
						object.optString(codec.decode(new byte[]{}, new byte[]{})),
						object.optString(codec.decode(new byte[]{}, new byte[]{})));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			StringBuilder builder = new StringBuilder();
			byte[] prefixData = {};
			XorCodec codec = DeviceChecks.XOR_UTF8;
			TraceLog.log(builder.append(codec.decode(prefixData, new byte[]{})), message.content);
			MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{},
					new byte[]{}));
			String contentKey = codec.decode(new byte[]{}, new byte[]{});
			String content = message.content;
			reporter.put(contentKey, content == null ? "" : content);
			String countKey = codec.decode(new byte[]{}, new byte[]{});
			reporter.params.put(countKey, Integer.valueOf(0));
			String lastKey = codec.decode(new byte[]{}, new byte[]{});
			androidx.media3.common.f0_2.l(0, reporter.params, lastKey, reporter);
		}
	}

	public static Intent createIntent(Context context, int streamPos, int count) {
		Intent intent = BaseActivity.createIntent(context, LiveRoomActivity.class);
		intent.putExtra(EXTRA_INDEX, streamPos);
		intent.putExtra(EXTRA_COUNT, count);
		return intent;
	}

	/**
	 * 启动LiveRoomActivity
	 */
	public static void start(Context context, ArrayList<String> liveList, int streamPos) {
		startWithOptions(context, liveList, streamPos, 1, false);
	}

	public static void startWithOptions(Context context, ArrayList<String> list, int streamPos, int type, boolean source) {
		launch(context, list, streamPos, type, source, 0, "", "");
	}

	/**
	 * 启动LiveRoomActivity
	 */
	public static void launch(Context context, ArrayList<String> liveList, int streamPos, int callType, boolean fromLiveLink, int count, String anchorId, String channelId) {
		if (context == null) {
			return;
		}
		if (UserManager.instance.isValid()) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				byte[] data = {-123, 40};
				byte[] key = {-76, 27};
				int length = data.length;
				int keyLength = key.length;
				int index = 0;
				int keyIndex = 0;
				// 按位异或解码提示文字
				while (index < length) {
					if (keyIndex >= keyLength) {
						keyIndex = 0;
					}
					data[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				MessageHelper.showMessage(activity, new String(data, charset));
			}
			return;
		}

		if (CommonsSDK.isRestricted()) {
			ToastUtils.showToast(AppManager.application, com.plusme.live.R.string.aza, 3000);
			return;
		}
		Intent intent = new Intent(context, LiveRoomActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (liveList != null && liveList.size() > 0) {
			intent.putStringArrayListExtra(EXTRA_LIST, liveList);
		}
		intent.putExtra(CHAT_TAG, fromLiveLink);
		intent.putExtra(EXTRA_INDEX, streamPos);
		intent.putExtra(EXTRA_CALL_TYPE, callType);
		intent.putExtra(EXTRA_COUNT, count);
		intent.putExtra(EXTRA_STRING_ONE, anchorId);
		intent.putExtra(EXTRA_STRING_TWO, channelId);
		context.startActivity(intent);
	}

	public static void launchSimple(Context context, ArrayList list, int streamPos) {
		launch(context, null, streamPos, 1, false, 0, "", "");
	}

	@Override
	public void release() {
		if (isActive()) {
			AudioRecorder recorder = playerController;
			if (recorder != null && recorder.isRecording()) {
				String sessionUrl = getSessionUrl();
				String token = UserManager.instance.getToken();
				String tag = LOG_TAG;
				StringBuilder builder = new StringBuilder();
				byte[] prefixData = {};
				XorCodec codec = DeviceChecks.XOR_UTF8;
				TextBuilder.appendDecoded(codec, prefixData, new byte[]{}, builder, sessionUrl);
				LogUtils.d(tag,
						TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, builder, token));
				leaveChannel(true, true);
				StringBuilder secondBuilder = new StringBuilder();
				TextBuilder.appendDecoded(codec,
						new byte[]{}, new byte[]{}, secondBuilder, sessionUrl);
				LogUtils.d(tag,
						TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, secondBuilder, token));
			}
		}
		MainHandler.postDelayed(new DelayedActionRunnable(this, 0), 500L);
		ApiClient.sendStat((short) 3, 0, pendingAction + 0, hasRecorded, "", this);
	}

	public boolean isLiveMode() {
		return liveType == 1 && layoutMode == 3;
	}

	public boolean checkLiveStatus() {
		if (TextUtils.isEmpty(currentSessionId())) {
			return false;
		} else if (!isLinking && !audioOnly) {
			return false;
		}
		String msgState = currentSessionTitle();
		if (isHostLive()) {
			byte[] data = {-25};
			byte[] key = {-44, -67};
			int index = 0;
			int keyIndex = 0;
			while (index < 1) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			msgState = new String(data, charset);
		}
		byte[] firstState = {-117};
		XorCodec codec = DeviceChecks.XOR_UTF8;
		if (codec.decode(firstState, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 1;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 2;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 3;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 4;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 5;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = false;
			callType = 0;
		} else {
			try {
				callType = Integer.parseInt(msgState);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// 调试时可用本地配置覆盖通话类型
		if (DebugFlags.enabled) {
			AccountManager2 manager = AccountManager2.getInstance();
			byte[] keyData = {};
			byte[] keyMask = {-104, 120};
			int index = 0;
			int keyIndex = 0;
			while (index < 18) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				keyData[index] ^= keyMask[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String settingKey = new String(keyData, charset);
			int callType2 = ParamEncoder.getInt(manager.settings, settingKey, -1);
			if (callType2 >= 0) {
				isHostOnline = callType2 > 0;
				callType = callType2;
			}
		}
		initRoom();
		return true;
	}

	public boolean canShowPopup() {
		if (Build.VERSION.SDK_INT > 26) {
			String channel = BuildInfo.channel;
			byte[] firstData = {};
			byte[] firstKey = {62, 33};
			int index = 0;
			int keyIndex = 0;
			while (index < 19) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				firstData[index] ^= firstKey[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String first = new String(firstData, charset);
			byte[] secondData = {};
			byte[] secondKey = {96, 28};
			int secondIndex = 0;
			int secondKeyIndex = 0;
			while (secondIndex < 4) {
				if (secondKeyIndex >= 2) {
					secondKeyIndex = 0;
				}
				secondData[secondIndex] ^= secondKey[secondKeyIndex];
				secondIndex++;
				secondKeyIndex++;
			}
			Charset secondCharset = StandardCharsets.UTF_8;
			if (StringUtils2.compareVersion(first, new String(secondData, secondCharset), 0) == 1 && liveType == 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isMuted() {
		return bitrate != 0;
	}

	public final boolean isPkMode() {
		return liveType == 11;
	}

	public final void stopPhoneListener() {
		if (phoneListening) {
			phoneListening = false;
			byte[] data = {};
			byte[] key = {41, -46};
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
			Charset charset = StandardCharsets.UTF_8;
			((TelephonyManager) getSystemService(new String(data, charset))).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
	}

	public final boolean hasLeaderBoard() {
		LiveRoomFragment2 fragment = roomFragment;
		boolean showLeaderBoard = false;
		if (fragment != null) {
			LeaderBoardInfo info = fragment.leaderBoardInfo;
			if ((info != null && info.count != 0) || fragment.isInTopTenRank()) {
				showLeaderBoard = true;
			}
		}
		return showLeaderBoard;
	}

	public void showUploadPhotoPop() {

		if (isDestroyed() || isFinishing()) {
			return;
		}

		photoDialog = new LiveUploadPhotoPop(this);
		photoDialog.show();
		photoDialog.callback = new LiveUploadPhotoPop.PhotoPickCallback() {};
	}

	/**
	 * 关闭
	 */
	@Override
	public void notifyEvent(int resultCode, String extra) {
		AudioRecorder recorder = playerController;
		if (recorder != null && recorder.mode == AudioRecorder.Mode.RECORDING) {
			stopLive(15);
		} else {
			exitRoom(15, false, 0, false);
		}
	}

	public final boolean isImLoggedIn() {
		if (!IMManager.getInstance().isLoggedIn()) {
			return false;
		}
		Session session = currentSession();
		return (session != null ? session.duration : 0) == 3;
	}

	@Override
	public void bindGift(ChargeOrder.ChargeGroup chargeGroup) {
		if (callInfo != null) {
			switch (chargeGroup.index) {
				case 1:
					callInfo.mode = 1;
					break;
				case 2:
					callInfo.mode = 2;
					break;
				case 3:
					callInfo.mode = 3;
					break;
				default:
					callInfo.mode = 1;
					break;
			}
		}
	}

	public boolean isFragmentVisible() {
		Fragment fragment = endFragment;
		return fragment != null && fragment.isVisible();
	}
}
