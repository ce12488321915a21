/*
 * Base fragment that lets a call screen ask which mode it was opened in, by comparing the mode
 * string in its arguments with an expected value.
 */
package com.misatec.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import app.chat.util.ChatUtils;

import com.beldetia.user.fra.BaseFra;

/**
 * 通话页面基类：根据参数判断通话模式
 */
public class BaseChatCallFragment extends BaseFra {

    public static final String ARG_MODE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String PRESET_MODE = ChatUtils.decoderC.decode(new byte[]{31}, new byte[]{46, 105});
    public static final String DEFAULT_MODE = ChatUtils.decoderC.decode(new byte[]{64}, new byte[]{});
    public boolean isPresetMode() {
        return matchesMode(PRESET_MODE);
    }

    /**
     * Missing arguments, or a missing or empty mode string, count as DEFAULT_MODE. The comparison
     * uses TextUtils.equals, which also accepts a null expectedMode.
     */
    public boolean matchesMode(String expectedMode) {
        Bundle arguments = getArguments();
        String mode = arguments == null ? DEFAULT_MODE : arguments.getString(ARG_MODE);
        if (TextUtils.isEmpty(mode)) {
            mode = DEFAULT_MODE;
        }
        return TextUtils.equals(mode, expectedMode);
    }
}
