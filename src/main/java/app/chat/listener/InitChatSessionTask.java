/*
 * Creates and configures the navigator's ImagePicker. It builds the picker with the application
 * context, an empty first path and a string taken from a byte array XOR-ed with a two-byte key
 * that repeats over its length. It then sets outputPath from a second array restored the same way,
 * turns preview off and turns circular cropping on.
 */
package app.chat.listener;

import android.app.Application;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.crop2.ImagePicker;
import app.ui13.ChatNavigator;

public class InitChatSessionTask implements Runnable {
    public final ChatNavigator host;

    public InitChatSessionTask(ChatNavigator host) {
        this.host = host;
    }

    @Override
    public void run() {
        ChatNavigator host = this.host;
        Application application = AppManager.application;
        byte[] bArr = {};
        byte[] key = {42, -21};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(bArr, charset);
        // Each run replaces any picker already on the host, so the settings below apply only to
        // this new instance.
        host.imagePicker = new ImagePicker(application, "", str);
        ImagePicker imagePicker = this.host.imagePicker;
        byte[] bArr2 = {};
        byte[] key2 = {98, 56};
        int length2 = bArr2.length;
        int keyLength2 = key2.length;
        int j = 0;
        int m = 0;
        while (j < length2) {
            if (m >= keyLength2) {
                m = 0;
            }
            bArr2[j] ^= key2[m];
            j++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        imagePicker.outputPath = new String(bArr2, charset1);
        this.host.imagePicker.showPreview = false;
        this.host.imagePicker.circleCrop = true;
    }
}
