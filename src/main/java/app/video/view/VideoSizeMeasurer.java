/*
 * Computes the width and height a video view should take from its measure specs, the video's size,
 * sample aspect ratio, rotation and a numeric scale mode. Callers set the public fields (size
 * through setVideoSize, plus sarNum, sarDen, rotation and scaleMode), call onMeasure, then read
 * measuredWidth and measuredHeight. onMeasure writes only those two fields and keeps no other
 * state between calls.
 */
package app.video.view;

import android.view.View;

import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {

    /**
     * Written by setVideoSize. Zero or less in both dimensions is treated as an unknown size and
     * replaced inside onMeasure.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Sample aspect ratio. It is applied only when both parts are positive, and only when the
     * ratio comes from the video size under AT_MOST specs.
     */
    public int sarNum;
    public int sarDen;

    public int measuredWidth;
    public int measuredHeight;

    /**
     * In degrees. Only 90 and 270 change the result, by swapping the specs and the fixed ratios of
     * modes 4 and 5.
     */
    public int rotation;

    /**
     * 3 passes the specs through, 1 covers the cap, 0, 4 and 5 fit inside it, and other values fit
     * without upscaling. All but 3 are consulted only when both specs are AT_MOST.
     */
    public int scaleMode = 0;

    public VideoSizeMeasurer(View view) {
        new WeakReference<>(view);
    }

    /**
     * Because the specs are swapped first, a rotated video's results come out in the video's own
     * unrotated orientation.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A video rotated by 90 or 270 degrees is measured against swapped specs.
        boolean swap = rotation == 90 || rotation == 270;
        int specW = swap ? heightMeasureSpec : widthMeasureSpec;
        int specH = swap ? widthMeasureSpec : heightMeasureSpec;

        // These are used only when exactly one video dimension is unknown, for example 1280x0,
        // which skips the aspect branches.
        int defaultWidth = View.getDefaultSize(videoWidth, specW);
        int defaultHeight = View.getDefaultSize(videoHeight, specH);

        // Scale mode 3 keeps the incoming specs unchanged.
        int w = specW;
        int h = specH;

        int vw = videoWidth;
        int vh = videoHeight;


        // When both dimensions are unknown, a 360x640 portrait size is assumed so the aspect
        // branches still run.
        if (vw <= 0 && vh <= 0) { vw = 360; vh = 640; }


        if (scaleMode != 3) {
            if (vw > 0 && vh > 0) {
                int sizeMode = View.MeasureSpec.getMode(specW);
                int sizeCap = View.MeasureSpec.getSize(specW);
                int heightMode = View.MeasureSpec.getMode(specH);
                int heightCap = View.MeasureSpec.getSize(specH);
                w = sizeCap;
                h = heightCap;

                if (sizeMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                    // Example: a cap of 1080x1920 gives 0.5625.
                    float capRatio = sizeCap / (float) heightCap;

                    float widthHeightRatio;
                    switch (scaleMode) {
                        case 4:
                            // Fixed 16:9 for mode 4 and 4:3 for mode 5, inverted when rotated. The
                            // video's own size and SAR are ignored.
                            widthHeightRatio = swap ? 9f / 16f : 16f / 9f;
                            break;
                        case 5:
                            widthHeightRatio = swap ? 3f / 4f : 4f / 3f;
                            break;
                        default:
                            widthHeightRatio = vw / (float) vh;
                            if (sarNum > 0 && sarDen > 0) {
                                // Example: 720x576 with SAR 16/15 gives 1.25 × 16 / 15 ≈ 1.333.
                                widthHeightRatio = widthHeightRatio * sarNum / sarDen;
                            }
                            break;
                    }

                    boolean videoWiderThanCap = widthHeightRatio > capRatio;
                    switch (scaleMode) {
                        case 1:
                            if (videoWiderThanCap) {
                                // Mode 1 covers the cap, so one side may exceed it. A 1920x1080
                                // video in a 1080x1920 cap gives ratio 1.778 > 0.5625, so w =
                                // (int)(1920 × 1.778) = 3413 and h = 1920.
                                w = (int) (heightCap * widthHeightRatio);
                                measuredWidth = w;
                                measuredHeight = heightCap;
                                return;
                            } else {
                                h = (int) (sizeCap / widthHeightRatio);
                                measuredWidth = sizeCap;
                                measuredHeight = h;
                                return;
                            }
                        case 0:
                        case 4:
                        case 5:
                            if (videoWiderThanCap) {
                                // Fits inside the cap. With the same inputs, h = (int)(1080 /
                                // 1.778) = 607 and w stays 1080.
                                h = (int) (sizeCap / widthHeightRatio);
                            } else {
                                w = (int) (heightCap * widthHeightRatio);
                            }
                            break;
                        default:
                            if (videoWiderThanCap) {
                                // Never exceeds the video's pixel size. A 640x360 video in a
                                // 1080x1920 cap stays 640x360.
                                w = Math.min(vw, sizeCap);
                                h = (int) (w / widthHeightRatio);
                                measuredWidth = w;
                                measuredHeight = h;
                                return;
                            } else {
                                h = Math.min(vh, heightCap);
                                w = (int) (h * widthHeightRatio);
                                measuredWidth = w;
                                measuredHeight = h;
                                return;
                            }
                    }
                } else if (sizeMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    // Cross-multiplied integers compare the aspect ratios without division. A
                    // narrower video shrinks the width, a wider one shrinks the height, and an
                    // equal ratio keeps both caps.
                    if (vw * heightCap < sizeCap * vh) {
                        w = vw * heightCap / vh;
                    } else if (vw * heightCap > sizeCap * vh) {
                        h = sizeCap * vh / vw;
                    }
                } else if (sizeMode == View.MeasureSpec.EXACTLY) {
                    // The width is fixed and the height follows the aspect ratio, limited by the
                    // height cap only when that spec is AT_MOST.
                    h = vh * sizeCap / vw;
                    if (heightMode == View.MeasureSpec.AT_MOST && h > heightCap) {
                        h = heightCap;
                    }
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    w = vw * heightCap / vh;
                    if (sizeMode == View.MeasureSpec.AT_MOST && w > sizeCap) {
                        w = sizeCap;
                    }
                } else {
                    // The video's own size is the starting point, shrunk to the height cap and
                    // then to the width cap. The width check runs second, so it can recompute a
                    // height already reduced above.
                    w = vw;
                    h = vh;
                    if (heightMode == View.MeasureSpec.AT_MOST && h > heightCap) {
                        h = heightCap;
                        w = vw * heightCap / vh;
                    }

                    if (sizeMode == View.MeasureSpec.AT_MOST && w > sizeCap) {
                        w = sizeCap;
                        h = vh * sizeCap / vw;
                    }
                }
            } else {
                w = defaultWidth;
                h = defaultHeight;
            }
        }



        measuredWidth = w;
        measuredHeight = h;
    }



    /**
     * Only the width and height are stored. onMeasure reads them on its next call.
     */
    public void setVideoSize(int width, int height) {
        byte[] k1decoded = {};
        XorCodec codec = ParamEncoder.codec;
        codec.decode(k1decoded, new byte[]{});
        k1decoded = new byte[]{};
        codec.decode(k1decoded, new byte[]{});
        k1decoded = new byte[]{};
        codec.decode(k1decoded, new byte[]{});

        videoWidth = width;
        videoHeight = height;
    }

}
