/*
 * Collects bidding signals for one ad format. run takes a list of network specs either from the
 * static cached signal data (when the cache setting is on and the list is non-empty) or from the
 * stored signal config. It wraps each spec in a MediationAd and asks the SDK signal collector for
 * it, on the UI thread when the ad requires it. A SignalCollectionAggregator receives each result
 * and is also dispatched as a timeout. Whichever comes first, the last result or the timeout,
 * builds the JSON array and calls the callback once. Any failure in run gives the callback an
 * empty array.
 */
package com.applovin.impl.mediation.bidding;

import android.content.Context;

import com.applovin.impl.mediation.ad.AdInfo2;
import com.applovin.impl.mediation.ad.AdModel;
import com.applovin.impl.mediation.ad.MediationAd;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.cache.PreferenceKey;
import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.impl.sdk.cache.SettingKeys;
import com.applovin.impl.sdk.task.SafeRunnable;
import com.applovin.impl.sdk.task.SdkTask;
import com.applovin.impl.sdk.task.TaskDispatcher;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.Logger2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class SignalCollectionTask extends SdkTask {
    /**
     * Guards signalData, which is static and shared by every task; setSignalData replaces it under
     * this lock.
     */
    private static final Object signalDataLock = new Object();
    private static JSONObject signalData;
    private final SignalCollectionCallback callback;
    private final MaxAdFormat adFormat;
    private final Map<String, Object> signalParams;
    private final Context context;

    public SignalCollectionTask(MaxAdFormat adFormat, Map<String, Object> map, Context context, SdkCore sdkInstance, SignalCollectionCallback callback) {
        super(xorDecode(new byte[]{}, new byte[]{61, -56}), sdkInstance);
        this.adFormat = adFormat;
        signalParams = map;
        this.context = context;
        this.callback = callback;
    }

    // XORs the data in place with the repeating key and decodes the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int dataIndex = 0;
        int keyIndex = 0;
        // Same repeating-key XOR as elsewhere; the data array is changed in place.
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Logging depends on the logger being enabled, but the callback always gets an empty array, so
     * a caller waiting for signals still gets an answer.
     */
    private void reportError(String errorMessage, Throwable throwable) {
        if (Logger2.isEnabled()) {
            Logger2 logger2 = logger;
            String str = this.tag;

            logger2.log(str, TextBuilder.appendStrings(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{80, 105}), errorMessage), throwable);
        }

        if (callback != null) {
            callback.onSignalsCollected(new JSONArray());
        }
    }

    private void collectSignal(MediationAd mediationAd, AdInfo2.Callback2 signalCallback) {
        // When the ad needs the UI thread the request is posted and this method returns at once;
        // either way results arrive only through the callback.
        if (mediationAd.requiresUiThread()) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.getSignalCollector().collectSignal(adFormat, mediationAd, context, signalCallback);
                }
            });
        } else {
            sdk.getSignalCollector().collectSignal(adFormat, mediationAd, context, signalCallback);
        }
    }

    private void collectSignals(JSONArray jsonArray, JSONObject jsonObject) throws JSONException, InterruptedException {
        // The aggregator expects exactly as many completions as there are specs; run only calls
        // this with a non-empty array.
        SignalCollectionAggregator signalCollectionAggregator = new SignalCollectionAggregator(jsonArray.length(), callback, sdk);

        for (int i = 0; i < jsonArray.length(); i++) {
            collectSignal(new MediationAd(signalParams, jsonArray.getJSONObject(i), jsonObject, sdk), signalCollectionAggregator);
        }

        // The timeout is scheduled only after every request has started, with its delay taken from
        // a setting; on firing, it builds results from whatever signals have arrived by then.
        sdk.getTaskDispatcher().dispatch(new SafeRunnable(sdk, signalCollectionAggregator), TaskDispatcher.QueuePriority.NORMAL, sdk.get(SettingKeys.signalCollectionTimeoutKey).longValue());
    }

    public static void setSignalData(JSONObject jsonObject) {
        synchronized (signalDataLock) {
            signalData = jsonObject;
        }
    }

    @Override
    public void run() {
        try {
            if (sdk.get(SettingKey.signalCacheEnabledKey).booleanValue()) {
                JSONArray cachedSignalArray;
                synchronized (signalDataLock) {
                    // Only the lookup of the array is done under the lock; a missing key or null
                    // data gives null.
                    cachedSignalArray = JsonUtils.getJSONArray(signalData, CryptoTables.decode(new byte[]{}, new byte[]{}), null);
                }

                // A null or empty cached list falls through to the stored config, with a debug
                // message.
                if (cachedSignalArray != null && cachedSignalArray.length() > 0) {
                    collectSignals(cachedSignalArray, signalData);
                    return;
                } else if (Logger2.isEnabled()) {
                    logger.debug(tag, CryptoTables.decode(new byte[]{}, new byte[]{}));
                }
            }

            // The second argument is used as the config when no preference is stored.
            JSONObject jsonObject = new JSONObject(sdk.getString(PreferenceKey.SIGNAL_CONFIG, CryptoTables.decode(new byte[]{}, new byte[]{})));
            JSONArray signalArray = JsonUtils.getJSONArray(jsonObject, CryptoTables.decode(new byte[]{}, new byte[]{}), null);

            // A missing or empty spec list ends in reportError instead of starting collection.
            if (signalArray != null && signalArray.length() != 0) {
                collectSignals(signalArray, jsonObject);
            } else {
                reportError(CryptoTables.decode(new byte[]{-73, -117, -39, -105, -112, -125, -105, -123, -107, -60, -119, -106, -106, -110, -112, -128, -100, -106, -118, -60, -97, -117, -116, -118, -99}, new byte[]{}), null);
            }
        } catch (JSONException e) {
            reportError(CryptoTables.decode(new byte[]{}, new byte[]{}), e);
        } catch (InterruptedException e2) {
            reportError(CryptoTables.decode(new byte[]{}, new byte[]{}), e2);
        } catch (Throwable th) {
            reportError(CryptoTables.decode(new byte[]{}, new byte[]{}), th);
        }
    }

    /**
     * Joins per-network results with the timeout: onComplete counts arrivals, run is the timeout
     * entry, and the dispatched flag lets only the first of them build and deliver the results.
     */
    public static class SignalCollectionAggregator implements AdInfo2.Callback2, Runnable {
        private final SignalCollectionCallback callback;
        private final Object lock;
        private final Collection<AdInfo2> signals;
        /**
         * Set by compareAndSet in both onComplete and run, so buildResults runs at most once per
         * aggregator.
         */
        private final AtomicBoolean dispatched;
        private final SdkCore sdk;
        private final Logger2 logger;
        /**
         * Changed only while holding lock, together with signals.
         */
        private int remainingCount;

        private SignalCollectionAggregator(int i, SignalCollectionCallback signalCollectionCallback, SdkCore sdkCore) {
            remainingCount = i;
            callback = signalCollectionCallback;
            sdk = sdkCore;
            logger = sdkCore.getLogger();
            lock = new Object();
            signals = new ArrayList<>(i);
            dispatched = new AtomicBoolean();
        }

        private void buildResults() {
            ArrayList arrayList = null;
            synchronized (lock) {
                // Copies under the lock so that results arriving after the timeout cannot change
                // the list while it is being iterated.
                arrayList = new ArrayList(signals);
            }
            JSONArray jsonArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                AdInfo2 adInfo2 = (AdInfo2) it.next();
                try {
                    JSONObject jsonObject = new JSONObject();
                    AdModel ad = adInfo2.getAd();
                    XorCodec codec = CryptoTables.codec;
                    jsonObject.put(codec.decode(new byte[]{}, new byte[]{10, 44}), ad.getAdName());
                    jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), ad.getAdId());
                    jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), adInfo2.getSourceVersion());
                    jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), adInfo2.getSourceName());
                    JSONObject jsonObject2 = new JSONObject();
                    String placementKey;
                    String placementValue;
                    // The placement block holds the placement id when it is a valid string, and
                    // otherwise the zone id.
                    if (StringUtils.isValidString(adInfo2.getPlacementId())) {
                        placementKey = codec.decode(new byte[]{}, new byte[]{});
                        placementValue = adInfo2.getPlacementId();
                    } else {
                        placementKey = codec.decode(new byte[]{}, new byte[]{});
                        placementValue = adInfo2.getZoneId();
                    }
                    jsonObject2.put(placementKey, placementValue);
                    jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), jsonObject2);
                    jsonArray.put(jsonObject);
                    if (Logger2.isEnabled()) {
                        logger.log(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + ad);
                    }
                } catch (JSONException e) {
                    if (Logger2.isEnabled()) {
                        logger.log(xorDecode(new byte[]{}, new byte[]{105, -61}), xorDecode(new byte[]{}, new byte[]{-46, -63}), e);
                    }
                }
            }

            notifyCallback(jsonArray);
        }

        private void notifyCallback(JSONArray jsonArray) {
            if (callback != null) {
                callback.onSignalsCollected(jsonArray);
            }
        }

        @Override
        public void onComplete(AdInfo2 adInfo2) {
            boolean allCollected = true;
            // With 3 specs, the third call brings the count to 0 and sets allCollected. Later
            // calls still add to signals but find dispatched already true.
            synchronized (lock) {
                signals.add(adInfo2);
                remainingCount--;
                if (remainingCount >= 1) {
                    allCollected = false;
                }
            }

            if (allCollected && dispatched.compareAndSet(false, true)) {
                // Completion on the main thread with the setting on moves the JSON building onto
                // the HIGH-priority dispatcher; otherwise it runs on the calling thread.
                if (Utils.isMainThread() && sdk.get(SettingKey.mainThreadCollectionEnabledKey).booleanValue()) {
                    SafeRunnable safeRunnable = new SafeRunnable(sdk, new Runnable() {
                        @Override
                        public void run() {
                            buildResults();
                        }
                    });
                    sdk.getTaskDispatcher().dispatch(safeRunnable, TaskDispatcher.QueuePriority.HIGH);
                } else {
                    buildResults();
                }
            }
        }

        @Override
        public void run() {
            // Timeout path: if the last completion already delivered, this does nothing; otherwise
            // it delivers a partial result.
            if (dispatched.compareAndSet(false, true)) {
                buildResults();
            }
        }
    }

    /**
     * Receives the built signal array, or an empty array when the task fails.
     */
    public interface SignalCollectionCallback {
        void onSignalsCollected(JSONArray jsonArray);
    }
}
