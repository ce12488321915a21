package com.lanvitor.rtc.render;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

/**
 * 一路画面的显示位置：用户、容器或 SurfaceView、内容缩放方式、是否本地预览、是否水平翻转与是否置于媒体层之上。
 */
public class LVDisplayView {
    private String uid;
    private int contentMode;
    private boolean localPreviewView;
    private boolean flippedHorizontally;
    private boolean zOrderMediaOverlay;
    private LVDisplaySurfaceView displaySurfaceView;
    private ViewGroup layoutContainer;
    private SurfaceView surfaceView;

    public LVDisplayView(String uid, ViewGroup layoutContainer, boolean localPreviewView) {
        this.uid = uid;
        this.layoutContainer = layoutContainer;
        this.localPreviewView = localPreviewView;
    }

    public LVDisplayView(String uid, SurfaceView surfaceView, boolean localPreviewView) {
        this.uid = uid;
        this.surfaceView = surfaceView;
        this.localPreviewView = localPreviewView;
    }

    public String getUid() {
        return uid;
    }

    public int getContentMode() {
        return contentMode;
    }

    public void setContentMode(int contentMode) {
        this.contentMode = contentMode;
    }

    public boolean isLocalPreviewView() {
        return localPreviewView;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public void setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
    }

    public LVDisplaySurfaceView getDisplaySurfaceView() {
        return displaySurfaceView;
    }

    public ViewGroup getLayoutContainer() {
        return layoutContainer;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
