/*
 * Uploads one picked image for the dynamic publish presenter and reports the outcome to the
 * presenter's handler. run copies the image's content into a local file, then uploads that file
 * under the request entity's id and title and waits for the ThumbnailHelper listener. On
 * completion it sends message 1 with a PicInfo that describes the image. On error it sends message
 * 2 with a PicInfo holding only the title. In both cases the local copy is deleted and a text line
 * is built for logging.
 */
package app.media3;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media.thumb.ThumbnailHelper;
import app.text.TextBuilder;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.follow.bean.PicInfo;

import follow.request.NameIdPair;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ImageSaveTask implements Runnable {

    public final DynamicPublishPresenter presenter;
    /**
     * Raw list whose entry at index must be a String image type; an index past its end throws
     * before any copy or upload starts.
     */
    public final List imageUrlList;
    public final int index;
    public final ImageUriInfo imageUriInfo;
    public final NameIdPair requestEntity;

    public ImageSaveTask(DynamicPublishPresenter dynamicPublishPresenter, List list, int i, ImageUriInfo imageUriInfo, NameIdPair nameIdPair) {
        this.presenter = dynamicPublishPresenter;
        this.imageUrlList = list;
        this.index = i;
        this.imageUriInfo = imageUriInfo;
        this.requestEntity = nameIdPair;
    }

    @Override
    public void run() {
        // Read here, before the asynchronous upload, so the listener uses the type that belongs to
        // this task's index.
        final String imageType = (String) this.imageUrlList.get(this.index);
        // Local copy that is handed to uploadFile; both callbacks delete it once the outcome is
        // known.
        final String copyStreamToFile = ThumbnailHelper.copyStreamToFile(this.imageUriInfo.uri, this.index);
        Uri uri = this.imageUriInfo.uri;
        NameIdPair nameIdPair = this.requestEntity;
        ThumbnailHelper.uploadFile(uri, copyStreamToFile, nameIdPair.id, nameIdPair.title, new ThumbnailHelper.ThumbnailListener() {

            @Override
            public void onProgress(Uri uri, int i) {
            }

            @Override
            public void onComplete(Uri uri, String str, String str2) {
                PicInfo picInfo;
                Message obtain = Message.obtain();
                obtain.what = 1;
                PicInfo picInfo2 = new PicInfo();
                picInfo2.setSourceUri(uri);
                // pic_url comes from the request entity's title, not from the strings passed to
                // onComplete.
                picInfo2.setPic_url(ImageSaveTask.this.requestEntity.title);
                picInfo2.setImage_type(imageType);
                try {
                    int i = 0;
                    // An empty width gives 0 and "640" gives 640. A non-numeric width such as
                    // "abc" throws, which skips both setWidth and setHeight; the catch keeps the
                    // PicInfo with both left unset, and index and the message still go out.
                    picInfo2.setWidth(!TextUtils.isEmpty(ImageSaveTask.this.imageUriInfo.width) ? Integer.parseInt(ImageSaveTask.this.imageUriInfo.width) : 0);
                    i = ImageSaveTask.this.imageUriInfo.height;
                    picInfo2.setHeight(i);
                    picInfo = picInfo2;
                } catch (NumberFormatException unused) {
                    picInfo = picInfo2;
                }
                picInfo.setIndex(ImageSaveTask.this.index);
                obtain.obj = picInfo;
                // The copy is deleted before the result is posted; the PicInfo keeps only the
                // source Uri, not this file path.
                ThumbnailHelper.deleteFile(copyStreamToFile);
                // Message 1 marks a finished upload, with the PicInfo as obj.
                ImageSaveTask.this.presenter.handler.sendMessage(obtain);
                byte[] bArr = new byte[0];
                byte[] bArr2 = new byte[0];
                XorCodec xorCodec = ChatUtils.decoderE;
                String decode = xorCodec.decode(bArr, bArr2);
                StringBuilder sb = new StringBuilder();
                sb.append(xorCodec.decode(new byte[0], new byte[0]));
                sb.append(uri);
                TextBuilder.appendXorCodecPart(xorCodec, new byte[]{-111, 49}, new byte[]{-79, 11}, sb, str);
                // The uri and both completion strings are joined into one event line that is
                // written through FileLogger.
                FileLogger.logEvent(decode, TextBuilder.appendXorCodecAndString(xorCodec, new byte[]{27, 126}, new byte[]{59, 68}, sb, str2));
            }

            @Override
            public void onError(int i, Uri uri, String str) {
                Message obtain = Message.obtain();
                // Message 2 marks a failed upload; only pic_url is filled, so the receiver can
                // tell which image failed only by its title.
                obtain.what = 2;
                PicInfo picInfo = new PicInfo();
                picInfo.setPic_url(ImageSaveTask.this.requestEntity.title);
                obtain.obj = picInfo;
                ImageSaveTask.this.presenter.handler.sendMessage(obtain);
                // Here the copy is deleted after the failure is posted, while onComplete deletes
                // it first.
                ThumbnailHelper.deleteFile(copyStreamToFile);
                byte[] bArr = new byte[0];
                byte[] bArr2 = new byte[0];
                for (int i2 = 0, i3 = 0; i2 < bArr.length; i2++, i3++) {
                    if (i3 >= bArr2.length) {
                        i3 = 0;
                    }
                    bArr[i2] ^= bArr2[i3];
                }
                String str2 = new String(bArr, 0, bArr.length, StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                byte[] bArr3 = new byte[0];
                byte[] bArr4 = new byte[0];
                for (int i4 = 0, i5 = 0; i4 < bArr3.length; i4++, i5++) {
                    if (i5 >= bArr4.length) {
                        i5 = 0;
                    }
                    bArr3[i4] ^= bArr4[i5];
                }
                f0_2.t(sb, new String(bArr3, 0, bArr3.length, StandardCharsets.UTF_8), i, str2);
            }
        });
    }
}
