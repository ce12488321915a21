/*
 * Bundles many unrelated callback interfaces into one class whose mode c picks the body to run,
 * and exposes 24 shared instances d through A for modes 0 through 23. Only onCompleted, extract
 * and apply look at c. The other callbacks do the same thing for every instance, delegating to a
 * single static method or object. A mode not named in a switch falls to that method's default
 * branch.
 */
package com.applovin.exoplayer2.j;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.arch.core.util.Function;

import app.aimode.adapter.PicListAdapter;
import app.dialog20.DialogDismissClickListener;
import app.guard.ResultInfo;
import app.gift.GiftController;
import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;
import live.LiveDelegate;
import app.model9.ConfigItem;
import strings.ListStrings;

import com.beldetia.game.garritia.bean.GarriTiaConfig;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.facebook.FacebookSdk;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.iap.InAppPurchaseManager;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentManager;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.plusme.live.R;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class m_2 implements
        com.applovin.exoplayer2.g_2.a_2,
        Function,
        FeatureManager.Callback,
        LibraryVersionComponent.VersionExtractor,
        Continuation,
        Transformer,
        AbstractLiveSdk.DelegateNotifier,
        LVResultCallback2,
        PicListAdapter.PicListListener,
        INativeTokenGeneratorListener,
        Dialog2.ViewBinder {
    // Selects which callback body runs.
    public final int c;

    public static final m_2
            d = new m_2(0),
            e = new m_2(1),
            f = new m_2(2),
            g = new m_2(3),
            h = new m_2(4),
            i = new m_2(5),
            j = new m_2(6),
            k = new m_2(7),
            l = new m_2(8),
            m = new m_2(9),
            n = new m_2(10),
            o = new m_2(11),
            p = new m_2(12),
            q = new m_2(13),
            r = new m_2(14),
            s = new m_2(15),
            t = new m_2(16),
            u = new m_2(17),
            v = new m_2(18),
            w = new m_2(19),
            x = new m_2(20),
            y = new m_2(21),
            z = new m_2(22),
            A = new m_2(23)
    ;

    public m_2(int mode) {
        this.c = mode;
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // Modes 8 to 12 each route the flag to their own call; every other mode, including 0 to 7
        // and 13 to 23, turns on the instrument reports.
        switch (c) {
            case 8:
                if (enabled) {
                    FacebookSdk.hasCustomTabsPrefetching = true;
                }
                break;
            case 9:
                if (enabled) {
                    InstrumentManager.start();
                }
                break;
            case 10:
                if (enabled) {
                    InAppPurchaseManager.enableAutoLogging();
                }
                break;
            case 11:
                if (enabled) {
                    ModelManager.enable();
                }
                break;
            case 12:
                if (enabled) {
                    CodelessManager.enable();
                } else {
                    CodelessManager.disable();
                }
                break;
            default:
                if (enabled) {
                    CrashHandler.Companion.enable();
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.enable();
                        CrashShieldHandler.enable();
                    }
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.enable();
                    }
                }
                break;
        }
    }

    @Override
    public final String extract(Object o) {
        // Mode 14 uses FirebaseCommonRegistrar.b and any other mode uses a, with o cast to
        // Context.
        switch (c) {
            case 14:
                return FirebaseCommonRegistrar.b((Context) o);
            default:
                return FirebaseCommonRegistrar.a((Context) o);
        }
    }

    @Override
    public final Object then(Task task) {
        return FcmBroadcastProcessor.b(task);
    }

    @Override
    public final Object apply(Object o) {
        // The empty string returned by modes 6 and 7 when the config is missing, so a null config
        // never yields null there.
        String str = "";
        switch (c) {
            case 3:
                Map<String, String> extras = ((GarriTiaInfo) o).extras;
                // A null extras map is replaced by a fresh empty HashMap, so callers can read it
                // without a null check.
                return extras == null ? new HashMap<>() : extras;
            case 4:
                return ((GarriTiaResultInfo) o).resultData;
            case 5:
                ResultInfo resultInfo = (ResultInfo) o;
                // Only code 1 with data of the expected type is passed through; any other result,
                // including code 1 with different data, yields a new empty
                // GarriTiaResultInfo.
                return resultInfo.code == 1 && (resultInfo.data instanceof GarriTiaResultInfo) ? resultInfo.data : new GarriTiaResultInfo();
            case 6:
                GarriTiaConfig garriTiaConfig = ((GarriTiaInfo) o).config;
                return garriTiaConfig != null ? garriTiaConfig.getRuleText() : str;
            case 7:
                GarriTiaConfig garriTiaConfig2 = ((GarriTiaInfo) o).config;
                return garriTiaConfig2 != null ? garriTiaConfig2.getTitleText() : str;
            case 17:
                return ((MessagingClientEventExtension) o).toByteArray();
            default:
                // True when any non-null item in the list is enabled.
                ArrayList<ConfigItem> items = (ArrayList<ConfigItem>) o;
                String listTag = ListStrings.LIST_TAG;
                // Also used by every mode not listed above; a null or empty list gives FALSE, and
                // for [null, disabled, enabled] the loop skips the first two and returns TRUE on
                // the third.
                if (items == null || items.isEmpty()) {
                    return Boolean.FALSE;
                }
                for (ConfigItem item : items) {
                    if (item != null && item.enabled) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
        }
    }

    /**
     * Attaches a DialogDismissClickListener for dialog2 with argument 4 to the R.id.frs
     * LinearLayout; the view must contain that id as a LinearLayout or the cast or the call fails.
     */
    @Override
    public void bindView(Dialog2 dialog2, View view) {
        String dialogTag = GiftController.DIALOG_TAG;
        ((LinearLayout) view.findViewById(R.id.frs)).setOnClickListener(new DialogDismissClickListener(dialog2, 4));
    }

    public final void onDisconnected(LiveDelegate delegate) {
        delegate.handleDisconnect();
    }

    @Override
    public final void apply2(LiveEventListener delegate) {
        delegate.onDisconnected();
    }

    /**
     * Both values are cast to String before they are logged, so non-String arguments throw
     * ClassCastException.
     */
    @Override
    public final void onResult(Object o, Object o2) {
        com.lanvitor.rtc.internal.src.Logging.d((String) o, (String) o2);
    }

    @Override
    public final void onReady(String str) {
        InMemoryTokenStorage.a(str);
    }

    /**
     * Gives the same result for every mode, restoring through c_2.c_3.d.
     */
    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        return c_2.c_3.d(bundle);
    }
}
