/*
 * Sets up the live-room screen on creation. It reads the launch index from the intent, builds the
 * layout and a view model, and works out a room configuration, either from a stored per-user
 * string or from a hash-based membership test. From that configuration it picks which preparation
 * fragment to host in the container. It also applies beauty-filter levels when the quality code is
 * 3, restarts the shared traffic counters if they are idle, requests missing permissions, finishes
 * any open ReplacedActivity and clears PK state. The public fields are shared state that callbacks
 * and the hosted fragments read later; roomConfig, liveType and cameraFacing3 are fixed here
 * before any fragment is added.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.widget.AvatarImageView;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.activity.viewmodel.LiveRoomDataViewModel;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.plusme.live.R;
import app.ui.FrameRotateAnimationView;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment3;

import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;
import app.share.QrSharePageFragment;
import app.live.ui3.ApiResponse;
import app.live.ui3.ChatCallbackAdapter;
import app.live.ui3.RoomLayoutListener;
import app.dialog6.PermissionHelper;
import app.dialog6.AppServiceImpl;
import app.dialog15.DebugFlags;
import app.dialog20.GenderBirthdayDialog;
import app.dialog20.RequestDispatcher;
import app.session.UserManager;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.util3.HashUtils;
import app.support2.Preferences;
import app.ui14.AppRouter;
import app.ui14.IntParser;
import app.chat7.ChatQuery;
import app.chat7.FeedItem;
import app.render.EffectPipeline;
import app.battle.RendaBexDissmissLiveControl;
import app.player.LivePkRoomController;
import app.aimode.model.BitmapTaskQueue;
import app.download2.CacheManager;
import app.download2.EventListener;
import app.download4.ImageUploader;
import app.crop2.ShareCallback;
import app.chat.tip.TipCallbackSource;
import app.remote2.PageCache;
import app.camera.core.AudioRecorder;
import app.live.callback2.LiveRoomView;
import recorder.ProgressListener;
import app.info.ShareInfo;
import app.config.ConfigReader;
import app.net.ApiClient;
import app.cloud.StringUtils2;
import app.connection.FileLogger;
import app.report.ErrorReporter;
import app.screen.ReplacedActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.util.CallStats;
import app.util.LocaleUtils;
import app.util.StatsReporter;
import app.util.TrafficMonitor;
import app.util.DeviceChecks;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RecorderCallback, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {
    /**
     * Saved-state key for liveType; when present in the restore bundle, its value replaces the one
     * derived from the room configuration.
     */
    public static final String KEY_PAGE_INDEX;
    /**
     * Intent extra read twice in onCreate: narrowed to a byte for launchFlag before the base class
     * is created, then as a full int into roomType.
     */
    public static final String EXTRA_INDEX;

    /**
     * Set to 1 when roomConfig.invertFlag is true, otherwise 0.
     */
    public int cameraFacing3;
    public LiveRoomDataViewModel roomViewModel;

    /**
     * True when AccountManager2 reports a login state other than 0.
     */
    public boolean hasVideoFeed = false;
    /**
     * When true, onCreate adds no preparation or fallback fragment to the container.
     */
    public boolean audioOnly = false;
    public int roomType = 0;
    /**
     * Starts at 1, then comes from roomConfig.level, and a saved-state value can override it; 2
     * selects QrSharePageFragment and skips the token check.
     */
    public int liveType = 1;
    public boolean isLoading = false;
    public String roomId = "";

    public CallStats callStats;

    public BitmapTaskQueue liveController;
    public RequestDispatcher barrageView;
    public GenderBirthdayDialog chatInput;

    public View rootView;
    public LivePrepareFragment audienceController;
    public PhotoPickFragment fallbackFragment;
    public FrameLayout fragmentContainer;
    public ViewGroup containerView;
    public FragmentTransaction fragmentTransaction;
    public NewUpLiveEndFragment endFragment;    // 直播间下播界面

    public ShareInfo audioDevice;

    public long startTime2 = 0L;
    public int retryCount3 = 0;

    public long lastHeartbeatTime = 0L;
    public AvatarImageView bottomPanel2 = null;

    public ProgressBar loadingBar;

    public FrameRotateAnimationView frameRotateView;
    public PlainSurfaceView surfaceView;

    public int quality;

    public PrivatePayLiveController privatePayController;

    /**
     * Wall-clock milliseconds taken at creation, at the same moment as FileLogger's startMillis.
     */
    public long startTime3 = 0L;

    public boolean hasRecorded = false;

    public ApiResponse cacheD;

    public ApiResponse audioSource;

    public String hintText;

    /**
     * Built in onCreate before any fragment is added; strictMode is true only when roomType is 7.
     */
    public ChatQuery roomConfig;

    public Preferences observer;

    /**
     * A preparation fragment is added on the name-check path only while this is 0.
     */
    public int startMode;

    public long eventTime;
    public String statusText;
    /**
     * Set when onCreate makes a hidden surface visible because no required permission was denied.
     */
    public boolean isSurfaceShown = false;
    public boolean isCallbackRegistered = false;
    /**
     * Anonymous implementations with no overridden members; dialogCallback is handed to chatInput
     * in onCreate.
     */
    public LiveRoomHelper.Listener helperListener = new LiveRoomHelper.Listener() {};
    public GenderBirthdayDialog.Callback dialogCallback = new GenderBirthdayDialog.Callback() {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the base class already sees launchFlag; the int is
        // narrowed to a byte, so an extra of 300 becomes 44.
        launchFlag = (byte) getIntent().getIntExtra(EXTRA_INDEX, 0);
        super.onCreate(savedInstanceState);
        // A fresh CallStats for each creation, so a recreated activity does not carry over counts.
        callStats = new CallStats();
        // decode the obfuscated texts (results unused)
        byte[] encoded1 = {-112, -36, -126, -126, -119, -54, -104, -64, -119, -53, -42, -36, -97, -60};
        // Each byte is XORed in place with the two-byte key, cycling: even positions use key1[0]
        // and odd positions key1[1], because keyPos1 wraps to 0 once it reaches the key length.
        byte[] key1 = {-5, -81};
        int length1 = encoded1.length;
        int keyLength1 = key1.length;
        int pos1 = 0;
        int keyPos1 = 0;
        while (pos1 < length1) {
            if (keyPos1 >= keyLength1) {
                keyPos1 = 0;
            }
            encoded1[pos1] ^= key1[keyPos1];
            pos1++;
            keyPos1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The decoded string is discarded; the only effect of the block is the in-place change to
        // encoded1.
        new String(encoded1, charset1);
        byte[] encoded2 = {60, 29, 16, 1, 54, 18, 39, 22};
        byte[] key2 = {83, 115};
        int length2 = encoded2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            encoded2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(encoded2, charset2);

        // 设置布局
        setContentView(R.layout.hc);
        // The controller follows the activity lifecycle, and its callback adapter wraps this
        // activity so events come back here.
        privatePayController = new PrivatePayLiveController();
        privatePayController.bindLifecycle(getLifecycle());
        privatePayController.callback = new ChatCallbackAdapter(this);
        View edit = findViewById(R.id.inr);
        // The layout listener gets both the activity and the view it watches.
        edit.addOnLayoutChangeListener(new RoomLayoutListener(this, edit));
        rootView = findViewById(R.id.gfl);
        frameRotateView = findViewById(R.id.drc);
        findViewById(R.id.drd).setVisibility(View.GONE);
        LMTextView underTitle = findViewById(R.id.tv_under_title);
        underTitle.setText(R.string.hdt);
        // The provider is scoped to this activity, so the same view model instance comes back
        // after a configuration change.
        roomViewModel = ViewModelProviders.of(this).get(LiveRoomDataViewModel.class);

        Intent intent = getIntent();
        if (intent != null) {
            // Same extra as launchFlag but kept as a full int; it is 0 when absent, and a value of
            // 7 later turns on strictMode.
            roomType = intent.getIntExtra(EXTRA_INDEX, 0);
        }
        boolean isInVipList = false;
        String[] increaseRoomConfig = IntParser.tokens;
        if (UserManager.instance.getCurrentUser().isLoggedIn()) {
            String userId = UserManager.instance.getCurrentUser().userId;
            // Any exception from hashing or from the list lookup leaves isInVipList false, so the
            // user falls to the non-member defaults.
            try {
                String md5 = HashUtils.hashString(userId);
                byte[] encoded3 = {116, -123, 101, -52, 60, -52};
                byte[] key3 = {1, -20};
                int pos3 = 0;
                int keyPos3 = 0;
                while (pos3 < 6) {
                    if (keyPos3 >= 2) {
                        keyPos3 = 0;
                    }
                    encoded3[pos3] ^= key3[keyPos3];
                    pos3++;
                    keyPos3++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                new String(encoded3, charset3);
                byte[] encoded4 = {39, 61, 99, 101, 81, 49, 107, 37, 98, 112, 58, 112};
                byte[] key4 = {7, 80};
                int pos4 = 0;
                int keyPos4 = 0;
                while (pos4 < 12) {
                    if (keyPos4 >= 2) {
                        keyPos4 = 0;
                    }
                    encoded4[pos4] ^= key4[keyPos4];
                    pos4++;
                    keyPos4++;
                }
                Charset charset4 = StandardCharsets.UTF_8;
                new String(encoded4, charset4);
                if (!TextUtils.isEmpty(md5)) {
                    int md5length = md5.length();
                    if (md5length >= 4) {
                        // Takes one character, the fourth from the end: for a 32-character hash,
                        // substring(28, 29) yields the character at index 28.
                        String code = md5.substring(md5length - 4, md5length - 4 + 1);
                        String[] changeConfig = IntParser.labels;
                        // In debug builds the token list replaces the label list, so membership is
                        // tested against a different set.
                        if (DebugFlags.debug) {
                            changeConfig = IntParser.tokens;
                        }
                        List<String> changeConfigList = Arrays.asList(changeConfig);
                        // A user counts as a member when that single character appears in the
                        // chosen list.
                        if (changeConfigList.contains(code)) {
                            isInVipList = true;
                        }
                    }
                }
            } catch (Exception e) {
                isInVipList = false;
            }
        }

        // The stored key is built as the user id plus a one-character suffix; with default "" a
        // missing entry gives an empty string and selects the no-config branch.
        String currentUserId = UserManager.instance.getCurrentUser().userId;
        Preferences preferences = androidx.media3.common.f0_2.k();
        StringBuilder builder = TextBuilder.newBuilder(currentUserId);
        byte[] encoded5 = {104};
        byte[] key5 = {55, 34};
        int pos5 = 0;
        int keyPos5 = 0;
        while (pos5 < 1) {
            if (keyPos5 >= 2) {
                keyPos5 = 0;
            }
            encoded5[pos5] ^= key5[keyPos5];
            pos5++;
            keyPos5++;
        }
        Charset charset5 = StandardCharsets.UTF_8;
        StringBuilder keyBuilder = builder.append(new String(encoded5, charset5));
        byte[] encoded6 = {117, -36, 106, -55, 70, -33, 107, -46, 120, -39, 122, -36, 106, -55, 70, -46, 105, -55, 112, -46,
                119};
        byte[] key6 = {25, -67};
        int pos6 = 0;
        int keyPos6 = 0;
        while (pos6 < 21) {
            if (keyPos6 >= 2) {
                keyPos6 = 0;
            }
            encoded6[pos6] ^= key6[keyPos6];
            pos6++;
            keyPos6++;
        }
        Charset charset6 = StandardCharsets.UTF_8;
        String config = ConfigReader.readString(keyBuilder, new String(encoded6, charset6), preferences, "");
        boolean hasConfig = !TextUtils.isEmpty(config);
        // With no stored value, members get ChatQuery(true, 1, true, 2, false) and others get
        // (false, 1, false, TWO_MODE max, false); hasConfig is false in both cases.
        if (!hasConfig) {
            if (isInVipList) {
                List<FeedItem> feedItems = AppRouter.feedItems;
                roomConfig = new ChatQuery(true, 1, true, 2, hasConfig);
            } else {
                int maxNum = Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum();
                roomConfig = new ChatQuery(false, 1, false, maxNum, hasConfig);
            }
        } else {
            // the stored value holds three numbers
            byte[] encoded7 = {98};
            byte[] key7 = {61, -79};
            int pos7 = 0;
            int keyPos7 = 0;
            while (pos7 < 1) {
                if (keyPos7 >= 2) {
                    keyPos7 = 0;
                }
                encoded7[pos7] ^= key7[keyPos7];
                pos7++;
                keyPos7++;
            }
            Charset charset7 = StandardCharsets.UTF_8;
            // Defaults kept when the stored value does not split into exactly three fields: type
            // 1, flag off, limit -1.
            boolean invertFlag = false;
            int fallbackType = 1;
            int limitSize = -1;
            // A stored value whose three fields hold 2, 1 and 6 gives fallbackType 2, invertFlag
            // true and limitSize 6.
            String[] values = config.split(new String(encoded7, charset7));
            if (values.length == 3) {
                fallbackType = IntParser.parseIntOrDefault(values[0]);
                // The flag turns on only when the second field parses to exactly 1; any other
                // number leaves it off.
                invertFlag = IntParser.parseIntOrDefault(values[1]) == 1;
                limitSize = IntParser.parseIntOrDefault(values[2]);
            }
            // Membership still reaches the configuration on this path, so a stored value does not
            // erase it.
            roomConfig = new ChatQuery(isInVipList, fallbackType, invertFlag, limitSize, hasConfig);
        }
        // strictMode depends only on the launch extra, so it is set after either branch has built
        // roomConfig.
        roomConfig.strictMode = roomType == 7;
        liveType = roomConfig.level;
        // cameraFacing3 mirrors the configured flag; callers read it as 1 or 0.
        cameraFacing3 = roomConfig.invertFlag ? 1 : 0;
        readIntentExtras(getIntent());
        // A restored bundle takes priority over the configured level; if the key is missing, the
        // configured value stays.
        if (savedInstanceState != null) {
            liveType = savedInstanceState.getInt(KEY_PAGE_INDEX, liveType);
        }
        observer = Preferences.getInstance(AppManager.application);
        // init views & params
        fragmentContainer = findViewById(R.id.fhy);
        bottomPanel2 = findViewById(R.id.op);
        loadingBar = findViewById(R.id.hvk);
        surfaceView = findViewById(R.id.mcp);
        if (null != surfaceView) {
            // The flag records that surfaceCallback is now attached to the holder, so later code
            // can tell whether it must detach it.
            isCallbackRegistered = true;
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        // The surface is shown only when every required permission is already granted and it is
        // currently GONE; otherwise the permission request further down sets a placeholder
        // background instead.
        if (!PermissionHelper.anyPermissionDenied(PermissionHelper.requiredPermissions) && surfaceView.getVisibility() == View.GONE) {
            isSurfaceShown = true;
            surfaceView.setVisibility(View.VISIBLE);
        }
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        quality = ApiClient.getQuality();
        // Only quality code 3 loads the four beauty levels; with any other code the EffectPipeline
        // levels keep their existing values.
        if (quality == 3) {
            byte[] encoded8 = {39, -114, 54, -124, 39, -113, 48, -103};
            byte[] key8 = {85, -21};
            int pos8 = 0;
            int keyPos8 = 0;
            while (pos8 < 8) {
                if (keyPos8 >= 2) {
                    keyPos8 = 0;
                }
                encoded8[pos8] ^= key8[keyPos8];
                pos8++;
                keyPos8++;
            }
            Charset charset8 = StandardCharsets.UTF_8;
            String section1 = new String(encoded8, charset8);
            byte[] encoded9 = {53, 81, 36, 107, 37, 81, 38, 65, 51, 77, 24, 88, 34, 66, 34, 88};
            byte[] key9 = {71, 52};
            int pos9 = 0;
            int keyPos9 = 0;
            while (pos9 < 16) {
                if (keyPos9 >= 2) {
                    keyPos9 = 0;
                }
                encoded9[pos9] ^= key9[keyPos9];
                pos9++;
                keyPos9++;
            }
            Charset charset9 = StandardCharsets.UTF_8;
            // Each stored level is divided by 5, so a stored 4, which is also the sharpen default
            // here, becomes 0.8, and a stored 5 becomes 1.0.
            EffectPipeline.sharpLevel = (float) ((float) StringUtils2.getInt(section1, new String(encoded9, charset9), 4) / 5.0);
            byte[] encoded10 = {-108, 126, -123, 116, -108, 127, -125, 105};
            byte[] key10 = {-26, 27};
            int pos10 = 0;
            int keyPos10 = 0;
            while (pos10 < 8) {
                if (keyPos10 >= 2) {
                    keyPos10 = 0;
                }
                encoded10[pos10] ^= key10[keyPos10];
                pos10++;
                keyPos10++;
            }
            Charset charset10 = StandardCharsets.UTF_8;
            String section2 = new String(encoded10, charset10);
            byte[] encoded11 = {33, -118, 48, -80, 49, -118, 50, -102, 39, -106, 12, -119, 50, -122, 33};
            byte[] key11 = {83, -17};
            int pos11 = 0;
            int keyPos11 = 0;
            while (pos11 < 15) {
                if (keyPos11 >= 2) {
                    keyPos11 = 0;
                }
                encoded11[pos11] ^= key11[keyPos11];
                pos11++;
                keyPos11++;
            }
            Charset charset11 = StandardCharsets.UTF_8;
            // Whiten defaults to 5, giving 1.0 when nothing is stored.
            EffectPipeline.whitenLevel = (float) ((float) StringUtils2.getInt(section2, new String(encoded11, charset11), 5) / 5.0);
            byte[] encoded12 = {64, 90, 81, 80, 64, 91, 87, 77};
            byte[] key12 = {50, 63};
            int pos12 = 0;
            int keyPos12 = 0;
            while (pos12 < 8) {
                if (keyPos12 >= 2) {
                    keyPos12 = 0;
                }
                encoded12[pos12] ^= key12[keyPos12];
                pos12++;
                keyPos12++;
            }
            Charset charset12 = StandardCharsets.UTF_8;
            String section3 = new String(encoded12, charset12);
            byte[] encoded13 = {-66, -30, -81, -40, -82, -30, -83, -14, -72, -2, -109, -9, -91, -23, -89};
            byte[] key13 = {-52, -121};
            int pos13 = 0;
            int keyPos13 = 0;
            while (pos13 < 15) {
                if (keyPos13 >= 2) {
                    keyPos13 = 0;
                }
                encoded13[pos13] ^= key13[keyPos13];
                pos13++;
                keyPos13++;
            }
            Charset charset13 = StandardCharsets.UTF_8;
            // Ruddy also defaults to 5, giving 1.0.
            EffectPipeline.ruddyLevel = (float) ((float) StringUtils2.getInt(section3, new String(encoded13, charset13), 5) / 5.0);
            byte[] encoded14 = {15, 41, 30, 35, 15, 40, 24, 62};
            byte[] key14 = {125, 76};
            int pos14 = 0;
            int keyPos14 = 0;
            while (pos14 < 8) {
                if (keyPos14 >= 2) {
                    keyPos14 = 0;
                }
                encoded14[pos14] ^= key14[keyPos14];
                pos14++;
                keyPos14++;
            }
            Charset charset14 = StandardCharsets.UTF_8;
            String section4 = new String(encoded14, charset14);
            byte[] encoded15 = {23, 120, 6, 66, 7, 120, 4, 104, 17, 100, 58, 111, 10, 110, 28};
            byte[] key15 = {101, 29};
            int pos15 = 0;
            int keyPos15 = 0;
            while (pos15 < 15) {
                if (keyPos15 >= 2) {
                    keyPos15 = 0;
                }
                encoded15[pos15] ^= key15[keyPos15];
                pos15++;
                keyPos15++;
            }
            Charset charset15 = StandardCharsets.UTF_8;
            // Smooth defaults to 5 as well; the four reads use separate section and key strings,
            // each decoded by the same cycling XOR.
            EffectPipeline.smoothLevel = (float) ((float) StringUtils2.getInt(section4, new String(encoded15, charset15), 5) / 5.0);
        }

        hasVideoFeed = AccountManager2.getInstance().getLoginState() != 0;
        // The logger's start time and startTime3 are both taken here, so later durations measure
        // from the same point in setup.
        FileLogger.getInstance().startMillis = System.currentTimeMillis();
        startTime3 = System.currentTimeMillis();
        barrageView = new RequestDispatcher();
        containerView = findViewById(R.id.cnn);
        // In right-to-left locales the container's direction is forced to RTL, so hosted fragments
        // lay out mirrored.
        if (LocaleUtils.isRtlLayout()) {
            containerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (!audioOnly) {
            // Fragment choice: a display name that passes the word check gets a preparation
            // fragment when startMode is 0; a name that fails must pass the token check or gets
            // PhotoPickFragment.
            if (containsNoBlockedWord(UserManager.instance.getCurrentUser().displayName)) {
                if (this.startMode == 0) {
                    if (liveType == 2) {
                        // Level 2 hosts the share-page fragment in place of the plain preparation
                        // fragment.
                        audienceController = new QrSharePageFragment();
                    } else {
                        audienceController = new LivePrepareFragment();
                    }

                    fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                    fragmentTransaction.add(R.id.cnn, audienceController);
                    // commitAllowingStateLoss does not throw if state was already saved, but the
                    // add can then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();

                    // The commit runs asynchronously, so syncPageState and setPanelVisible act on
                    // the fragment object before it is surely attached.
                    syncPageState();
                    audienceController.setPanelVisible(true);
                }
            } else {
                boolean bindPhoneSuccess = false;
                // At level 2 the token check is skipped, so a failed name check always ends with
                // PhotoPickFragment.
                if (liveType != 2) {
                    String token = UserManager.instance.getToken();
                    String md5 = HashUtils.hashString(token);
                    // The check needs a non-empty token and a hash of at least 4 characters;
                    // otherwise bindPhoneSuccess stays false.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(md5) && md5.length() >= 4) {
                        // The hash is trimmed by TextBuilder.substring with bounds 1 and length -
                        // 2 before matching.
                        md5 = TextBuilder.substring(md5, 1, md5.length() - 2);
                        String firstText = DeviceChecks.firstText;
                        byte[] encoded16 = {-8, -43, -54, -45, -3, -56, -50, -42, -22, -29};
                        byte[] key16 = {-85, -95};
                        int pos16 = 0;
                        int keyPos16 = 0;
                        while (pos16 < 10) {
                            if (keyPos16 >= 2) {
                                keyPos16 = 0;
                            }
                            encoded16[pos16] ^= key16[keyPos16];
                            pos16++;
                            keyPos16++;
                        }
                        Charset charset16 = StandardCharsets.UTF_8;
                        String section = new String(encoded16, charset16);
                        byte[] encoded17 = {30, -88, 25, -71, 53, -86, 24, -94, 31, -67};
                        byte[] key17 = {106, -51};
                        int pos17 = 0;
                        int keyPos17 = 0;
                        while (pos17 < 10) {
                            if (keyPos17 >= 2) {
                                keyPos17 = 0;
                            }
                            encoded17[pos17] ^= key17[keyPos17];
                            pos17++;
                            keyPos17++;
                        }
                        Charset charset17 = StandardCharsets.UTF_8;
                        String configValue = StringUtils2.getString(section, new String(encoded17, charset17), "");
                        // Passes only when the stored string contains the trimmed hash as a
                        // substring; an empty stored string always fails.
                        bindPhoneSuccess = !TextUtils.isEmpty(configValue) && configValue.contains(md5);
                    }
                    if (bindPhoneSuccess) {
                        audienceController = new LivePrepareFragment();

                        fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                        fragmentTransaction.add(R.id.cnn, audienceController);
                        fragmentTransaction.commitAllowingStateLoss();

                        syncPageState();
                        audienceController.setPanelVisible(true);
                        bindPhoneSuccess = true;
                    }
                }
                // Every failure path ends here: PhotoPickFragment is hosted and event 1313 is
                // reported with an empty extra.
                if (!bindPhoneSuccess) {
                    fallbackFragment = new PhotoPickFragment();

                    fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                    fragmentTransaction.add(R.id.cnn, fallbackFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    StatsReporter.report(1313, "");
                }
            }
        }
        // The dialog is bound to this activity and uses dialogCallback for its events.
        chatInput = new GenderBirthdayDialog(LiveRoomActivity.this);
        chatInput.callback = dialogCallback;
        TrafficMonitor trafficMonitor = TrafficMonitor.getInstance();
        // Only an idle monitor is reset, so a second creation while polling is running keeps the
        // existing counts.
        if (!trafficMonitor.running.get()) {
            // reset the counters and restart the polling task
            HandlerThreads.getHandler().removeCallbacks(trafficMonitor.pollTask);
            // The six counters are zeroed under the write lock so readers holding the read lock
            // never see a partly reset set.
            trafficMonitor.lock.writeLock().lock();
            trafficMonitor.sentBytes = 0L;
            trafficMonitor.receivedBytes = 0L;
            trafficMonitor.sentCount = 0L;
            trafficMonitor.receivedCount = 0L;
            trafficMonitor.lastSentBytes = 0L;
            trafficMonitor.lastReceivedBytes = 0L;
            trafficMonitor.lock.writeLock().unlock();
            // Polling resumes after 5 seconds, and running is set afterwards, which stops later
            // creations from repeating the reset.
            HandlerThreads.getHandler().postDelayed(trafficMonitor.pollTask, 5000L);
            trafficMonitor.running.set(true);
            byte[] encoded18 = {-56, -77, -38, -75, -49, -94, -33};
            byte[] key18 = {-69, -57};
            int pos18 = 0;
            int keyPos18 = 0;
            while (pos18 < 7) {
                if (keyPos18 >= 2) {
                    keyPos18 = 0;
                }
                encoded18[pos18] ^= key18[keyPos18];
                pos18++;
                keyPos18++;
            }
            Charset charset18 = StandardCharsets.UTF_8;
            new String(encoded18, charset18);
        }
        // The flag key is written as 1 on every creation.
        Preferences.getInstance(AppManager.application).putInt(Preferences.flagKey, 1);
        String cacheTag = CacheManager.tag;
        // This activity becomes the cache manager's event listener, receiving its EventListener
        // callbacks.
        CacheManager.Holder.INSTANCE.setListener(this);
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.requiredPermissions)) {
            // Request code 5 identifies this request in the permission result; until then the
            // surface shows the placeholder drawable.
            ActivityCompat.requestPermissions(this, PermissionHelper.requiredPermissions, 5);
            setSurfaceBackground(R.drawable.wd);
        }
        if (null != AppManager.activities) {
            // Walks the activity list backwards so indices stay valid even if finishing removes an
            // entry from the list.
            for (int i = AppManager.activities.size(); --i >= 0; ) {
                if (AppManager.activities.get(i).getClass().equals(ReplacedActivity.class)) {
                    AppManager.activities.get(i).finish();
                }
            }
        }
        ErrorReporter.report(ErrorReporter.defaultLevel);
        RendaBexDissmissLiveControl pkControl = RendaBexDissmissLiveControl.instance;
        // The PK pending-finish flag is cleared before the PK room controller stops its live
        // session.
        RendaBexDissmissLiveControl.pendingFinish = false;
        LivePkRoomController.getInstance().stopLive(true);
        ((AppServiceImpl) AppManager.service).cancelAcceptCall();
    }

}
