package com.lanvitor.rtc.internal.render;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 引擎内部记录的一路显示：显示参数、所在的上下文与画它的渲染器。
 */
public class LVDisplayViewInfo {
    private String uid;
    private int contentMode;
    private boolean localPreviewView;
    private boolean flippedHorizontally;
    private boolean zOrderMediaOverlay;
    private LVDisplaySurfaceView displaySurfaceView;
    private ViewGroup layoutContainer;
    private SurfaceView surfaceView;
    private Context displayContext;
    private LVVideoRenderer displayRender;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public void isLocalPreviewView(boolean localPreviewView) {
        this.localPreviewView = localPreviewView;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void isFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public void isZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
    }

    public LVDisplaySurfaceView getDisplaySurfaceView() {
        return displaySurfaceView;
    }

    public void setDisplaySurfaceView(LVDisplaySurfaceView displaySurfaceView) {
        this.displaySurfaceView = displaySurfaceView;
    }

    public ViewGroup getLayoutContainer() {
        return layoutContainer;
    }

    public void setLayoutContainer(ViewGroup layoutContainer) {
        this.layoutContainer = layoutContainer;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public Context getDisplayContext() {
        return displayContext;
    }

    public void setDisplayContext(Context displayContext) {
        this.displayContext = displayContext;
    }

    public LVVideoRenderer getDisplayRender() {
        return displayRender;
    }

    public void setDisplayRender(LVVideoRenderer displayRender) {
        this.displayRender = displayRender;
    }

    @Override
    public String toString() {
        return "LVDisplayViewInfo{uid=" + uid + ", localPreview=" + localPreviewView + ", contentMode=" + contentMode + '}';
    }
}
