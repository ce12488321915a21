/*
 * Shared callbacks without captured values, each chosen by the mode c: u to y read the turnplate
 * screen's values for GarriTiaViewModel, E tells the live delegates that a linked room connected, and
 * G is the show listener of NorviLorTestBDialog.
 */
package com.applovin.exoplayer2;

import androidx.arch.core.util.Function;

import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;

import com.beldetia.game.garritia.bean.GarriTiaConfig;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;

import java.util.ArrayList;
import java.util.List;

public final class e0 implements Function, AbstractLiveSdk.DelegateNotifier, Dialog2.OnShowListener {
    // Selects which callback body runs.
    public final int c;

    public static final e0
            u = new e0(0),
            v = new e0(1),
            w = new e0(2),
            x = new e0(3),
            y = new e0(4),
            E = new e0(5),
            G = new e0(6);

    public e0(int mode) {
        this.c = mode;
    }

    @Override
    public final Object apply(Object o) {
        switch (c) {
            case 0:
                return ((GarriTiaInfo) o).label;
            case 1: {
                GarriTiaInfo info = (GarriTiaInfo) o;
                return info.starInfo != null ? info.starInfo.starCount : 0;
            }
            case 2:
                // A copy, so later changes to the loaded list don't reach the snapshot.
                return o == null ? new ArrayList<>() : new ArrayList<>((List<?>) o);
            case 3: {
                GarriTiaConfig config = ((GarriTiaInfo) o).config;
                return config != null ? config.getTitleText() : "";
            }
            default: {
                GarriTiaConfig config = ((GarriTiaInfo) o).config;
                return config != null ? config.getFooterText() : "";
            }
        }
    }

    @Override
    public final void apply2(LiveEventListener delegate) {
        delegate.onConnected();
    }

    @Override
    public final void onShow(Dialog2 dialog) {
        // NorviLorTestBDialog sets up its views in onCreate; showing needs no more work.
    }
}
