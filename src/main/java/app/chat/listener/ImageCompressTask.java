/*
 * Turns a picked image Uri into a local file and sends it into the chat. The Uri is copied to a
 * file named from the current time, and only its bounds are read. If either side exceeds 1920 px,
 * a scaled copy is written and the unscaled copy deleted. The file is then sent through
 * ChatNavigator with a message type chosen from the chat type, the user's ticket count and the
 * original flag. If copying fails or the bounds cannot be read, nothing is sent.
 */
package app.chat.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.core3.AppManager;
import app.media2.MediaUtils;
import prop.PropCache;
import app.session.UserManager;
import app.ui13.ChatNavigator;

public class ImageCompressTask implements Runnable {
    public final ChatNavigator host;
    /**
     * When true, a one-to-one chat (type 1) sends the image with message type 83, whatever the
     * ticket count.
     */
    public final boolean original;

    public final Uri uri;

    public ImageCompressTask(ChatNavigator navigator, Uri uri, boolean original) {
        super();
        this.host = navigator;
        this.uri = uri;
        this.original = original;
    }

    @Override
    public void run() {
        Uri oriUri = this.uri;
        // The copy's file name starts with the current time in milliseconds. The suffix comes from
        // a byte array XOR-ed with a two-byte key that repeats over its length.
        StringBuilder nameBuilder = new StringBuilder().append(System.currentTimeMillis());
        byte[] nameBytes = {};
        byte[] nameKey = {-115, -103};
        int nameLength = nameBytes.length;
        int nameKeyLength = nameKey.length;
        int i = 0;
        int j = 0;
        while (i < nameLength) {
            if (j >= nameKeyLength) {
                j = 0;
            }
            nameBytes[i] ^= nameKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str_1 = nameBuilder.append(new String(nameBytes, charset)).toString();

        byte[] dirBytes = {};
        byte[] dirKey = {109, 12};
        int dirLength = dirBytes.length;
        int dirKeyLength = dirKey.length;
        int m = 0;
        int n = 0;
        while (m < dirLength) {
            if (n >= dirKeyLength) {
                n = 0;
            }
            dirBytes[m] ^= dirKey[n];
            m++;
            n++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // copyUriToFile returns the path of the local copy. An empty result means the copy failed,
        // and the task stops.
        String picTargetUri = MediaUtils.copyUriToFile(oriUri, str_1, new String(dirBytes, charset1), false);
        if (TextUtils.isEmpty(picTargetUri)) {
            return;
        }
        ChatNavigator navigator = this.host;
        String tag = ChatNavigator.TAG;
        Objects.requireNonNull(navigator);
        boolean empty = TextUtils.isEmpty(picTargetUri);
        File bigImageTargetFile = null;
        if (!empty) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. A zero in
            // either means the file could not be decoded, so nothing is sent.
            options.inJustDecodeBounds = true;
            LMBitmapHelper.decodeFile(picTargetUri, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outHeight != 0 && outWidth != 0) {
                int needScale;
                if (outHeight <= 1920 && outWidth <= 1920) {
                    needScale = 0;
                } else {
                    // Downscale so both sides fit within 1920 px
                    double maxSide = 1920;
                    double width = outWidth;
                    double height = outHeight;
                    // Taking the smaller ratio puts the longer side at 1920 and keeps the aspect
                    // ratio. For 4000x3000, 1920/4000 = 0.48 and 1920/3000 = 0.64, so 0.48 gives
                    // 1920x1440. The int casts truncate any fraction.
                    double min = Math.min(maxSide / width, maxSide / height);
                    outWidth = (int) (width * min);
                    outHeight = (int) (height * min);
                    needScale = 1;
                }
                if (needScale == 0) {
                    bigImageTargetFile = new File(picTargetUri);
                } else {
                    // The bitmap is decoded directly at the target size, then saved under a new
                    // time-based name.
                    Bitmap scaledBitmap = LMBitmapHelper.decodeScaledBitmap(picTargetUri, outWidth, outHeight, null);
                    byte[] targetBytes = {};
                    byte[] targetKey = {-99, 113};
                    int p = 0;
                    int q = 0;
                    while (p < 4) {
                        if (q >= 2) {
                            q = 0;
                        }
                        targetBytes[p] ^= targetKey[q];
                        p++;
                        q++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    String target = new String(targetBytes, charset2);
                    StringBuilder fileNameBuilder = new StringBuilder().append(System.currentTimeMillis());
                    byte[] suffixBytes = {};
                    byte[] suffixKey = {-50, 67};
                    int r = 0;
                    int s = 0;
                    while (r < 4) {
                        if (s >= 2) {
                            s = 0;
                        }
                        suffixBytes[r] ^= suffixKey[s];
                        r++;
                        s++;
                    }
                    Charset charset3 = StandardCharsets.UTF_8;
                    File savedFile = LMBitmapHelper.saveBitmap(scaledBitmap, target, fileNameBuilder.append(new String(suffixBytes, charset3)).toString());
                    // The unscaled copy is deleted only after the scaled file exists on disk. If
                    // saving fails, bigImageTargetFile stays null and nothing is sent, with no
                    // fallback to the large copy. Errors from the delete are printed and ignored.
                    if (savedFile != null && savedFile.exists()) {
                        try {
                            new File(picTargetUri).delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        bigImageTargetFile = savedFile;
                    }
                }
            }
        }
        if (bigImageTargetFile != null && bigImageTargetFile.exists()) {
            Uri hs = Uri.fromFile(bigImageTargetFile);
            if (hs != null) {
                // In chat type 1 the message type is 68 when the ticket count for the current
                // token is positive and 5 otherwise, and the original flag overrides both with 83.
                // trySendImage gets the first chance, and sendImage runs only if it returns false.
                if (this.host.getChatType() == 1) {
                    int msgType;
                    if (PropCache.getInstance(AppManager.application).getTicket(UserManager.instance.getToken()) > 0) {
                        msgType = 68;
                    } else {
                        msgType = 5;
                    }
                    if (this.original) {
                        msgType = 83;
                    }
                    if (this.host.trySendImage(hs.toString(), msgType)) {
                        return;
                    }
                    this.host.sendImage(hs.toString(), msgType, 0, 0);
                }
                else if (this.host.getChatType() == 4) {
                    this.host.sendImage(hs.toString(), 1048581, 0, 0);
                }
            }
        }
    }
}
