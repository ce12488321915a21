/*
 * Places one user's stream inside the mixed output by giving its pixel size and x/y position.
 * LVMixStreamConfig holds a list of these, and its toString includes this class's toString.
 */
package com.lanvitor.rtc.entity;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import androidx.appcompat.view.menu.a_2;

/**
 * 混流输入配置
 */
public class LVMixStreamInput {

    public String userId;
    /**
     * 输出的像素宽
     */
    public int width;
    /**
     * 输出的像素高度
     */
    public int height;
    /**
     * x轴位置
     */
    public int xPosition;
    /**
     * y轴位置
     */
    public int yPosition;

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] firstPart = {};
        XorCodec codec = CryptoTables.codec;
        // userId is followed by a quote character; the remaining numbers are joined by codec
        // labels, and yPosition plus a closing brace go to the helper.
        return a_2.o(builder.append(codec.decode(firstPart, new byte[]{})).append(userId)
                .append('\'').append(codec.decode(new byte[]{}, new byte[]{}))
                .append(width).append(codec.decode(new byte[]{}, new byte[]{}))
                .append(height)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(xPosition)
                .append(codec.decode(new byte[]{}, new byte[]{})), yPosition, '}');
    }
}
