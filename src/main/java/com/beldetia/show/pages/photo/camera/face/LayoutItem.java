package com.beldetia.show.pages.photo.camera.face;

/**
 * 贴纸的一层：帧图片所在的文件夹、当前播放到的帧，以及是否只播一次（singleton 非 0）。
 */
public class LayoutItem {
    public String folderName;
    public int currentFrame;
    public int singleton;
}
