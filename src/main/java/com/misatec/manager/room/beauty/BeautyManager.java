/*
 * Holds the beauty settings and filter choice for a call. initView loads the saved beauty config
 * and takes the host fragment as the effect engine when the host implements that interface.
 * showBeautyPanel opens a new panel seeded with the current values. The first time no filter list
 * has been loaded, it also asks for one, and an atomic flag keeps that to one request at a time.
 */
package com.misatec.manager.room.beauty;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.beauty.listener.BeautyDataCallback;
import app.beauty.listener.BeautyFilterListener;
import app.config9.AccountManager2;
import app.effect.EffectPanelDialog;
import app.net.request6.TipsRequest;
import app.ui9.FilterItem;
import beauty.BeautyConfig;

import com.beldetia.common.http.HttpManager;
import com.beldetia.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// 通话中的美颜面板：保存美颜参数和滤镜选择，打开面板时按需拉取滤镜列表
public class BeautyManager implements IBeautyManager {
    // 承接美颜参数和滤镜的推流端
    public interface EffectEngine {
        void setBeautyLevel(int smooth, int whiten, int ruddy, int sharpen);

        void showStatus(String resourcePath);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * compareAndSet from false to true lets one request through; opening the panel again while
     * that request is pending sends no second one.
     */
    public final AtomicBoolean requesting = new AtomicBoolean(false);
    public BeautyConfig beautyConfig = new BeautyConfig();
    public EffectEngine effectEngine;
    public ArrayList<FilterItem> filterList;
    public int filterIndex;
    public int pageIndex;
    public int source;
    public StickerBean sticker;
    public EffectPanelDialog panelDialog;
    public View rootView;
    public Fragment host;

    public boolean initView(View rootView, Fragment host) {
        this.rootView = rootView;
        this.host = host;
        // A host that does not implement EffectEngine leaves the previous engine, which starts as
        // null, in place.
        if (host instanceof EffectEngine) {
            effectEngine = (EffectEngine) host;
        }
        String saved = AccountManager2.getInstance().getBeautyConfig();
        // A null or empty saved string keeps the defaults of a new BeautyConfig.
        if (saved != null && !saved.isEmpty()) {
            beautyConfig.parse(saved);
        }
        return true;
    }

    /**
     * Does the same as initView.
     */
    public boolean attach(View rootView, Fragment host) {
        return initView(rootView, host);
    }

    public void showBeautyPanel(FragmentManager fragmentManager) {
        EffectPanelDialog panel = new EffectPanelDialog();
        // The panel gets the config object itself plus four values; its sharpen value is taken
        // from beautyConfig.slimming.
        panel.beautyData = beautyConfig;
        panel.beautySmooth = beautyConfig.smoothing;
        panel.beautyWhiten = beautyConfig.whitening;
        panel.beautyRuddy = beautyConfig.ruddy;
        panel.beautySharpen = beautyConfig.slimming;
        // On first open this may still be null; the request below supplies the list later through
        // BeautyDataCallback.
        panel.filterItems = filterList;
        panel.selectedFilterIndex = filterIndex;
        panel.startPage = pageIndex;
        panel.selectedSticker = sticker;
        panel.listener = new BeautyFilterListener(this);
        panelDialog = panel;
        panel.show2(fragmentManager, BeautyManager.class.getSimpleName());
        // The request goes out only when no list is loaded and none is pending, and only after the
        // panel is shown.
        if (filterList == null && requesting.compareAndSet(false, true)) {
            HttpManager.getInstance().send(new TipsRequest(new BeautyDataCallback(this)));
        }
    }
}
