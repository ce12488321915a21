/*
 * Fetches a sticker list over HTTP, sorts the sticker URLs into cache groups and downloads the
 * marked ones a few at a time. requestStickerList sends the message on a background executor,
 * decrypts and parses the JSON reply into StickerBean objects, stores them in stickerList and
 * calls startPreload under listLock. startPreload assigns URLs to four CacheManager groups, builds
 * pendingQueue with camera and video beans moved to the front, and posts up to four message-1
 * events plus a delayed message-2 timeout to PreloadHandler on the main looper. Each message 1
 * takes one bean and calls requestBean with a level chosen by its type; HandlerCallback posts
 * another message 1 when an entry reports canResume(), so the queue drains step by step until it
 * is empty or the timeout clears it. listLock guards stickerList, pendingLock guards pendingQueue,
 * and a failed list fetch is retried up to three times.
 */
package app.facetrack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.async.AsyncExecutors;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.report.ErrorReporter;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.download2.EventRecord;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.AppUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.show.pages.photo.camera.prepicture.DownloadPictureUrl;

import net.alveto.ParamSigner;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerPreloader {
    /**
     * Category keys that the routing below compares against StickerBean.type or StickerBean.type1;
     * each one is computed once in the static block, so every comparison sees the same fixed value
     * for the life of the process.
     */
    public static final String PHOTO_TYPE_GROUP;
    public static final String FILTER_TYPE_GROUP;
    public static final String MASK_TYPE_GROUP;
    public static final String EFFECT_TYPE_GROUP;
    public static final String DEFAULT_SUBTYPE;
    public static final String CAMERA_SUBTYPE;
    public static final String ROOT_TYPE;
    public static final String DIRECT_TYPE;
    public static final String STATIC_TYPE;
    public static final String EXCLUDED_TYPE;
    public static final String STICKER_TYPE;
    public static final String GIF_TYPE;
    public static final String CAMERA_SUB_TYPE_ALT;
    public static final String CAMERA_TYPE;
    /**
     * TYPE_K is checked together with PHOTO_TYPE_GROUP in the handler; TYPE_L through TYPE_P pick
     * out beans whose petUrl lists go to DownloadPictureUrl instead of a cache group.
     */
    public static final String TYPE_K;
    public static final String TYPE_L;
    public static final String TYPE_M;
    public static final String TYPE_N;
    public static final String TYPE_O;
    public static final String TYPE_P;
    public static final String VIDEO_SUBTYPE;
    public static final String VIDEO_TYPE;
    public static final String USAGE_TYPE;
    public static final String CLASS_TAG;
    public static final String CHANNEL_NAME;
    /**
     * The nine SPECIAL_TYPE values carry the region prefix read at class load, and isSpecialBean
     * matches them case-insensitively.
     */
    public static final String SPECIAL_TYPE_Z;
    public static final String SPECIAL_TYPE_A;
    public static final String SPECIAL_TYPE_B;
    public static final String SPECIAL_TYPE_C;
    public static final String SPECIAL_TYPE_D;
    public static final String SPECIAL_TYPE_E;
    public static final String SPECIAL_TYPE_F;
    public static final String SPECIAL_TYPE_G;
    public static final String SPECIAL_TYPE_H;
    public static String cachedValue;
    /**
     * Receives every event that a ReportCallback sees, including a null entry; it stays null
     * unless a caller sets it.
     */
    public ResultCallback callback = null;
    public Context context = null;
    /**
     * Holds -1 until the first ReportCallback event. After that it is 1 when the entry can resume,
     * 2 when it is finished and 0 otherwise.
     */
    public int downloadState = -1;
    /**
     * Created with the instance and bound to the main looper, so all queue steps and the timeout
     * run one at a time on the main thread.
     */
    public PreloadHandler handler = new PreloadHandler();
    /**
     * Marked volatile because the HTTP callbacks clear it on another thread while
     * requestStickerList reads it. It is what stops two list requests from overlapping.
     */
    public volatile boolean loading;
    /**
     * Guards stickerList for the parse-and-preload step, findBean and loadSticker.
     */
    public Object listLock = new Object();
    /**
     * Guards pendingQueue between startPreload and the handler's queue steps and timeout.
     */
    public Object pendingLock = new Object();
    /**
     * Null means no preload is running. startPreload returns early while it is non-null, and the
     * handler sets it back to null once it drains or times out.
     */
    public ArrayList<StickerBean> pendingQueue = null;
    /**
     * Counts consecutive list-request failures. A successful parse resets it to 0; retryRequest
     * stops once it passes 3.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Holds the most recent parsed list, plus beans that loadSticker appends. startPreload may
     * remove one default-subtype sticker from it.
     */
    public ArrayList<StickerBean> stickerList = null;
    /**
     * Delay before message 2 clears whatever is left of the queue: 300000 ms is 5 minutes.
     */
    public int timeoutMillis = 300000; // 5分钟

    static {
        // Runs once when the class loads; each constant gets a value from CommonHelper.decode
        // before any instance exists.
        CommonHelper.decode(new byte[]{}, new byte[]{});
        PHOTO_TYPE_GROUP = CommonHelper.decode(new byte[]{}, new byte[]{});
        FILTER_TYPE_GROUP = CommonHelper.decode(new byte[]{}, new byte[]{});
        MASK_TYPE_GROUP = CommonHelper.decode(new byte[]{}, new byte[]{});
        EFFECT_TYPE_GROUP = CommonHelper.decode(new byte[]{}, new byte[]{});
        DEFAULT_SUBTYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CAMERA_SUBTYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        ROOT_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        DIRECT_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        STATIC_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        EXCLUDED_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        STICKER_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        GIF_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CAMERA_SUB_TYPE_ALT = CommonHelper.decode(new byte[]{}, new byte[]{});
        CAMERA_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_K = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_L = CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_M = CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_N = CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_O = CommonHelper.decode(new byte[]{}, new byte[]{});
        TYPE_P = CommonHelper.decode(new byte[]{}, new byte[]{});
        VIDEO_SUBTYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        VIDEO_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        USAGE_TYPE = CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        CommonHelper.decode(new byte[]{}, new byte[]{});
        // The canonical class name, used as the log tag by the preloadUrl listener.
        CLASS_TAG = StickerPreloader.class.getCanonicalName();
        // Read once from ProviderFacade. Beans whose type equals it go to the root cache group and
        // take the same queue branch as special beans.
        CHANNEL_NAME = ProviderFacade.getChannelName();
        // Each special type joins the region from ProviderFacade with a fixed suffix, so the set
        // that matches depends on the region in effect when the class first loads.
        SPECIAL_TYPE_Z = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_A = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_B = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_C = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_D = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_E = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_F = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_G = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        SPECIAL_TYPE_H = ProviderFacade.getRegion() + CommonHelper.decode(new byte[]{}, new byte[]{});
        cachedValue = "";
    }

    /** The class tag under the name most callers log by. */
    public static final String TAG = CLASS_TAG;

    /**
     * Download listener that advances the preload queue. It keeps the handler only through a
     * WeakReference, so a pending download does not by itself keep the handler reachable.
     */
    public static class HandlerCallback implements EventListener {
        public WeakReference<Handler> handlerRef;

        public HandlerCallback(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onEvent(DownloadEntry entry) {
            // Events with no entry or an empty title are ignored and do not advance the queue.
            if (entry != null && !TextUtils.isEmpty(entry.title)) {
                XorCodec decoder = CommonHelper.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                // Only an entry that reports canResume() posts message 1. That pulls the next bean
                // off pendingQueue, which keeps the number of downloads in flight at the count
                // startPreload first posted.
                if (entry.canResume()) {
                    WeakReference<Handler> ref = this.handlerRef;
                    // The handler may already have been collected, so the reference is checked
                    // before sending.
                    if (ref != null && ref.get() != null) {
                        this.handlerRef.get().sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Inner class, so it reads and writes the enclosing preloader's queue and fields directly.
     */
    public class PreloadHandler extends Handler {
        public PreloadHandler() {
            // Bound to the main looper rather than the caller's thread, so startPreload can post
            // from the HTTP callback thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // One queue step: take the front bean and start its download with a level that
                // depends on its category.
                case 1: {
                    StickerPreloader stickerPreloader = StickerPreloader.this;
                    StickerBean stickerBean;
                    // The bean is taken under pendingLock, but the request is made after the lock
                    // is released, so the lock is not held during a download call.
                    synchronized (stickerPreloader.pendingLock) {
                        // An empty or missing queue ends the run. Setting it to null lets a later
                        // startPreload build a new queue.
                        if (stickerPreloader.pendingQueue == null || stickerPreloader.pendingQueue.isEmpty()) {
                            stickerPreloader.pendingQueue = null;
                            return;
                        }
                        // Takes from index 0. Camera and video beans were inserted at the front,
                        // so they are requested first.
                        stickerBean = stickerPreloader.pendingQueue.remove(0);
                    }
                    if (stickerBean != null) {
                        // Camera beans are matched by both type1 and type and get HandlerCallback,
                        // so their completion advances the queue.
                        if (stickerPreloader.isCameraBean(stickerBean)) {
                            byte[] data = {};
                            byte[] key = {0, -117};
                            int i = 0;
                            int j = 0;
                            while (i < 9) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            String level = new String(data, StandardCharsets.UTF_8);
                            stickerPreloader.requestBean(stickerBean, level, new HandlerCallback(stickerPreloader.handler));
                        } else if (!stickerBean.type.equals(StickerPreloader.CHANNEL_NAME) && !StickerPreloader.isSpecialBean(stickerBean)) {
                            // Video beans use ReportCallback, which updates downloadState and
                            // notifies callback but does not post message 1, so a video download
                            // does not pull another bean.
                            if (stickerPreloader.isVideoBean(stickerBean)) {
                                XorCodec decoder = CommonHelper.decoder;
                                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                                        decoder.decode(new byte[]{}, new byte[]{}) + stickerBean.url);
                                String level = decoder.decode(new byte[]{}, new byte[]{});
                                stickerPreloader.requestBean(stickerBean, level, stickerPreloader.new ReportCallback(stickerPreloader.handler));
                            } else if (stickerBean.type.equals(StickerPreloader.GIF_TYPE)) {
                                byte[] data = {};
                                byte[] key = {34, -83};
                                int i = 0;
                                int j = 0;
                                while (i < 9) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                    i++;
                                    j++;
                                }
                                String level = new String(data, StandardCharsets.UTF_8);
                                stickerPreloader.requestBean(stickerBean, level, new HandlerCallback(stickerPreloader.handler));
                            } else if (!stickerBean.type.equals(StickerPreloader.STATIC_TYPE) && !stickerBean.type1.equals(StickerPreloader.MASK_TYPE_GROUP) && !stickerBean.type.equals(StickerPreloader.EXCLUDED_TYPE) && !stickerBean.type.equals(StickerPreloader.STICKER_TYPE) && !stickerBean.type1.equals(StickerPreloader.FILTER_TYPE_GROUP) && (!stickerBean.type1.equals(StickerPreloader.PHOTO_TYPE_GROUP) || !stickerBean.type.equals(StickerPreloader.TYPE_K)) && (!stickerBean.type1.equals(StickerPreloader.EFFECT_TYPE_GROUP) || StickerPreloader.isSpecialBean(stickerBean))) {
                                if (TextUtils.equals(stickerBean.type1, StickerPreloader.CAMERA_SUBTYPE)) {
                                    TextUtils.equals(stickerBean.type, StickerPreloader.CAMERA_SUB_TYPE_ALT);
                                }
                            } else {
                                byte[] data = {};
                                byte[] key = {29, -35};
                                int i = 0;
                                int j = 0;
                                while (i < 8) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                    i++;
                                    j++;
                                }
                                String level = new String(data, StandardCharsets.UTF_8);
                                stickerPreloader.requestBean(stickerBean, level, new HandlerCallback(stickerPreloader.handler));
                            }
                        } else {
                            byte[] data = {};
                            byte[] key = {-35, -45};
                            int i = 0;
                            int j = 0;
                            while (i < 10) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            String level = new String(data, StandardCharsets.UTF_8);
                            stickerPreloader.requestBean(stickerBean, level, new HandlerCallback(stickerPreloader.handler));
                        }
                    }
                    return;
                }
                // Timeout step, posted once by startPreload after timeoutMillis: it logs how many
                // beans were left and drops them.
                case 2: {
                    StickerPreloader stickerPreloader2 = StickerPreloader.this;
                    synchronized (stickerPreloader2.pendingLock) {
                        StringBuilder stringBuilder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-11, -65};
                        int length = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int j = 0;
                        while (i < length) {
                            if (j >= keyLength) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                            i++;
                            j++;
                        }
                        stringBuilder.append(new String(data, StandardCharsets.UTF_8));
                        Object countText;
                        // countText holds either a fixed string when there is no queue or the
                        // boxed queue size, and StringBuilder.append(Object) handles both.
                        if (stickerPreloader2.pendingQueue == null) {
                            byte[] nullData = {};
                            byte[] nullKey = {114, 52};
                            int nullLength = nullData.length;
                            int nullKeyLength = nullKey.length;
                            int k = 0;
                            int m = 0;
                            while (k < nullLength) {
                                if (m >= nullKeyLength) {
                                    m = 0;
                                }
                                nullData[k] ^= nullKey[m];
                                k++;
                                m++;
                            }
                            countText = new String(nullData, StandardCharsets.UTF_8);
                        } else {
                            countText = stickerPreloader2.pendingQueue.size();
                        }
                        stringBuilder.append(countText);
                        AppUtils.logInfo(stringBuilder.toString());
                        // Clearing and nulling under the lock means any message 1 still waiting
                        // finds no queue and returns without a request.
                        if (stickerPreloader2.pendingQueue != null) {
                            stickerPreloader2.pendingQueue.clear();
                            stickerPreloader2.pendingQueue = null;
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Outside hook for the download outcome of video beans, called from ReportCallback.onEvent.
     */
    public interface ResultCallback {
        void onResult(DownloadEntry downloadEntry);
    }

    /**
     * Listener for video downloads. It records the state on the enclosing preloader instead of
     * driving the queue.
     */
    public class ReportCallback implements EventListener {
        public ReportCallback(Handler handler) {
            new WeakReference<>(handler);
        }

        @Override
        public void onEvent(DownloadEntry downloadEntry) {
            // For a non-null entry, the fields are logged and then mapped to downloadState.
            if (downloadEntry != null) {
                XorCodec decoder = CommonHelper.decoder;
                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + downloadEntry.title
                        + decoder.decode(new byte[]{}, new byte[]{}) + downloadEntry.canResume()
                        + decoder.decode(new byte[]{}, new byte[]{}) + downloadEntry.isFinished()
                        + decoder.decode(new byte[]{}, new byte[]{}) + downloadEntry.priority
                        + decoder.decode(new byte[]{}, new byte[]{}) + downloadEntry.getProgress());
                // canResume() is checked before isFinished(), so an entry that reports both is
                // recorded as 1.
                if (downloadEntry.canResume()) {
                    StickerPreloader.this.downloadState = 1;
                } else if (downloadEntry.isFinished()) {
                    StickerPreloader.this.downloadState = 2;
                } else {
                    StickerPreloader.this.downloadState = 0;
                }
                downloadEntry.getProgress();
            } else {
                byte[] tagData = {};
                byte[] tagKey = {-118, 87};
                int i = 0;
                int j = 0;
                while (i < 13) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tagData[i] ^= tagKey[j];
                    i++;
                    j++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                byte[] textData = {};
                byte[] textKey = {-119, -91};
                int k = 0;
                int m = 0;
                while (k < 23) {
                    if (m >= 2) {
                        m = 0;
                    }
                    textData[k] ^= textKey[m];
                    k++;
                    m++;
                }
                AppUtils.logWithTag(tag, new String(textData, StandardCharsets.UTF_8));
            }
            // Reads the field once into a local, so a concurrent change to null between the check
            // and the call cannot cause a NullPointerException.
            ResultCallback resultCallback = StickerPreloader.this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(downloadEntry);
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time InstanceHolder is touched, and both
     * fields refer to that same object.
     */
    public static class InstanceHolder {
        public static final StickerPreloader INSTANCE = new StickerPreloader();
        public static final StickerPreloader instance = INSTANCE;
    }

    /**
     * Public, so other instances can exist besides the holder's, each with its own queue, handler
     * and locks.
     */
    public StickerPreloader() {
    }

    /**
     * Null-safe, and returns false for a null bean or type. Otherwise it is true when type equals
     * any of the nine region-prefixed special types, ignoring case.
     */
    public static boolean isSpecialBean(StickerBean bean) {
        if (bean == null || bean.type == null) {
            return false;
        }
        return bean.type.equalsIgnoreCase(SPECIAL_TYPE_Z) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_A) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_B) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_C) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_D) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_E) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_F) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_G) || bean.type.equalsIgnoreCase(SPECIAL_TYPE_H);
    }

    /**
     * Requires a non-null stickerList and no queue already in progress; either case returns
     * without doing anything. onResponse calls it while holding listLock.
     */
    public static void startPreload(StickerPreloader preloader) throws DownloadPictureUrl.FrescoUpgradeCheckException {
        if (preloader.stickerList == null) {
            return;
        }
        synchronized (preloader.pendingLock) {
            if (preloader.pendingQueue != null) {
                return;
            }
        }
        ArrayList<StickerBean> beans = preloader.stickerList;
        if (beans != null) {
            // Only the first sticker of the default subtype is handled here and then dropped from the list
            Iterator<StickerBean> it = beans.iterator();
            while (it.hasNext()) {
                StickerBean next = it.next();
                if (TextUtils.equals(next.type, STICKER_TYPE) && TextUtils.equals(next.type1, DEFAULT_SUBTYPE)) {
                    // Only a VIP current user triggers a download for the matched sticker. For
                    // other users the bean is still removed, so it is neither grouped nor queued.
                    if (UserManager.instance.getCurrentUser().isVip()) {
                        byte[] data = {};
                        byte[] key = {119, -116};
                        int i = 0;
                        int j = 0;
                        while (i < 8) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                            i++;
                            j++;
                        }
                        String level = new String(data, StandardCharsets.UTF_8);
                        preloader.requestBean(next, level, new HandlerCallback(preloader.handler));
                    }
                    // Removes the bean from stickerList itself, not a copy, so a later findBean by
                    // its URL returns null.
                    it.remove();
                    break;
                }
            }
        }
        // Four URL groups are filled in one pass and then handed to CacheManager: root, effect,
        // GIF and video.
        ArrayList<String> rootUrls = new ArrayList<>();
        ArrayList<String> effectUrls = new ArrayList<>();
        ArrayList<String> gifUrls = new ArrayList<>();
        ArrayList<String> videoUrls = new ArrayList<>();
        for (StickerBean stickerBean : preloader.stickerList) {
            // Root-type, channel-type and special beans go to the root group at the end of this
            // branch.
            if (!stickerBean.type.equals(ROOT_TYPE) && !stickerBean.type.equals(CHANNEL_NAME) && !isSpecialBean(stickerBean)) {
                if (stickerBean.type.equals(GIF_TYPE)) {
                    gifUrls.add(stickerBean.url);
                    continue;
                }
                // When this test fails, the bean is static, mask, filter, excluded, sticker or
                // effect-group (special beans never reach here) and goes to the effect group.
                if (!stickerBean.type.equals(STATIC_TYPE) && !stickerBean.type1.equals(MASK_TYPE_GROUP) && !stickerBean.type1.equals(FILTER_TYPE_GROUP) && !stickerBean.type.equals(EXCLUDED_TYPE) && !stickerBean.type.equals(STICKER_TYPE) && (!stickerBean.type1.equals(EFFECT_TYPE_GROUP) || isSpecialBean(stickerBean))) {
                    // Beans marked for preload in these two type pairs send their petUrl list to
                    // DownloadPictureUrl and join no cache group; an empty or null list is
                    // skipped.
                    if (TYPE_L.equals(stickerBean.type1) && (TYPE_M.equals(stickerBean.type) || TYPE_N.equals(stickerBean.type)) && stickerBean.needPreload == 1) {
                        List<String> petUrl = stickerBean.petUrl;
                        if (petUrl != null && petUrl.size() > 0) {
                            DownloadPictureUrl.SingletonHolder.instance.enqueueUrls(stickerBean.petUrl);
                        }
                        continue;
                    }
                    if (TYPE_O.equals(stickerBean.type1) && TYPE_P.equals(stickerBean.type) && stickerBean.needPreload == 1) {
                        List<String> petUrl = stickerBean.petUrl;
                        if (petUrl != null && petUrl.size() > 0) {
                            DownloadPictureUrl.SingletonHolder.instance.enqueueUrls(stickerBean.petUrl);
                        }
                        continue;
                    }
                    // Only video beans join the video group. Other beans that reach here belong to
                    // no group.
                    if (VIDEO_SUBTYPE.equals(stickerBean.type1) && VIDEO_TYPE.equals(stickerBean.type)) {
                        videoUrls.add(stickerBean.url);
                    }
                    continue;
                }
                effectUrls.add(stickerBean.url);
                continue;
            }
            rootUrls.add(stickerBean.url);
        }
        XorCodec decoder = CommonHelper.decoder;
        // Each group is registered under its own key, even when its list is empty.
        CacheManager.assignGroup(decoder.decode(new byte[]{}, new byte[]{}), rootUrls);
        CacheManager.assignGroup(decoder.decode(new byte[]{}, new byte[]{}), effectUrls);
        CacheManager.assignGroup(decoder.decode(new byte[]{}, new byte[]{}), gifUrls);
        CacheManager.assignGroup(decoder.decode(new byte[]{}, new byte[]{}), videoUrls);
        synchronized (preloader.pendingLock) {
            // A fresh queue is built under pendingLock. A bean qualifies if it is marked
            // needPreload 1 or is a camera or video bean.
            preloader.pendingQueue = new ArrayList<>();
            for (StickerBean stickerBean2 : preloader.stickerList) {
                if (stickerBean2.needPreload == 1 || preloader.isCameraBean(stickerBean2) || preloader.isVideoBean(stickerBean2)) {
                    String usetype = stickerBean2.usetype;
                    // The bean needs a non-empty usetype that equals USAGE_TYPE or STATIC_TYPE.
                    boolean usable = !TextUtils.isEmpty(usetype) && (usetype.equals(USAGE_TYPE) || usetype.equals(STATIC_TYPE));
                    // DIRECT_TYPE beans, beans without a URL and default-subtype beans are never
                    // queued here.
                    if (usable && !TextUtils.equals(stickerBean2.type, DIRECT_TYPE) && !TextUtils.isEmpty(stickerBean2.url) && !TextUtils.equals(stickerBean2.type1, DEFAULT_SUBTYPE)) {
                        if (preloader.isCameraBean(stickerBean2)) {
                            // Camera and video beans are inserted at index 0, so later ones land
                            // ahead of earlier ones. For the list [A normal, C camera, V video],
                            // the queue goes [A], then [C, A], then [V, C, A].
                            preloader.pendingQueue.add(0, stickerBean2);
                        } else if (preloader.isVideoBean(stickerBean2)) {
                            preloader.pendingQueue.add(0, stickerBean2);
                        } else {
                            preloader.pendingQueue.add(stickerBean2);
                        }
                    }
                }
            }
            // With nothing to download the queue goes back to null, and neither message is posted.
            if (preloader.pendingQueue.isEmpty()) {
                preloader.pendingQueue = null;
                return;
            }
            int size = preloader.pendingQueue.size();
            // Starts at most four downloads at once; each HandlerCallback completion then pulls
            // one more. Size 10 posts 4 messages and size 2 posts 2.
            for (int i = 0; i < 4 && i < size; i++) {
                preloader.handler.sendEmptyMessage(1);
            }
            preloader.handler.sendEmptyMessageDelayed(2, preloader.timeoutMillis);
        }
    }

    /**
     * incrementAndGet returns 1, 2 and 3 on the first three failures, so three retries are made.
     * The fourth failure stops retrying until a success resets the count.
     */
    public static void retryRequest(StickerPreloader stickerPreloader, HttpMsg httpMsg) {
        if (stickerPreloader.retryCount.incrementAndGet() <= 3) {
            stickerPreloader.requestStickerList(httpMsg);
        }
    }

    /**
     * TextUtils.equals accepts null fields, so a bean with a missing type or type1 simply does not
     * match.
     */
    public final boolean isCameraBean(StickerBean stickerBean) {
        return TextUtils.equals(stickerBean.type1, CAMERA_SUBTYPE) && TextUtils.equals(stickerBean.type, CAMERA_TYPE);
    }

    public final boolean isVideoBean(StickerBean stickerBean) {
        return TextUtils.equals(stickerBean.type1, VIDEO_SUBTYPE) && TextUtils.equals(stickerBean.type, VIDEO_TYPE);
    }

    /**
     * Does nothing while a request is in flight or when httpMsg is null. Otherwise it marks
     * loading, sets the callback and sends the message off the caller's thread.
     */
    public final void requestStickerList(final HttpMsg httpMsg) {
        if (this.loading || httpMsg == null) {
            return;
        }
        this.loading = true;
        httpMsg.setCallback(new HttpMsg.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onResponse(int i, HashMap<String, String> hashMap, int i2, String str, int i3) {
                boolean success = false;
                if (!TextUtils.isEmpty(str)) {
                    // The body is decrypted with the key carried on the same HttpMsg before it is
                    // parsed as JSON.
                    String decryptResponse = ParamSigner.decryptResponse(str, httpMsg.responseKey);
                    try {
                        JSONObject jSONObject = new JSONObject(decryptResponse);
                        byte[] listData = {};
                        byte[] listKey = {-21, -90};
                        int k = 0;
                        int m = 0;
                        while (k < 4) {
                            if (m >= 2) {
                                m = 0;
                            }
                            listData[k] ^= listKey[m];
                            k++;
                            m++;
                        }
                        // getJSONArray throws if the key is missing. The catch below then leaves
                        // success false, which leads to a retry.
                        JSONArray jSONArray = jSONObject.getJSONArray(new String(listData, StandardCharsets.UTF_8));
                        byte[] codeData = {};
                        byte[] codeKey = {55, -24};
                        int n = 0;
                        int p = 0;
                        while (n < 6) {
                            if (p >= 2) {
                                p = 0;
                            }
                            codeData[n] ^= codeKey[p];
                            n++;
                            p++;
                        }
                        // The list is accepted only when the code field is 200 and the array has
                        // at least one element; anything else counts as a failure.
                        if (jSONObject.optInt(new String(codeData, StandardCharsets.UTF_8)) == 200 && jSONArray != null && jSONArray.length() > 0) {
                            ArrayList<StickerBean> arrayList = new ArrayList<>();
                            for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                                StickerBean parse = StickerBean.parse(jSONArray.getJSONObject(i4));
                                if (parse != null) {
                                    arrayList.add(parse);
                                }
                                // A video bean's URL becomes CacheManager.externalDir and a camera
                                // bean's URL becomes baseDir and is saved in Preferences; when
                                // several match, the last one in the array wins.
                                if (StickerPreloader.this.isVideoBean(parse)) {
                                    CacheManager.externalDir = parse.url;
                                }
                                if (StickerPreloader.this.isCameraBean(parse)) {
                                    CacheManager.baseDir = parse.url;
                                    Preferences.getInstance(AppManager.application).putString(Preferences.KEY_URL, parse.url);
                                }
                            }
                            // Swapping the list and starting the preload under listLock keeps
                            // findBean and loadSticker from seeing the new list before the preload
                            // step begins.
                            synchronized (StickerPreloader.this.listLock) {
                                StickerPreloader.this.stickerList = arrayList;
                                StickerPreloader.startPreload(StickerPreloader.this);
                            }
                            StickerPreloader.this.retryCount.set(0);
                            success = true;
                        }
                    } catch (DownloadPictureUrl.FrescoUpgradeCheckException e) {
                        ErrorReporter.report(new IllegalStateException(e.getMessage()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // loading is cleared before retrying; otherwise requestStickerList would see it
                // still set and return without sending.
                StickerPreloader.this.loading = false;
                if (!success) {
                    StickerPreloader.retryRequest(StickerPreloader.this, httpMsg);
                }
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onError(Exception exception) {
                // A transport error follows the same path: clear loading, then retry while the
                // count allows.
                StickerPreloader.this.loading = false;
                StickerPreloader.retryRequest(StickerPreloader.this, httpMsg);
            }

            @Override
            public void onSocketTimeOut(Exception exception) {
                StickerPreloader.this.loading = false;
                StickerPreloader.retryRequest(StickerPreloader.this, httpMsg);
            }
        });
        // HttpManager.send runs on the executor, and the callback above handles the outcome.
        AsyncExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().send(httpMsg);
            }
        });
    }

    /**
     * Builds an EventRecord for the bean's URL with the given level and the bean id, and sends it
     * to CacheManager with the listener. Camera and video beans get active 3 and all others 1, and
     * cached is false.
     */
    public final void requestBean(StickerBean stickerBean, String str, EventListener eventListener) {
        int active = !isCameraBean(stickerBean) && !isVideoBean(stickerBean) ? 1 : 3;
        EventRecord.Builder builder = new EventRecord.Builder(stickerBean.url);
        builder.level = str;
        builder.message = stickerBean.id;
        builder.silent = true;
        builder.source = true;
        builder.cached = false;
        builder.active = active;
        byte[] data = {};
        byte[] key = {-106, 98};
        int i = 0;
        int j = 0;
        while (i < 10) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // For one particular level, the silent and source flags follow the login state instead of
        // staying true.
        if (new String(data, StandardCharsets.UTF_8).equals(str)) {
            builder.silent = ProviderFacade.isLoggedIn();
            builder.source = ProviderFacade.isLoggedIn();
        }
        CacheManager.Holder.INSTANCE.sendRequestWithListener(new EventRecord(builder), eventListener);
    }

    /**
     * Unlike requestBean, this fixes its own level and marks the record cached with active 1.
     * loadSticker uses it for DIRECT_TYPE beans.
     */
    public final void fetchBean(StickerBean stickerBean, EventListener eventListener) {
        EventRecord.Builder builder = new EventRecord.Builder(stickerBean.url);
        byte[] data = {};
        byte[] key = {114, 100};
        int i = 0;
        int j = 0;
        while (i < 8) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        builder.level = new String(data, StandardCharsets.UTF_8);
        builder.message = stickerBean.id;
        builder.silent = true;
        builder.source = true;
        builder.cached = true;
        builder.active = 1;
        EventRecord record = new EventRecord(builder);
        CacheManager.Holder.INSTANCE.sendRequestWithListener(record, eventListener);
    }

    /**
     * Downloads a single URL through a temporary bean that is never added to stickerList, so
     * findBean cannot return it. Empty input is ignored.
     */
    public void preloadUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        StickerBean stickerBean = new StickerBean();
        stickerBean.url = str;
        stickerBean.needPreload = 1;
        byte[] data = {};
        byte[] key = {-69, -22};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        requestBean(stickerBean, new String(data, StandardCharsets.UTF_8), new EventListener() {
            @Override
            public void onEvent(DownloadEntry entry) {
                if (entry == null) {
                    return;
                }
                // canResume() is checked before isFinished(), so the title is logged for a
                // resumable entry and the priority for a finished one; other states log nothing.
                if (entry.canResume()) {
                    String tag = StickerPreloader.CLASS_TAG;
                    StringBuilder stringBuilder = new StringBuilder();
                    byte[] data = {};
                    byte[] key = {45, -116};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int j = 0;
                    while (i < length) {
                        if (j >= keyLength) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    ViewUtils.appendAndSendText(stringBuilder.append(new String(data, StandardCharsets.UTF_8)), entry.title, tag);
                } else if (entry.isFinished()) {
                    String tag = StickerPreloader.CLASS_TAG;
                    StringBuilder stringBuilder2 = new StringBuilder();
                    byte[] data = {};
                    byte[] key = {-124, -28};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int j = 0;
                    while (i < length) {
                        if (j >= keyLength) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    StringBuilder withTitle = stringBuilder2.append(new String(data, StandardCharsets.UTF_8)).append(entry.title);
                    byte[] data2 = {};
                    byte[] key2 = {-39, -83};
                    int length2 = data2.length;
                    int keyLength2 = key2.length;
                    int k = 0;
                    int m = 0;
                    while (k < length2) {
                        if (m >= keyLength2) {
                            m = 0;
                        }
                        data2[k] ^= key2[m];
                        k++;
                        m++;
                    }
                    ViewUtils.appendAndSend(withTitle.append(new String(data2, StandardCharsets.UTF_8)), entry.priority, tag);
                }
            }
        });
    }

    /**
     * Returns the first bean whose URL equals the argument exactly, reading under listLock. It
     * returns null for empty input, an empty or missing list, or no match.
     */
    public StickerBean findBean(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        synchronized (this.listLock) {
            if (this.stickerList == null || this.stickerList.size() <= 0) {
                return null;
            }
            for (StickerBean next : this.stickerList) {
                if (str.equals(next.url)) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * Synchronized on the instance, which is separate from listLock, so two loadSticker calls run
     * one after the other but can still overlap a list swap; listLock is taken only while
     * appending.
     */
    public synchronized void loadSticker(String str, String str2, EventListener eventListener, String str3) {
        try {
            // Removes the URL's entry from CacheManager.localPaths before the request is made.
            CacheManager.Holder.INSTANCE.localPaths.remove(str);
            StickerBean stickerBean = new StickerBean();
            stickerBean.url = str;
            stickerBean.id = "";
            stickerBean.type = str3;
            // A URL not already in stickerList is appended, with an empty id and the given type,
            // so later findBean calls return it; a URL already present is not added twice.
            if (findBean(str) == null) {
                byte[] data = {};
                byte[] key = {17, -120};
                int i = 0;
                int j = 0;
                while (i < 4) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-114, 91};
                int k = 0;
                int m = 0;
                while (k < 36) {
                    if (m >= 2) {
                        m = 0;
                    }
                    data2[k] ^= key2[m];
                    k++;
                    m++;
                }
                new String(data2, StandardCharsets.UTF_8);
                synchronized (this.listLock) {
                    if (this.stickerList == null) {
                        this.stickerList = new ArrayList<>();
                    }
                    this.stickerList.add(stickerBean);
                }
            }
            // DIRECT_TYPE goes through fetchBean with its fixed level; any other type uses
            // requestBean with the caller's level.
            if (DIRECT_TYPE.equals(str3)) {
                fetchBean(stickerBean, eventListener);
            } else {
                requestBean(stickerBean, str2, eventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates entirely to ProviderFacade.isTypeSix() and keeps no state of its own.
     */
    public boolean isEnabled() {
        return ProviderFacade.isTypeSix();
    }
}
