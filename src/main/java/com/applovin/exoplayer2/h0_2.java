/*
 * Shared callbacks without captured values, each chosen by the mode c: y and A turn a request's
 * result into the LiveData that GarriTiaViewModel follows, z, B and C read the turnplate's values,
 * and t rebuilds the track selection settings from a Bundle.
 */
package com.applovin.exoplayer2;

import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import app.guard.ResultInfo;

import com.applovin.exoplayer2.j.i_2;
import com.beldetia.game.garritia.bean.GarriTiaInfo;

import java.util.ArrayList;
import java.util.List;

public final class h0_2 implements Function, g_2.a_2<i_2> {
    // Selects which callback body runs.
    public final int c;

    public static final h0_2
            t = new h0_2(0),
            y = new h0_2(1),
            z = new h0_2(2),
            A = new h0_2(3),
            B = new h0_2(4),
            C = new h0_2(5);

    public h0_2(int mode) {
        this.c = mode;
    }

    @Override
    public final Object apply(Object o) {
        switch (c) {
            case 1: {
                // Only code 1 with a GarriTiaInfo passes the info on; any other result gives an
                // empty one.
                ResultInfo result = (ResultInfo) o;
                GarriTiaInfo info = result.code == 1 && result.payload instanceof GarriTiaInfo
                        ? (GarriTiaInfo) result.payload : new GarriTiaInfo();
                return new MutableLiveData<>(info);
            }
            case 2:
                return ((GarriTiaInfo) o).active;
            case 3: {
                ResultInfo result = (ResultInfo) o;
                List<?> list = result.code == 1 && result.payload instanceof List
                        ? (List<?>) result.payload : new ArrayList<>();
                return new MutableLiveData<>(list);
            }
            case 4: {
                List<?> gifts = ((GarriTiaInfo) o).gifts;
                return gifts != null ? gifts : new ArrayList<>();
            }
            default: {
                String tip = ((GarriTiaInfo) o).tip;
                return tip != null ? tip : "";
            }
        }
    }

    @Override
    public final i_2 fromBundle(Bundle bundle) {
        return i_2.b(bundle);
    }
}
