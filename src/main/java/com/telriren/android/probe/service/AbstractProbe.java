/*
 * Base class for probes that holds the context and callback shared by subclasses and collects log
 * lines. getLog joins the collected lines, ending each with a newline, and returns null when
 * nothing was logged. getResult defaults to null, and subclasses override it when they have a
 * direct result.
 */
package com.telriren.android.probe.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base probe that keeps the context, the callback and a list of log lines.
 */
public abstract class AbstractProbe implements ProbeResultSource {
    
    private static final String TAG;

    static {
        TAG = decode("", 56);
    }

    public ProbeCallback callback;
    public Context context;
    
    /**
     * Lines are kept in the order they were added, and getLog returns them in that order.
     */
    private List logLines = new ArrayList();

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value, int key) {
        // Decodes character pairs into bytes, then XORs the first byte with a constant and each
        // later byte with the previous decoded byte and a key derived from the argument. Any
        // exception yields an empty string.
        try {
            int length = value.length() / 2;
            char[] charArray = value.toCharArray();
            byte[] buffer = new byte[length];
            int i = 0;
            while (i < length) {
                int alphabetIndex = "".indexOf(charArray[i * 2]) << 4;
                buffer[i] = (byte) ("".indexOf(charArray[(i * 2) + 1]) | alphabetIndex);
                i++;
            }
            int xorKey = (byte) (key ^ 0x3c);
            buffer[0] = (byte) (buffer[0] ^ 2);
            int prev = buffer[0];
            int index = 1;
            while (index < length) {
                buffer[index] = (byte) ((buffer[index] ^ prev) ^ xorKey);
                i = buffer[index];
                index++;
                prev = i;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public AbstractProbe(Context appContext, ProbeCallback callback) {
        this.context = appContext;
        this.callback = callback;
    }

    @Override
    @Nullable
    public String getResult() {
        return null;
    }

    @Override
    @Nullable
    public String getLog() {
        StringBuilder builder = new StringBuilder();
        Iterator it = logLines.iterator();
        while (it.hasNext()) {
            builder.append((String) it.next()).append('\n');
        }
        String logResult = builder.toString();
        // Returning null instead of an empty string lets callers tell that no log was collected.
        if (TextUtils.isEmpty(logResult)) {
            return null;
        }
        return logResult;
    }

    public void addLog(Exception ex) {
        // Stores a fixed prefix followed by the exception's toString.
        logLines.add(decode("", 10) + ex);
    }

    public void addLog(String msg) {
        logLines.add(msg);
    }
}
