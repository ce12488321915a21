/*
 * Handles sticker effect callbacks from a FaceEffectProcessor. On completion, it reapplies the
 * current gift sticker's url through the RenderCore that owns the processor's status listener.
 * Progress is ignored, and the reported status is always 0.
 */
package app.async.pool;

import android.text.TextUtils;

import app.render.RenderCore;

import app.facetrack.EffectListener;
import app.facetrack.StickerFeature;

/**
 * 贴纸回调处理器
 * <p>
 * 收到回调时，若当前有带地址的贴纸，则交给贴纸监听器处理
 */
public class StickerClickHandler implements StickerFeature.EffectState {

    /** 上下文引用 */
    public final FaceEffectProcessor context;

    /**
     * 构造函数
     *
     * @param context 上下文引用
     */
    public StickerClickHandler(FaceEffectProcessor context) {
        this.context = context;
    }

    @Override
    public void onComplete(String stickerId) {
        // With no status listener set, completion does nothing.
        EffectListener anchorHelper = context.statusListener;
        
        if (anchorHelper != null) {
            // 获取外部类引用并检查必要条件
            RenderCore outer = ((RenderCore.StickerPanelListener) anchorHelper).owner;
            
            // All three checks must pass: a sticker listener, a gift sticker, and a non-empty url.
            // TextUtils.isEmpty is true for both null and "".
            if (outer.stickerListener != null
                    && outer.giftSticker != null
                    && !TextUtils.isEmpty(outer.giftSticker.url)) {
                
                // The stickerId argument is ignored. The gift sticker's url is applied whatever id
                // completed.
                outer.stickerListener.applySticker(outer.giftSticker.url);
            }
        }
    }

    @Override
    public int getStatus() {
        // Always 0, regardless of any sticker's progress.
        return 0;
    }

    @Override
    public void onProgress(String stickerId, int progress) {
    }
}
