/*
 * Relays the outcome of a short-video info request to the dynamic publish presenter's handler. On
 * success it sends message 3 carrying the NormalVidInfo this callback was created with. On failure
 * it logs the error code and sends message 4 with no payload. Progress and start events are
 * ignored, and onResponse builds text from the raw response without messaging the presenter.
 */
package app.media3;

import android.os.Message;

import androidx.browser.trusted.e_2;

import app.connection.FileLogger;

import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;

import java.nio.charset.StandardCharsets;

public class VideoInfoCallback implements VidInfo.Callback {

    public final DynamicPublishPresenter presenter;

    /**
     * Sent back unchanged on success; the presenter gets this object, not the FeedBO that the
     * request produced.
     */
    public final NormalVidInfo vidInfo;

    public VideoInfoCallback(DynamicPublishPresenter dynamicPublishPresenter, NormalVidInfo normalVidInfo) {
        this.presenter = dynamicPublishPresenter;
        this.vidInfo = normalVidInfo;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String str) {
        byte[] bArr = new byte[]{-11, -63};
        byte[] bArr2 = {};
        int i = 0;
        for (int i2 = 0; i2 < 23; i2++) {
            bArr2[i2] = (byte) (bArr2[i2] ^ bArr[i % 2]);
            i++;
        }
        String str2 = new String(bArr2, 0, bArr2.length, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = new byte[]{67, 41};
        byte[] bArr4 = {};
        int i3 = 0;
        for (int i4 = 0; i4 < 19; i4++) {
            bArr4[i4] = (byte) (bArr4[i4] ^ bArr3[i3 % 2]);
            i3++;
        }
        e_2.b(sb, new String(bArr4, 0, bArr4.length, StandardCharsets.UTF_8), str, str2);
    }

    @Override
    public void onError(VidInfo.ErrorCode errorCode) {
        byte[] bArr = new byte[]{-115, 115};
        byte[] bArr2 = new byte[0];
        int i = 0;
        for (int i2 = 0; i2 < 0; i2++) {
            bArr2[i2] = (byte) (bArr2[i2] ^ bArr[i % 2]);
            i++;
        }
        String str = new String(bArr2, 0, bArr2.length, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = new byte[]{51, -68};
        byte[] bArr4 = new byte[0];
        int i3 = 0;
        for (int i4 = 0; i4 < 0; i4++) {
            bArr4[i4] = (byte) (bArr4[i4] ^ bArr3[i3 % 2]);
            i3++;
        }
        // The error code's toString is appended after the built prefix and written through
        // FileLogger.
        FileLogger.logEvent(str, sb.append(new String(bArr4, 0, bArr4.length, StandardCharsets.UTF_8)).append(errorCode).toString());
        Message obtain = Message.obtain();
        obtain.what = 4;
        // Message 4 has no obj, so the receiver learns only that the request failed.
        this.presenter.handler.sendMessage(obtain);
    }

    @Override
    public void onSuccess(FeedBO feedBO) {
        Message obtain = Message.obtain();
        obtain.what = 3;
        // feedBO is ignored; message 3 carries the info object that was passed to the constructor.
        obtain.obj = this.vidInfo;
        this.presenter.handler.sendMessage(obtain);
    }
}
