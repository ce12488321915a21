/*
 * Fragment-bound tips helper. On construction it preloads two decoded strings through UrlHelper.
 * prepareTips records the source and subject, then reports through the callback, but only when a
 * user profile is already set and the fragment is still available: 2 when the request comes from
 * self, 1 otherwise.
 */
package com.galvatix.video.chat.first;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.media2.ResultCallback;
import app.widget.UrlHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GarteViaFragmentTips extends GarteViaTipsHelper {

    public static final int DEFAULT_VALUE;
    public GarteViaInvateDialog rechargeDialog;
    public long showTime;
    public String source;

    static {
        DEFAULT_VALUE = 0;
    }

    public GarteViaFragmentTips(Fragment container) {
        super(container);

        // Each block XORs its bytes in place against a repeating two-byte key and hands the UTF-8
        // text to UrlHelper.preload.
        byte[] data = {};
        byte[] key = {-15, -19};
        int i = 0;
        int k = 0;
        while (i < 18) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UrlHelper.preload(new String(data, charset));
        byte[] secondData = {};
        byte[] secondKey = {-102, -53};
        int j = 0;
        int m = 0;
        while (j < 26) {
            if (m >= 2) {
                m = 0;
            }
            secondData[j] ^= secondKey[m];
            j++;
            m++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        UrlHelper.preload(new String(secondData, secondCharset));
    }

    @Override
    public void prepareTips(@NonNull Object userInfo, boolean fromChat, boolean fromSelf, @NonNull String source, @NonNull
            String subject, ResultCallback callback) {
        // source and subject are saved before the checks, so a later showTips or showDialog uses
        // them even when no result is reported.
        this.source = source;
        this.subject = subject;

        // The userInfo argument is never stored. This checks the field, so with no profile set the
        // callback is not called.
        if (this.userInfo == null) {
            return;
        }

        if (isUnavailable()) {
            return;
        }

        // For example, fromSelf true gives onResult(2, null); fromChat has no effect on the
        // result.
        callback.onResult(fromSelf ? 2 : 1, null);
    }
}
