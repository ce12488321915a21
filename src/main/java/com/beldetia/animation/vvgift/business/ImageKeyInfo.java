package com.beldetia.animation.vvgift.business;

import android.graphics.Bitmap;

import app.transform.Transformation2;

/**
 * 礼物动画中一个可替换图片的key及其图片
 */
public class ImageKeyInfo {
    public String key;
    public String url;
    public Type type;
    public Bitmap bitmap;
    public Bitmap placeholderBitmap;
    public Bitmap errorBitmap;
    public int width;
    public int height;
    /**
     * 图片在动画中的填充方式
     */
    public int imageMode;
    public Transformation2<Bitmap> transformation;

    public enum Type {
        BITMAP,
        NETWORK
    }
}
