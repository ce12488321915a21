/*
 * Receives the upload credentials requested by AvatarLoadCallback.showBitmap, saves the held
 * bitmap to a file and starts uploading that file with those credentials. Its callback field is
 * read later by UploadNotifyTask to deliver the result to the original caller.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.crypto.Strings;
import app.media.thumb.ResponseParser;
import app.media.thumb.ThumbnailHelper;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.File;

public class BitmapSaveCallback implements ResultCallback
{

    public final Bitmap bitmap;
    public final ResultCallback callback;

    public BitmapSaveCallback(
            AvatarLoadCallback callback,
            Bitmap bitmap,
            ResultCallback resultCallback)
    {

        this.bitmap = bitmap;

        this.callback = resultCallback;
    }

    @Override
    public void onResult(int id, Object obj)
    {

        ResponseParser.AuthInfo authInfo;

        // Anything other than result 1 carrying an AuthInfo is dropped, and the caller's callback
        // is then never called.
        if (id != 1 || !(obj instanceof ResponseParser.AuthInfo))
        {
            return;
        }

        authInfo = (ResponseParser.AuthInfo) obj;

        String key =  authInfo.key;

        String secret = authInfo.secret;

        // Both key and secret must be non-empty; otherwise nothing is saved or uploaded and the
        // caller hears nothing.
        if (!TextUtils.isEmpty(key))
        {

            if (!TextUtils.isEmpty(secret))
            {
                Bitmap bitmap = this.bitmap;

                byte[] bs = {};

                Strings decoder = CryptoTables.decoder;

                // The save directory comes from the shared decoder, and the file name is assembled
                // through TextBuilder into the same builder.
                String path = decoder.decode(bs, new byte[]{});

                StringBuilder builder = new StringBuilder();

                TextBuilder.append(decoder, new byte[]{}, new byte[]{}, builder);

                File file = LMBitmapHelper.saveBitmap(bitmap, path,
                        TextBuilder.appendAndBuild(decoder, new byte[]{}, new byte[]{}, builder));

                // A null file means saving failed, and the flow stops without notifying the
                // caller.
                if (file != null)
                {
                    // UploadResultCallback keeps this object and authInfo so the final step can
                    // reach the caller's callback and the secret.
                    ThumbnailHelper.uploadFile(Uri.fromFile(file), file.getAbsolutePath(), key, secret, new UploadResultCallback(this, authInfo));
                }
            }
        }
    }


}
