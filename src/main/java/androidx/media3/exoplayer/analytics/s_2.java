/*
 * Bundles up to three captured objects and a kind number so one small class can serve as several
 * unrelated callbacks: a player listener event, a download completion hook, a result callback with
 * four branches, and a scheduler critical section. The constructor stores the objects in d, e and
 * f in order, and each callback casts them back to the types its branch expects. The caller must
 * therefore pair the kind with matching objects, or a ClassCastException follows. onComplete and
 * execute never read the kind; only invoke and onResult branch on it.
 */
package androidx.media3.exoplayer.analytics;

import androidx.core.util.Pair;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import app.follow2.PrivacySettingsActivity;

import media.loader.ResourceManager;
import media.loader.Task2;

import app.condition.StatusCondition;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.live.ui2.MultiTaskRunnable;
import app.live.view2.LiveRoomView;
import app.main.GameItem;
import anchor.subscribe.pay.SubscriptionTipHelper;
import app.media.thumb.BatchDownloadCallback;
import app.media.thumb.ThumbnailHelper;
import app.livechat.LiveRoomFragment3;
import app.aitools.listeners.CallbackDispatcher;
import app.model12.NameValue;
import app.pipeline.Handler2;
import app.media2.ResultCallback;
import app.util.CryptoTables;
import app.async.MainHandler;
import app.connection.FileLogger;
import rewarddialog.RewardData;

import com.app.paidmessage.OpenReceiveMessageDialog;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.trackselection.h_2;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class s_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2, Handler2.Callback2,
        SynchronizationGuard.CriticalSection, ResultCallback {

    /** Selects which of the merged callbacks this instance runs. */
    public final int c;

    /**
     * First captured object, whose type depends on the callback that runs: the event time in
     * invoke kind 0, the resource manager in onComplete, the scheduler in execute.
     */
    public final Object d;

    public final Object e;

    public final Object f;

    /**
     * The parameters fill d, e and f in the order given, and the kind comes last.
     */
    public s_2(Object first, Object second, Object third, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
        this.f = third;
    }

    /**
     * Sets the status to 2 on success or back to 0 on failure. Then, if the task's options are
     * enabled, it starts a download for every pending pair the store still holds for this task.
     * All of this runs while holding the resource manager singleton's lock, so the status change
     * and the pending-pair scan are not interleaved with other code that holds that lock.
     */
    @Override
    public void onComplete(boolean success) {
        ResourceManager resourceManager = (ResourceManager) this.d;
        StatusCondition statusCondition = (StatusCondition) this.e;
        Pair pair = (Pair) this.f;
        synchronized (ResourceManager.SingletonHolder.INSTANCE) {
            if (success) {
                statusCondition.setStatus(2);
            } else {
                statusCondition.setStatus(0);
            }
            if (((Task2) pair.first).options.isEnabled()) {
                List list = resourceManager.store.getPendingPairs((Task2) pair.first);
                if (list.size() > 0) {
                    for (Pair pendingPair : (List<Pair>) list) {
                        // Each download gets its own completion callback, built from the manager,
                        // that pending pair and the task pair.
                        resourceManager.tracker.startDownload((Task2) pair.first, (ActionRecord) pendingPair.first, (FilterItem) pendingPair.second, new com.applovin.exoplayer2.a.l_2(resourceManager, pendingPair, pair));
                    }
                }
            }
        }
    }

    /**
     * ListenerSet calls this once per registered listener. Kind 0 passes the stored event time,
     * format and reuse evaluation, plus the listener, to a static collector helper. Any other kind
     * passes the same three-slot shape to the other player's helper.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.c) {
            case 0:
                DefaultAnalyticsCollector.u((AnalyticsListener.EventTime) this.d, (Format) this.e, (DecoderReuseEvaluation) this.f, (AnalyticsListener) listener);
                break;
            default:
                com.applovin.exoplayer2.a.a_2.N((com.applovin.exoplayer2.a.b_2.a_2) this.d, (ad_2) this.e, (h_2) this.f, (com.applovin.exoplayer2.a.b_2) listener);
                break;
        }
    }

    @Override
    public void onResult(int i, Object obj) {
        switch (this.c) {
            case 0:
                PrivacySettingsActivity privacySettingsActivity = (PrivacySettingsActivity) this.d;
                String str = (String) this.e;
                OpenReceiveMessageDialog openReceiveMessageDialog = (OpenReceiveMessageDialog) this.f;
                int flag = PrivacySettingsActivity.FLAG_NONE;
                // The result code, the stored text and the dialog go to a runnable posted on the
                // activity's main handler, so the work runs on that handler's thread and not the
                // caller's.
                privacySettingsActivity.mainHandler.post(new MultiTaskRunnable(privacySettingsActivity, i, str, openReceiveMessageDialog, 0));
                break;
            case 1:
                SubscriptionTipHelper subscriptionTipHelper = (SubscriptionTipHelper) this.d;
                LiveRoomView liveRoomView = (LiveRoomView) this.e;
                GameItem gameItem = (GameItem) this.f;
                String guideKey = SubscriptionTipHelper.KEY_GUIDE_SHOWN;
                // The raw result object is forwarded unchecked with the stored view and item, and
                // the runnable runs later on the shared main handler.
                MainHandler.post(new androidx.media3.exoplayer.source.m_2(subscriptionTipHelper, obj, liveRoomView, gameItem, 2));
                break;
            case 2:
                ThumbnailHelper.Marker2 marker = (ThumbnailHelper.Marker2) this.d;
                List folders = (List) this.e;
                List names = (List) this.f;
                String logTag = ThumbnailHelper.logTag;
                // Uploads start only for success code 1 with a non-empty list of name-value pairs;
                // any other result reports a null list to the marker at once.
                if (i == 1 && (obj instanceof List) && !((List) obj).isEmpty()) {
                    ArrayList results = new ArrayList();
                    // The counter starts at the folder count and is shared, together with one
                    // results list, by every upload callback created below.
                    AtomicInteger atomicInteger = new AtomicInteger(folders.size());
                    for (int index = 0; index < folders.size(); index++) {
                        ImageFolderBean imageFolderBean = (ImageFolderBean) folders.get(index);
                        List values = (List) obj;
                        // If fewer pairs came back than there are folders, the marker gets null
                        // and the method returns, and uploads already started for earlier folders
                        // are not cancelled here. Example: with 3 folders and 2 pairs, folders 0
                        // and 1 upload, then index 2 reports null.
                        if (index >= values.size()) {
                            ((CallbackDispatcher) marker).updateList(null);
                            return;
                        }
                        NameValue nameValue = (NameValue) values.get(index);
                        String name = (String) names.get(index);
                        // Folder i's cover is copied to a file and uploaded with pair i's value
                        // and key. Because names is read by the same index, it must be at least as
                        // long as folders.
                        String fileName = ThumbnailHelper.copyStreamToFile(imageFolderBean.coverUri, index);
                        ThumbnailHelper.uploadFile(imageFolderBean.coverUri, fileName, nameValue.value, nameValue.key, new BatchDownloadCallback(results, fileName, atomicInteger, marker));
                    }
                } else {
                    ((CallbackDispatcher) marker).updateList(null);
                }
                break;
            default:
                LiveRoomFragment3 liveRoomFragment3 = (LiveRoomFragment3) this.d;
                String key = (String) this.e;
                String label = (String) this.f;
                String tag = LiveRoomFragment3.TAG4;
                // On success code 1, the cached reward entry for the key gets its name replaced,
                // but only if both the map and the entry exist. Any other code only writes a log
                // line with the label, the key and the code.
                if (i == 1) {
                    Map<String, RewardData> map = liveRoomFragment3.cachedViews;
                    if (map != null) {
                        RewardData rewardData = map.get(key);
                        if (rewardData != null) {
                            byte[] bytes = {8};
                            byte[] mask = {57, 15};
                            int index = 0;
                            int maskIndex = 0;
                            // Unmask the text with the repeating key.
                            while (index < 1) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                bytes[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            rewardData.name = new String(bytes, charset);
                        }
                    }
                } else {
                    FileLogger.logEvent(LiveRoomFragment3.TAG4, CryptoTables.tableL.decode(new byte[0], new byte[0]) + label + CryptoTables.tableL.decode(new byte[0], new byte[0]) + key + CryptoTables.tableL.decode(new byte[0], new byte[0]) + i);
                }
                break;
        }
    }

    /**
     * Runs inside the synchronization guard's critical section. It delegates to the scheduler's
     * static helper with the stored context and event, and the helper's result goes back to the
     * guard.
     */
    @Override
    public Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.d, (TransportContext) this.e, (EventInternal) this.f);
    }
}
