/*
 * Writes images into the directory from StorageProvider, either by compressing a bitmap to a JPEG
 * file or by copying the content behind a Uri to a named file. Each method returns the new
 * absolute path, or a failure value.
 */
package app.camera4;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.text.TextBuilder;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.dialog20.DialogHelper;
import storage.FileUtils;
import app.helper.ResourceHelper;
import storage.StorageProvider;

public class ImageFileUtils {

    public static String getExtension(String filePath) {
        // A name with no dot yields an empty string.
        int dot = filePath.indexOf(".");
        if (dot != -1) {
            return filePath.substring(filePath.lastIndexOf(".") - 1);
        }
        return "";
    }

    //保存bitmap，返回绝对路径
    public static String saveBitmap(int quality, Bitmap bitmap) {
        String directory = StorageProvider.instance().getDirectory();
        FileUtils.ensureDirectory(directory);
        // The directory is joined without adding a separator. The millisecond timestamp keeps
        // successive saves from sharing a name unless two happen in the same millisecond.
        String absPath = directory + "pic_" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fileStream = new FileOutputStream(absPath);
            BufferedOutputStream bufStream = new BufferedOutputStream(fileStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bufStream);
            bufStream.flush();
            bufStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The bitmap is recycled after both success and failure, so callers must not use it
            // after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return absPath;
    }

    //从uri读取到目录文件夹
    public static String copyUriToFile(Context appCtx, Uri uri, String fileName, String failPath) throws Exception {
        if (uri == null) {
            return failPath;
        }
        // Failures opening the Uri or the output file are thrown to the caller, not mapped to
        // failPath.
        ParcelFileDescriptor parcelFileDescriptor = appCtx.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
        FileInputStream in = new FileInputStream(fd);

        String directory = StorageProvider.instance().getDirectory();
        FileUtils.ensureDirectory(directory);
        String absPath = TextBuilder.concatStrings(directory, fileName);

        FileOutputStream stream = new FileOutputStream(absPath);
        boolean copied = FileUtils.copyStream(stream, in);
        // When copyStream reports failure, the user sees a toast built from a string resource and
        // failPath is returned.
        if (!copied) {
            DialogHelper.showMessage(appCtx, ResourceHelper.getString(appCtx, "sobot_pic_type_error"));
            return failPath;
        } else {
            return absPath;
        }
    }
}
