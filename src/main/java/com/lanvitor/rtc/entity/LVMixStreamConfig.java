/*
 * Describes one mixed output stream: frame rate, bitrate, output size, the addresses to push to,
 * and a list of LVMixStreamInput entries that place each source within the frame, plus background
 * color and image. All fields are public and set directly.
 */
package com.lanvitor.rtc.entity;

import androidx.annotation.NonNull;

import java.util.List;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.text.TextBuilder;

/**
 * 混流配置
 */
public class LVMixStreamConfig {
    /**
     * 输出流的帧率
     */
    public int outputFps;
    /**
     * 输出流的码率
     */
    public int outputBitrate;
    /**
     * 混流的输出宽
     */
    public int width;
    /**
     * 混流的输出高
     */
    public int height;
    /**
     * 混流的输出通道地址
     */
    public List<String> pushUrls;
    /**
     * 混流的输入的参数配置
     */
    public List<LVMixStreamInput> inputStreamList;
    /**
     * 混流输出背景颜色
     */
    public String outputBackgroundColor;
    /**
     * 混流输出画面的背景图
     */
    public String outputBackgroundImage;

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] firstPart = {};
        XorCodec codec = CryptoTables.codec;
        // The two lists go through StringBuilder.append(Object), so each LVMixStreamInput is
        // rendered by its own toString and a null list appears as "null". The background color and
        // image are wrapped in single quotes before the closing brace.
        return TextBuilder.appendAndClose(builder.append(codec.decode(firstPart, new byte[]{})).append(outputFps)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(outputBitrate)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(width)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(height)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(pushUrls)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(inputStreamList)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(outputBackgroundColor)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})), outputBackgroundImage, '\'', '}');
    }


}
