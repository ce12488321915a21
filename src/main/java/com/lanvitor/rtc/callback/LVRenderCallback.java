package com.lanvitor.rtc.callback;

/**
 * 渲染回调：在渲染线程上初始化、绘制每一帧纹理、随输出尺寸更新并释放。
 */
public interface LVRenderCallback {
    void onInit();

    void onDraw(int texture, int degree);

    void onDrawSizeUpdate(int width, int height);

    void onRelease();
}
