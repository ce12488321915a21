/*
 * Blur step that BlurConfig calls on each refresh of its shrunken snapshot; BlurConfig.destroy
 * calls destroy.
 */
package app.ui.blur;

import android.graphics.Bitmap;

// 模糊一张缩小后的位图
public interface BlurAlgorithm {
    // 返回模糊后的位图，可以就是传入的那张
    Bitmap blur(Bitmap bitmap, float radius);

    // 截图相对视图的缩小倍数
    float scaleFactor();

    void destroy();
}
