/*
 * Queues the loading of a list of ads on the SdkCore's task queue, either one after another or all
 * at once. AdLoadTask.run logs, checks u(), f() and the activity, then reads
 * SettingKeys.debugModeKey. When that setting is true, it queues a SequentialAdLoadTask for the
 * first ad only, and each such task, once G().a calls back for its ad, queues the task for the
 * next ad in the same list. When it is false, run queues one Runnable per ad that calls G().a
 * without a callback.
 */
package com.applovin.impl.mediation.bidding;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog3.CommonHelper;

import com.applovin.impl.mediation.ad.TableNames;
import com.applovin.impl.sdk.Logger2;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.cache.SettingKeys;
import com.applovin.impl.sdk.task.SdkTask;
import com.applovin.impl.sdk.task.TaskDispatcher;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class AdLoadTask extends SdkTask {
    /**
     * Each SequentialAdLoadTask in a chain shares this list and finds its position by indexOf, so
     * changing the list while a chain runs shifts which ad comes next.
     */
    private final List<TableNames> ads;
    private final Activity activity;

    /**
     * Loads one ad and queues the task for the following ad from G().a's completion callback, so
     * the next ad starts only after this callback runs.
     */
    public static class SequentialAdLoadTask extends SdkTask {
        private final Activity activity;
        private final TableNames ad;
        private final List<TableNames> ads;

        private SequentialAdLoadTask(TableNames ad, List<TableNames> list, SdkCore sdk, Activity activity) {
            // The task name is a decoded prefix plus the ad's R(), so the name varies with the ad.
            super(new String(new byte[]{}, StandardCharsets.UTF_8) + ad.R(), sdk, true);
            this.activity = activity;
            this.ad = ad;
            this.ads = list;
        }

        @Override
        public void run() {
            // The message is built only when Logger2.a() is true, so the decode loops and string
            // building are skipped otherwise.
            if (Logger2.a()) {
                Logger2 logger22 = this.d;
                String str = this.c;
                StringBuilder sb = new StringBuilder();
                byte[] b1 = {};
                byte[] b2 = {-19, 36};
                // XOR-decodes the message in place with a repeating key
                int keyIndex = 0;
                for (int index = 0; index < b1.length; ++index) {
                    if (keyIndex >= b2.length) {
                        keyIndex = 0;
                    }
                    b1[index] ^= b2[keyIndex++];
                }
                sb.append(new String(b1, StandardCharsets.UTF_8))
                        .append(this.ad);
                byte[] b1_1 = {};
                byte[] b2_1 = {-16, -2};
                int keyIndex1 = 0;
                for (int index = 0; index < b1_1.length; ++index) {
                    if (keyIndex1 >= b2_1.length) {
                        keyIndex1 = 0;
                    }
                    b1_1[index] ^= b2_1[keyIndex1++];
                }
                CommonHelper.appendAndLog(sb, new String(b1_1, StandardCharsets.UTF_8), logger22, str);
            }

            // The Runnable passed as the third argument continues the chain; nothing further is
            // queued until G().a runs it.
            this.b.G().a(this.ad, this.activity, new Runnable() {
                @Override
                public void run() {
                    if (Logger2.a()) {
                        Logger2 logger = SequentialAdLoadTask.this.d;
                        String str = SequentialAdLoadTask.this.c;
                        StringBuilder sb = new StringBuilder();
                        byte[] b1 = {};
                        byte[] b2 = {-121, -16};
                        int keyIndex = 0;
                        for (int index = 0; index < b1.length; ++index) {
                            if (keyIndex >= b2.length) {
                                keyIndex = 0;
                            }
                            b1[index] ^= b2[keyIndex++];
                        }
                        sb.append(new String(b1, StandardCharsets.UTF_8))
                                .append(SequentialAdLoadTask.this.ad.S());
                        byte[] b1_1 = {};
                        byte[] b2_1 = {78, -66};
                        int keyIndex1 = 0;
                        for (int index = 0; index < b1_1.length; ++index) {
                            if (keyIndex1 >= b2_1.length) {
                                keyIndex1 = 0;
                            }
                            b1_1[index] ^= b2_1[keyIndex1++];
                        }
                        CommonHelper.appendAndLog(sb, new String(b1_1, StandardCharsets.UTF_8), logger, str);
                    }

                    // indexOf matches by equals and returns the first match. For example, with
                    // three ads: after index 1 finishes, 1 >= 2 fails and index 2 is queued; after
                    // index 2, 2 >= 2 holds and the chain stops.
                    int indexOf = SequentialAdLoadTask.this.ads.indexOf(SequentialAdLoadTask.this.ad);
                    if (indexOf >= SequentialAdLoadTask.this.ads.size() - 1) {
                        if (Logger2.a()) {
                            Logger2 logger2 = SequentialAdLoadTask.this.d;
                            String str2 = SequentialAdLoadTask.this.c;
                            byte[] b1 = {};
                            byte[] b3 = {59, -73};
                            int keyIndex = 0;
                            for (int index = 0; index < b1.length; ++index) {
                                if (keyIndex >= b3.length) {
                                    keyIndex = 0;
                                }
                                b1[index] ^= b3[keyIndex++];
                            }
                            logger2.b(str2, new String(b1, StandardCharsets.UTF_8));
                        }
                        return;
                    }
                    // Schedules the next ad of the list once this one is done
                    TableNames adToSchedule = ads.get(indexOf + 1);
                    // This uses QueuePriority.a and the next ad's af(), the same arguments
                    // AdLoadTask.run uses to queue the first task.
                    b.V().a(new SequentialAdLoadTask(adToSchedule, ads, b, activity), TaskDispatcher.QueuePriority.a, adToSchedule.af());
                }
                });
        }

    }


    /**
     * The activity may be null; run only logs that case and passes it on.
     */
    public AdLoadTask(List<TableNames> list, Activity activity, SdkCore sdk) {
        super(new String(new byte[]{}, StandardCharsets.UTF_8), sdk, true);
        this.ads = list;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // An empty list skips everything, so nothing is queued or logged.
            if (this.ads.size() > 0) {
                if (Logger2.a()) {
                    this.d.b(this.c, new StringBuilder()
                            .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))
                            .append(this.ads.size())
                            .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))
                            .append(this.b.N().a() ? CryptoTables.decodeViaI(new byte[]{}, new byte[]{}) : "")
                            .append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}))
                            .toString());
                }
                // An empty u() makes run call c with a decoded string; a non-empty u() is only
                // logged, and only when f() is false.
                if (TextUtils.isEmpty(this.b.u())) {
                    this.b.c(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                } else if (!this.b.f()) {
                    Logger2.i(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}) + this.b.u());
                }
                // A null activity is logged through Logger2.i but does not stop loading.
                if (this.activity == null) {
                    Logger2.i(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
                }

                // Either loads the ads one after another, or starts all of them at once
                if (this.b.a(SettingKeys.debugModeKey).booleanValue()) {
                    // Only the first ad is queued here, since each SequentialAdLoadTask queues its
                    // successor; the return skips the parallel branch.
                    TableNames adToLoad = this.ads.get(0);
                    this.b.V().a(new SequentialAdLoadTask(adToLoad, this.ads, this.b, this.activity), TaskDispatcher.QueuePriority.a, adToLoad.af());
                    return;
                }
                // Each ad gets its own Runnable, queued without the priority and af() arguments
                // used on the sequential path; final lets the anonymous class capture the loop
                // variable.
                for (final TableNames adForWaterfall : this.ads) {
                    this.b.V().a(new Runnable() {
                        @Override
                        public void run() {
                            if (Logger2.a()) {
                                byte[] b1 = {};
                                byte[] b2 = {63, -38};
                                // XOR-decodes the message in place with a repeating key
                                int keyIndex = 0;
                                for (int index = 0; index < b1.length; ++index) {
                                    if (keyIndex >= b2.length) {
                                        keyIndex = 0;
                                    }
                                    b1[index] ^= b2[keyIndex++];
                                }
                                d.b(c, new StringBuilder()
                                        .append(new String(b1, StandardCharsets.UTF_8))
                                        .append(adForWaterfall)
                                        .toString());
                            }
                            // This call passes no callback, so nothing here tracks when each ad
                            // finishes.
                            b.G().a(adForWaterfall, activity);
                        }
                    });
                }
            }
        } catch (Throwable th) {
            // Any Throwable from logging or queueing is caught and logged only when Logger2.a() is
            // true; ads queued before the failure stay queued.
            if (Logger2.a()) {
                d.b(c, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), th);
            }
        }
    }
}
